/*
 * Handles a tap on one entry of the combo dialog's list. It closes the dialog, then copies the
 * tapped row's text into the target field, first as displayed text and then, when the field
 * supports it, as its stored value.
 */
package com.brarera.iqos.main.factory;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obdefen.support.configurable.callbacks.TextStyleSettable;
import com.obdefen.support.configurable.callbacks.ValueConfigurable;

final class ComboItemClickListener implements AdapterView.OnItemClickListener {

    private final AlertDialog dialog;

    private final TextView textView;

    private ComboItemClickListener(final AlertDialog dialog, final TextView textView) {
        this.dialog = dialog;
        this.textView = textView;
    }

    public static AdapterView.OnItemClickListener create(final AlertDialog dialog,
                                                         final TextView textView) {
        return new ComboItemClickListener(
                dialog,
                textView);
    }

    @Override
    public void onItemClick(final AdapterView adapter, final View view, final int position, final long id) {
        dialog.dismiss();
        // The tapped row is read as a TextView, which is how ComboOpenListener builds its rows.
        // The dialog is already dismissed by this point.
        CharSequence text = ((TextView) view).getText();
        if (textView instanceof TextStyleSettable) {
            if (text != null) {
                // Styled fields receive a plain String, so any spans on the row text are dropped.
                // A null text stays null.
                text = text.toString();
            }
            ((TextStyleSettable) textView).setTextSaveStyle(text);
        } else {
            textView.setText(text);
        }
        // This runs after the display update, so a value-configurable field stores the same text
        // it shows.
        if (textView instanceof ValueConfigurable) {
            ((ValueConfigurable) textView).setValue(text);
        }
    }

}
