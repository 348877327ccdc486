/*
 * Opens a date picker dialog when the field is clicked. The dialog starts at the date currently
 * held in the shared calendar and reports the chosen date to the given listener.
 */
package com.brarera.iqos.main.factory;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

final class DatePickerOpenListener implements View.OnClickListener {

    private final TextView textView;

    private final OnDateSetListener listener;

    private final Calendar calendar;

    private DatePickerOpenListener(final TextView textView, final OnDateSetListener listener,
                                  final Calendar calendar) {
        this.textView = textView;
        this.listener = listener;
        this.calendar = calendar;
    }

    public static View.OnClickListener create(final TextView textView,
                                             final OnDateSetListener listener,
                                             final Calendar calendar) {
        return new DatePickerOpenListener(textView, listener, calendar);
    }

    @Override
    public void onClick(final View view) {
        // The calendar is read on every click, so after DateSetListener stores a choice, reopening
        // the picker starts from that date. Calendar.MONTH is zero-based, which matches what the
        // dialog expects.
        new DatePickerDialog(
                textView.getContext(),
                listener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH))
            .show();
    }

}
