/*
 * Styles the normal and drop-down rows of a string ArrayAdapter with a shared attribute map, using
 * the text that the superclass has already bound into each TextView.
 */
package com.brarera.iqos.main.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brarera.iqos.helpers.config.ConfigurationManager2;

import java.util.List;
import java.util.Map;

public class StyledArrayAdapter extends ArrayAdapter<String> {

    /**
     * The caller's map; its "text" entry is overwritten on every bind and never cleared.
     */
    private final Map textParams;

    public StyledArrayAdapter(Context context, int resource, List<String> entries, Map textAttributes) {
        super(context, resource, entries);
        textParams = textAttributes;
    }

    private void applyText(TextView view) {
        // Puts the bound CharSequence, the row's string, into the map so the styling call renders
        // it.
        textParams.put("text", view.getText());
        ConfigurationManager2.getInstance().applyTextStyle(view, textParams);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or recycles the view and sets the text for this position.
        TextView result = (TextView) super.getDropDownView(position, convertView, parent);
        applyText(result);
        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        applyText(view);
        return view;
    }
}
