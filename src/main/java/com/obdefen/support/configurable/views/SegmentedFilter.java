/*
 * A row of equal-width checkboxes built from the "ITEMS" list of the configuration map for this
 * view's attributes; each checkbox's id is its item index. Every check change, and every new
 * listener, sends the "type" values of the checked boxes to a StringArrayReceiver. The array has
 * one slot per child, with null at unchecked positions. Attributes are read through the
 * SegmentedControl styleable, so both views accept the same XML attributes.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.obdefen.support.configurable.callbacks.ConfigurableElement;
import com.obdefen.support.configurable.callbacks.NinePatchConfigurable;
import com.obdefen.support.configurable.callbacks.StringArrayReceiver;
import com.google.gson.internal.LinkedTreeMap;
import com.brarera.store.PMIAPPM04624.R;
import com.brarera.iqos.helpers.config.ConfigurationManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SegmentedFilter extends LinearLayout implements CompoundButton.OnCheckedChangeListener, ConfigurableElement, NinePatchConfigurable {
    private String controlId;
    private int[] ninePatchData;
    private String section;
    /**
     * Read once from XML and passed to configureView when each checkbox is styled.
     */
    private boolean synchronous;
    private StringArrayReceiver filterListener;
    private boolean reversed = false;

    public SegmentedFilter(Context context) {
        super(context);
    }

    public SegmentedFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            readAttributes(context, attrs);
            buildCheckBoxes();
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Uses the SegmentedControl styleable, so case numbers match that view's attribute order.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentedControl);

        int attr;
        for (int i = 0, n = a.getIndexCount(); i < n; i++) {
            attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    controlId = a.getString(attr);
                    break;
                case 2:
                    section = a.getString(attr);
                    break;
                case 1:
                    int ninePatchDataID = a.getResourceId(attr, 0);
                    if (ninePatchDataID != 0) ninePatchData = getResources().getIntArray(ninePatchDataID);
                    break;
                case 3:
                    synchronous = a.getBoolean(attr, true);
            }

        }

        a.recycle();
    }

    private void styleCheckBox(CheckBox checkBox, LinkedTreeMap item) {
        // An empty drawable hides the default checkbox indicator
        checkBox.setButtonDrawable(new StateListDrawable());
        checkBox.setGravity(Gravity.CENTER);
        checkBox.setPadding(0, 0, 0, 0);

        ConfigurationManager2.getInstance().configureView(checkBox, item, synchronous);
    }

    /**
     * Built only by the attribute constructor. Each checkbox reports to this view, so one handler
     * serves all of them. Equal item maps share the id of the first, because indexOf compares by
     * content.
     */
    private void buildCheckBoxes() {
        Map config = ConfigurationManager2.getInstance().findConfigMap(getAttributes());
        ArrayList<LinkedTreeMap<String, String>> items = (ArrayList)config.get("ITEMS");
        NinePatchableCheckbox tempCheckBox;
        LinearLayout.LayoutParams params;

        for(LinkedTreeMap item : items) {
            tempCheckBox = new NinePatchableCheckbox(getContext());

            params = generateDefaultLayoutParams();
            params.weight = 1;
            params.width = 0;
            params.height = LayoutParams.MATCH_PARENT;
            tempCheckBox.setId(items.indexOf(item));
            addView(tempCheckBox, params);
            styleCheckBox(tempCheckBox, item);
            tempCheckBox.setOnCheckedChangeListener(this);
        }
    }

    /**
     * Example: types "a", "b", "c" with only the second checked send {null, "b", null}. Each child
     * must be a CheckBox, and its item is found by its id rather than its position. filterListener
     * must be non-null.
     */
    private void collectSelectedTypes() {
        Map config = ConfigurationManager2.getInstance().findConfigMap(getAttributes());
        ArrayList<LinkedTreeMap<String, String>> items = (ArrayList)config.get("ITEMS");

        String selectedOptions[] = new String[this.getChildCount()];
        for(int i = 0; i < this.getChildCount(); ++i) {
            CheckBox checkbox = (CheckBox)this.getChildAt(i);
            LinkedTreeMap<String, String> item = items.get(checkbox.getId());
            if(checkbox.isChecked())
                selectedOptions[i] = item.get("type");
        }

        filterListener.setOptions(selectedOptions);
    }

    @Override
    public boolean isReversed() {
        return reversed;
    }

    @Override
    public void setNinePatchData(int[] ninePatchData) {
        this.ninePatchData = ninePatchData;
    }

    @Override
    public HashMap<String, String> getAttributes() {
        HashMap<String, String> attributes = new HashMap<>();

        attributes.put("controlId", controlId);
        attributes.put("section", section);
        attributes.put("synchronous", Boolean.toString(synchronous));

        return attributes;
    }

    @Override
    public int[] getNinePatchData() {
        return ninePatchData;
    }

    @Override
    @Nullable
    public String getSection() {
        return this.section;
    }

    /**
     * The changed box is used only to look up its item; the whole selection is then collected
     * again rather than updated for one box. Without a listener, nothing is reported.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
        Map config = ConfigurationManager2.getInstance().findConfigMap(getAttributes());
        ArrayList<LinkedTreeMap<String, String>> items = (ArrayList)config.get("ITEMS");
        LinkedTreeMap<String, String> item = items.get(compoundButton.getId());

        if(item == null || filterListener == null)
            return;

        collectSelectedTypes();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Reconfigures from the attribute map only when the bounds changed.
        if (changed && !isInEditMode()) {
            setUpView();
        }
    }

    /**
     * index is a child position. Checking a box that was unchecked fires onCheckedChanged, which
     * reports the new selection if a listener is set.
     */
    public void setChecked(int index) {
        NinePatchableCheckbox checkbox = (NinePatchableCheckbox)this.getChildAt(index);
        checkbox.setChecked(true);
    }

    /**
     * The current selection is pushed at once, so the receiver starts in sync even before any box
     * is touched.
     */
    public void setFilterListener(StringArrayReceiver filterListener) {
        this.filterListener = filterListener;
        collectSelectedTypes();
    }

    @Override
    public void setReversed(Boolean reversed) {
        // Null leaves reversed unchanged; the flag is only stored and returned here.
        if(reversed != null)
            this.reversed = reversed;
    }

    @Override
    public void setSection(String section) {
        // The section is part of the attribute map, so changing it reconfigures the view straight
        // away.
        this.section = section;
        setUpView();
    }

    @Override
    public void setUpView() {
        ConfigurationManager2.getInstance().configureView(this, (Map) getAttributes(), false);
    }
}
