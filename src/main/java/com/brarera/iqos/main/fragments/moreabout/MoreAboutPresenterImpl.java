/*
 * Builds the paged screen from configuration, where the screen's section holds an ITEMS list of
 * maps with one map per page. showScreens loads that list and wraps it in an adapter that creates
 * each page's fragment through FragmentFactory. It then attaches the adapter to the pager and the
 * indicator and listens for page selection. On each selection the chosen fragment is told it is
 * visible, and the indicator fades out or back in according to that page's map. The adapter and
 * the listener share one screens list, so a page position indexes both.
 */
package com.brarera.iqos.main.fragments.moreabout;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.helpers.navigation.FragmentFactory;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.iqos.views.page_indicator.ConfigurableIconPageIndicator;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

class MoreAboutPresenterImpl extends BaseScreenPresenter<MoreAboutScreenView> implements MoreAboutPresenter {
    private static final String TAG = MoreAboutPresenterImpl.class.getSimpleName();

    MoreAboutPresenterImpl(MoreAboutScreenView view) {
        super(view);
    }

    /**
     * Animates alpha from the view's current value to the target over 200 ms. The start action
     * sets alpha to 1, and the end action writes the target into the view's alpha so that it stays
     * after the animation.
     */
    private void fadeView(View view, float alpha) {
        new ViewAnimator().fade(view.getAlpha(), alpha).setDuration(200).setFillAfter(true).setStartAction(ShowViewRunnable.create(view)).setEndAction(SetAlphaRunnable.create(view, alpha)).start(view);
    }

    @Nullable
    private List<Map<String, Object>> loadScreenList() {
        List<Map<String, Object>> screens = null;
        Map<String, Object> section = ConfigurationManager2.getInstance().getSectionMap(getScreen().getSection());
        if (section != null) {
            try {
                screens = JsonUtils.asMapList(section.get("ITEMS"));
            } catch (ClassCastException e) {
                Log.e(TAG, "Screen list has a wrong type", e);
            }
        }
        return screens;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void showScreens() {
        final ViewPager viewPager = getScreen().getViewPager();
        final List<Map<String, Object>> screens = loadScreenList();
        // Without a list nothing is attached to the pager, and only an error is logged.
        if (screens != null) {
            final ScreenPagerAdapter adapter = new ScreenPagerAdapter(getFragmentManager(), screens);
            viewPager.setAdapter(adapter);

            final com.viewpagerindicator.PageIndicator pageIndicator = getScreen().getPageIndicator();
            // Only the configurable indicator reads its look from the PAGE_INDICATOR entry of this
            // screen's section; other indicator types are left as they are.
            if (pageIndicator instanceof ConfigurableIconPageIndicator) {
                ((ConfigurableIconPageIndicator) pageIndicator).setUpViewWithAttributes(getScreen().getSection(), "PAGE_INDICATOR");
            }

            pageIndicator.setViewPager(viewPager);
            pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int i) {
                }

                @Override
                public void onPageScrolled(int position, float offset, int offsetPixels) {
                }

                @Override
                public void onPageSelected(final int position) {
                    // getItem returns the cached fragment for this position while its weak
                    // reference still holds it; otherwise it creates, flags and caches a new one.
                    BaseFragment fragment = (BaseFragment) adapter.getItem(position);
                    fragment.onVisibilityChanged(true);
                    final Map<String, Object> screen = screens.get(position);
                    // Screens can ask for the page indicator to be hidden while they are shown
                    if (Boolean.TRUE.equals(screen.get("hide_page_indicator"))) {
                        // Only a Boolean true matches, so a string "true" or a missing key fades
                        // the indicator to 1. Example: with items [{}, {hide_page_indicator:
                        // true}], selecting position 1 fades it to 0 and going back to position 0
                        // fades it to 1.
                        fadeView((View) pageIndicator, 0);
                    } else {
                        fadeView((View) pageIndicator, 1f);
                    }
                }
            });
        } else {
            Log.e(TAG, "No screen list config");
        }
    }

    /**
     * Pager adapter over the screen list; FragmentStatePagerAdapter calls getItem whenever it
     * needs a fragment for a position.
     */
    private class ScreenPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references keep the cache from holding fragments alive, while still letting the
         * page listener reuse a live instance instead of creating a second one.
         */
        private final SparseArray<WeakReference<BaseFragment>> fragmentCache = new SparseArray<>();
        private final List<Map<String, Object>> screens;
        // Only the first fragment created is marked as being on screen
        private boolean isFirstFragment = true;

        public ScreenPagerAdapter(final FragmentManager fm, List<Map<String, Object>> screens) {
            super(fm);
            this.screens = screens;
        }

        @Override
        public Fragment getItem(final int position) {
            Log.d(TAG, "getItem " + position);
            WeakReference<BaseFragment> fragmentRef = fragmentCache.get(position);
            if (fragmentRef != null) {
                final BaseFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    return fragment;
                }
            }

            final Map<String, Object> screenConfig = screens.get(position);
            // section_link and config_section from the page's map choose and configure the
            // fragment; a value that is not a String makes these casts throw.
            BaseFragment fragment = FragmentFactory.createFragment((String) screenConfig.get("section_link"), (String) (screenConfig.get("config_section")));
            // Arguments already set by the factory are kept, and only the onScreen flag is added.
            Bundle args = fragment.getArguments();
            if (args == null) {
                args = new Bundle();
            }
            // Example: creating position 0 and then position 1 gives onScreen true and then false.
            // A later re-creation of position 0, after its reference is cleared, also gets false.
            args.putBoolean("onScreen", isFirstFragment);
            fragment.setArguments(args);
            isFirstFragment = false;
            fragmentCache.put(position, new WeakReference<>(fragment));
            return fragment;
        }

        @Override
        public int getCount() {
            return screens.size();
        }

    }
}
