/*
 * Builds a form from the "ITEMS" list of a configuration map, creating each child through
 * ViewFactory and filling its value from a ValueHolder. Validatable children go into a
 * ScreenValidator, and edit texts go into a list used to hide the keyboard when focus leaves the
 * container. setMap and setSource each rebuild everything through setUpView, which empties the
 * validator and the edit text list before filling them again. Entered values go back into the
 * source through saveValues, or out as plain maps through getMap and getValuesMap. Several members
 * use editTexts, screenValidator or comparedFields, so setUpView must run before them.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.obdefen.support.configurable.callbacks.ValidatableConfigurable;
import com.obdefen.support.configurable.callbacks.ValidationListener;
import com.obdefen.support.configurable.callbacks.ValueConfigurable;
import com.obdefen.support.zip.ScreenValidator;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.main.factory.ViewFactory;
import com.brarera.iqos.views.TextLayout;
import com.brarera.store.PMIAPPM04624.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContainerLinearLayout extends ConfigurableLinearLayout implements ValidatableConfigurable {
    /**
     * Map given through setMap; when it is null, setUpView looks up a configuration map by
     * getAttributes instead.
     */
    private Map map;
    private ValueHolder source;
    /**
     * Replaced by a new empty list on each setUpView, so it stays null until the first build.
     */
    private List<ConfigurableEditText> editTexts;
    private ScreenValidator screenValidator;
    private ValidationListener validationListener;

    private List<ConfigurableEditText> comparedFields; // Fields whose values must all match

    public ContainerLinearLayout(Context context) {
        super(context);
    }

    public ContainerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContainerLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ContainerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Every registered field shares one container-aware focus listener, so the keyboard decision
     * looks at the whole container rather than at the single field.
     */
    private void registerEditText(ConfigurableEditText editText) {
        editTexts.add(editText);
        editText.setOnFocusChangeListener(ContainerFocusListener.create(this));
    }

    /**
     * Called from the shared focus listener. The keyboard is hidden only when the field losing
     * focus leaves no other registered field of this container focused.
     */
    static void onEditTextFocusChanged(ContainerLinearLayout layout, View view, boolean hasFocus) {
        // Hide the keyboard once no edit text of this container holds focus
        if (!hasFocus && !layout.hasFocusedEditText()) {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Lets one view play up to three roles at once: value target, tracked edit text and
     * validatable. setUpView uses it only for the edit text and button found inside a
     * TextInputLayout.
     */
    private void bindView(Map map, View view) {
        if (view instanceof ValueConfigurable) {
            bindValue(map, (ValueConfigurable) view);
        }

        if (view instanceof ConfigurableEditText) {
            registerEditText((ConfigurableEditText) view);
        }

        if (view instanceof ValidatableConfigurable && screenValidator != null) {
            screenValidator.addValidatable((ValidatableConfigurable) view);
        }
    }

    /**
     * Reads the item's "key" and fetches that value from the source; a non-string key or a missing
     * source sets null, clearing the view. Example: item {"key": "email"} gets
     * source.getValue("email").
     */
    private void bindValue(Map map, ValueConfigurable valueConfigurable) {
        Object key = map.get("key");
        Object value = key instanceof String && source != null ? source.getValue((String) key) : null;
        valueConfigurable.setValue(value);
    }

    final boolean hasFocusedEditText() {
        for (ConfigurableEditText editText: editTexts) {
            if (editText.hasFocus()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Linear search over registered fields; with duplicate keys the first registered field wins,
     * and null is returned when none matches.
     */
    @Nullable
    public ConfigurableEditText findEditTextByKey(@NonNull String key) {
        for (ConfigurableEditText editText: editTexts) {
            if (key.equals(editText.getKey())) {
                return editText;
            }
        }

        return null;
    }

    /**
     * Walks the tree depth first, so validatables nested at any depth are added. The group passed
     * in is never added itself, only its descendants.
     */
    void registerChildren(ViewGroup viewGroup) {
        View child;

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            child = viewGroup.getChildAt(i);

            if (child instanceof ViewGroup) {
                registerChildren((ViewGroup) child);
            }

            if (child instanceof ValidatableConfigurable && screenValidator != null) {
                screenValidator.addValidatable((ValidatableConfigurable) child);
            }
        }
    }

    @Override
    public boolean isValid() {
        // Without a validator there is nothing to check, so the container counts as valid.
        return screenValidator == null || screenValidator.isValid();
    }

    @Override
    public void validate() {
        // Calls validate only on members that currently fail isValid. Needs screenValidator, which
        // exists only after setUpView.
        for (ValidatableConfigurable validator : screenValidator.getValidatables()) {
            if (!validator.isValid()) validator.validate();
        }
    }

    /**
     * The first non-null value becomes the reference, and each later value is compared to it with
     * equals. Values "a", "a", "b" return false at the third field. Leading nulls are skipped, a
     * later null fails, and an empty or one-field list returns true.
     */
    public boolean allValuesMatch() {
        String prevValue = null;
        for (ConfigurableEditText edittext : this.comparedFields) {
            String value = edittext.getValue();
            if (prevValue == null) {
                prevValue = value;
                continue;
            }
            if (!prevValue.equals(value))
                return false;
        }
        return true;
    }

    /**
     * Only direct children are read, and nothing is saved when there is no source.
     */
    public void saveValues() {
        if (source != null) {
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (view instanceof TextLayout) {
                    // A TextLayout is replaced by its inner field. The button lookup then runs on
                    // whatever view this step left, so it finds the button only when no edit text
                    // field was found.
                    if (view.findViewById(R.id.edit_text_field) != null) {
                        view = view.findViewById(R.id.edit_text_field);
                    }
                    if (view.findViewById(R.id.factory_button) != null) {
                        view = view.findViewById(R.id.factory_button);
                    }
                }
                if (view instanceof ValueConfigurable) {
                    ValueConfigurable valueConfigurable = (ValueConfigurable) view;
                    source.setValue(valueConfigurable.getKey(), valueConfigurable.getValue());
                }
            }
        }
    }

    /**
     * The container has no key or value of its own; callers read its children through getMap or
     * getValuesMap.
     */
    @Override
    public String getKey() {
        return null;
    }

    /**
     * Reads direct children only, without unwrapping TextLayout as saveValues does. With duplicate
     * keys the later child overwrites the earlier one.
     */
    public Map<String, Object> getMap() {
        Map<String, Object> data = new HashMap<>();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof ValueConfigurable) {
                ValueConfigurable valueConfigurable = (ValueConfigurable) view;
                data.put(valueConfigurable.getKey(), valueConfigurable.getValue());
            }
        }
        return data;
    }

    public ScreenValidator getScreenValidator() {
        return screenValidator;
    }

    public ValueHolder getSource() {
        return source;
    }

    @Override
    public Object getValue() {
        return null;
    }

    /**
     * Reads every validatable gathered by setUpView, nested ones included. Each value is turned
     * into text with toString, so each must return a non-null value here.
     */
    public Map<String, String> getValuesMap() {
        Map<String, String> map = new HashMap<>();
        for (ValidatableConfigurable validator : screenValidator.getValidatables()) {
            String key = validator.getKey();
            String value = validator.getValue().toString();
            map.put(key, value);
        }

        return map;
    }

    @Override
    public void setMap(Map map) {
        this.map = map;
        setUpView();
    }

    /**
     * Setting the source rebuilds the view at once, so the values shown are read again from the
     * new holder.
     */
    public void setSource(ValueHolder source) {
        this.source = source;
        setUpView();
    }

    @Override
    public void setUpView() {
        View view;
        // Secure inputs are cleared before the factory builds views, and are read back into
        // comparedFields at the end of the build.
        ViewFactory.clearSecureInputs();

        // The first build creates the validator; later builds empty the existing one before
        // filling it again.
        if (this.screenValidator == null)
            this.screenValidator = new ScreenValidator();
        else
            this.screenValidator.clear();

        super.setUpView();
        editTexts = new ArrayList<>();

        // An explicit map from setMap takes priority over the configuration lookup.
        Map _map = map != null ? map : ConfigurationManager2.getInstance().findConfigMap(getAttributes());

        // Without an "ITEMS" entry the existing children stay and nothing is registered, so
        // editTexts stays empty.
        if (_map != null && _map.containsKey("ITEMS")) {
            List<Map<String, Object>> data = JsonUtils.asMapList(_map.get("ITEMS"));
            removeAllViewsInLayout();

            for (Map<String, Object> map : data) {
                view = ViewFactory.createView(getContext(), map);

                // With a source, a value view is bound directly. Otherwise a TextInputLayout gets
                // its inner edit text and factory button bound through bindView. With no source,
                // bindView's bindValue sets those values to null.
                if (source != null && view instanceof ValueConfigurable) {
                    bindValue(map, (ValueConfigurable) view);
                } else if (view instanceof TextInputLayout) {
                    View editText = view.findViewById(R.id.edit_text_field);
                    if (editText != null) bindView(map, editText);

                    View button = view.findViewById(R.id.factory_button);
                    if (button != null) bindView(map, button);
                }

                // A null result from the factory is skipped; the instanceof checks below are then
                // false, so nothing is registered for it.
                if (view != null) addView(view);

                // A group contributes only its descendants, even if it is validatable itself; a
                // plain view is added directly.
                if (view instanceof ViewGroup) {
                    registerChildren((ViewGroup) view);
                } else if (view instanceof ValidatableConfigurable && screenValidator != null) {
                    screenValidator.addValidatable((ValidatableConfigurable) view);
                }

                if (view instanceof ConfigurableEditText) {
                    registerEditText((ConfigurableEditText) view);
                }
            }

            setVisibility(View.VISIBLE);
            invalidate();
        }
        this.comparedFields = ViewFactory.getSecureInputs();
    }

    @Override
    public void setValidationChangeListener(ValidationListener listener) {
        if (listener == null) return;

        this.validationListener = listener;
        this.screenValidator.setValidationChangeListener(validationListener);
        this.validationListener.onValidationChanged(this.screenValidator.isValid());
    }
}
