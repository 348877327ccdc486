/*
 * A RadioGroup whose buttons come from the "ITEMS" list of the configuration map found for its
 * attributes (controlId, section and synchronous). Each item becomes an equal-width
 * NinePatchableRadioButton whose id is the item's position, styled through ConfigurationManager2
 * with that item map. getSectionLink maps a button back to its item's "section_link". After each
 * layout change and each setSection call, the group itself is reconfigured from its attribute map.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obdefen.support.configurable.callbacks.ConfigurableElement;
import com.obdefen.support.configurable.callbacks.NinePatchConfigurable;
import com.google.gson.internal.LinkedTreeMap;
import com.brarera.store.PMIAPPM04624.R;
import com.brarera.iqos.helpers.config.ConfigurationManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SegmentedControl extends RadioGroup implements ConfigurableElement, NinePatchConfigurable {
    private String controlId;
    private int[] ninePatchData;
    private String section;
    private boolean synchronous;
    /**
     * Only stored and returned here; nothing in this class reads it when building or laying out.
     */
    private boolean reversed = false;

    public SegmentedControl(Context context) {
        super(context);
    }

    /**
     * Buttons are built only by this constructor; a group made with the one-argument constructor
     * gets none.
     */
    public SegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            readAttributes(context, attrs);
            buildButtons();
        }
    }

    /**
     * Case numbers are positions in the styleable. getBoolean runs only when the attribute is
     * present, so an absent attribute leaves synchronous false despite the true default.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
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

    /**
     * Clears padding and centres the text, then lets the configuration map for the item apply the
     * rest of the look.
     */
    private void styleButton(RadioButton radioButton, LinkedTreeMap item) {
        // An empty drawable hides the default radio button indicator
        radioButton.setButtonDrawable(new StateListDrawable());
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setPadding(0, 0, 0, 0);

        ConfigurationManager2.getInstance().configureView(radioButton, item, synchronous);
    }

    /**
     * The config map must exist and hold "ITEMS". Width 0 with weight 1 splits the space equally,
     * so three items get a third each. indexOf compares maps by content, so equal items share the
     * first one's id.
     */
    private void buildButtons() {
        Map config = ConfigurationManager2.getInstance().findConfigMap(getAttributes());
        ArrayList<LinkedTreeMap<String, String>> items = (ArrayList)config.get("ITEMS");
        NinePatchableRadioButton tempButton;
        LinearLayout.LayoutParams params;

        for(LinkedTreeMap item : items) {
            tempButton = new NinePatchableRadioButton(getContext());

            params = generateDefaultLayoutParams();
            params.weight = 1;
            params.width = 0;
            params.height = LayoutParams.MATCH_PARENT;
            tempButton.setId(items.indexOf(item));
            addView(tempButton, params);
            styleButton(tempButton, item);
        }
    }

    /**
     * Finds the button by id, then uses its child position as the index into "ITEMS". This depends
     * on children staying in item order, and viewId must belong to one of them. The result is null
     * if the item has no "section_link".
     */
    public String getSectionLink(int viewId) {
        View view = this.findViewById(viewId);
        int index = this.indexOfChild(view);
        Map map = ConfigurationManager2.getInstance().findConfigMap(getAttributes());
        ArrayList<LinkedTreeMap<String, String>> items = (ArrayList)map.get("ITEMS");
        LinkedTreeMap<String, String> data = items.get(index);
        return data.get("section_link");

    }

    @Override
    public void setNinePatchData(int[] ninePatchData) {
        this.ninePatchData = ninePatchData;
    }

    /**
     * A new map on each call; it is both the lookup key for the configuration map and the input to
     * setUpView. synchronous is stored as "true" or "false".
     */
    @Override
    public HashMap<String, String> getAttributes() {
        HashMap<String, String> attributes = new HashMap<>();

        attributes.put("controlId", controlId);
        attributes.put("section", section);
        attributes.put("synchronous", Boolean.toString(synchronous));

        return attributes;
    }

    @Override
    public boolean isReversed() {
        return reversed;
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
     * Reconfigures only when the bounds actually changed, so repeated layouts with the same size
     * do no extra work.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed && !isInEditMode()) {
            setUpView();
        }
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * A null argument keeps the current value.
     */
    @Override
    public void setReversed(Boolean reversed) {
        if (reversed != null)
            this.reversed = reversed;
    }

    /**
     * Changing the section reconfigures the group at once, since the section is part of the
     * attribute map.
     */
    @Override
    public void setSection(String section) {
        this.section = section;
        setUpView();
    }

    @Override
    public void setUpView() {
        ConfigurationManager2.getInstance().configureView(this, (Map) getAttributes(), false);
    }
}
