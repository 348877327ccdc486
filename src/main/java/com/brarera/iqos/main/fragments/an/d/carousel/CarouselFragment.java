/*
 * Builds the carousel template screen: createView inflates its layout and keeps the view pager and
 * page indicator, and setArguments hands the arguments to a new CarouselPresenter, which fills the
 * pager and indicator through the getters below. The section and the tile id are the same
 * constant.
 */
package com.brarera.iqos.main.fragments.an.d.carousel;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.helpers.IdGenerator;
import com.brarera.iqos.main.fragments.an.template.BaseTemplateFragment;
import com.brarera.iqos.views.page_indicator.ConfigurableIconPageIndicator;
import com.brarera.store.PMIAPPM04624.R;

/**
 * Carousel view fragment.
 */
public class CarouselFragment extends BaseTemplateFragment implements CarouselView
{
    private CarouselPresenter carouselPresenter;
    private ViewPager viewPager;
    private ConfigurableIconPageIndicator pageIndicator;

    protected CarouselFragment(Activity activity, ViewGroup parent)
    {
        super(activity, parent);
    }

    public CarouselFragment(Activity activity, ViewGroup container, Bundle arguments)
    {
        super(activity, container, arguments);
    }

    @Override
    protected View createView()
    {
        rootView = activity.getLayoutInflater().inflate(R.layout.tempate_j, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        // Gives each inflated pager a fresh id; fragment pager adapters place their pages by
        // container id, so two copies of this layout sharing the resource id could mix up pages.
        viewPager.setId(IdGenerator.nextId());
        pageIndicator = (ConfigurableIconPageIndicator) rootView.findViewById(R.id.page_indicator);

        findViews();
        return rootView;
    }

    @Override
    public void setArguments(Bundle args)
    {
        super.setArguments(args);
        // The presenter reads the arguments just stored and, when a gallery is configured, calls
        // getViewPager(), so createView must already have run.
        carouselPresenter = new CarouselPresenter(this);
        carouselPresenter.populate();
    }

    @Override
    protected String getDefaultSection()
    {
        return "TEMPLATE_J";
    }

    @Override
    public String getTileId()
    {
        return "TEMPLATE_J";
    }

    @Override
    public void onVisible()
    {}

    @Override
    public ConfigurableIconPageIndicator getPageIndicator()
    {
        return pageIndicator;
    }

    @Override
    public ViewPager getViewPager()
    {
        return viewPager;
    }
}
