/*
 * Keeps the host's blocking overlay and menu in step with this fragment's lifecycle. Creating or
 * resuming the fragment hides the overlay and enables the menu. Pausing shows the overlay and
 * disables the menu, and destroying shows the overlay and clears navigation. Each step acts only
 * when the host is a GlobalActivity; any other host is left untouched.
 */
package com.brarera.iqos.main.fragments;

import android.app.Activity;
import android.os.Bundle;

import com.brarera.iqos.main.activities.main.GlobalActivity;

/**
 * Fragment which will set necessary application states on lifecycle events
 */

public class ActivityStateFragment extends BaseFragment {

    /**
     * With locked true the overlay shows and the menu is off; false does the reverse.
     */
    private void applyActivityState(Activity context, boolean locked) {
        if (context instanceof GlobalActivity) {
            ((GlobalActivity)context).setBlockingVisible(locked);
            ((GlobalActivity)context).setMenuEnabled(!locked);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyActivityState(getActivity(), false);
    }

    @Override
    public void onDestroy() {
        Activity context = getActivity();
        if (context instanceof GlobalActivity) {
            ((GlobalActivity)context).setBlockingVisible(true);
            ((GlobalActivity)context).clearNavigation();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Activity context = getActivity();
        if (context instanceof GlobalActivity) {
            ((GlobalActivity)context).setBlockingVisible(true);
            ((GlobalActivity)context).setMenuEnabled(false);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        applyActivityState(getActivity(), false);
    }
}
