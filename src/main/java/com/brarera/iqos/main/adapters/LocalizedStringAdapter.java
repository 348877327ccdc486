/*
 * Styles each row of a plain string list with one shared attribute map, putting the row's string
 * into that map as "text" before ConfigurationManager2 applies it.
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

public class LocalizedStringAdapter extends ArrayAdapter<String> {

    //text attributes applied to each item view
    private Map textParams;

    public LocalizedStringAdapter(Context context, int resource, List<String> entries, Map textAttributes) {
        super(context, resource, entries);
        this.textParams = textAttributes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or recycles the row and binds the string; styling is applied on
        // top.
        TextView view = (TextView) super.getView(position, convertView, parent);
            // The styling call reads the row's text from this "text" entry.
            textParams.put("text",(String)getItem(position));
            ConfigurationManager2.getInstance().applyTextStyle(view, textParams);
        // Resets "text" to empty afterwards, so the shared map does not keep the last row's
        // string.
        textParams.put("text","");
        return view;
    }
}
