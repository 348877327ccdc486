/*
 * Fills the carousel screen from its arguments and then shifts two paddings as the screen moves.
 * populate builds one page fragment per gallery item through the inner pager adapter, binds the
 * optional page indicator to the pager, caches the screen height, and ties registration with
 * CallbackRegistry to the view's window attachment. While registered, each onChanged call
 * recomputes the top padding of the root view and of the description view from their current
 * positions on screen, starting from base paddings captured on first attach.
 */
package com.brarera.iqos.main.fragments.an.d.carousel;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.main.fragments.an.template.TemplatePresenter;
import com.brarera.iqos.main.fragments.home.CallbackRegistry;
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.iqos.views.page_indicator.ConfigurableIconPageIndicator;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for carousel view.
 */
class CarouselPresenter extends BaseScreenPresenter<CarouselView> implements TemplatePresenter, CallbackRegistry.Callback
{
    private static final String TAG = CarouselPresenter.class.getSimpleName();

    /**
     * Description view top padding captured on first attach; onChanged subtracts from it but never
     * goes below half of it.
     */
    private Integer footerPaddingTop;

    /**
     * The y of the screen size read in populate; onChanged measures each view's distance from it.
     */
    private int screenHeight;

    /**
     * Root view top padding captured on first attach; it stays null until then, which is how the
     * attach listener knows to capture only once.
     */
    private Integer headerPaddingTop;

    CarouselPresenter(CarouselView screen)
    {
        super(screen);
    }

    @Override
    public void populate()
    {
        final Bundle args = getScreen().getArguments();
        if (args != null)
        {
            final Map<String, Object> headerMap = (Map<String, Object>) args.getSerializable("CONTENT_TYPE_HEADER_MAP");
            final Map<String, Object> subTypeMap = (Map<String, Object>) args.getSerializable("CONTENT_TYPE_MAP");

            // Nothing is set up unless both maps are present; the second map is only checked here,
            // not read.
            if (headerMap != null && subTypeMap != null)
            {
                Object galleryObj = headerMap.get("CAROUSEL_GALLERY");
                if (galleryObj instanceof Map)
                {
                    Map<String, Object> galleryMap = (Map<String, Object>) galleryObj;
                    List<Map<String, Object>> items = JsonUtils.asMapList(galleryMap.get("ITEMS"));
                    ViewPager pager = getScreen().getViewPager();
                    // One page per entry of ITEMS; the indicator below is bound only when a
                    // PAGE_INDICATOR map is configured.
                    pager.setAdapter(new CarouselPagerAdapter(getFragmentManager(), items));
                    Object pageIndicatorObj = galleryMap.get("PAGE_INDICATOR");
                    if (pageIndicatorObj instanceof Map)
                    {
                        Map<String, Object> pageIndicatorMap = (Map<String, Object>) pageIndicatorObj;
                        ConfigurableIconPageIndicator pageIndicator = getScreen().getPageIndicator();
                        pageIndicator.setControlMap(pageIndicatorMap);
                        pageIndicator.setViewPager(pager);
                    }
                }
                Point screenSize = ConfigurationManager2.getScreenSize(getActivity());
                screenHeight = screenSize.y;
                // The presenter is in the registry only while the view is attached: each attach
                // adds it and each detach removes it.
                getScreen().getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
                {
                    @Override
                    public void onViewAttachedToWindow(View v)
                    {
                        CallbackRegistry.getInstance().addListener(CarouselPresenter.this);
                        // Paddings are read once, so later onChanged calls start from the original
                        // values instead of compounding their own changes.
                        if (headerPaddingTop == null)
                        {
                            headerPaddingTop = getScreen().getView().getPaddingTop();
                            footerPaddingTop = getScreen().getDescriptionView().getPaddingTop();
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v)
                    {
                        CallbackRegistry.getInstance().removeListener(CarouselPresenter.this);
                    }
                });
            }
        }
    }

    @Override
    public void onChanged()
    {
        int[] location = new int[2];
        View view1 = getScreen().getView();
        view1.getLocationOnScreen(location);
        int top = location[1];
        int dif = screenHeight - top;
        // Integer division: with a screen height of 1920 and the view top at 920, dif is 1000 and
        // the padding grows by 50 over its base; a view lower on screen gets less.
        int newPaddingTop = headerPaddingTop + (dif / 20);
        view1.setPadding(view1.getPaddingLeft(), newPaddingTop, view1.getPaddingRight(), view1.getPaddingBottom());

        location[1] = 0;

        View view = getScreen().getDescriptionView();
        view.getLocationOnScreen(location);
        top = location[1];
        dif = screenHeight - top;
        newPaddingTop = footerPaddingTop - (dif / 25);

        // Clamp at half the base: with a base of 60 and dif 1500, 60 - 60 = 0 becomes 30, while
        // dif 500 gives 60 - 20 = 40 unchanged.
        newPaddingTop = Math.max(footerPaddingTop / 2, newPaddingTop);

        view.setPadding(view.getPaddingLeft(), newPaddingTop, view.getPaddingRight(), view.getPaddingBottom());
    }

    private class CarouselPagerAdapter extends FragmentStatePagerAdapter
    {
        private final List<Map<String, Object>> items;

        public CarouselPagerAdapter(FragmentManager fm, List<Map<String, Object>> items)
        {
            super(fm);
            this.items = items;
        }

        @Override
        public Fragment getItem(int position)
        {
            Map<String, Object> item = items.get(position);
            Fragment fragment = new CarouselItemFragment();
            Bundle args = new Bundle();
            // Bundles only take Serializable values, so a map that isn't one is copied into a
            // HashMap first.
            args.putSerializable("CONFIG_MAP", item instanceof Serializable ?
                    (Serializable) item :
                    new HashMap<>(item));
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount()
        {
            return items.size();
        }
    }
}
