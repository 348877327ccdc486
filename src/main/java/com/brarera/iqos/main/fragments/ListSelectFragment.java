package com.brarera.iqos.main.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.internal.LinkedTreeMap;
import com.brarera.iqos.helpers.config.ConfigurationManager2;

/**
 * Implementation of fragment who support necessary actions on click for list items.
 */

public class ListSelectFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Every list passed here must hold LinkedTreeMap items, because onItemClick casts each clicked
     * item to that type.
     */
    protected void attachListener(ListView lv) {
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        //accept only LinkedTreeMaps as data model
        LinkedTreeMap config = (LinkedTreeMap) parent.getItemAtPosition(position);
        // A non-LinkedTreeMap item fails with ClassCastException on the cast above, before the
        // link is opened.
        ConfigurationManager2.openLink(config, getActivity());
    }
}
