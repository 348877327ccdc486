package com.brarera.iqos.main.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.datamanager.ContentWhiteList;
import com.brarera.iqos.main.PullToRefreshHelper;

import java.util.Map;

/**
 * Implementation of fragment with basic logic that related to on-demand data and virtual keyboard.
 */

public abstract class KeyboardAwareFragment extends BaseFragment {

    /**
     * Enables refreshing on the view when the section allows on-demand updates, otherwise disables it.
     * @param rootView initialized view
     */
    protected void setupRefresh(android.view.View rootView, final ContentWhiteList.ContentType... blacklistContentTypes) {
        PullToRefreshHelper refreshHelper = new PullToRefreshHelper(rootView, blacklistContentTypes);
        // Refresh is enabled only when the section map holds Boolean TRUE under
        // "update_on_demand"; a missing key, a string "true" or a test-disabled build all disable
        // it.
        if (Boolean.TRUE.equals(ConfigurationManager2.getInstance().getSectionMap(getSection()).get("update_on_demand")) && !BuildFlags.isTestDisabled()) {
            refreshHelper.setupRefresh();
        } else {
            refreshHelper.disableRefresh();
        }
    }

    /**
     * Puts the section's reversed flag into the given filters, if there are any.
     * @param dm configuration manager
     * @param additionalFilters filters to extend
     */
    protected void putReversedFlag(ConfigurationManager2 dm, Map additionalFilters) {
        // A null filter map is skipped so callers may pass none.
        if(additionalFilters != null) {
            additionalFilters.put("isReversed", dm.isReversed(dm.getSectionMap(getSection())));
        }
    }

    /**
     * Hides the virtual keyboard.
     * @param inferredView view whose window token is used to hide the keyboard
     */
    protected void hideKeyboard(View inferredView) {
        // The view must be attached to a window, or its token is null and nothing is hidden.
        InputMethodManager imm = (InputMethodManager) inferredView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inferredView.getWindowToken(), 0);
    }

    /**
     * Same rule as setupRefresh, but only attaches the listener instead of full setup.
     */
    protected void attachRefreshListener(View rootView, final ContentWhiteList.ContentType... blacklistContentTypes) {
        PullToRefreshHelper refreshHelper = new PullToRefreshHelper(rootView, blacklistContentTypes);
        if (Boolean.TRUE.equals(ConfigurationManager2.getInstance().getSectionMap(getSection()).get("update_on_demand")) && !BuildFlags.isTestDisabled()) {
            refreshHelper.attachRefreshListener();
        } else {
            refreshHelper.disableRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both the activity and the view can already be gone here, so both are checked before
        // hiding the keyboard.
        if (getActivity() != null && getView() != null) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides any keyboard left open from the previous screen when this view appears.
        hideKeyboard(view);
    }
}
