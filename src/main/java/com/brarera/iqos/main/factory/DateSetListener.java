/*
 * Receives the date picked in the dialog and stores it in the calendar shared with
 * DatePickerOpenListener. It then refreshes the field through ViewFactory.updateDateText.
 */
package com.brarera.iqos.main.factory;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    private final Calendar calendar;

    private final TextView textView;

    private DateSetListener(final Calendar calendar, final TextView textView) {
        this.calendar = calendar;
        this.textView = textView;
    }

    public static DatePickerDialog.OnDateSetListener create(final Calendar calendar, final TextView textView) {
        return new DateSetListener(
                calendar,
                textView);
    }

    @Override
    public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
        // Only year, month and day are set, so the time of day stays whatever the calendar already
        // held.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        ViewFactory.updateDateText(textView, calendar);
    }
}
