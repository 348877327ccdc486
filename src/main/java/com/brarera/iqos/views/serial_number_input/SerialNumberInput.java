/*
 * Runs serial-number entry through one-character boxes in two rows, inflated from the
 * serial_number_input layout and found by ids under the window's root view. The constructors that
 * take attributes read controlId and section, inflate the layout and call setUpView. setUpView
 * loads mandatory, the validation regexp and the styles from the config map, wires every box in
 * applyStyles and computes the first validity. Each text change recomputes validity, styles the
 * typed character and moves focus within and between rows. It also restyles and recolors every box
 * by validity and notifies the validation listener. The Serial listener classes handle delete,
 * focus loss, editor actions and space blocking.
 */
package com.brarera.iqos.views.serial_number_input;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdefen.support.configurable.callbacks.ConfigurableElement;
import com.obdefen.support.configurable.callbacks.ValidatableConfigurable;
import com.obdefen.support.configurable.callbacks.ValidationListener;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.helpers.config2.TextStyle;
import com.brarera.iqos.views.pininput.PinKeyboardActionListener;
import com.brarera.store.PMIAPPM04624.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SerialNumberInput extends LinearLayout implements TextWatcher, TextView.OnEditorActionListener, ConfigurableElement, ValidatableConfigurable {
    /**
     * Drawable state merged into this view's state while valid.
     */
    private static final int[] VALID_STATE = {R.attr.Valid};

    private String controlId;
    private String section;
    private boolean mandatory, valid, reversed;
    private PinKeyboardActionListener keyboardActionListener;
    private ValidationListener validationChangeListener;
    private String validationRegexp;
    /**
     * Config map found for this control; setUpView stores it, and applyStyles and afterTextChanged
     * read style names from it.
     */
    private Map attributes;
    /**
     * style and errorStyle name the text styles used for valid and invalid boxes; applyStyles sets
     * both.
     */
    private String style;
    private String errorStyle;

    /**
     * Boxes collected by applyStyles; hasFocusedInput scans this list.
     */
    private List<EditText> inputs = new ArrayList<>();

    public SerialNumberInput(Context context) {
        // This constructor only sets the reversed flag: no layout is inflated and setUpView is not
        // called.
        super(context);
        this.reversed = false;
    }

    public SerialNumberInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.reversed = false;
        readAttributes(context, attrs);
        inflateLayout();
    }

    public SerialNumberInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.reversed = false;
        readAttributes(context, attrs);
        inflateLayout();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SerialNumberInput(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.reversed = false;
        readAttributes(context, attrs);
        inflateLayout();
    }

    /**
     * Converts dp to pixels with the display density; at density 2.0, 8 dp gives 16 px.
     */
    public static float dipToPixels(Context context, float dipValue) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    /**
     * Reads attributes through the Accordion styleable, taking index 0 as controlId and index 2 as
     * section; other indices are ignored.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Load attributes
        final TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.Accordion);

        final int N = typedArray.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    controlId = typedArray.getString(attr);
                    break;
                case 2:
                    section = typedArray.getString(attr);
                    break;
            }
        }
        typedArray.recycle();
    }

    private void inflateLayout() {
        // The layout must be in place before setUpView, because applyStyles and getPin look up the
        // rows by id.
        inflate(getContext(), R.layout.serial_number_input, this);
        setUpView();
    }

    /**
     * When the input is not mandatory it is always valid, whatever the text. When mandatory, an
     * empty PIN is invalid and a non-empty one must fully match the regexp, if one is set. With
     * [0-9]+, 12A is invalid and 123 is valid. The listener and the drawable refresh run only when
     * the result flips.
     */
    private void updateValidity() {
        final boolean wasValid = valid; final String value = getPin();
        if (mandatory && value.length() > 0) {
            valid = validationRegexp == null || value.matches(validationRegexp);
        } else {
            valid = !mandatory;
        }

        if (valid != wasValid) {
            if (validationChangeListener != null) {
                validationChangeListener.onValidationChanged(valid);
            }

            refreshDrawableState();
        }
    }

    /**
     * Runs after any box changes, even when no box holds focus; in that case the focus step is
     * skipped, but every box is still restyled and the listener notified.
     */
    public void afterTextChanged(Editable s) {
        final View inputFocus = findFocus();
        if(inputFocus != null) {
            View nextFocus = null;
            if (s.length() > 0) {
                // The configured style is applied in place to the typed character.
                final String inputStyle = (String) attributes.get("style");
                if (inputStyle != null) {
                    ConfigurationManager2.getInstance().applyEditableStyle(inputStyle, s);
                }

                // The second row continues the first one, so focus jumps between rows explicitly
                if (inputFocus.getId() == R.id.last_in_first_row) {
                    nextFocus = this.getRootView().findViewById(R.id.first_in_second_row);
                } else if (inputFocus.getId() == R.id.last_in_second_row) {
                    // After the final box, focus is dropped; the focus listener then hides the
                    // keyboard because no box is focused.
                    inputFocus.clearFocus();
                } else {
                    nextFocus = inputFocus.focusSearch(View.FOCUS_RIGHT);
                }
            }
            // For an emptied box nextFocus stays null, so focus does not move here;
            // SerialKeyListener moves it on delete.
            if (nextFocus != null) {
                nextFocus.requestFocus();
            }
        }

        // Rows are found by id from the root view, so the first parent_layout in the whole
        // hierarchy is used; each of its children is cast to LinearLayout as a row.
        LinearLayout parentRows = (LinearLayout) this.getRootView().findViewById(R.id.parent_layout);

        for (int rowsCount = 0; rowsCount < parentRows.getChildCount(); rowsCount++) {
            LinearLayout parentInputs = (LinearLayout) parentRows.getChildAt(rowsCount);

            for (int inputsCount = 0; inputsCount < parentInputs.getChildCount(); inputsCount++) {
                View view = parentInputs.getChildAt(inputsCount);
                if(view instanceof EditText) {
                    EditText input = (EditText)view;
                    // Restyling sets the text again, which must not come back here.
                    input.removeTextChangedListener(this);
                    // Invalid boxes get the error tint and errorStyle, valid ones the normal tint
                    // and style; the text is set again with the style applied.
                    if (valid == false) {
                        input.getBackground().setColorFilter(Color.parseColor("#FF0000"), PorterDuff.Mode.SRC_IN);
                        input.setText(ConfigurationManager2.getInstance().styleText(input, errorStyle, input.getText().toString(), true));
                    } else {
                        input.getBackground().setColorFilter(Color.parseColor("#DBD6D6"), PorterDuff.Mode.SRC_IN);
                        input.setText(ConfigurationManager2.getInstance().styleText(input, style, input.getText().toString(), true));
                    }
                    input.addTextChangedListener(this);
                }
            }
        }

        // Unlike updateValidity, this notifies on every text change, even when validity has not
        // flipped.
        if (validationChangeListener != null) {
            validationChangeListener.onValidationChanged(valid);
        }
    }

    @Override
    public HashMap<String, String> getAttributes() {
        // These values form the key used to find this control's config map.
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("controlId", this.controlId);
        result.put("section", this.section);

        return result;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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
    public void validate() {

    }

    /**
     * Reads the style names, then walks every box in both rows. For each box it records the box in
     * inputs, sets the normal tint, applies the style's color and size, and attaches the key,
     * filter, text, focus and editor handlers. It needs the layout inflated and attributes set
     * first.
     */
    public void applyStyles() {
        LinearLayout parentRows = (LinearLayout) ((LinearLayout) getRootView()).findViewById(R.id.parent_layout);
        TextStyle textStyle = null;

        style = (String) attributes.get("style");

        if (style != null) {
            textStyle = ConfigurationManager2.getInstance().getTextStyle(style);
        }

        errorStyle = (String) attributes.get("error_style");

        for (int rowsCount = 0; rowsCount < parentRows.getChildCount(); rowsCount++) {
            LinearLayout parentInputs = (LinearLayout) parentRows.getChildAt(rowsCount);

            for (int inputsCount = 0; inputsCount < parentInputs.getChildCount(); inputsCount++) {
                View view = parentInputs.getChildAt(inputsCount);

                if (view instanceof EditText) {
                    EditText input = (EditText)view;
                    inputs.add(input);

                    input.getBackground().setColorFilter(Color.parseColor("#DBD6D6"), PorterDuff.Mode.SRC_IN);
                    // A zero color hides the selection highlight that select-all on focus would
                    // otherwise show.
                    input.setHighlightColor(0);

                    if (textStyle != null) {
                        if (textStyle.getColor() != null) {
                            input.setTextColor(Color.parseColor(textStyle.getColor()));
                        }

                        // setTextSize takes the value in scaled pixels.
                        input.setTextSize(textStyle.getSizeValue());
                    }

                    input.setOnKeyListener(SerialKeyListener.create(this));
                    // Filters run in order: any inserted whitespace is dropped first, then the box
                    // is capped at one character.
                    input.setFilters(new InputFilter[] { SpaceBlockFilter.getInstance(), new InputFilter.LengthFilter(1) });
                    input.setSelectAllOnFocus(true);
                    input.addTextChangedListener(this);
                    input.setOnFocusChangeListener(SerialFocusListener.create(this));
                    input.setOnEditorActionListener(SerialEditorActionListener.getInstance());

                }
            }
        }
    }

    /**
     * SerialFocusListener uses this to tell whether focus moved to another box or left the input.
     */
    public boolean hasFocusedInput() {
        for (final EditText editText : inputs) {
            if (editText.hasFocus()) {
                return true;
            }
        }
        return false;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    @Override
    public String getKey() {
        return null;
    }

    /**
     * Joins box texts row by row; empty boxes add nothing and boxes holding exactly one space are
     * skipped, so A, nothing, B, space gives AB.
     */
    public String getPin() {
        LinearLayout parentRows = (LinearLayout) this.getRootView().findViewById(R.id.parent_layout);
        StringBuilder stringBuilder = new StringBuilder();
        String inputText;

        for (int rowsCount = 0; rowsCount < parentRows.getChildCount(); rowsCount++) {
            LinearLayout parentInputs = (LinearLayout) parentRows.getChildAt(rowsCount);

            for (int inputsCount = 0; inputsCount < parentInputs.getChildCount(); inputsCount++) {
                View view = parentInputs.getChildAt(inputsCount);

                if (view instanceof EditText) {
                    inputText = ((EditText) view).getText().toString();

                    if(! " ".equals(inputText)) {
                        stringBuilder.append(inputText);
                    }
                }
            }
        }

        return stringBuilder.toString();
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
    public Object getValue() {
        return null;
    }

    /**
     * Empties every box; each setText runs the text watcher, so validity, styles and the listener
     * are updated once per box.
     */
    public void clearPin() {
        LinearLayout parentRows = (LinearLayout) this.getRootView().findViewById(R.id.parent_layout);

        for (int rowsCount = 0; rowsCount < parentRows.getChildCount(); rowsCount++) {
            LinearLayout parentInputs = (LinearLayout) parentRows.getChildAt(rowsCount);

            for (int inputsCount = 0; inputsCount < parentInputs.getChildCount(); inputsCount++) {
                View view = parentInputs.getChildAt(inputsCount);
                if (view instanceof EditText) {
                    ((EditText) view).setText("");
                }
            }
        }
    }

    public void requestFirstFocus() {
        // Looked up by id from the root view, not among this view's own children.
        final View firstInput = this.getRootView().findViewById(R.id.first_in_first_row);

        if (firstInput != null) {
            firstInput.requestFocus();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for VALID_STATE.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (valid) {
            mergeDrawableStates(drawableState, VALID_STATE);
        }
        return drawableState;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Forwards the joined PIN, the action id and the event; the listener's result decides
        // whether the action is consumed.
        if (keyboardActionListener != null) {
            return keyboardActionListener.onKeyboardAction(this.getPin(), actionId, event);
        }

        return false;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs before afterTextChanged, so the restyling there uses the new validity.
        updateValidity();
    }

    public void setIsMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setOnKeyboardAction(PinKeyboardActionListener listener) {
        this.keyboardActionListener = listener;
    }

    @Override
    public void setReversed(Boolean reversed) {
        // A null argument keeps the current value.
        if (reversed != null) {
            this.reversed = reversed;
        }
    }

    @Override
    public void setSection(String section) {
        this.section = section;
        // Reloads the config for the new section and runs styling and validation again.
        this.setUpView();
    }

    @Override
    public void setUpView() {
        final ConfigurationManager2 cManager = ConfigurationManager2.getInstance();

        attributes = cManager.findConfigMap(getAttributes());
        // When no config map is found, nothing is loaded and the boxes get no handlers.
        if(attributes != null) {
            // Only a Boolean true value sets mandatory; a missing key or any other value,
            // including the string true, clears it.
            this.mandatory = Boolean.TRUE.equals(attributes.get("mandatory"));
            validationRegexp = JsonUtils.castOrNull(attributes.get("validation_regexp"), String.class);
            // mandatory and validationRegexp are set first because updateValidity reads them.
            applyStyles();
            updateValidity();
        }
    }

    @Override
    public void setValidationChangeListener(ValidationListener listener) {
        validationChangeListener = listener;
    }

    public void setValidationRegexp(String validationRegexp) {
        this.validationRegexp = validationRegexp;
    }
}
