/*
 * Contract for the dashboard screen that DashboardPresenter drives. It hands out the gradient
 * image, the hint, fade and toggle views, the four cc/hs column views and the counters fragment,
 * and declares counter-change and reset callbacks.
 */
package com.brarera.iqos.main.fragments.counters;

import android.view.View;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.main.fragments.progress.Refreshable;
import com.brarera.iqos.screens.ScreenView;

interface CounterView extends ScreenView
{
    ConfigurableImageView getGradientImage();

    View getHintView();

    ConfigurableTextView getToggleText();

    void onCountersChanged(boolean locked, boolean clicked);

    void reset();

    Refreshable getCountersFragment();

    View getFadeView();

    View getCcTopView();

    View getCcBottomView();

    View getHsTopView();

    View getHsBottomView();
}
