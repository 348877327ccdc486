/*
 * Drives the progress screen from configuration. The SEGMENTS map of the screen's section lists
 * ITEMS; each item becomes a tab and, when it has a section_link, a pager page whose fragment
 * FragmentFactory builds. populateContent is the central rebuild: it decides from the consumer
 * profile whether the user counts as converted, drops the history item in that case, picks the
 * button controls, rebuilds tabs and pages and leaves edit mode. Tabs and pages are kept in step
 * through a position key stored on each item. The today-progress and history page fragments are
 * held weakly so counter changes, edit resets and view teardown can be forwarded to them.
 */
package com.brarera.iqos.main.fragments.progress;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.log.AppLogger;
import com.brarera.iqos.helpers.navigation.FragmentFactory;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.counters.TodayProgressFragment;
import com.brarera.iqos.main.fragments.history.SmokeHistoryFragment;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

class ProgressPresenter extends BaseScreenPresenter<ProgressView> implements ProgressContract, Refreshable {
    /**
     * Weak so the presenter does not keep page fragments alive. Both references start empty and
     * are filled when the adapter creates the matching page.
     */
    private WeakReference<SmokeHistoryFragment> detailFragmentRef = new WeakReference<>(null);
    private WeakReference<TodayProgressFragment> fragmentRef = new WeakReference<>(null);
    private Map segments;
    /**
     * Holds only the items that became pages, in page order, so a pager index indexes this list.
     * It is replaced on every populateSections call.
     */
    private List<Map<String, String>> sections = new ArrayList();
    private ConsumerProfile consumerProfile;
    /**
     * Keeps its last value when no consumer profile is stored.
     */
    private boolean converted = false;
    /**
     * A percentage on a 0 to 100 scale. populateContent replaces it with converted_percent times
     * 100 when that config value is a Double.
     */
    private float convertedThreshold = 98.0f;

    private TabLayout.Tab selectedTab;


    /**
     * Builds pages from the section maps. It is created once per pager and then reused, with new
     * sections pushed in through setSections.
     */
    private class SectionPagerAdapter extends android.support.v13.app.FragmentStatePagerAdapter {
        /**
         * Weak cache per position, so getItem and peekFragment can return a page fragment that is
         * still alive without holding on to it.
         */
        private final SparseArray<WeakReference<BaseFragment>> fragmentCache = new SparseArray();
        /**
         * True only until the first fragment is created, so only the first page this adapter ever
         * builds gets onScreen true. It is not reset when the sections change.
         */
        private boolean firstLoad = true;
        private List<Map> sections;

        SectionPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }


        public Fragment getItem(int i) {
            return getSectionFragment(i);
        }

        public void setSections(List list) {
            // Copies the list itself while sharing the item maps, so the count changes only
            // through this call.
            this.sections = new ArrayList(list);
        }

        public int getCount() {
            return this.sections.size();
        }

        /**
         * Returns a live cached fragment for the position if there is one. Otherwise it builds one
         * from the item's section_link, records a today-progress or history fragment in the
         * presenter, adds the onScreen argument and caches the fragment weakly.
         */
        public BaseFragment getSectionFragment(int i) {
            BaseFragment baseFragment;
            WeakReference weakReference = this.fragmentCache.get(i);
            BaseFragment cachedFragment = null;
            if (weakReference != null) {
                cachedFragment = (BaseFragment) weakReference.get();
                if (cachedFragment != null) {
                    return cachedFragment;
                }
            }
            Map map = this.sections.get(i);
            String sectionLink = (String) map.get("section_link");
            baseFragment = FragmentFactory.createFragment(sectionLink, null);
            if (baseFragment instanceof TodayProgressFragment) {
                fragmentRef = new WeakReference((TodayProgressFragment) baseFragment);
                ((TodayProgressFragment) baseFragment).setCallback(ProgressPresenter.this);
            }
            if (baseFragment instanceof SmokeHistoryFragment) {
                detailFragmentRef = new WeakReference((SmokeHistoryFragment) baseFragment);
            }
            // Keeps any arguments the factory set and only adds onScreen; a new Bundle is used
            // when there are none.
            Bundle arguments = baseFragment.getArguments();
            if (arguments == null) {
                arguments = new Bundle();
            }
            arguments.putBoolean("onScreen", this.firstLoad);
            baseFragment.setArguments(arguments);
            this.firstLoad = false;
            this.fragmentCache.put(i, new WeakReference(baseFragment));
            return baseFragment;
        }
        /**
         * Looks up without creating, so callers get null for a page that was never built or has
         * been collected.
         */
        BaseFragment peekFragment(int i) {
            WeakReference weakReference = this.fragmentCache.get(i);
            return weakReference == null ? null : (BaseFragment) weakReference.get();
        }
    }

    ProgressPresenter(ProgressView progressView) {
        super(progressView);
    }

    /**
     * Needs segments to be set, which onViewCreated does before the first populate.
     */
    private void populateSections(final ViewPager viewPager) {
        SectionPagerAdapter sectionPagerAdapter;
        boolean reused;
        SectionPagerAdapter currentAdapter = (SectionPagerAdapter) viewPager.getAdapter();
        // An adapter already on the pager is reused and told that its data changed, instead of a
        // new one being set.
        if (currentAdapter == null) {
            sectionPagerAdapter = new SectionPagerAdapter(getActivity().getFragmentManager());
            reused = false;
        } else {
            reused = true;
            sectionPagerAdapter = currentAdapter;
        }
        // These are the same map objects held in the configuration, so the position key written
        // below stays on them and is overwritten on each call.
        List list = (List) segments.get("ITEMS");
        this.sections = new ArrayList();
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            // Converted users get no history tab, so the item is left out here as well.
            if (this.converted && "HEAT_STICK_TRACKER_HISTORY".equals(map.get("section_link"))) {
                continue;
            }
            // Stores the item's tab index as a string, for example the third tab gets "2";
            // tab clicks and page changes look positions up by it.
            map.put("position", String.valueOf(position++));
            // Items without a section_link still take a position, because they still get a tab,
            // but they get no page. With ITEMS A(link), B(no link), C(link), the positions are 0,
            // 1 and 2 and sections holds A and C, so page 1 selects tab 2.
            if (map.get("section_link") != null) {
                this.sections.add(map);
            }
        }
        sectionPagerAdapter.setSections(this.sections);
        if (!reused) {
            viewPager.setAdapter(sectionPagerAdapter);
        } else {
            sectionPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the pages, then adds one tab per entry of list, so tab i matches item i. It wires
     * the page-to-tab and tab-to-page listeners, styles the strip and selects the first tab.
     */
    private void setupTabs(final ViewPager viewPager, final TabLayout tabLayout, final List<Map<String, String>> list) {
        populateSections(viewPager);
        // Width MATCH_PARENT and height WRAP_CONTENT for each tab's custom text view.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
        for (int i = 0; i < list.size(); i++) {
            // populateContent has already removed all tabs, so this leaves exactly list.size()
            // tabs.
            tabLayout.addTab(tabLayout.newTab());
        }
        // Listeners are cleared first because populateContent runs more than once (first show,
        // close, refresh on change), and they would otherwise pile up.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int i, float f, int i2) {
            }

            public void onPageScrollStateChanged(int i) {
            }

            public void onPageSelected(int i) {
                // The edit button shows only while the first page is current.
                if (i == 0) {
                    getScreen().getEditButton().setVisibility(View.VISIBLE);
                } else {
                    getScreen().getEditButton().setVisibility(View.GONE);
                }
                // Maps the page index to its tab through the stored position, because page and tab
                // indices differ once link-less items exist.
                int tabPosition = Integer.parseInt((String) ((Map) sections.get(i)).get("position"));
                TabLayout.Tab tab = tabLayout.getTabAt(tabPosition);
                if (tab != null) {
                    tab.select();
                }
                // Only an already created fragment is notified; no page is built here.
                BaseFragment peekFragment = ((SectionPagerAdapter) viewPager.getAdapter()).peekFragment(i);
                if (peekFragment != null) {
                    peekFragment.onVisibilityChanged(true);
                }
            }
        });
        if (segments == null || !segments.containsKey("BACKGROUND")) {
            // -1 is the ARGB int for opaque white, used when no BACKGROUND config exists.
            tabLayout.setBackgroundColor(-1);
        } else {
            ConfigurationManager2.getInstance().configureView(tabLayout, (Map) segments.get("BACKGROUND"), false);
        }

        Activity activity = getActivity();
        // Custom tab views need an activity and an added fragment. Without either, the tabs keep
        // no custom view, which the null checks further down allow for.
        if (activity != null && getScreen().isAdded()) {
            for (int i2 = 0; i2 < list.size(); i2++) {
                ConfigurableTextView configurableTextView = new ConfigurableTextView(activity);
                // A copy with section_link removed, so the text view is set up from the item's
                // other keys and the shared item map stays unchanged.
                Map map = new HashMap((Map) list.get(i2));
                map.remove("section_link");
                configurableTextView.setMap(map);
                configurableTextView.setLayoutParams(layoutParams);
                tabLayout.getTabAt(i2).setCustomView((View) configurableTextView);
            }
        }
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(final TabLayout.Tab tab) {
                // Indexes list rather than sections, because tab positions follow list.
                Map map = (Map) list.get(tab.getPosition());
                if (map.containsKey("section_link")) {
                    // Remembered only for page tabs, so a tap on an action tab can hand the
                    // selection back to the last page tab.
                    selectedTab = tab;
                    int i = 0;
                    while (i < sections.size()) {
                        final Map map2 = (Map) sections.get(i);
                        // Matches by section_link, not index; if no page has the link, the pager
                        // does not move.
                        if (((String) map.get("section_link")).equals(map2.get("section_link"))) {
                            // Scrolls to the page index of the matching page.
                            viewPager.setCurrentItem(i);
                            return;
                        } else {
                            i++;
                        }
                    }
                    return;
                }
                // A tab without a link acts as a button. Its custom view gets a click, then the
                // previous page tab is selected again so the strip does not stay on the action
                // tab.
                View customView = tab.getCustomView();
                if (customView != null) {
                    customView.performClick();
                }
                if (selectedTab != null) {
                    selectedTab.select();
                }
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Hides the built-in indicator; the first tab's custom view is marked selected directly
        // below.
        tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        TabLayout.Tab firstTab = tabLayout.getTabAt(0);
        if (firstTab != null) {
            View customView = firstTab.getCustomView();
            if (customView != null) {
                customView.setSelected(true);
            }
            firstTab.select();
        }
    }

    /**
     * When the animation ends, the final visibility is applied through VisibilityRunnable and
     * setViewVisible.
     */
    private void animateVisibility(View view, boolean visible) {
        ViewAnimator viewAnimator = new ViewAnimator();
        if (visible) {
            viewAnimator.translate(0.0f, 1.0f, 1).fade(0.0f, 1.0f);
        } else {
            viewAnimator.translateTo(0.0f, 1.0f, 1).fade(1.0f, 0.0f);
        }
        viewAnimator.setEndAction(VisibilityRunnable.create(this, view, visible)).start(view);
    }

    /**
     * Hidden views become INVISIBLE rather than GONE, so they keep their layout space. They also
     * lose focus and clicks, so a faded-out view cannot be tapped.
     */
    void setViewVisible(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
            view.setFocusable(true);
            view.setClickable(true);
            return;
        }
        view.setVisibility(View.INVISIBLE);
        view.setFocusable(false);
        view.setClickable(false);
    }

    /**
     * True when the screen's section has any value for key. This lets the plain control be used
     * when no converted variant is configured.
     */
    private boolean hasConfig(String key) {
        return ConfigurationManager2.getInstance().getSectionValue(getScreen().getSection(), key) != null;
    }

    /**
     * Compares the stored profile with the snapshot taken at the last populate. No stored profile
     * means no change and no snapshot means a change; otherwise only getCcDashboard and
     * getHsDashboard are compared, with null-tolerant equality.
     */
    private boolean consumerDataChanged() {
        com.brarera.iqos.data.consumer.ConsumerProfile currentProfile = EncryptedDataManager.getInstance().getConsumerProfile();
        if (currentProfile == null) {
            return false;
        }
        if (this.consumerProfile == null) {
            return true;
        }
        if (com.annimon.stream.Objects.equals(currentProfile.getCcDashboard(), this.consumerProfile.getCcDashboard()) && com.annimon.stream.Objects.equals(currentProfile.getHsDashboard(), this.consumerProfile.getHsDashboard())) {
            return false;
        }
        return true;
    }

    /**
     * Refreshes only the current page's fragment, and only if the adapter and that fragment
     * already exist.
     */
    public void onResume() {
        ViewPager viewPager = getScreen().getViewPager();
        SectionPagerAdapter sectionPagerAdapter = (SectionPagerAdapter) viewPager.getAdapter();
        if (sectionPagerAdapter != null) {
            BaseFragment peekFragment = sectionPagerAdapter.peekFragment(viewPager.getCurrentItem());
            if (peekFragment != null) {
                peekFragment.refresh();
                peekFragment.onVisibilityChanged(true);
            }
        }
    }

    /**
     * Without submitted, the whole content is rebuilt first. Then the today-progress page, if
     * alive, is told of the change and, on close or submit, its timer is started. For example,
     * onSubmit passes (false, true), so nothing is rebuilt but the timer starts.
     */
    public void onCountersChanged(boolean closed, boolean submitted) {
        if (!submitted) {
            populateContent();
        }
        if (this.fragmentRef != null) {
            TodayProgressFragment todayProgressFragment = (TodayProgressFragment)this.fragmentRef.get();
            if (todayProgressFragment != null) {
                todayProgressFragment.onCountersChanged(closed, submitted);
                if (closed || submitted) {
                    todayProgressFragment.startTimer();
                }
            }
        }
    }

    public void onPause() {
    }

    public void onViewCreated() {
        // Only a Boolean true disables the screen; a missing or non-Boolean value leaves it
        // enabled.
        Object configValue = ConfigurationManager2.getInstance().getConfigValue("DISABLE_MANAGE_CONSUMPTION_DATA");
        if (configValue instanceof Boolean ? !((Boolean) configValue).booleanValue() : true) {
            // segments is set only on this branch, and populateContent and populateSections rely
            // on it.
            this.segments = (Map) ConfigurationManager2.getInstance().getSectionMap(getScreen().getSection()).get("SEGMENTS");
            // With both flags false, the content is built and no timer is started.
            onCountersChanged(false, false);
        } else {
            // When disabled, segments stays null and nothing is populated; only the root is
            // hidden.
            getScreen().getProgressRoot().setVisibility(View.GONE);
        }
        if (ConfigurationManager2.isRightToLeft(getActivity())) {
            getScreen().getViewPager().setRotation(180.0f);
            getScreen().getView().invalidate();
        }
    }

    public void onBackPressed() {
        super.handleBackPress();
    }

    public void onSubmit() {
        onCountersChanged(false, true);
    }

    public void onEditClicked() {
        // Enters edit mode, the reverse of the end of populateContent. Paging stops, the tabs
        // hide, submit shows, close is the only header button left, and the today-progress page is
        // reset if it is alive.
        getScreen().getViewPager().setScrollable(false);
        animateVisibility(getScreen().getTabLayout(), false);
        animateVisibility(getScreen().getSubmitButton(), true);
        getScreen().getCloseButton().setVisibility(View.VISIBLE);
        getScreen().getEditButton().setVisibility(View.GONE);
        getScreen().getBackButton().setVisibility(View.GONE);
        if (this.fragmentRef != null) {
            TodayProgressFragment todayProgressFragment = this.fragmentRef.get();
            if (todayProgressFragment != null) {
                todayProgressFragment.reset();
            }
        }
    }

    public void populateContent() {
        // converted_percent is a fraction, so 0.95 gives a threshold of 95.0. A value that is not
        // a Double keeps the previous threshold, which starts at 98.
        Object percent = ConfigurationManager2.getInstance().getSectionMap(getScreen().getSection()).get("converted_percent");
        if (percent instanceof Double) {
            this.convertedThreshold = ((Double) percent).floatValue() * 100.0f;
        }

        ConsumerProfile consumerProfile = EncryptedDataManager.getInstance().getConsumerProfile();
        if (consumerProfile != null) {
            try {
                // The clone is the snapshot consumerDataChanged compares against. If cloning
                // fails, the error is logged and the previous snapshot is kept.
                this.consumerProfile = (ConsumerProfile) consumerProfile.clone();
            } catch (CloneNotSupportedException e) {
                AppLogger.logException(e);
            }
            // Uses the live profile: an average of 96.5 against a threshold of 95 counts as
            // converted.
            this.converted = consumerProfile.getCSAvg() >= this.convertedThreshold;
        }

        // A copy, so removing the history item below leaves the configured ITEMS list intact.
        // populateSections applies the same filter in its own pass.
        List list = new ArrayList((List) this.segments.get("ITEMS"));
        ListIterator listIterator = list.listIterator();
        // Tabs must be cleared before setupTabs, which only adds them.
        getScreen().getTabLayout().removeAllTabs();
        if (this.converted) {
            while (listIterator.hasNext()) {
                if ("HEAT_STICK_TRACKER_HISTORY".equals(((Map) listIterator.next()).get("section_link"))) {
                    listIterator.remove();
                }
            }
        }
        // Each converted control is used only when the user is converted and its key is
        // configured; otherwise the plain control is used.
        getScreen().getEditButton().setControl((this.converted && hasConfig("EDIT_BUTTON_CONVERTED")) ? "EDIT_BUTTON_CONVERTED" : "EDIT_BUTTON");
        getScreen().getBackButton().setControl((this.converted && hasConfig("BACK_BUTTON_CONVERTED")) ? "BACK_BUTTON_CONVERTED" : "BACK_BUTTON");
        getScreen().getCloseButton().setControl((this.converted && hasConfig("CLOSE_BUTTON_CONVERTED")) ? "CLOSE_BUTTON_CONVERTED" : "CLOSE_BUTTON");
        getScreen().getTitleView().setActivated(this.converted);
        setupTabs(getScreen().getViewPager(), getScreen().getTabLayout(), list);

        // Converted users get paging turned off.
        getScreen().getViewPager().setScrollable(!this.converted);
        // Leaves edit mode: close is hidden, edit and back are shown, the tabs animate in and
        // submit animates out.
        getScreen().getCloseButton().setVisibility(View.GONE);
        getScreen().getEditButton().setVisibility(View.VISIBLE);
        getScreen().getBackButton().setVisibility(View.VISIBLE);
        animateVisibility(getScreen().getTabLayout(), true);
        animateVisibility(getScreen().getSubmitButton(), false);
    }


    public void onDestroyView() {
        // Only the history page is released here.
        SmokeHistoryFragment smokeHistoryFragment = (SmokeHistoryFragment) this.detailFragmentRef.get();
        if (smokeHistoryFragment != null) {
            smokeHistoryFragment.releasePresenter();
        }
    }


    /**
     * Rebuilds only when consumerDataChanged reports different dashboard data.
     */
    public void refreshIfChanged() {
        if (consumerDataChanged()) {
            populateContent();
        }
    }
}
