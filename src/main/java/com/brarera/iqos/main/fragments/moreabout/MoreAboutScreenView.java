/*
 * View side of the paged screen: it exposes the pager and its indicator to the presenter and
 * narrows getParams to a HashMap.
 */
package com.brarera.iqos.main.fragments.moreabout;

import android.support.v4.view.ViewPager;

import com.brarera.iqos.screens.ScreenView;

import java.util.HashMap;

public interface MoreAboutScreenView extends ScreenView{
    ViewPager getViewPager();
    com.viewpagerindicator.PageIndicator getPageIndicator();

    @Override
    HashMap<String, String> getParams();
}
