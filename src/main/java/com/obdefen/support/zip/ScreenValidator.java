/*
 * Keeps a set of fields and registers itself as each field's listener when the field is added. On
 * any field report it checks the form's validity over all fields and passes the result to its own
 * listener. addValidatable and setInput use the field's own listener, while addField uses the
 * parent one.
 */
package com.obdefen.support.zip;

import com.obdefen.support.configurable.callbacks.ValidatableConfigurable;
import com.obdefen.support.configurable.callbacks.ValidationListener;
import com.obdefen.support.configurable.views.ConfigurableEditText;

import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * Validity of a form: valid when every field is. Listens to its fields and tells its own listener
 * the form's validity whenever a field reports.
 */
public class ScreenValidator implements ValidationListener {

    /**
     * Keeps insertion order and holds no duplicates, so adding the same field again is ignored and
     * doesn't register the listener twice.
     */
    private final LinkedHashSet<ValidatableConfigurable> validatables = new LinkedHashSet<>();
    private ValidationListener listener;
    private boolean valid = true;

    public void addValidatable(ValidatableConfigurable validatable) {
        if (validatables.add(validatable)) {
            validatable.setValidationChangeListener(this);
            valid = isValid();
        }
    }

    /**
     * Listens through the field's parent listener, so the field keeps its own listener free.
     */
    public void addField(ConfigurableEditText field) {
        if (validatables.add(field)) {
            field.setValidationChangeListenerParent(this);
            valid = isValid();
        }
    }

    public void setInput(ValidatableConfigurable input) {
        addValidatable(input);
    }

    /**
     * Both getters return the live set itself, so any change made through them changes what
     * isValid checks.
     */
    public Iterable<ValidatableConfigurable> getValidatables() {
        return validatables;
    }

    public Collection<ValidatableConfigurable> getElements() {
        return validatables;
    }

    /**
     * Stops at the first invalid field; an empty form is valid.
     */
    public boolean isValid() {
        for (ValidatableConfigurable validatable : validatables) {
            if (!validatable.isValid()) {
                return false;
            }
        }
        return true;
    }

    public void setValidationChangeListener(ValidationListener listener) {
        this.listener = listener;
    }

    /**
     * Records the form's validity and tells the listener.
     */
    public void setValid(boolean valid) {
        this.valid = valid;
        if (listener != null) {
            listener.onValidationChanged(valid);
        }
    }

    /**
     * A field's report passes the form's validity on, changed or not: a field that reports each
     * edit (the serial number input) shows its error on the first invalid one.
     */
    @Override
    public void onValidationChanged(boolean fieldValid) {
        // The field's own value is ignored, and the whole set is checked again.
        setValid(isValid());
    }

    public void clear() {
        validatables.clear();
        valid = true;
    }
}
