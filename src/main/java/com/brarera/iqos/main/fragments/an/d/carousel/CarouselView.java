/*
 * Contract the carousel presenter uses to reach the view pager and page indicator, on top of the
 * template view.
 */
package com.brarera.iqos.main.fragments.an.d.carousel;

import android.support.v4.view.ViewPager;

import com.brarera.iqos.main.fragments.an.template.TemplateView;
import com.brarera.iqos.views.page_indicator.ConfigurableIconPageIndicator;

/**
 * Carousel view.
 */
public interface CarouselView extends TemplateView
{
    ConfigurableIconPageIndicator getPageIndicator();

    ViewPager getViewPager();
}
