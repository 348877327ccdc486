/*
 * Contract between the home presenter and its screen. Besides commands such as showing or hiding
 * loading, refreshing the adapter, hiding the header and opening content by URL, it exposes the
 * views the presenter drives directly: app bar parts and their fake duplicates, the notification
 * list and tile containers, the recycler view, progress bars, title and logo. FragmentReplaceTask
 * casts the presenter's view to this type to reach the root view, and ContentCallback calls
 * refreshAdapter after each load.
 */
package com.brarera.iqos.main.fragments.home;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableLinearLayout;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.ScreenView;
import com.brarera.iqos.views.HomeScreenProgressBarView;

import java.util.HashMap;

interface HomeView extends ScreenView {
    void showLoading();

    void hideLoading();

    ViewGroup getAppBarButtonContainer();

    ViewGroup getFakeAppBarButtonContainer();

    boolean isEmpty();

    void refreshAdapter();

    ListView getListView();

    ViewGroup getNotificationListContainer();

    ConfigurableImageView getHideButton();

    ConfigurableButton getClearAllButton();

    ImageView getTopAnimationContainer();

    ImageView getBottomAnimationContainer();

    @Override
    HashMap<String, String> getParams();

    void openContent(String url);

    RecyclerView getRecyclerView();

    AppBarLayout getAppBarLayout();

    View getCollapsingView();

    ViewGroup getNotificationTileContainer();

    View getRootView();

    ConfigurableLinearLayout getNavigationBarField();

    ConfigurableImageView getLogo();

    ViewGroup getFakeNotificationTileContainer();

    void hideHeader();

    HomeScreenProgressBarView getProgressBarCollapsed();

    HomeScreenProgressBarView getProgressBar();

    ConfigurableTextView getProgressMessage();

    ConfigurableTextView getTitleView();
}
