/*
 * Declares what the progress presenter needs from its screen: the root, the title, the tab strip
 * and pager, and the edit, back, close and submit controls. isAdded lets the presenter skip
 * building custom tab views while the screen is detached.
 */
package com.brarera.iqos.main.fragments.progress;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.obdefen.support.configurable.views.SimpleViewPager;
import com.brarera.iqos.screens.ScreenView;

import java.util.HashMap;

public interface ProgressView extends ScreenView {
    @Override // com.brarera.iqos.screens.ScreenView
    HashMap<String, String> getParams();

    View getProgressRoot();

    ConfigurableImageView getBackButton();

    ConfigurableImageView getCloseButton();

    ConfigurableImageView getEditButton();

    TabLayout getTabLayout();

    SimpleViewPager getViewPager();

    View getSubmitButton();

    ConfigurableTextView getTitleView();

    boolean isAdded();
}
