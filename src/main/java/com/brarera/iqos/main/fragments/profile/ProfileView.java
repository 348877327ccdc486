/*
 * Views the profile presenter takes from its screen: the name label it fills, the tab strip it
 * builds tabs into, and the pager it fills.
 */
package com.brarera.iqos.main.fragments.profile;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.ScreenView;

import java.util.HashMap;

public interface ProfileView extends ScreenView {
    @Override
    HashMap<String, String> getParams();

    ConfigurableTextView getNameView();

    TabLayout getTabLayout();

    ViewPager getViewPager();
}
