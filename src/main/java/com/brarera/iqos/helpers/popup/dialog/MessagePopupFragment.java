/*
 * Popup that fills placeholder "0" of its configured text with a message and reports cancellation
 * to its listener. The key and message travel in the arguments and are read back in onCreate
 * before onCreateDialog uses them.
 */
package com.brarera.iqos.helpers.popup.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.brarera.iqos.helpers.config.ConfigurationManager2;

import java.util.HashMap;

public class MessagePopupFragment extends BasePopupFragment {

    protected static final String ARG_MESSAGE = "MESSAGE";

    /**
     * Null when no arguments were set or when the message passed in was null.
     */
    protected String message;

    public static MessagePopupFragment newInstance(@NonNull String key, String message) {
        MessagePopupFragment fr = new MessagePopupFragment();
        Bundle b = new Bundle();
        b.putString(ARG_KEY, key);
        b.putString(ARG_MESSAGE, message);
        fr.setArguments(b);
        return fr;
    }

    @Override
    protected boolean shouldCancelOnDismiss() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            key = b.getString(ARG_KEY);
            message = b.getString(ARG_MESSAGE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        HashMap<String, String> placeholders = new HashMap<>();
        // The message goes through ConfigurationManager2.getString first, and that result fills
        // placeholder "0".
        placeholders.put("0", ConfigurationManager2.getInstance().getString(message));

        Dialog dialog = ConfigurationManager2.getInstance()
                .createPopupDialog(getActivity(), getCancelListener(), getAttributes(), placeholders, null);
        // Set on the fragment, which applies it to the dialog, so a back press or an outside touch
        // does not close it.
        setCancelable(false);
        return dialog;
    }
}
