/*
 * Popup from the cancelable base whose dialog window has its animations turned off after the
 * superclass builds the dialog; the key comes from the arguments.
 */
package com.brarera.iqos.helpers.popup.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;

public class NoAnimationPopupFragment extends CancelablePopupFragment {


    public static NoAnimationPopupFragment newInstance(@NonNull String key) {
        NoAnimationPopupFragment fr = new NoAnimationPopupFragment();
        Bundle b = new Bundle();
        b.putString(ARG_KEY, key);
        fr.setArguments(b);
        return fr;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            // Neither CancelablePopupFragment nor BasePopupFragment reads arguments in onCreate,
            // so the key is read here.
            key = b.getString(ARG_KEY);
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // Zero means no animation resource.
            window.setWindowAnimations(0);
        }

        return dialog;
    }
}
