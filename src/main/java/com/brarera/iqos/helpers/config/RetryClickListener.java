/*
 * Adapts a dialog button click to ConfigurationManager2.handleRetry, passing the
 * PopupCancelListener captured by create along with the clicked dialog and the button index.
 */
package com.brarera.iqos.helpers.config;

import android.content.DialogInterface;

import com.brarera.iqos.helpers.popup.callback.PopupCancelListener;

final class RetryClickListener implements DialogInterface.OnClickListener {

    private final PopupCancelListener dialogAction;

    private RetryClickListener(PopupCancelListener dialogAction) {
        this.dialogAction = dialogAction;
    }

    public static DialogInterface.OnClickListener create(PopupCancelListener dialogAction) {
        return new RetryClickListener(dialogAction);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConfigurationManager2.handleRetry(dialogAction, dialog, which);
    }
}
