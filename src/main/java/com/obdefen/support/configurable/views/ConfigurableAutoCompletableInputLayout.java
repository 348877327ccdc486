/*
 * Text input layout that always uses a ConfigurableAutoCompleter as its input, whatever input kind
 * is requested. The completer's validity drives the marker view, and the whole layout is
 * configured through ConfigurationManager2.
 */
package com.obdefen.support.configurable.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

import com.obdefen.support.configurable.callbacks.ValidationListener;
import com.brarera.iqos.helpers.config.ConfigurationManager2;

import java.util.Map;

public class ConfigurableAutoCompletableInputLayout extends ConfigurableTextInputLayout {

    public ConfigurableAutoCompletableInputLayout(Context context) {
        super(context);
    }

    public ConfigurableAutoCompletableInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigurableAutoCompletableInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ConfigurableAutoCompletableInputLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void createInputView(InputKind inputKind) {
        // inputKind is ignored; each validity change reported by the completer enables or disables
        // markerView.
        inputView = new ConfigurableAutoCompleter(getContext());
        ((ConfigurableAutoCompleter) inputView).setValidationChangeListenerParent(new ValidationListener() {
            @Override
            public void onValidationChanged(boolean isValid) {
                markerView.setEnabled(isValid);
            }
        });
    }

    @Override
    protected void applyInputConfig(Map attrs, InputKind inputKind) {
        ConfigurationManager2.getInstance().configureView(this, attrs, true);
    }

    @Override
    public EditText getTextView() {
        return (ConfigurableAutoCompleter) inputView;
    }
}
