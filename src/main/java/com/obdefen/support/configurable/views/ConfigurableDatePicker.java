/*
 * Shows a date chosen through a DatePickerDialog on a configurable button. A click opens the
 * dialog at the current selection or at today. onDateSet stores the picked day as midnight UTC.
 * applyDateFormat then renders it with the config's "date_format" pattern and "style" and tells
 * both validation listeners. applyConfig must run before a date is set, because formatting reads
 * the stored config map.
 */
package com.obdefen.support.configurable.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;

import com.obdefen.support.configurable.callbacks.ValidationListener;
import com.obdefen.support.configurable.callbacks.ValueConfigurable;
import com.brarera.iqos.helpers.config.ConfigurationManager2;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ConfigurableDatePicker extends ConfigurableButton implements DatePickerDialog.OnDateSetListener, View.OnClickListener, ValueConfigurable
{
    private ValidationListener validationListener;
    private ValidationListener validationListenerParent;

    /**
     * Set from the config's "mandatory" entry; when false, an empty picker still counts as valid.
     */
    private boolean mandatory2;
    private Map config;

    /**
     * Null means no date is chosen, and the button then shows empty text.
     */
    private DateTime selectedDate;

    public ConfigurableDatePicker(Context context)
    {
        super(context);
    }

    public ConfigurableDatePicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ConfigurableDatePicker(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    private void applyDateFormat()
    {
        if (selectedDate != null)
        {
            // config must hold a Joda-Time pattern string under "date_format"; the same pattern is
            // parsed again on every update.
            DateTimeFormatter formatter = DateTimeFormat.forPattern((String)config.get("date_format"));

            String formattedDate = selectedDate.toString(formatter);
            final ConfigurationManager2 manager = ConfigurationManager2.getInstance();
            formattedDate = manager.styleText(this, (String) config.get("style"), formattedDate, true).toString();

            setText(formattedDate);
        } else
        {
            setText("");
        }
        // Runs after clearing as well as after setting, so listeners learn that a mandatory picker
        // has become invalid again.
        notifyValidationListeners();
    }

    private void notifyValidationListeners()
    {
        if (validationListener != null)
        {
            // Both listeners receive the same result; the listener setters also call this, so a
            // newly set listener learns the current state at once.
            validationListener.onValidationChanged(isValid());
        }

        if (validationListenerParent != null)
        {
            validationListenerParent.onValidationChanged(isValid());
        }
    }

    public void applyConfig(Map config)
    {
        this.config = config;
        final ConfigurationManager2 manager = ConfigurationManager2.getInstance();
        manager.configureView(this, config, true);

        if (config.containsKey("mandatory"))
        {
            // The "mandatory" value must be a Boolean, or the cast throws ClassCastException.
            setIsMandatory(((Boolean) config.get("mandatory")).booleanValue());
        }
    }

    @Override
    public boolean isValid()
    {
        // A mandatory picker with no date gives false; a picker that is not mandatory gives true
        // whether or not a date is set.
        return getValue() != null || (!mandatory2);
    }

    @Override
    public void validate()
    {

    }

    @Override
    public String getKey()
    {
        // The key comes from the config map matched to this view's attributes, not from the map
        // stored by applyConfig.
        return (String)ConfigurationManager2.getInstance().findConfigMap(getAttributes()).get("key");
    }

    @Override
    public DateTime getValue()
    {
        return selectedDate;
    }

    @Override
    public void onClick(View v)
    {
        // The dialog opens on the current selection, or on today when nothing is chosen;
        // Calendar.MONTH is zero-based, which is what DatePickerDialog takes.
        GregorianCalendar calendar = selectedDate != null ? selectedDate.toGregorianCalendar() : new GregorianCalendar();
        calendar.setTime(selectedDate != null ? selectedDate.toDate() : DateTime.now().toDate());
        new DatePickerDialog(v.getContext(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),  calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
    {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(year, month, dayOfMonth, 0, 0 , 0);

        // The dialog reports months from zero and Joda counts from one, so month 2 from the dialog
        // is stored as month 3; midnight UTC keeps the day fixed whatever the device zone.
        selectedDate = new DateTime(year, month + 1, dayOfMonth, 0, 0 , 0, DateTimeZone.UTC);
        applyDateFormat();
    }

    @Override
    public void setIsMandatory(boolean isMandatory)
    {
        this.mandatory2 = isMandatory;
    }

    @Override
    public void setUpView()
    {
        // Without this listener a tap would never open the dialog.
        setOnClickListener(this);
        setGravity(Gravity.LEFT);
    }

    @Override
    public void setValidationChangeListener(ValidationListener listener)
    {
        this.validationListener = listener;
        notifyValidationListeners();
    }

    public void setValidationChangeListenerParent(ValidationListener listener)
    {
        this.validationListenerParent = listener;
        notifyValidationListeners();
    }

    @Override
    public void setValue(Object val)
    {
        // val must be a DateTime or null; null clears the text and notifies the listeners.
        selectedDate = (DateTime)val;
        applyDateFormat();
    }
}
