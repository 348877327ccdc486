/*
 * View click listener that forwards the list and position fixed by create, together with the
 * clicked view, to ConfigurationManager2.handleItemClick, so each row can hold its own bound
 * index.
 */
package com.brarera.iqos.helpers.config;

import android.view.View;

import java.util.ArrayList;

final class ItemClickListener implements View.OnClickListener {

    private final ArrayList items;
    private final int position;

    private ItemClickListener(ArrayList items, int position) {
        this.items = items;
        this.position = position;
    }

    public static View.OnClickListener create(ArrayList items, int position) {
        return new ItemClickListener(items, position);
    }

    @Override
    public void onClick(View view) {
        ConfigurationManager2.handleItemClick(items, position, view);
    }
}
