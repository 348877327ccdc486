/*
 * Popup base whose cancelability is off by default and is turned on by enableCancel before the
 * dialog is created. It never forwards cancellation to the listener and keeps its own reversed
 * flag. setKey sets the key directly rather than through arguments.
 */
package com.brarera.iqos.helpers.popup.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.obdefen.support.configurable.callbacks.ConfigurableElement;
import com.brarera.iqos.helpers.config.ConfigurationManager2;

public abstract class CancelablePopupFragment extends BasePopupFragment implements ConfigurableElement {
    private boolean cancelable = false;
    private boolean reversed = false;
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public boolean isReversed() { return reversed;}

    @Override
    protected boolean shouldCancelOnDismiss() {
        return false;
    }

    public void enableCancel() {
        this.cancelable = true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Applied only here, so enableCancel after the dialog exists does not change it.
        setCancelable(cancelable);
        return ConfigurationManager2.getInstance().createPopupDialog(getActivity(), getCancelListener(), getAttributes(), null, null);
    }

    @Override
    public void setReversed(Boolean reversed) {
        if(reversed != null) {
            this.reversed = reversed;
        }
    }
}
