/*
 * Builds the onboarding pager from configuration. The ITEMS list in the screen's configuration
 * section holds one map per page, naming a section link and a config section that FragmentFactory
 * turns into a fragment. loadPages sets the legacy flag, installs a state pager adapter over that
 * list and adds a page change listener. When the user leaves a page that is a video fragment, the
 * listener shows its controls again. The presenter remembers the selected position, and the
 * adapter keeps weak references so getItem returns the same fragment while it is still alive.
 */
package com.brarera.iqos.main.fragments.onboarding;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.navigation.FragmentFactory;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.onboardingvideo.OnboardingVideoFragment;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

@Deprecated
class OnboardingPresenterImpl extends BaseScreenPresenter<OnboardingContract> implements OnboardingPresenter {
    private static final String TAG = OnboardingPresenterImpl.class.getSimpleName();

    OnboardingPresenterImpl(OnboardingContract screen) {
        super(screen);
    }

    /**
     * Index of the selected page. It stays -1 until the first onPageSelected, so the first
     * selection resets no earlier page.
     */
    private int selectedPosition = -1;

    @android.support.annotation.Nullable
    private List<Map<String, Object>> loadScreens() {

        Map<String, Object> config = ConfigurationManager2.getInstance().getSectionMap(getScreen().getSection());

        if (config!=null) {
            try {
                // Only the cast to List is checked here. An element that is not a map fails later,
                // in getItem, not in this catch. A missing ITEMS key returns null.
                List<Map<String, Object>> screens = (List<Map<String, Object>>) config.get("ITEMS");
                return screens;
            }
            catch (ClassCastException ex) {
                // An ITEMS value that is not a list is logged and treated like a missing list.
                Log.e(TAG,"Screen list has a wrong type", ex);
            }
        }

        return null;
    }

    @Override
    public void loadPages() {
        // The flag is set before the lookup, so it is set even when no pages load.
        AppPreferences.getInstance().setLegacyFlag(true);

        final ViewPager pager = getScreen().getPager();
        List<Map<String, Object>> screenList = loadScreens();

        // Without a screen list the pager gets no adapter and only an error is logged.
        if (screenList!=null) {
            // The adapter uses the fragment manager returned by getFragmentManager.
            final ScreenPagerAdapter adapter = new ScreenPagerAdapter(getFragmentManager(), screenList);

            pager.setAdapter(adapter);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // let the page that is being left reset its controls
                    if (selectedPosition >= 0) {
                        // getItem returns the cached fragment while its weak reference is alive.
                        // Otherwise it creates and caches a new one.
                        android.app.Fragment fragment = adapter.getItem(selectedPosition);
                        if (fragment instanceof OnboardingVideoFragment) {
                            OnboardingVideoFragment videoFragment = (OnboardingVideoFragment) fragment;
                            videoFragment.showControls();
                        }
                    }
                    // For example, moving from page 0 to page 2 shows controls on page 0 if it is
                    // a video fragment, then records 2.
                    selectedPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        else {
            Log.e(TAG, "No screen list config");
        }
    }

    private class ScreenPagerAdapter extends android.support.v13.app.FragmentStatePagerAdapter   {

        /**
         * Maps each page position to a weakly held fragment, so the cache never keeps a fragment
         * alive.
         */
        private final SparseArray<WeakReference<BaseFragment>> fragmentCache = new SparseArray<>();
        private final List<Map<String, Object>> screens;

        ScreenPagerAdapter(android.app.FragmentManager fm, List<Map<String, Object>> screens) {
            super(fm);
            this.screens = screens;
        }

        @Override
        public android.app.Fragment getItem(int position) {
            Log.d(TAG, "getItem " + position);

            // The cached instance is reused only when an entry exists and its referent has not
            // been collected.
            WeakReference<BaseFragment> fragmentRef = fragmentCache.get(position);

            BaseFragment fragment;
            if (fragmentRef!=null) {
                fragment = fragmentRef.get();
                if (fragment!=null) {
                    return fragment;
                }
            }

            Map<String, Object> screenConfig = screens.get(position);
            // Both values are cast to String, so a value of another type throws
            // ClassCastException.
            String screen = (String) screenConfig.get("section_link");
            String configKey = (String) screenConfig.get("config_section");
            fragment = FragmentFactory.createFragment(screen, configKey);

            // Arguments already set by the factory are kept and extended, so their keys sit
            // alongside the page position.
            Bundle b = fragment.getArguments();

            if (b==null) {
                b = new Bundle();
            }
            // Stores the page index in the arguments under "position", for example 2 for the third
            // page.
            b.putInt("position", position);
            fragment.setArguments(b);

            // Replaces any cleared entry for this position, so a collected fragment is rebuilt
            // once and then reused.
            fragmentCache.put(position, new WeakReference<>(fragment));

            return fragment;
        }

        @Override
        public int getCount() {
            // The page count equals the number of ITEMS entries. The list is kept by reference,
            // not copied.
            return screens.size();
        }
    }
}
