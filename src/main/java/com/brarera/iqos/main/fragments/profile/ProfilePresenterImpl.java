/*
 * Builds and drives the profile's tabs and pages from the screen's "SEGMENTS" configuration. Every
 * configured item gets a tab, but only items with a "section_link" get a pager page, and each
 * page's item stores its tab index as "position". setUp registers the page listener, fills the
 * pager, creates the tabs and their custom views, registers the tab listener, then selects the
 * starting tab. A linked tab moves the pager and a page change selects its tab; unlinked tabs act
 * as buttons and hand the selection back. resume and pause forward visibility and refresh calls to
 * the cached page fragments.
 */
package com.brarera.iqos.main.fragments.profile;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.data.consumer.ExternalConsumerProfile;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.navigation.FragmentFactory;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.Refreshable;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ProfilePresenterImpl extends BaseScreenPresenter<ProfileView> implements ProfilePresenter {


    /**
     * Linked items in configuration order; index i is pager page i. For ITEMS [A(link), B(no
     * link), C(link)], segments is [A, C] and page 1 shows C, whose "position" is tab 2.
     */
    private List<Map<String, String>> segments = new ArrayList<>();
    private ViewPager pager;
    /**
     * The last tab that opened a page; a tab without a section link re-selects it after its click.
     */
    private TabLayout.Tab selectedTab;

    ProfilePresenterImpl(final ProfileView presenter) {
        super(presenter);
    }


    /**
     * Creates one fragment per section through FragmentFactory and remembers each under its page
     * index by weak reference, so the presenter reaches live page fragments without keeping them
     * alive.
     */
    private static class SectionPagerAdapter extends FragmentStatePagerAdapter {

        private final SparseArray<WeakReference<BaseFragment>> fragmentCache = new SparseArray<>();
        private List<Map<String, String>> sections;
        /**
         * Only the first fragment this adapter creates gets "onScreen" true; DevicesFragment
         * resumes its presenter in onResume only when that flag is true or absent.
         */
        private boolean firstLoad = true;

        SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the cached instance while it is reachable, so the fragment the pager
            // attaches is the same one onPageSelected notifies.
            return getOrCreateFragment(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Dropping the entry makes the next request for this page build a fresh fragment
            // rather than return the destroyed one.
            fragmentCache.remove(position);
        }

        void setSections(final List<Map<String, String>> sections) {
            this.sections = new ArrayList<>(sections);
        }

        @Override
        public int getCount() {
            return sections.size();
        }

        public BaseFragment getOrCreateFragment(int position) {

            WeakReference<BaseFragment> reference = fragmentCache.get(position);

            if (reference != null) {
                BaseFragment fragment = reference.get();
                if (fragment != null) {
                    return fragment;
                }
            }
            // The page's section_link picks the fragment; any arguments it already has are kept
            // and only "onScreen" is added.
            BaseFragment fragment = FragmentFactory.createFragment(sections.get(position).get("section_link"), null);
            Bundle args = fragment.getArguments();
            if (args == null) {
                args = new Bundle();
            }
            args.putBoolean("onScreen", firstLoad);

            fragment.setArguments(args);
            firstLoad = false;

            fragmentCache.put(position, new WeakReference<BaseFragment>(fragment));

            return fragment;
        }

        /**
         * Null when the page was never created, was destroyed, or its fragment was garbage
         * collected; this never creates one.
         */
        BaseFragment getCachedFragment(final int position) {

            WeakReference<BaseFragment> reference = fragmentCache.get(position);
            return reference == null ? null : reference.get();
        }
    }

    /**
     * Every item is stamped with its index in ITEMS as "position" before unlinked items are
     * filtered out, so page indices can be mapped back to tab indices.
     */
    private void populatePager(final ViewPager pager) {

        SectionPagerAdapter fragmentPagerAdapter = new SectionPagerAdapter(getActivity().getFragmentManager());

        Map<String, Object> sectionsMap = ConfigurationManager2.getInstance().getSectionMap(getScreen().getSection());
        Map<String, Object> tabsConfig = (Map<String, Object>) sectionsMap.get("SEGMENTS");

        List<Map<String, String>> entries = (List<Map<String, String>>) tabsConfig.get("ITEMS");
        Map<String, String> item;
        for (int i = 0; i < entries.size(); i++) {
            item = entries.get(i);
            item.put("position", String.valueOf(i));

            if (item.get("section_link") != null) {
                segments.add(item);
            }
        }

        fragmentPagerAdapter.setSections(segments);
        pager.setAdapter(fragmentPagerAdapter);

        if (ConfigurationManager2.isRightToLeft(getActivity())) {
            pager.setRotation(180);
            pager.invalidate();
        }
    }

    @Override
    public void resume() {

        // A null first name counts as empty and trim removes the leading space, so no first name
        // and last name "lee" display "LEE".
        final ExternalConsumerProfile profile = EncryptedDataManager.getInstance().getExternalConsumerProfileCopy();
        if (profile != null) {

            String firstName = profile.getFirstName() == null ? "" : profile.getFirstName();
            getScreen().getNameView().setTextSaveStyle((firstName + " " + profile.getLastName()).trim().toUpperCase());
        }

        // Only the current page is told the parent resumed and that it is visible; other pages
        // wait until they are selected.
        if (pager != null && pager.getAdapter() != null) {

            int position = pager.getCurrentItem();
            BaseFragment fragmentToShow = ((SectionPagerAdapter) pager.getAdapter()).getCachedFragment(position);
            if (fragmentToShow != null) {
                fragmentToShow.onParentResumed();
                fragmentToShow.onVisibilityChanged(true);
            }
        }
    }

    @Override
    public void pause() {

        // Each cached Refreshable page is refreshed on pause; for DevicesFragment this pauses its
        // presenter, so its next resume fetches again.
        if (pager != null && pager.getAdapter() != null) {

            for (int index = 0; index < pager.getAdapter().getCount(); index++) {

                BaseFragment fragmentToHide = ((SectionPagerAdapter) pager.getAdapter()).getCachedFragment(index);
                if (fragmentToHide instanceof Refreshable) {
                    ((Refreshable) fragmentToHide).refresh();
                }
            }
        }
    }

    @Override
    public void setUp() {

        pager = getScreen().getViewPager();
        final TabLayout tabLayout = getScreen().getTabLayout();

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {

                SectionPagerAdapter adapter = (SectionPagerAdapter) pager.getAdapter();

                // The selected page is created if not cached yet, so it can be told it is visible
                // even before the pager has attached it.
                BaseFragment fragmentToShow = adapter.getOrCreateFragment(position);
                if (fragmentToShow != null) {
                    fragmentToShow.onVisibilityChanged(true);
                }

                for (int index = 0; index < pager.getAdapter().getCount(); index++) {

                    if (index != position) {

                        BaseFragment fragmentToHide = adapter.getCachedFragment(index);
                        if (fragmentToHide instanceof Refreshable) {
                            ((Refreshable) fragmentToHide).refresh();
                        }
                    }
                }

                // The page maps back to its tab through the stored "position", e.g. page 1 of [A,
                // C] selects tab 2; that tab's listener then asks the pager for the page it
                // already shows.
                TabLayout.Tab tab = tabLayout.getTabAt(Integer.parseInt(segments.get(position).get("position")));
                tab.select();
            }
        });

        populatePager(pager);

        Map<String, Object> sectionsMap = ConfigurationManager2.getInstance().getSectionMap(getScreen().getSection());
        Map<String, Object> tabsConfig = (Map<String, Object>) sectionsMap.get("SEGMENTS");

        final List<Map<String, String>> list = (List<Map<String, String>>) tabsConfig.get("ITEMS");

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < list.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
        }

        Map backgroundConfig = (Map) tabsConfig.get("BACKGROUND");
        ConfigurationManager2.getInstance().configureView(tabLayout, backgroundConfig, false);

        ConfigurableTextView tv;
        for (int i = 0; i < list.size(); i++) {
            tv = new ConfigurableTextView(getActivity());
            // Each tab's custom view is configured from a copy of its item minus section_link,
            // leaving the entry in list intact for the tab listener's lookup.
            Map<String, String> item = new HashMap<>(list.get(i));
            item.remove("section_link");
            tv.setMap(item);
            tv.setLayoutParams(layoutParams);
            tabLayout.getTabAt(i).setCustomView(tv);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // Tab position indexes the full ITEMS list; the page is found by matching
                // section_link, because page indices skip unlinked items.
                Map<String, String> item = list.get(tab.getPosition());
                if (item.containsKey("section_link")) {
                    selectedTab = tab;
                    for (int i = 0; i < segments.size(); i++) {
                        Map<String, String> segmentItem = segments.get(i);

                        if (item.get("section_link").equals(segmentItem.get("section_link"))) {


                            pager.setCurrentItem(i);
                            break;
                        }
                    }
                } else {
                    // A tab without a page forwards the tap to its custom view's click handler,
                    // then re-selects the previous page tab if there is one.
                    tab.getCustomView().performClick();
                    if(selectedTab != null) {
                        selectedTab.select();
                    }
                }
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
            }
        });

        tabLayout.setSelectedTabIndicatorColor(android.graphics.Color.TRANSPARENT);

        Bundle args = getScreen().getArguments();

        // With OPEN_DEVICE_TAB set, the tab of the segment linking "PROFILE_DEVICE" is chosen and
        // setup stops; otherwise, or without such a segment, the first linked item's tab is
        // selected, and with no linked items none is.
        if (args != null && args.getBoolean("OPEN_DEVICE_TAB", false)) {
            for (Map<String, String> segment : segments) {
                if ("PROFILE_DEVICE".equals(segment.get("section_link"))) {
                    tabLayout.getTabAt(Integer.parseInt(segment.get("position"))).getCustomView().setSelected(true);
                    tabLayout.getTabAt(Integer.parseInt(segment.get("position"))).select();
                    return;
                }
            }
        }

        if (!segments.isEmpty()) {
            tabLayout.getTabAt(Integer.parseInt(segments.get(0).get("position"))).getCustomView().setSelected(true);
            tabLayout.getTabAt(Integer.parseInt(segments.get(0).get("position"))).select();
        }

    }

    @Override
    public void closeProfile() {
        handleBackPress();
    }
}
