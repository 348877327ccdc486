/*
 * Binds a button to a config map, found from its controlId and section or supplied through setMap.
 * The map drives its appearance, a mandatory flag, an optional error display in a parent
 * TextInputLayout, a date format and the actions a tap triggers. setUpView is the central step: it
 * resolves the map, configures the view, watches text changes and computes validity. Validity
 * means non-empty text or not mandatory. Each text change reports it to the listener and shows or
 * hides the error, switching the button image between "error_image" and "image". setValue shows
 * strings as they are and dates through the date format, keeping the raw value for getValue.
 */
package com.obdefen.support.configurable.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdefen.support.configurable.callbacks.ConfigurableElement;
import com.obdefen.support.configurable.callbacks.NinePatchConfigurable;
import com.obdefen.support.configurable.callbacks.TextStyleSettable;
import com.obdefen.support.configurable.callbacks.ValidatableConfigurable;
import com.obdefen.support.configurable.callbacks.ValidationListener;
import com.obdefen.support.configurable.callbacks.ValueConfigurable;
import com.obdefen.support.imageloader.ViewDrawableTask;
import com.brarera.store.PMIAPPM04624.R;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config2.TextStyle;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Button view that controlID can be set to in resourse files
 */

public class ConfigurableButton extends AppCompatButton implements ConfigurableElement, ValueConfigurable, NinePatchConfigurable, ValidatableConfigurable, TextStyleSettable {
    private static final String TAG = ConfigurableButton.class.getSimpleName();
    private static final String SHORT_TAG = "b";
    /**
     * When read as true from XML, the constructors skip setUpView, leaving configuration to a
     * later setMap, setSection or setTextSaveStyle call.
     */
    protected boolean deferSetUp;
    private boolean mandatory;
    private boolean valid;
    private ValidationListener validationChangeListener;
    private String controlId;
    private int[] ninePatchData;
    private Map<String, Object> map;
    private Object value;
    private String section;
    private boolean synchronous;
    private boolean reversed = false;
    /**
     * Stays 0 unless set from XML; onAttachedToWindow overrides layout params only for positive
     * values.
     */
    private float width;
    private float height;
    private Map errorMap;
    private TextInputLayout inputLayout;
    /**
     * Used by setValue for dates; a "date_format" string in the config map replaces this pattern
     * during setUpView.
     */
    private DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("MM/dd/yy");

    /**
     * deferSetUp is never set on this path, so setUpView always runs here.
     */
    public ConfigurableButton(Context context) {
        super(context);
        if (!deferSetUp) {
            setUpView();
        }
    }

    /**
     * Attributes are skipped in the layout editor, but setUpView still runs there, unlike the
     * auto-completer.
     */
    public ConfigurableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            readAttributes(context, attrs);
        }
        if (!deferSetUp) {
            setUpView();
        }
    }

    public ConfigurableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            readAttributes(context, attrs);
        }
        if (!deferSetUp) {
            setUpView();
        }
    }

    /**
     * Case numbers are positions within the ConfigurableButton styleable; only attributes present
     * in the XML are visited.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConfigurableButton);
        int attributeCount = a.getIndexCount();
        for (int i = 0; i < attributeCount; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    controlId = a.getString(attr);
                    break;
                case 2:
                    deferSetUp = a.getBoolean(attr, false);
                    break;
                case 3:
                    int resourceId = a.getResourceId(attr, 0);
                    if (resourceId != 0) {
                        ninePatchData = getResources().getIntArray(resourceId);
                    }
                    break;
                case 5:
                    this.section = a.getString(attr);
                    break;
                case 6:
                    synchronous = a.getBoolean(attr, true);
                    break;
                case 1:
                    height = a.getDimension(attr, -1);
                    // Scales by the square root of the width ratio; for a ratio of 1.44 the factor
                    // is 1.2, so 100 px becomes 120 px.
                    height = (float) (height * Math.sqrt(TextStyle.getWidthRatio()));
                    break;
                case 7:
                    width = a.getDimension(attr, -1);
                    width = (float) (width * Math.sqrt(TextStyle.getWidthRatio()));
                    break;
            }
        }
        a.recycle();
    }

    /**
     * Joda throws IllegalArgumentException for a malformed pattern string, which ends setUpView at
     * this step.
     */
    private void applyDateFormat() {
        if (map != null) {
            Object format = map.get("date_format");
            if (format instanceof String) {
                dateFormatter = DateTimeFormat.forPattern((String) format);
            }
        }
    }

    /**
     * Acts on the layout only when errors are enabled and setUpView has stored an errorMap. The
     * error text is resolved through ConfigurationManager2.getString from the map's "text" key.
     */
    public void showError(TextInputLayout errorTextLayout) {
        if(errorTextLayout != null && errorTextLayout.isErrorEnabled() && errorMap != null) {
            try {
                // Looks up the design library's internal error view by id; any failure here, such
                // as a null view, is caught and logged.
                TextView errorTextView = (TextView) errorTextLayout.findViewById(android.support.design.R.id.textinput_error);
                Object errorText = errorMap.get("text");
                errorTextView.setVisibility(View.VISIBLE);

                errorTextView.setGravity(Gravity.START);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                    errorTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                }
                if (errorText instanceof String) {
                    errorTextLayout.setError(ConfigurationManager2.getInstance().getString((String) errorText));
                }
                // Clears any color filter on the button's own background.
                Drawable background = getBackground();
                if(background != null) {
                    background.clearColorFilter();
                }
            } catch (Exception e){
                Log.e(TAG, "", e);
            }
        }
        // Runs regardless of the layout branch, swapping in the configured "error_image" when the
        // asset path resolves.
        if (map != null) {
            Object image = map.get("error_image");
            if (image instanceof String) {
                String DFLIPath = ConfigurationManager2.getInstance().getImageAssetPath((String) image);
                if (DFLIPath != null) {
                    new ViewDrawableTask(this, DFLIPath).run();
                }
            }
        }
    }

    /**
     * A button whose entry names an action (addClickActions, or its own config) runs it when
     * tapped, unless the code gave it a listener of its own.
     */
    @Override
    public boolean performClick() {
        // The superclass runs first, so any set listener, the click sound and accessibility events
        // happen as usual.
        boolean handled = super.performClick();
        // The config link opens only when no listener is set, the context is an Activity and
        // ConfigurationManager2.hasLink accepts the map.
        if (!hasOnClickListeners() && getContext() instanceof Activity && ConfigurationManager2.hasLink(map, getContext())) {
            ConfigurationManager2.openLink(map, (Activity) getContext());
            return true;
        }
        return handled;
    }

    /**
     * Requires a map from setUpView or setMap; otherwise it only logs. Every listed key is copied,
     * so a key missing from the argument overwrites the existing entry with null.
     */
    public void addClickActions(Map map) {
        if (this.map != null) {
            // Copies before writing, so the map returned by findConfigMap or passed to setMap is
            // left unchanged.
            this.map = new HashMap<>(this.map);
            this.map.put("section_link", map.get("section_link"));
            this.map.put("config_section", map.get("config_section"));
            this.map.put("sub_section_link", map.get("sub_section_link"));
            this.map.put("url", map.get("url"));
            this.map.put("LOCALIZED_URL", map.get("LOCALIZED_URL"));
            this.map.put("url_in_app", map.get("url_in_app"));
            this.map.put("LOCALIZED_URL_IN_APP", map.get("LOCALIZED_URL_IN_APP"));
            this.map.put("phone", map.get("phone"));
            this.map.put("video_url", map.get("video_url"));
            this.map.put("video_guid", map.get("video_guid"));
            this.map.put("LOCALIZED_VIDEO_GUID", map.get("LOCALIZED_VIDEO_GUID"));
            this.map.put("LOCALIZED_VIDEO_URL", map.get("LOCALIZED_VIDEO_URL"));
            this.map.put("email", map.get("email"));
            this.map.put("text_popup", map.get("text_popup"));
            this.map.put("action", map.get("action"));
            this.map.put("sso_link", map.get("sso_link"));
            this.map.put("GA_EVENT", map.get("GA_EVENT"));
            this.map.put("LOCALIZED_SSO_LINK", map.get("LOCALIZED_SSO_LINK"));
        } else {
            Log.e(TAG, "Can't add click actions. Map is null");
        }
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
    public HashMap<String, String> getAttributes() {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("controlId", this.controlId);
        attributes.put("section", this.section);
        attributes.put("synchronous", Boolean.toString(synchronous));
        return attributes;
    }

    /**
     * Mirror of showError: it hides the error view and clears the message, then restores the
     * normal "image" asset.
     */
    public void hideError(TextInputLayout loginLayout) {
        if(loginLayout != null && loginLayout.isErrorEnabled()) {
            try {
                TextView errorTextView = (TextView) loginLayout.findViewById(android.support.design.R.id.textinput_error);
                errorTextView.setVisibility(View.GONE);
            } catch (Exception e){
                Log.e(TAG, "", e);
            }
            // Outside the try, so the error is cleared even if the error view lookup failed.
            loginLayout.setError(null);
        }

        if (map != null) {
            Object image = map.get("image");
            if (image instanceof String) {
                String DFLIPath = ConfigurationManager2.getInstance().getImageAssetPath((String) image);
                if (DFLIPath != null) {
                    new ViewDrawableTask(this, DFLIPath).run();
                }
            }
        }
    }

    /**
     * Acts only when a TextInputLayout parent was found and the field is mandatory; otherwise
     * validity is tracked but never displayed.
     */
    @Override
    public void validate() {
        if (inputLayout != null && isMandatory()) {
            if (isValid()) {
                hideError(inputLayout);
            } else {
                showError(inputLayout);
            }
        }
    }

    /**
     * Runs on every text change. With mandatory true, empty text is invalid and the error is
     * shown, and any text makes it valid.
     */
    public void updateValidity() {
        valid = getText().length() > 0 || !mandatory;
        // Called on every run, even when validity did not change.
        if (validationChangeListener != null)
            validationChangeListener.onValidationChanged(valid);
        validate();
    }

    public boolean isMandatory() {
        return mandatory;
    }

    /**
     * Public way to pick up the parent layout. setUpView assigns it only when the map also has
     * "error_text".
     */
    public void findInputLayout(){
        if(getParent()!= null && getParent() instanceof TextInputLayout) {
            inputLayout = (TextInputLayout) getParent();
        }
    }

    /**
     * Requires a non-null map; before setUpView or setMap has found one, this throws
     * NullPointerException.
     */
    @Override
    public String getKey() {
        return (String) map.get("key");
    }

    public Map<String, Object> getMap() {
        return map;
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

    /**
     * A stored value takes priority over the displayed text, so after a date is set this returns a
     * DateTime, not the formatted string.
     */
    @Override
    public Object getValue() {
        return value != null ? value : this.getText().toString();
    }

    /**
     * The XML width and height are applied here rather than during reading, because layout params
     * exist only once the view has a parent.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final ViewGroup.LayoutParams lp = getLayoutParams();
        if (width > 0) {
            lp.width = (int) width;
        }
        if (height > 0) {
            lp.height = (int) height;
        }
        this.setLayoutParams(lp);
    }

    /**
     * Only forces invalid when the text is empty; it never sets valid to true and notifies nobody,
     * leaving that to updateValidity.
     */
    public void setIsMandatory(boolean mandatory) {
        this.mandatory = mandatory;
        if (this.getText().length() == 0) {
            valid = false;
        }
    }

    public void setMap(Map map) {
        this.map = map;
        setUpView();
    }

    public void setMapWithoutSetUp(Map map) {
        this.map = map;
    }

    @Override
    public void setSection(String section) {
        this.section = section;
        // Dropping the map makes setUpView look up the map for the new section instead of reusing
        // the old one.
        map = null;
        setUpView();
    }

    /**
     * Instead of setting text directly, it puts the text into a copy of the config map and re-runs
     * setUpView, so configureView applies the configured style to it. With no config map found, it
     * falls back to a plain setText.
     */
    @Override
    public void setTextSaveStyle(CharSequence text) {
        if(map == null){
            map = ConfigurationManager2.getInstance().findConfigMap(getAttributes());
        }
        if(map == null){
            super.setText(text);
        }else {
            // The copy keeps the "text" entry out of the map shared through ConfigurationManager2.
            map = new HashMap<>(map);
            map.put("text", text);
            setUpView();
        }
    }

    /**
     * Prepares the error view in advance: hidden, full width, and styled from errorMap, so
     * showError only has to reveal it.
     */
    public void setUpErrorLayout(TextInputLayout errorTextLayout, Map errorMap) {
        if(errorTextLayout != null && errorMap != null && errorTextLayout.isErrorEnabled()) {
            try {
                TextView errorTextView = (TextView) errorTextLayout.findViewById(android.support.design.R.id.textinput_error);
                errorTextView.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = errorTextView.getLayoutParams();
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                errorTextView.setLayoutParams(layoutParams);
                ConfigurationManager2.getInstance().applyTextStyle(errorTextView, errorMap);
            } catch (Exception e){
                Log.e(TAG, "", e);
            }
        }
    }

    /**
     * Each call looks up the map if missing, applies the date format, configures the view and adds
     * another text watcher. It then reads "mandatory" and "error_text" from the map and recomputes
     * validity.
     */
    @Override
    public void setUpView() {
        if (map == null) {
            map = ConfigurationManager2.getInstance().findConfigMap(getAttributes());
        }
        applyDateFormat();
        ConfigurationManager2.getInstance().configureView(this, map, this.getAttributes());
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateValidity();
            }
        });
        // Only a real Boolean counts; a string such as "true" is ignored and mandatory keeps its
        // current value.
        if (map != null && map.containsKey("mandatory")) {
            Object mandatory = map.get("mandatory");
            if (mandatory instanceof Boolean) {
                this.setIsMandatory((Boolean) mandatory);
            }
        }
        // During inflation the constructor runs before the view has a parent, so this branch takes
        // effect only on later calls such as setMap or setSection.
        if (this.getParent() != null && this.getParent() instanceof TextInputLayout && map != null && map.containsKey("error_text")) {
            inputLayout = (TextInputLayout) getParent();
            inputLayout.setErrorEnabled(true);
            Object errorText = map.get("error_text");
            if (errorText instanceof Map) {
                errorMap = (Map)errorText;
                setUpErrorLayout(inputLayout, errorMap);
            }
        }
        // Run last so validity reflects the mandatory flag and the error layout set up just above.
        updateValidity();
    }

    @Override
    public void setValidationChangeListener(ValidationListener validationChangeListener) {
        this.validationChangeListener = validationChangeListener;
    }

    /**
     * Raw value is stored first for getValue. A Date becomes a DateTime, so both date inputs yield
     * a DateTime later, and both are shown with dateFormatter. Other types are stored but change
     * no text.
     */
    @Override
    public void setValue(Object value) {
        this.value = value;
        if (value instanceof String) {
            this.setTextSaveStyle((String) value);
        } else if (value instanceof Date) {
            this.value = new DateTime(value);
            this.setTextSaveStyle(dateFormatter.print((DateTime) this.value));
        } else if (value instanceof DateTime) {
            this.setTextSaveStyle(dateFormatter.print((DateTime) value));
        }
    }
}
