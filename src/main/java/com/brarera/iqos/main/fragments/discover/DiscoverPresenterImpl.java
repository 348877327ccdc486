package com.brarera.iqos.main.fragments.discover;

import android.app.Activity;

import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.screens.PassivePresenter;

/**
 * The discover screen's own views bind themselves to its config section; the presenter only
 * refreshes the list shown in the activity when the back button asks for it.
 */
class DiscoverPresenterImpl extends PassivePresenter<DiscoverView> implements DiscoverPresenter {

    DiscoverPresenterImpl(DiscoverView view) {
        super(view);
    }

    /**
     * Refreshes the screen in the activity's holder (a product list shows its loading footer).
     */
    @Override
    public void refreshList() {
        Activity activity = getActivity();
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).refreshCurrentFragment();
        }
    }
}
