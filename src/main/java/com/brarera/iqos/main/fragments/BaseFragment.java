/*
 * Common screen base that takes its section, back stack tag and analytics from screenName, and
 * sends an OpenScreenEvent when the screen is both resumed and visible. The "onScreen" argument,
 * true by default, records visibility: onResume sends when it is true, and onVisibilityChanged
 * updates it and sends when the page turns visible while already resumed.
 */
package com.brarera.iqos.main.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.OpenScreenEvent;
import com.brarera.iqos.screens.ScreenPresenter;
import com.brarera.iqos.screens.ScreenView;

import java.util.HashMap;

/**
 * Base of the app's screens. Each screen sets its name, which is its config section (unless a
 * "config_section" argument overrides it), its back stack tag and the screen name of its
 * "openScreen" analytics event.
 */
public abstract class BaseFragment extends Fragment implements ScreenView {

    protected String screenName;

    /**
     * The event is sent when the screen is resumed on screen; pages created off screen get the
     * "onScreen" argument false and send it once they become visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        Bundle args = getArguments();
        // A screen without arguments counts as on screen, so it sends on every resume.
        if (args == null || args.getBoolean("onScreen", true)) {
            sendScreenEvent();
        }
    }

    public void onVisibilityChanged(boolean visible) {
        Bundle args = getArguments();
        // Without arguments the visibility is not stored, so a later onResume still sends.
        if (args != null) {
            args.putBoolean("onScreen", visible);
        }
        // A page that becomes visible before it is resumed waits for onResume, which then finds
        // onScreen true and sends.
        if (visible && isResumed()) {
            sendScreenEvent();
        }
    }

    public void onParentResumed() {
    }

    private void sendScreenEvent() {
        String section = getSection();
        // A screen with neither a screenName nor a config_section argument sends nothing.
        if (section != null) {
            OpenScreenEvent event = new OpenScreenEvent(section);
            configureScreenEvent(event);
            AnalyticsTracker.getInstance().trackEvent(event);
        }
    }

    protected void configureScreenEvent(OpenScreenEvent event) {
    }

    @Override
    public String getSection() {
        Bundle args = getArguments();
        String configSection = args != null ? args.getString("config_section") : null;
        // The argument takes priority: screenName "home" with config_section "promo" gives
        // "promo".
        return configSection != null ? configSection : screenName;
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("section", getSection());
        return params;
    }

    public String getScreenTag() {
        // The tag ignores config_section, so two screens with the same name but different sections
        // share one tag.
        return screenName;
    }

    /**
     * The tag of the screen hosting this one, or its own tag when it is not nested.
     */
    public String getParentScreenTag() {
        Fragment parent = getParentFragment();
        return parent instanceof BaseFragment ? ((BaseFragment) parent).getScreenTag() : getScreenTag();
    }

    /**
     * Sets the transition of the transaction that shows this screen.
     */
    public FragmentTransaction withAnimations(FragmentTransaction transaction) {
        return transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    public boolean isBackHandled() {
        return false;
    }

    public void refresh() {
    }

    public View getContentView() {
        return getView();
    }

    @Override
    public ScreenPresenter getPresenter() {
        return null;
    }

    @Override
    public void startActivity(Class<? extends Activity> activity) {
        startActivity(new Intent(getActivity(), activity));
    }
}
