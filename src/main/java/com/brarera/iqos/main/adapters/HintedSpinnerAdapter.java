/*
 * Spinner adapter over maps that carry a "text" label key and an optional "value", plus an
 * optional watermark hint whose key comes from params["watermark_text"]. getCount counts only the
 * items, and position == getCount stands for the watermark, which getItem, getValueAt and getView
 * treat specially. Rows are styled through ConfigurationManager2 with the shared params map, and
 * getView writes each row's text into that map before styling.
 */
package com.brarera.iqos.main.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.store.PMIAPPM04624.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HintedSpinnerAdapter extends ArrayAdapter {

    /**
     * The caller's style attributes; getView overwrites its "text" entry for every row, so the
     * passed map is changed.
     */
    private Map params;
    private int layoutResId;
    private List<Map> items;
    private String watermarkText;
    /**
     * -1 means the padding has not been read yet; it is filled once from standard_padding by the
     * first drop-down view.
     */
    private int cachedPadding = -1;

    public HintedSpinnerAdapter(Context context, int resource, List<Map> objects) {
        this(context, resource, objects, new HashMap());
    }

    public HintedSpinnerAdapter(Context context, @LayoutRes int resource, List<Map> objects, Map params) {
        // The superclass gets no objects, because counting and lookup are done by the overrides
        // that read items.
        super(context, resource);

        items = objects;
        layoutResId = resource;
        this.params = params;

        // params must be non-null. The three-argument constructor passes an empty map, so no
        // watermark is set there.
        String watermarkMetaData = (String) params.get("watermark_text");

        if (watermarkMetaData != null)
            watermarkText = ConfigurationManager2.getInstance().getString(watermarkMetaData);
    }

    private int getPadding(View view) {
        if (cachedPadding < 0) {
            cachedPadding = (int) view.getContext().getResources().getDimension(R.dimen.standard_padding);
        }
        return cachedPadding;
    }

    /**
     * 1 when a watermark hint is configured, otherwise 0.
     */
    private int getWatermarkCount() {
        if (hasWatermark())
            return 1;
        else
            return 0;
    }

    /**
     * Returns the value for submission. Example: {"text":"k","value":"v"} gives "v", while
     * {"text":"k"} falls back to getItem, the localized string for "k". The watermark position
     * returns the watermark text.
     */
    public Object getValueAt(int position) {
        String result;

        if (items == null)
            result = null;
        else if (position == getCount())
            result = watermarkText;
        else {
            // The "value" entry must be a String, otherwise the cast throws.
            result = (String) items.get(position).get("value");

            if (result == null)
                result = (String) getItem(position);
        }

        return result;
    }

    public boolean hasWatermark() {
        return (watermarkText != null);
    }

    @Override
    public int getCount() {
        int result;

        // The watermark is left out of the count, so the drop-down lists only real items.
        if (items != null)
            result = items.size();
        else
            result = 0;

        return result;
    }

    @Override
    public android.view.View getDropDownView(int position, View convertView, ViewGroup parent) {
        View result = super.getDropDownView(position, convertView, parent);
        // The same cached padding is applied on all four sides.
        result.setPadding(getPadding(result), getPadding(result), getPadding(result), getPadding(result));
        return result;
    }

    @Override
    public Object getItem(int position) {
        String result;

        if (items == null)
            result = null;
        else if (position == getCount())
            result = watermarkText;
        else {
            String placeholderStr = (String) items.get(position).get("text");
            // The "text" entry is a key that is resolved to a localized string.
            result = ConfigurationManager2.getInstance().getString(placeholderStr);
        }

        return result;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public
    @NonNull
    View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutResId, parent, false);
        }

        ConfigurableTextView configurableTextView = ((ConfigurableTextView) convertView);

        // The watermark is set as the hint, so it shows whenever the styled text is empty.
        configurableTextView.setHint(watermarkText);

        String placeholderStr = null;

        // Treated as the watermark only when one exists; without one, position == getCount would
        // reach items.get and fail out of range.
        if (hasWatermark() && (position == getCount()))
            placeholderStr = watermarkText;
        else
            placeholderStr = (String) items.get(position).get("text");

        params.put("text", placeholderStr);

        ConfigurationManager2.getInstance().applyTextStyle((TextView) configurableTextView, params);

        if (hasWatermark() && (position == getCount())) {
            // Keeps the styled RGB and sets alpha to 100 of 255 (about 39%); for example
            // 0xFF336699 becomes 0x64336699.
            int watermarkColor = Color.argb(100, Color.red(configurableTextView.getCurrentTextColor()),
                    Color.green(configurableTextView.getCurrentTextColor()),
                    Color.blue(configurableTextView.getCurrentTextColor()));
            ((ConfigurableTextView) convertView).setTextColor(watermarkColor);
        }

        // Sets the row visible every time, whatever state the recycled view was in.
        convertView.setVisibility(View.VISIBLE);

        return convertView;
    }
}
