/*
 * Adapts a dialog button click to ConfigurationManager2.handleCancel, passing the
 * PopupCancelListener captured by create along with the clicked dialog and the button index.
 */
package com.brarera.iqos.helpers.config;

import android.content.DialogInterface;

import com.brarera.iqos.helpers.popup.callback.PopupCancelListener;

final class CancelClickListener implements DialogInterface.OnClickListener {

    private final PopupCancelListener dialogAction;

    private CancelClickListener(PopupCancelListener dialogAction) {
        this.dialogAction = dialogAction;
    }

    public static DialogInterface.OnClickListener create(PopupCancelListener dialogAction) {
        return new CancelClickListener(dialogAction);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConfigurationManager2.handleCancel(dialogAction, dialog, which);
    }
}
