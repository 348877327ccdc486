/*
 * Fills the discover screen's list from the configuration section the screen names, and asks the
 * hosting activity to refresh its current fragment. viewCreated reads getListView directly, so it
 * must run after the screen's list view exists. When the section has no map, no adapter is set.
 */
package com.brarera.iqos.main.fragments.discover;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.adapters.MenuAdapter;
import com.brarera.iqos.screens.PassivePresenter;

import java.util.Map;

/**
 * The discover screen's own views bind themselves to its config section; the presenter fills the
 * list with the section's MENU_LIST items and refreshes the screen shown in the activity when the
 * back button asks for it.
 */
class DiscoverPresenterImpl extends PassivePresenter<DiscoverView> implements DiscoverPresenter {

    DiscoverPresenterImpl(DiscoverView view) {
        super(view);
    }

    @Override
    public void viewCreated() {
        Map sectionMap = ConfigurationManager2.getInstance().getSectionMap(getScreen().getSection());
        if (sectionMap != null) {
            // The adapter's menu key is the same section name, so MenuAdapter reads its entries
            // under the key the map was loaded for.
            getScreen().getListView().setAdapter(new MenuAdapter(sectionMap) {
                @NonNull
                @Override
                protected String getMenuKey() {
                    return getScreen().getSection();
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    // 16 dp around each item, as the menus pad theirs
                    int padding = ConfigurationManager2.dpToPx(view, 16.0);
                    // Padding is set on every getView call, so a recycled convertView gets it
                    // again. The 16 dp are converted to pixels with the item view.
                    view.setPadding(padding, padding, padding, padding);
                    return view;
                }
            });
        }
    }

    /**
     * Refreshes the screen in the activity's holder (a product list shows its loading footer).
     */
    @Override
    public void refreshList() {
        Activity activity = getActivity();
        // Only GlobalActivity can refresh its current fragment. Any other host, or a null activity
        // when detached, makes this call do nothing.
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).refreshCurrentFragment();
        }
    }
}
