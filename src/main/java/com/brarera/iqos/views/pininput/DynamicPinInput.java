/*
 * Builds a horizontal row of one-character boxes for PIN entry, with the box count and settings
 * taken from the config map that ConfigurationManager2 finds for this control's controlId, section
 * and synchronous values. Construction runs init: layout attributes are read first, then the
 * config decides whether the row is shown, setUpView loads the box count and mandatory flag, and
 * createInputs adds the boxes with spacer views between them. Each box sends its key, text and
 * editor events back to this view. The view then moves focus between boxes, recomputes validity,
 * exposes it as a drawable state and passes the joined PIN to the registered listeners.
 */
package com.brarera.iqos.views.pininput;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdefen.support.configurable.callbacks.ConfigurableElement;
import com.obdefen.support.configurable.callbacks.ValidatableConfigurable;
import com.obdefen.support.configurable.callbacks.ValidationListener;
import com.obdefen.support.configurable.views.ConfigurableEditText;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.store.PMIAPPM04624.R;

import java.util.HashMap;
import java.util.Map;

public class DynamicPinInput extends LinearLayout implements TextWatcher, View.OnKeyListener, TextView.OnEditorActionListener, ConfigurableElement, ValidatableConfigurable {
    /**
     * Custom drawable state merged in while the PIN is valid; the boxes copy the parent's state,
     * so their backgrounds can react to it.
     */
    private static final int[] VALID_STATE = {R.attr.Valid};

    /**
     * Starting box count; when the row is shown, init replaces it with the inputs_number config
     * value before any box is created.
     */
    private Integer inputsNumber = 10;

    private String controlId;
    private int inputWidth, inputHeight;
    private String section;
    private boolean synchronous;
    private boolean mandatory, valid, reversed;
    private PinEnteredListener pinEnteredListener;
    private PinKeyboardActionListener keyboardActionListener;
    /**
     * lastLength and lastEditable record the box and length of the last handled change, so
     * afterTextChanged skips a repeat change that leaves both the same.
     */
    private int lastLength;
    private Editable lastEditable;
    private ValidationListener validationChangeListener;
    private String validationRegexp;

    /**
     * Nine-patch data read from an integer-array resource and handed to every box; stays null when
     * no such resource is set.
     */
    private int[] styleValues;

    public DynamicPinInput(Context context) {
        super(context);
        this.reversed = false;
        init(null);
    }

    public DynamicPinInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.reversed = false;
        init(attrs);
    }

    public DynamicPinInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.reversed = false;
        init(attrs);
    }

    /**
     * Copies the styled attributes into fields; the switch matches each attribute's index in the
     * DynamicPinInput styleable, and attributes not set in the layout are not visited, so their
     * fields keep their defaults.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Load attributes
        final TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.DynamicPinInput);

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
                case 3:
                    synchronous = typedArray.getBoolean(attr, true);
                    break;
                case 4:
                    inputWidth = (int) typedArray.getDimension(attr, 0);
                    break;
                case 5:
                    inputHeight = (int) typedArray.getDimension(attr, 0);
                    break;
                case 1:
                    final int ninePatchId = typedArray.getResourceId(attr, 0);
                    if (ninePatchId != 0) styleValues = getResources().getIntArray(ninePatchId);
                    break;
            }
        }
        // The TypedArray must be recycled after reading and must not be used afterwards.
        typedArray.recycle();
    }

    private void init(AttributeSet attrs) {
        // Attributes go first because getAttributes builds the config lookup key from controlId,
        // section and synchronous.
        if (attrs != null) readAttributes(getContext(), attrs);

        final ConfigurationManager2 cManager = ConfigurationManager2.getInstance();
        final Map globalAttributes = cManager.findConfigMap(getAttributes());

        // Without a matching, visible config entry the view is hidden and no boxes are created, so
        // getPin then returns an empty string.
        if (globalAttributes != null && cManager.isVisible(globalAttributes)) {
            setOrientation(LinearLayout.HORIZONTAL);
            setOnClickListener(PinInputClickListener.create(this));
            // setUpView must run before createInputs, which loops over the inputsNumber that
            // setUpView sets.
            setUpView();
            createInputs();
        } else {
            setVisibility(GONE);
        }
    }

    private InputFilter[] createInputFilters() {
        // Caps each box at one character, so typing into a full box cannot make it longer.
        return new InputFilter[]{new InputFilter.LengthFilter(1)};
    }

    /**
     * Adds inputsNumber boxes with a stretching spacer between each pair; for 4 boxes the children
     * are box, spacer, box, spacer, box, spacer, box, seven views in total.
     */
    private void createInputs() {
        for (int index = 0; index < inputsNumber; index++) {
            final ConfigurableEditText input = new ConfigurableEditText(getContext());
            input.setSelectAllOnFocus(true);
            input.setGravity(Gravity.CENTER);
            input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            input.setOnEditorActionListener(this);
            input.setPadding(0, 0, 0, 0);
            input.setCursorVisible(false);
            // Lets each box show the parent's drawable state, including the valid state set on
            // this view.
            input.setDuplicateParentStateEnabled(true);
            input.setOnKeyListener(this);
            input.addTextChangedListener(this);
            input.setNinePatchData(styleValues);
            input.applyStyle(ConfigurationManager2.getInstance().findConfigMap(this.getAttributes()));
            input.setFilters(createInputFilters());

            // Each box reports the regexp from its own configuration; the loop overwrites the
            // field each time, so the last box's value is kept.
            validationRegexp = input.getValidationRegexp();
            addView(input, createInputLayoutParams());
            // No spacer follows the last box, so the row starts and ends with a box.
            if (index != inputsNumber - 1) {
                addView(new View(getContext()), createSeparatorLayoutParams());
            }
        }
    }

    private LayoutParams createInputLayoutParams() {
        return new LayoutParams(inputWidth, inputHeight);
    }

    private LayoutParams createSeparatorLayoutParams() {
        // Zero width with weight 1 shares the leftover row width equally among all spacers.
        final LayoutParams separatorParams = new LayoutParams(0, inputHeight);
        separatorParams.weight = 1;
        return separatorParams;
    }

    /**
     * Recomputes validity from the joined PIN. An empty PIN is valid only when the input is not
     * mandatory; otherwise the whole PIN must match the regexp, because String.matches tests the
     * full string. With the regexp [0-9]+, the PIN 12a is invalid. The listener and the drawable
     * refresh run only when the result flips.
     */
    private void updateValidity() {
        final boolean wasValid = valid; final String value = getPin();
        if (value.isEmpty()) {
            valid = !mandatory;
        } else {
            valid = validationRegexp == null || value.matches(validationRegexp);
        }

        if (valid != wasValid) {
            if (validationChangeListener != null) {
                validationChangeListener.onValidationChanged(valid);
            }

            refreshDrawableState();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for VALID_STATE, which is merged in only while valid.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (valid) {
            mergeDrawableStates(drawableState, VALID_STATE);
        }
        return drawableState;
    }

    /**
     * A non-empty box passes focus to the right and an emptied box to the left, then the pin
     * listener gets the joined PIN. Nothing happens when no child holds focus, or when the same
     * box reports the same length again.
     */
    public void afterTextChanged(Editable s) {
        final View inputFocus = findFocus();
        if (inputFocus != null) {
            if (lastEditable != s || lastLength != s.length()) {
                lastEditable = s;
                lastLength = s.length();

                View nextFocus;
                if (s.length() > 0) {
                    // Push focus to next input
                    nextFocus = inputFocus.focusSearch(View.FOCUS_RIGHT);
                } else {
                    // Push focus to prev input
                    nextFocus = inputFocus.focusSearch(View.FOCUS_LEFT);
                }

                if (nextFocus != null) {
                    nextFocus.requestFocus();
                }

                if (pinEnteredListener != null) {
                    final String password = getPin();
                    // The second argument is the configured box count, not the PIN length;
                    // comparing the two tells whether every box is filled.
                    pinEnteredListener.onPinEntered(password, inputsNumber);
                }
            }
        }
    }

    @Override
    public HashMap<String, String> getAttributes() {
        // These three values form the key ConfigurationManager2 uses to find this control's config
        // map.
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("controlId", this.controlId);
        result.put("section", this.section);
        result.put("synchronous", Boolean.toString(this.synchronous));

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

    public boolean isMandatory() {
        return mandatory;
    }

    /**
     * Empties every box; each setText fires the text watcher, so validity is recomputed and focus
     * may move. Returns this for chaining.
     */
    public DynamicPinInput clearPin() {
        for (int index = 0; index < getChildCount(); index++) {
            if(getChildAt(index) instanceof EditText) {
                ((EditText) getChildAt(index)).setText("");
            }
        }

        return this;
    }

    public DynamicPinInput requestFirstFocus() {
        // When boxes exist, child 0 is a box, since spacers only sit between boxes; with no
        // children nothing happens.
        final View firstInput = getChildAt(0);

        if(firstInput != null) {
            firstInput.requestFocus();
        }

        return this;
    }

    @Override
    public String getKey() {
        return (String) ConfigurationManager2.getInstance().findConfigMap(getAttributes()).get("key");
    }

    /**
     * Joins the text of all boxes in order and skips spacers; empty boxes add nothing, so boxes
     * holding 1, nothing and 3 yield 13.
     */
    public String getPin() {
        final StringBuilder stringBuilder = new StringBuilder();
        for (int index = 0; index < getChildCount(); index++) {
            if(getChildAt(index) instanceof EditText) {
                stringBuilder.append(((EditText) getChildAt(index)).getText().toString());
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

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every box uses IME_ACTION_DONE; the listener's return value decides whether the action
        // is consumed.
        if (keyboardActionListener != null) {
            return keyboardActionListener.onKeyboardAction(this.getPin(), actionId, event);
        }

        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Deleting in an empty box changes no text, so afterTextChanged never runs; this handles
        // key-up of DEL in that case by moving focus left directly.
        if (((EditText) v).getText().toString().length() == 0 && keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
            // Push focus to prev input
            final View prevFocus = v.focusSearch(View.FOCUS_LEFT);

            if (prevFocus != null) {
                prevFocus.requestFocus();
            }

            // Clearing the recorded change makes sure the next text change is handled even if it
            // has the old box and length.
            lastEditable = null;
            lastLength = 0;
            // Returning true consumes the key event.
            return true;
        }
        return false;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs before afterTextChanged, so valid is already current when the pin listener is
        // called.
        updateValidity();
    }

    public void setIsMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setOnKeyboardAction(PinKeyboardActionListener listener) {
        this.keyboardActionListener = listener;
    }

    public void setOnPinEnteredListener(PinEnteredListener listener) {
        this.pinEnteredListener = listener;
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
        // Reloads inputsNumber and mandatory for the new section; boxes that already exist are
        // kept as they are.
        this.setUpView();
    }

    @Override
    public void setUpView() {
        final ConfigurationManager2 cManager = ConfigurationManager2.getInstance();

        Map attrs = cManager.findConfigMap(getAttributes());

        // inputs_number must be a numeric string, or Integer.parseInt throws
        // NumberFormatException.
        inputsNumber = Integer.parseInt((String) attrs.get("inputs_number"));

        // When the key is absent, mandatory keeps its previous value; when present, its value must
        // be a Boolean for the cast to succeed.
        if (attrs.containsKey("mandatory")) {
            this.mandatory = (Boolean) attrs.get("mandatory");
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
