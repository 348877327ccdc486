/*
 * Hosts the profile screen: it inflates a layout with a name label, a tab strip and a pager, and
 * hands them to a ProfilePresenterImpl created with the fragment. The presenter builds the tabs
 * and pages in the first onCreateView and is then driven by onResume and onPause. getTabLayout and
 * getViewPager look their views up in the kept root view on each call, so the presenter may ask
 * for them only after inflation.
 */
package com.brarera.iqos.main.fragments.profile;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.main.fragments.ListSelectFragment;
import com.brarera.store.PMIAPPM04624.R;

public class ProfileFragment extends ListSelectFragment implements ProfileView {

    View rootView;
    ConfigurableTextView nameView;
    private volatile boolean initialized = false;

    ProfilePresenter presenter;

    {
        screenName = "PROFILE";
        presenter = new ProfilePresenterImpl(this);
    }

    @Override
    public boolean isBackHandled() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across calls, so inflation, presenter setup and the close listener
        // happen only on the first call.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.profile, container, false);
            nameView = (ConfigurableTextView) rootView.findViewById(R.id.profile_name);
            // setUp must follow the rootView assignment, because it reaches the pager and tab
            // strip through getViewPager and getTabLayout.
            presenter.setUp();
            rootView.findViewById(R.id.close_button).setOnClickListener(CloseClickListener.create(this));
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public TabLayout getTabLayout() {
        return (TabLayout) rootView.findViewById(R.id.tabs);
    }

    @Override
    public ViewPager getViewPager() {
        return (ViewPager) rootView.findViewById(R.id.viewPager);
    }

    @Override
    public ConfigurableTextView getNameView() {
        return nameView;
    }
}
