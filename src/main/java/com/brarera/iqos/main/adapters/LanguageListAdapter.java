/*
 * Lists the languages from the configuration's "LANGUAGE" list. Each entry is a map with a "text"
 * label and a "value" code, and the row whose value equals LocaleManager's current language gets
 * the green clickable style while the others get dark gray. getItem returns null and getItemId
 * returns 0, so callers can identify a row only by its position.
 */
package com.brarera.iqos.main.adapters;

import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.helpers.locale.LocaleManager;
import com.brarera.store.PMIAPPM04624.R;

import java.util.Map;

public class LanguageListAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        // A missing list gives zero rows; the list is looked up twice.
        return ConfigurationManager2.getInstance().getList("LANGUAGE") == null ? 0 :
                ConfigurationManager2.getInstance().getList("LANGUAGE").size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The list is fetched again for every row. A null entry leaves the inflated or recycled
        // view with whatever text it already had.
        Map languageItem = (Map) ConfigurationManager2.getInstance().getList("LANGUAGE").get(i);
        Spannable language = null;
        View convertView = view;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            convertView = inflater.inflate(R.layout.language_text_item, viewGroup, false);
        }

        if (languageItem != null) {
            // equals is called on the current language, so an item with a missing "value" never
            // matches.
            if (LocaleManager.getInstance().getLanguage().equals(languageItem.get("value"))) {

                language = ConfigurationManager2.getInstance().styleText((TextView) convertView, "CLICKABLE_TEXT_GREEN",
                        JsonUtils.castOrNull(languageItem.get("text"), String.class), true);
            } else {

                language = ConfigurationManager2.getInstance().styleText((TextView) convertView, "CLICKABLE_TEXT_DARK_GRAY",
                        JsonUtils.castOrNull(languageItem.get("text"), String.class), true);
            }

            ((TextView) convertView).setText(language);
        }
        return convertView;
    }
}
