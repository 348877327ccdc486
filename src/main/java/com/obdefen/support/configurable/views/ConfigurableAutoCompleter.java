/*
 * Binds an auto-complete text field to a configuration entry and judges it valid only when its
 * text is one of a supplied item list. The entry is found from its controlId, section and
 * synchronous values. setItems installs the sorted items as dropdown suggestions, and every text
 * change re-runs the validity check. When validity flips, three listeners are told in turn and the
 * drawable state is refreshed so the custom Valid state can drive styling. While the text is
 * non-empty and invalid, onDraw adds a border.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.obdefen.support.configurable.callbacks.ConfigurableElement;
import com.obdefen.support.configurable.callbacks.NinePatchConfigurable;
import com.obdefen.support.configurable.callbacks.ValidatableConfigurable;
import com.obdefen.support.configurable.callbacks.ValidationListener;
import com.obdefen.support.configurable.callbacks.ValueConfigurable;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.main.adapters.LocalizedStringAdapter;
import com.brarera.store.PMIAPPM04624.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Autocompleter view that controlID can be set to in resourse files
 */

public class ConfigurableAutoCompleter extends AppCompatAutoCompleteTextView implements ConfigurableElement,ValueConfigurable, NinePatchConfigurable, ValidatableConfigurable {
    /**
     * Custom drawable state merged in by onCreateDrawableState whenever the field is valid, so
     * state-list drawables can match on it.
     */
    private static final int[] VALID_STATE_SET = {R.attr.Valid};
    private boolean mandatory;
    private boolean valid;
    private ValidationListener validationChangeListener;
    private String controlId;
    private int[] ninePatchData;
    private String section;
    private boolean synchronous;
    private String level;
    private String validationRegexp;
    /**
     * Sorted in place by setItems, and the same list backs the dropdown adapter; null until
     * setItems runs, which makes any non-empty text invalid.
     */
    private List<String> items;
    Paint borderPaint;
    /**
     * Stays 0, a fully transparent color, until setInvalidColor is called, so the lazily built
     * border in onDraw is invisible before then.
     */
    private int invalidColor = 0;
    private CompleterChain statusListener;
    private Map controlMap;
    private ValidationListener parentValidationChangeListener;

    /**
     * Unlike the other constructors, this one reads no attributes and skips setUpView. The view
     * stays unbound, with no style watcher, until setSection or setUpView is called; a threshold
     * of 1 makes suggestions appear after one typed character.
     */
    public ConfigurableAutoCompleter(Context context) {
        super(context);
        this.setThreshold(1);
    }

    public ConfigurableAutoCompleter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute reading and binding are skipped in the layout editor, where the configuration
        // singletons are not available to this view.
        if (!isInEditMode()) {
            readAttributes(context, attrs);
            setUpView();
            this.setThreshold(1);
        }
    }

    public ConfigurableAutoCompleter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            readAttributes(context, attrs);
            setUpView();
            this.setThreshold(1);
        }
    }

    /**
     * Uses the ConfigurableEditText styleable, so the case numbers are positions in that attribute
     * set. Only attributes present in the XML are visited, so a field whose attribute is absent
     * keeps its Java default.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConfigurableEditText);
        int attributeCount = a.getIndexCount();
        for (int i = 0; i < attributeCount; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    controlId = a.getString(attr);
                    break;
                case 2:
                    int resourceId = a.getResourceId(attr, 0);
                    if (resourceId != 0) {
                        ninePatchData = getResources().getIntArray(resourceId);
                    }
                    break;
                case 3:
                    this.section = a.getString(attr);
                    break;
                case 4:
                    // The default of true applies only when the attribute is present but
                    // unreadable; with no attribute at all, synchronous stays false.
                    synchronous = a.getBoolean(attr, true);
                    break;
            }
        }
        a.recycle();
    }

    private boolean matchesPattern(String regexp) {
        boolean matches;
        String input = this.getText().toString();
        if ((this.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0) {
            matches = Pattern.compile(regexp, Pattern.DOTALL).matcher(input).matches();
        } else {
            matches = input.matches(regexp);
        }
        return matches;
    }

    /**
     * Non-empty text is valid only when it exactly equals one of the items; empty text is valid
     * only when the field is not mandatory. For example, with items [Pear, Plum] the text "Pe" is
     * invalid and "Pear" is valid. Listeners run only on a real flip, so typing "Pea" then "Pear"
     * notifies once.
     */
    private void updateValidState() {
        boolean valid_was = valid;
        if (this.getText().length() > 0) {
            valid = isValueInItems();
        } else {
            valid = !mandatory;
        }
        // valid starts false, so the first check on an empty, non-mandatory field counts as a
        // change and notifies every listener already set.
        if (valid != valid_was) {
            if (validationChangeListener != null)
                validationChangeListener.onValidationChanged(valid);
            if (parentValidationChangeListener != null) {
                parentValidationChangeListener.onValidationChanged(valid);
            }
            // Rebuilds the drawable state so onCreateDrawableState can add or drop the Valid
            // state.
            refreshDrawableState();
            if (statusListener != null) {
                statusListener.onCompleterChanged(this);
            }
        }
    }

    public void setStatusListener(CompleterChain statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * The adapter gets controlMap as it stands at this call, so a later setControlMap does not
     * reach the current adapter. statusListener is notified here even when validity did not
     * change, and twice when it did.
     */
    public void setItems(List<String> items) {
        this.items = items;
        // Sorts the caller's own list, so the caller sees the new order; an unmodifiable list
        // throws UnsupportedOperationException here.
        Collections.sort(items);
        setAdapter(new LocalizedStringAdapter(EncryptedDataManager.getInstance().getContext(),
                android.R.layout.simple_dropdown_item_1line, items, controlMap));
        // New items can make the existing text valid or invalid without any keystroke, so validity
        // is recomputed here.
        updateValidState();
        invalidate();
        if (statusListener != null) {
            statusListener.onCompleterChanged(this);
        }
    }

    private boolean reversed = false;

    @Override
    public boolean isValid() {
        return this.valid;
    }

    /**
     * Passes the map straight to ConfigurationManager2.configureView with true as the third
     * argument and stores nothing on this view.
     */
    public void registerControl(Map map) {
        ConfigurationManager2.getInstance().configureView(this, map, true);
    }

    @Override
    public boolean isReversed() {
        // Returns the reversed flag, not mandatory.
        return reversed;
    }

    @Override
    public void setReversed(Boolean reversed) {
        if (reversed != null) {
            this.reversed = reversed;
        }
    }

    @Override
    public void setNinePatchData(int[] ninePatchData) {
        this.ninePatchData = ninePatchData;
    }

    @Override
    public void validate() {
    }

    @Override
    public HashMap<String, String> getAttributes() {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("controlId", this.controlId);
        attributes.put("section", this.section);
        attributes.put("synchronous", Boolean.toString(synchronous));
        return attributes;
    }

    /**
     * Matching uses List.contains, so it is exact and case-sensitive: "pear" does not match
     * "Pear".
     */
    public boolean isValueInItems() {
        return items != null && items.contains(this.getValue());
    }

    public boolean isMandatory() {
        return mandatory;
    }

    /**
     * Requires setControlMap to have run; with a null controlMap this throws NullPointerException.
     */
    @Override
    public String getKey() {
        return (String) controlMap.get("key");
    }

    public String getLevel() {
        return level;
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
        return this.getText().toString();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room for the single Valid entry.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        // When the view copies its parent's drawable state, that state wins and Valid is not
        // added.
        if (valid && !isDuplicateParentStateEnabled()) {
            mergeDrawableStates(drawableState, VALID_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Empty text draws no border even when a mandatory field is invalid, so only wrong
        // non-empty text is outlined.
        if (!valid && this.getText().length() > 0) {
            if (borderPaint == null) {
                borderPaint = new Paint();
                borderPaint.setColor(invalidColor);
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.ep_border));
            }
            // Shifting by the horizontal scroll keeps the rectangle over the visible area when
            // long text has scrolled the content.
            canvas.translate(getScrollX(), 0);
            canvas.drawRect(0, 0, canvas.getWidth(), this.getHeight(), borderPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateValidState();
    }

    public void setControlMap(Map controlMap) {
        this.controlMap = controlMap;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for an unknown string. A fresh Paint
     * replaces any one onDraw already built, so the new color takes effect on the next draw.
     */
    public void setInvalidColor(String c) {
        invalidColor = Color.parseColor(c);
        borderPaint = new Paint();
        borderPaint.setColor(invalidColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.ep_border));
    }

    public void setIsMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Re-binds the view to the new section so the configuration for that section is applied.
     */
    @Override
    public void setSection(String section) {
        this.section = section;
        setUpView();
    }

    /**
     * Each call registers another AutoCompleteTextWatcher on the field before re-checking
     * validity.
     */
    @Override
    public void setUpView() {
        ConfigurationManager2.getInstance().bindElement(this, getAttributes());
        this.addTextChangedListener(new AutoCompleteTextWatcher());
        updateValidState();
    }

    @Override
    public void setValidationChangeListener(ValidationListener validationChangeListener) {
        this.validationChangeListener = validationChangeListener;
    }

    public void setValidationChangeListenerParent(ValidationListener validationListener2) {
        parentValidationChangeListener = validationListener2;
    }

    public void setValidationRegexp(String validationRegexp) {
        this.validationRegexp = validationRegexp;
    }

    /**
     * The value is cast to String, so any other non-null type throws ClassCastException.
     */
    @Override
    public void setValue(Object value) {
        this.setText((String) value);
        updateValidState();
    }

    /**
     * After each edit it applies the section's configured text style to the text, looked up
     * through the "style" key of the config map for this view.
     */
    private class AutoCompleteTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // Empty text is skipped, so clearing the field looks up no configuration.
            if (s.length() > 0) {
                Map<String, Object> map = ConfigurationManager2.getInstance().findConfigMap(getAttributes());
                String key = (String) map.get("style");
                if (key != null) {
                    ConfigurationManager2.getInstance().applyEditableStyle(key, s);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }
}
