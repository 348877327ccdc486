/*
 * Shows the health warning tile. It inflates the health_warning layout and forces its height to
 * the value ConfigurationManager2 returns for the current activity. It binds no content, drops any
 * runnable passed to postRunnable, and reports content_bottom as both its section and its tile id.
 */
package com.brarera.iqos.main.fragments.content;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.screens.ScreenView;
import com.brarera.iqos.screens.tiles.BaseTile;
import com.brarera.store.PMIAPPM04624.R;

/**
 * <b>HealthWarningFragment is the class that contain layout for health_warning.xml and extends BaseTile</b>
 * <p>
 * At this fragment healthy warning will show to the users.
 */
public class HealthWarningFragment extends BaseTile implements ScreenView {

    protected HealthWarningFragment(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    public HealthWarningFragment(Activity activity, ViewGroup container, Bundle data) {
        super(activity, container, data);
    }


    @Override
    protected View createView() {
        View v = activity.getLayoutInflater().inflate(R.layout.health_warning, container, false);
        // The layout is inflated with the container as root but not attached, so the inflater
        // gives it layout params made by that container, and those are what this reads. The
        // container must therefore be non-null here, and only the height is replaced.
        ViewGroup.LayoutParams p = v.getLayoutParams();
        p.height = ConfigurationManager2.getInstance().getHealthWarningHeight(activity);
        v.setLayoutParams(p);
        return v;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void postRunnable(Runnable runnable) {

    }

    @Override
    protected void setupViews() {
        // no specific view setup
    }

    @Override
    protected String getDefaultSection() {
        return "content_bottom";
    }

    @Override
    public String getTileId() {
        return "content_bottom";
    }


}
