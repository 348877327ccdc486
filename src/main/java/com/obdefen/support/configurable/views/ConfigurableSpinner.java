/*
 * A spinner used as a form field: it binds to ConfigurationManager2 by section and controlId,
 * reports the selected item's text as its value, and tracks whether that value is valid.
 * revalidate recomputes validity after every selection event, setAdapter and setValue, from the
 * mandatory flag, an optional regular expression and a watermark position that counts as empty.
 * The ValidationListener hears only changes of validity. The XML constructors attach the selection
 * listener through setUpView, and the others attach it directly. Item text comes from a
 * HintedSpinnerAdapter, an ArrayAdapter or, failing both, the selected item.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import com.obdefen.support.configurable.callbacks.ConfigurableElement;
import com.obdefen.support.configurable.callbacks.NinePatchConfigurable;
import com.obdefen.support.configurable.callbacks.ValidationListener;
import com.obdefen.support.configurable.callbacks.ValueConfigurable;
import com.brarera.store.PMIAPPM04624.R;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.main.adapters.HintedSpinnerAdapter;

import java.util.HashMap;
import java.util.Map;

public class ConfigurableSpinner extends AppCompatSpinner implements ConfigurableElement, ValueConfigurable, NinePatchConfigurable {
    private String controlId;
    private int[] ninePatchData;
    private String section;
    private String validationRegexp;
    /**
     * valid starts false, so the first revalidate that finds a valid value notifies the listener.
     */
    private boolean synchronous, mandatory, valid;
    /**
     * 0 unless a watermarked HintedSpinnerAdapter is set; 0 never counts as empty, because
     * isEmptySelected requires a value above zero.
     */
    private int emptyPosition;
    private boolean reversed = false;

    private ValidationListener validationChangeListener;

    //region --- Construction
    public ConfigurableSpinner(Context context) {
        super(context);
        attachSelectionListener();
    }

    public ConfigurableSpinner(Context context, int mode) {
        super(context, mode);
        attachSelectionListener();
    }

    public ConfigurableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        // setUpView also attaches the selection listener for these constructors.
        setUpView();
    }

    public ConfigurableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        setUpView();
    }

    public ConfigurableSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
        readAttributes(context, attrs);
        setUpView();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConfigurableSpinner);
        for (int i = 0, N = a.getIndexCount(); i < N; ++i)
        {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    controlId = a.getString(attr);
                    break;
                case 3:
                    section = a.getString(attr);
                    break;
                case 1:
                    synchronous = a.getBoolean(attr, false);
                    break;
                case 2:
                    // A resource id of 0 means the attribute has no array, and ninePatchData stays
                    // as it was.
                    int id = a.getResourceId(attr,0);
                    if(id != 0) {
                        ninePatchData = getResources().getIntArray(id);
                    }
                    break;
                default:
                    break;
            }
        }
        a.recycle();
    }

    private void attachSelectionListener(){
        setOnItemSelectedListener(new ItemSelectedListener());
    }
    //endregion


    //region --- Logic
    private boolean isEmptySelected() {
        // Example: with a watermarked adapter whose getCount is 3, emptyPosition is 3; selecting
        // position 3 counts as empty, and positions 0 to 2 do not.
        return emptyPosition > 0 && emptyPosition == getSelectedItemPosition();
    }

    private void revalidate() {
        boolean oldValid = valid;
        // An empty selection, null text and "" all count as empty, and empty is valid only when
        // the field is not mandatory.
        if(isEmptySelected() || getValue() == null || getValue().length() <= 0){
            valid = !mandatory;
        } else {
            if(validationRegexp != null) {
                // String.matches needs the whole value to match, not just part of it.
                valid = getValue().matches(validationRegexp);
            } else {
                valid = true;
            }
        }
        // Example: a non-mandatory spinner that is still empty goes from false to true here on its
        // first revalidate, and the listener is called with true.
        if(valid != oldValid && validationChangeListener != null) {
            validationChangeListener.onValidationChanged(valid);
        }
    }

    public String getItemText(int index) {
        // A negative index, such as the -1 of no selection, gives null, which revalidate treats as
        // empty.
        if(index < 0) {
            return null;
        }
        SpinnerAdapter adapter = getAdapter();
        if(adapter instanceof HintedSpinnerAdapter) {
            return (String) ((HintedSpinnerAdapter) adapter).getValueAt(index);
        } else if(adapter instanceof ArrayAdapter) {
            return (String) adapter.getItem(index);
        }
        // For any other adapter the index is ignored, and the selected item is cast to a String.
        return (String) getSelectedItem();
    }

    public void bindMap(Map map) {
        ConfigurationManager2.getInstance().configureView(this, map, true);
    }
    //endregion


    //region --- Accessors
    @Override
    public void setNinePatchData(int[] data) {
        ninePatchData = data;
    }

    @Override
    public HashMap<String, String> getAttributes() {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("section",section);
        attributes.put("controlId",controlId);
        return attributes;
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public boolean isReversed() {
        return reversed;
    }

    @Override
    public void validate() {}

    public boolean isMandatory() {
        return mandatory;
    }

    @Override
    public Object getItemAtPosition(int index) {
        // This makes setValue compare values against item text rather than the adapter's item
        // objects.
        return getItemText(index);
    }

    @Override
    public String getKey() {
        ConfigurationManager2 cm = ConfigurationManager2.getInstance();
        // The key is looked up again on every call and never cached.
        Map map = cm.findConfigMap(getAttributes());
        return (String) map.get("key");
    }

    @Override
    public int[] getNinePatchData() {
        return ninePatchData;
    }

    @Override
    @Nullable
    public String getSection() {
        return section;
    }

    public String getValidationRegexp() {
        return validationRegexp;
    }

    @Override
    public String getValue() {
        int position = getSelectedItemPosition();
        return getItemText(position);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof HintedSpinnerAdapter) {
            // An adapter that is not a HintedSpinnerAdapter leaves emptyPosition at its earlier
            // value.
            emptyPosition = ((HintedSpinnerAdapter) adapter).hasWatermark() ? adapter.getCount() : 0;
        }

        // Validity is recomputed because a new adapter can change both the selected text and the
        // empty position.
        revalidate();
    }

    public void setIsMandatory(boolean mandatory) {
        // Setting the flag does not revalidate; it takes effect at the next selection, setAdapter
        // or setValue.
        this.mandatory = mandatory;
    }

    @Override
    public void setReversed(Boolean r) {
        if (r != null) {
            reversed = r;
        }
    }

    @Override
    public void setSection(String section) {
        this.section= section;
        this.setUpView();
    }

    @Override
    public void setUpView() {
        ConfigurationManager2.getInstance().bindElement(this, this.getAttributes());
        // An AdapterView holds a single item-selected listener, so re-attaching on every setUpView
        // replaces the old one instead of stacking listeners.
        attachSelectionListener();
    }

    @Override
    public void setValidationChangeListener(ValidationListener change) {
        validationChangeListener = change;
    }

    public void setValidationRegexp(String regex) {
        // Like the mandatory flag, a new pattern is applied only at the next revalidate.
        validationRegexp = regex;
    }

    @Override
    public void setValue(Object object) {
        // A linear scan in which the first item whose text equals the object wins, so the object
        // should be a String.
        for (int i = 0; i < this.getCount(); i++) {
            if (this.getItemAtPosition(i).equals(object)) {
                this.setSelection(i);
                revalidate();
                return;
            }
        }

        // With no match, the watermark position is selected, or position 0 when there is no
        // watermark.
        setSelection(emptyPosition);
        revalidate();
    }
    //endregion

    //region --- Listeners
    public class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            revalidate();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            revalidate();
        }
    }
    //endregion
}
