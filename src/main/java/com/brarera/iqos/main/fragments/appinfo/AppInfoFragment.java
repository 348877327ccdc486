/*
 * Shows an app-information screen. The fragment inflates four text views and exposes them through
 * the view interface, and its presenter fills them with text each time the fragment resumes. The
 * presenter is built with this fragment when the fields are initialized, so it exists before any
 * lifecycle callback runs. Android calls onCreateView before onResume, so the views are bound by
 * the time showInfo reads them.
 */
package com.brarera.iqos.main.fragments.appinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.main.fragments.ListSelectFragment;
import com.brarera.store.PMIAPPM04624.R;

public class AppInfoFragment extends ListSelectFragment implements AppInfoView {


    public AppInfoFragment() {
        super();
        // Identifies this screen to the inherited screen machinery.
        screenName = "SUPPORT_APP";

    }

    /**
     * Package-private so that BackClickListener can reach it and forward back clicks to it.
     */
    AppInfoPresenter presenter = new AppInfoPresenterImpl(AppInfoFragment.this);

    private ConfigurableTextView versionView;
    private ConfigurableTextView appNameView;
    private ConfigurableTextView environmentView;
    private ConfigurableTextView marketView;

    /**
     * Each getter returns null until onCreateView has bound its view.
     */
    @Override public ConfigurableTextView getVersionView() { return versionView; }
    @Override public ConfigurableTextView getAppNameView() { return appNameView; }
    @Override public ConfigurableTextView getEnvironmentView() { return environmentView; }
    @Override public ConfigurableTextView getMarketView() { return marketView; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_info, container, false);

        versionView = (ConfigurableTextView) view.findViewById(R.id.version);
        appNameView = (ConfigurableTextView) view.findViewById(R.id.app_name);
        environmentView = (ConfigurableTextView) view.findViewById(R.id.app_environment);
        marketView = (ConfigurableTextView) view.findViewById(R.id.app_market);

        view.findViewById(R.id.back_button).setOnClickListener(BackClickListener.create(this));

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.hideInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The texts are rewritten on every resume, not only once after the view is created.
        presenter.showInfo();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter.onViewReady();
    }
}
