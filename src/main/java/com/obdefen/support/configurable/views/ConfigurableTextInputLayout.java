/*
 * Builds a RelativeLayout holding one input control and a marker image, both styled from a
 * configuration map that ConfigurationManager2 finds by this layout's controlId, section and
 * synchronous attributes. XML construction reads those attributes and, unless setup is deferred,
 * runs setUpView, which passes the found map to configureInput. configureInput discards any
 * previous children, creates the input and marker, places the marker from the map's isReversed and
 * mandatory entries, then applies the map to the layout. Value, validity and focus calls are
 * forwarded to the input, and the marker's enabled state follows its validation result.
 */
package com.obdefen.support.configurable.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdefen.support.configurable.callbacks.ConfigurableElement;
import com.obdefen.support.configurable.callbacks.NinePatchConfigurable;
import com.obdefen.support.configurable.callbacks.ValidatableConfigurable;
import com.obdefen.support.configurable.callbacks.ValidationListener;
import com.obdefen.support.configurable.callbacks.ValueConfigurable;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.store.PMIAPPM04624.R;

import java.util.HashMap;
import java.util.Map;

public class ConfigurableTextInputLayout extends RelativeLayout implements ConfigurableElement, ValueConfigurable, ValidatableConfigurable{

    private String controlId;
    private String section;
    protected TextView inputView;
    protected ConfigurableImageView markerView;
    /**
     * Read only from XML; configureInput turns the input into a masked text field when it is true.
     */
    protected boolean password;
    private boolean synchronous;
    /**
     * Changed only through setReversed; configureInput places the marker from its own lookup and
     * never reads this field.
     */
    private boolean reversed;

    /**
     * When true, construction stops after reading attributes, so setUpView or configureInput must
     * run before any method that touches inputView.
     */
    private boolean deferSetUp;

    private static final String REVERSED_KEY = "isReversed";

    /**
     * Reads no attributes and builds no children, so inputView stays null until configureInput
     * runs.
     */
    public ConfigurableTextInputLayout(Context context) {
        super(context);
    }

    public ConfigurableTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ConfigurableTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public ConfigurableTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        // The layout editor preview has no configuration to look up, so the view is left empty
        // there.
        if(isInEditMode())
            return;

        readAttributes(context, attrs);
        if(!deferSetUp)
            setUpView();
    }

    private void readAttributes(Context c, AttributeSet attrs){
        TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.ConfigurableTextInputLayout);
        int count = a.getIndexCount();

        int index;

        // getIndex yields only attributes present in the XML, so an absent boolean keeps its field
        // default of false, not the default passed to getBoolean; indices not listed in the switch
        // are ignored.
        for(int i = 0; i < count; i++){
            index = a.getIndex(i);

            switch (index){
                case 0:
                    controlId = a.getString(index);
                    break;
                case 3:
                    section = a.getString(index);
                    break;
                case 5:
                    synchronous = a.getBoolean(index, true);
                    break;
                case 1:
                    deferSetUp = a.getBoolean(index, false);
                    break;
                case 4:
                    password = a.getBoolean(index, false);
                    break;
            }
        }

        // The TypedArray must be recycled and is not touched afterwards.
        a.recycle();
    }

    /**
     * Assigns inputView for EDIT_TEXT and DATE_PICKER; any other kind leaves inputView as it was.
     */
    protected void createInputView(InputKind kind){
        // the marker icon mirrors the validation state of the input
        ValidationListener listener = TextInputStateListener.create(this);

        switch (kind){
            case EDIT_TEXT:
                inputView = new ConfigurableEditText(getContext());
                ((ConfigurableEditText)inputView).setValidationChangeListenerParent(listener);
                break;
            case DATE_PICKER:
                inputView = new ConfigurableDatePicker(getContext());
                ((ConfigurableDatePicker)inputView).setValidationChangeListenerParent(listener);
                break;
        }
    }

    protected void applyInputConfig(Map map, InputKind kind){
        ConfigurationManager2.getInstance().configureView(this, map, true);
    }

    /**
     * Calling this again replaces the input and marker, and setSection calls it through setUpView
     * each time.
     */
    public void configureInput(Map componentConfig, InputKind kind, String section){
        // Clearing first keeps repeated calls from stacking old inputs and markers.
        removeAllViews();
        setPadding(0, 0, 0, 0);
        markerView = new ConfigurableImageView(getContext());
        markerView.setManual();

        createInputView(kind);

        inputView.setSingleLine(true);
        inputView.setMaxLines(1);

        if(password) {
            inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            inputView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        ((NinePatchConfigurable)inputView).setNinePatchData(getResources().getIntArray(R.array.standard_nine_patch));

        // The input fills the layout; the marker gets the icon dimensions and, through the rule
        // added below, is centred vertically.
        LayoutParams beforeParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutParams afterParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.ep_icon_width), getResources().getDimensionPixelSize(R.dimen.ep_icon_height));

        // A local flag that shadows the field: it only positions the marker here and does not
        // change what isReversed returns.
        boolean reversed = Boolean.TRUE.equals(componentConfig.get(REVERSED_KEY));

        // A component entry wins even when it is false: with isReversed false in componentConfig
        // and true in the section map, reversed stays false. Only when the component has no such
        // key does the section map decide.
        if(!reversed && !componentConfig.containsKey(REVERSED_KEY) && ConfigurationManager2.getInstance().getSectionMap(section) != null)
            reversed = Boolean.TRUE.equals(ConfigurationManager2.getInstance().getSectionMap(section).get(REVERSED_KEY));

        afterParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // With neither image found, the marker keeps its default left placement and no room is
        // reserved for it.
        if(ConfigurationManager2.getInstance().getImageAssetPath((String)componentConfig.get("mandatory_valid_image")) != null
                || ConfigurationManager2.getInstance().getImageAssetPath((String) componentConfig.get("mandatory_image")) != null) {
            if (Boolean.TRUE.equals(componentConfig.get("mandatory"))) {
                // mandatory_out puts the marker outside the input by shrinking the input with a
                // margin of one icon width; otherwise the input keeps its size and pads its text
                // by one icon width so the marker overlays it. Example: an icon width of 24 px and
                // left padding of 8 px give left padding of 32 px when not reversed.
                if (Boolean.TRUE.equals(componentConfig.get("mandatory_out"))) {
                    if (reversed) {
                        afterParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        beforeParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.ep_icon_width), 0);
                    } else
                        beforeParams.setMargins(getResources().getDimensionPixelSize(R.dimen.ep_icon_width), 0, 0, 0);
                } else {
                    if (reversed) {
                        afterParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        inputView.setPadding(inputView.getPaddingLeft(), inputView.getPaddingTop(), inputView.getPaddingRight() + getResources().getDimensionPixelSize(R.dimen.ep_icon_width), inputView.getPaddingBottom());
                    } else
                        inputView.setPadding(inputView.getPaddingLeft() + getResources().getDimensionPixelSize(R.dimen.ep_icon_width), inputView.getPaddingTop(), inputView.getPaddingRight(), inputView.getPaddingBottom());
                }
            } else {
                // A field that is not mandatory hides the marker even though an image exists.
                markerView.setVisibility(View.GONE);
            }
        }

        inputView.setLayoutParams(beforeParams);
        markerView.setLayoutParams(afterParams);

        addView(inputView);
        addView(markerView);

        // The marker starts disabled and is enabled only through applyValidationState when the
        // input reports a valid state.
        markerView.setEnabled(false);

        // Runs after the children are added, so the map is applied to the finished layout.
        applyInputConfig(componentConfig, kind);
    }

    @Override
    public HashMap<String, String> getAttributes() {
        HashMap<String, String> attrs = new HashMap<>();
        attrs.put("controlId", controlId);
        attrs.put("section", section);
        attrs.put("synchronous", Boolean.toString(synchronous));
        return attrs;
    }

    @Override
    public boolean isValid() {
        // Needs inputView to be built and to implement ValidatableConfigurable.
        return ((ValidatableConfigurable)inputView).isValid();
    }

    @Override
    public boolean isReversed() {
        return reversed;
    }

    @Override
    public void validate() {
    }

    /**
     * Throws ClassCastException unless the input was built as DATE_PICKER; getTextView likewise
     * needs an EDIT_TEXT input.
     */
    public ConfigurableDatePicker getDateView(){
        return (ConfigurableDatePicker)inputView;
    }

    @Override
    public String getKey() {
        // Looks the config map up again on every call and reads its key entry as a String.
        return (String)ConfigurationManager2.getInstance().findConfigMap(getAttributes()).get("key");
    }

    public ConfigurableImageView getMarkerView(){
        return markerView;
    }

    @Override
    @Nullable
    public String getSection() {
        return section;
    }

    public EditText getTextView(){
        return (ConfigurableEditText)inputView;
    }

    @Override
    public Object getValue() {
        return ((ValueConfigurable)inputView).getValue();
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Sends focus to the input child so the text field, not the container, receives it; before
        // the input exists the normal layout behaviour applies.
        return (inputView != null)? inputView.requestFocus(direction, previouslyFocusedRect) : super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void setReversed(Boolean isReversed) {
        // A null argument leaves the flag unchanged.
        if(isReversed != null)
            this.reversed = isReversed;
    }

    @Override
    public void setSection(String newSection) {
        section = newSection;
        // Rebuilds the children for the new section.
        setUpView();
    }

    public void setSingleLine(boolean singleLine){
        inputView.setSingleLine(singleLine);
    }

    @Override
    public void setUpView() {
        // Always builds an EDIT_TEXT input, whatever kind an earlier configureInput call used.
        HashMap<String, String> attrs = getAttributes();

        configureInput(ConfigurationManager2.getInstance().findConfigMap(attrs), InputKind.EDIT_TEXT, section);
    }

    @Override
    public void setValidationChangeListener(ValidationListener listener) {
        ((ValidatableConfigurable)inputView).setValidationChangeListener(TextInputListener.create(this, listener));
    }

    /**
     * The caller's listener is told first, then the marker is enabled or disabled to match.
     */
    static void notifyValidation(ConfigurableTextInputLayout layout, ValidationListener listener, boolean valid) {
        listener.onValidationChanged(valid);
        applyValidationState(layout, valid);
    }

    static void applyValidationState(ConfigurableTextInputLayout layout, boolean valid) {
        // Static and package-visible so listener helpers in this package can reach markerView; an
        // enabled marker shows the valid state.
        layout.markerView.setEnabled(valid);
    }

    @Override
    public void setValue(Object value) {
        ((ValueConfigurable)inputView).setValue(value);
    }

    /**
     * Selects which control createInputView builds inside the layout.
     */
    public static enum InputKind {
        EDIT_TEXT,
        DATE_PICKER,
        AUTOCOMPLETABLE_INPUT
    }
}
