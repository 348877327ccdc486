/*
 * Popup showing configured text, optionally replaced by a custom text. Its cancel reaches the
 * listener only when the flag in its arguments is true. newInstanceWithText keeps the custom text
 * in a field rather than in the arguments. onCreateDialog prefers that field, then a popup_text
 * argument, then the base configured dialog.
 */
package com.brarera.iqos.helpers.popup.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.brarera.iqos.helpers.config.ConfigurationManager2;

public class PopupTextFragment extends BasePopupFragment {

    /**
     * This argument holds the value for cancelOnDismiss.
     */
    protected static final String ARG_CANCEL_ON_DISMISS = "NC";
    /**
     * Argument key for an override text, read in onCreateDialog when no custom text is set.
     */
    public static final String POPUP_TEXT_KEY = "popup_text";

    protected boolean cancelOnDismiss;

    private boolean reversedFlag = false;

    /**
     * Held only in memory, so it is lost if the fragment is recreated from its arguments.
     */
    private String customText = null;

    public static PopupTextFragment newInstanceWithText(@NonNull String key, boolean nc, String text) {
        PopupTextFragment fr = new PopupTextFragment();
        Bundle b = new Bundle();
        b.putString(ARG_KEY, key);
        b.putBoolean(ARG_CANCEL_ON_DISMISS, nc);
        fr.setArguments(b);
        fr.customText = text;
        return fr;
    }

    public static PopupTextFragment newInstance(@NonNull String key, boolean nc) {
        PopupTextFragment fr = new PopupTextFragment();
        Bundle b = new Bundle();
        b.putString(ARG_KEY, key);
        b.putBoolean(ARG_CANCEL_ON_DISMISS, nc);
        fr.setArguments(b);
        return fr;
    }

    @Override
    public boolean isReversed() { return reversedFlag;}

    @Override
    protected boolean shouldCancelOnDismiss() {
        return cancelOnDismiss;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if(b != null) {
            key = b.getString(ARG_KEY);
            cancelOnDismiss = b.getBoolean(ARG_CANCEL_ON_DISMISS);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle b = getArguments();
        // Without arguments, even a custom text is ignored and the base dialog is built.
        if(b != null) {
            if(customText != null) {
                 return ConfigurationManager2.getInstance().createPopupDialog(getActivity(), getCancelListener(), getAttributes(), null, customText);
            } else {
                // Read with b.get and a cast, so a non-String value under popup_text throws
                // ClassCastException.
                String text = (String)b.get(POPUP_TEXT_KEY);
                if (text != null) {
                    return ConfigurationManager2.getInstance().createPopupDialog(getActivity(), getCancelListener(),
                            getAttributes(), null,  text);
                }

            }
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void setReversed(Boolean reversed) {
        if(reversed != null) {
            this.reversedFlag = reversed;
        }
    }

}
