/*
 * Opens a dialog listing selectable options for a combo field when the field is clicked. The
 * values map supplies three keys. "color_items" names a configuration section used to style the
 * list, "style" is the text style applied to every row, and "consumer_profile_options" names the
 * option set whose "text" entries fill the list. Once the dialog is shown, taps on the list go to
 * ComboItemClickListener, which writes the choice back into the field.
 */
package com.brarera.iqos.main.factory;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdefen.support.configurable.views.ConfigurableListView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.store.PMIAPPM04624.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ComboOpenListener implements View.OnClickListener {

    private final TextView textView;

    private final Map values;

    private ComboOpenListener(final TextView textView, final Map values) {
        this.textView = textView;
        this.values = values;
    }

    public static View.OnClickListener create(final TextView textView, final Map values) {
        return new ComboOpenListener(textView, values);
    }

    @Override
    public void onClick(final View view) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(textView.getContext());
        final ConfigurableListView list = new ConfigurableListView(textView.getContext());

        ConfigurationManager2.getInstance().configureView(list, ConfigurationManager2.getInstance().getSectionMap((String) values.get("color_items")), false);

        // A single map is reused for every row. "style" is copied once from the field's values,
        // and only "text" is overwritten before each row is styled.
        final Map styleMap = new HashMap();
        styleMap.put("style", values.get("style"));


        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(textView.getContext(), R.layout.factory_text) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View v = convertView;

                // Recycled row views skip inflation but are still restyled with the current
                // position's text.
                if (convertView == null) {
                    final LayoutInflater vi = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.factory_text, parent, false);
                }
                final ConfigurableTextView textView = (ConfigurableTextView) v;
                styleMap.put("text", getItem(position));

                ConfigurationManager2.getInstance().applyTextStyle((TextView) textView, styleMap);

                v.setPadding(0, 30, 0, 30);
                v.setVisibility(View.VISIBLE);

                return v;
            }
        };

        final List<Map<String, Object>> items = ConfigurationManager2.getInstance().getConsumerProfileOptions((String) values.get("consumer_profile_options"));
        for (Map<String, Object> item : items) {

            // Options without a String "text" entry are skipped, so list positions count only the
            // kept options.
            final String text = JsonUtils.castOrNull(item.get("text"), String.class);
            if (text != null) {
                adapter.add(text);
            }
        }

        list.setAdapter(adapter);
        builder.setView(list);
        // builder.show() both displays the dialog and returns it, so the item listener can dismiss
        // that same dialog.
        list.setOnItemClickListener(ComboItemClickListener.create(builder.show(), textView));
    }

}
