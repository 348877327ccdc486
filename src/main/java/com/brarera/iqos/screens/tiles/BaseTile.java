/*
 * Base tile that builds its View in the constructor and answers the ScreenView queries with
 * defaults. Its section comes from the "config_section" argument or, failing that, from the
 * subclass default. Activity starts go through the host when the Activity is itself an
 * ActivityHost.
 */
package com.brarera.iqos.screens.tiles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.screens.ActivityHost;
import com.brarera.iqos.screens.ScreenPresenter;
import com.brarera.iqos.screens.ScreenView;
import com.brarera.iqos.views.parallax_recycler_view.ParallaxImageView;

import java.util.HashMap;

public abstract class BaseTile implements TileView, ScreenView {
    protected final Activity activity;
    protected ViewGroup container;
    protected View view;
    private Bundle args;

    protected BaseTile(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        // init runs createView and setupViews from the constructor, before subclass field
        // initializers run, so overrides must not rely on subclass fields.
        this.init();
    }

    /**
     * Stores args before init so createView and setupViews can read them; the other constructor
     * leaves args null until setArguments.
     */
    public BaseTile(Activity activity, ViewGroup container, Bundle args) {
        this.activity = activity;
        this.container = container;
        this.args = args;
        this.init();
    }

    private void init() {
        // The view is assigned before setupViews runs, so setupViews can find children in it.
        this.view = this.createView();
        this.setupViews();
    }

    protected abstract View createView();

    @Override
    public void setArguments(Bundle args) {
        this.args = args;
    }

    @Override
    public void onVisible() {

    }

    @Override
    public void setImageListener(ParallaxImageView.ParallaxListener parallaxListener) {
        //Default behavior
    }

    @Override
    public void startActivityForResult(Intent intent, int i) {

    }

    @Override
    public void startActivity(Class<? extends Activity> activity) {
        // An ActivityHost activity gets the class to handle its own way; any other Activity gets a
        // plain explicit Intent.
        Activity hostActivity = this.getActivity();
        if (hostActivity instanceof ActivityHost) {
            ((ActivityHost) hostActivity).startActivity(activity);
        } else {
            hostActivity.startActivity(new Intent(hostActivity, activity));
        }
    }

    @Override
    public HashMap<String, String> getParams() {
        return null;
    }

    protected abstract void setupViews();

    protected abstract String getDefaultSection();

    @Override
    public Activity getActivity() {
        return this.activity;
    }

    @Override
    public Bundle getArguments() {
        return this.args;
    }

    @Override
    public String getSection() {
        // Example: arguments with config_section "home" give "home"; no arguments, or no such key,
        // give getDefaultSection().
        Bundle b = this.getArguments();
        String section = null;
        if (b != null) {
            section = b.getString("config_section");
        }

        if (section == null) {
            section = this.getDefaultSection();
        }

        return section;
    }

    @Override
    public View getView() {
        return this.view;
    }

    @Override
    public ScreenPresenter getPresenter() {
        return null;
    }
}
