/*
 * Builds the product detail screen from the configuration section of the current screen. loadData
 * reads one item list per segment plus the segment descriptors, setupTabs creates the tabs, and
 * selecting a tab swaps in a ContentAdapter for that segment's items. While the list scrolls, it
 * notifies CallbackRegistry listeners and sends one analytics event per newly visible item
 * position. A refresh request shows a footer on the current adapter and on any adapter created
 * afterwards.
 */
package com.brarera.iqos.main.fragments.discover.product.detail;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.brarera.store.PMIAPPM04624.R;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.main.adapters2.ContentAdapter;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.DashboardTemplateEvent;
import com.brarera.iqos.main.fragments.home.CallbackRegistry;
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.iqos.views.parallax_recycler_view.ParallaxRecyclerView;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ProductDetailPresenterImpl extends BaseScreenPresenter<ProductDetailView> implements ProductDetailPresenter {

    private static final String TAG = ProductDetailPresenterImpl.class.getSimpleName();
    /**
     * One item list per segment, indexed by tab position; stays empty when the section has no
     * ITEMS_DATA list.
     */
    private List<List<Map<String, Object>>> itemsData = Collections.emptyList();
    private ContentAdapter adapter;
    /**
     * Tab descriptors from SEGMENTS.ITEMS, read only when ITEMS_DATA is a list.
     */
    private List<Map<String, Object>> segments = Collections.emptyList();
    private LinearLayoutManager layoutManager;
    /**
     * Sum of the first and last visible positions at the last tracking pass; starting at -1 lets
     * the first pass with visible items run.
     */
    private int lastVisiblePosition = -1;
    /**
     * Positions already reported while they stay on screen; positions that scroll out are dropped
     * and get reported again when they return.
     */
    private Set<Integer> trackedPositions = new HashSet<>();
    private boolean refreshRequested;

    ProductDetailPresenterImpl(ProductDetailView screen) {
        super(screen);
    }

    /**
     * Replaces the list's adapter with a new one for the segment at position; when no such segment
     * exists the current adapter stays in place.
     */
    private void loadAdapter(int position) {
        List<Map<String, Object>> itemData = getSegmentItems(position);
        if (itemData != null) {
            adapter = new ContentAdapter(getScreen().getSection(), getActivity(), itemData);
            if (refreshRequested) {
                adapter.showFooter();
            }
            getScreen().getProductList().setAdapter(adapter);
        }
    }

    private void bindTabView(View view, Map<String, Object> data) {
        ConfigurationManager2 configController = ConfigurationManager2.getInstance();
        TextView textView = (TextView) view.findViewById(R.id.text);
        configController.applyTextStyle(textView, data);
        ImageView imageView = (ImageView) view.findViewById(com.brarera.store.PMIAPPM04624.R.id.icon);
        // Only String values are copied: right_image becomes image and active_right_image becomes
        // active_image; values of other types are left out of the map.
        Map<String, String> imageData = new HashMap<>();
        Object image = data.get("right_image");
        if (image instanceof String) {
            imageData.put("image", (String) image);
        }
        Object selectedImage = data.get("active_right_image");
        if (selectedImage instanceof String) {
            imageData.put("active_image", (String) selectedImage);
        }
        configController.loadImage(imageView, imageData, false);
    }

    @Nullable
    private List<Map<String, Object>> getSegmentItems(int position) {
        // Returns null when position is at or past the end, for example position 2 with two
        // segments.
        if (itemsData != null && itemsData.size() > position) {
            return itemsData.get(position);
        }
        return null;
    }

    private void loadData() {
        Map<String, Object> section = ConfigurationManager2.getInstance().getSectionMap(getScreen().getSection());
        Object segmentedItems = section.get("ITEMS_DATA");
        if (segmentedItems instanceof List) {
            // Each ITEMS_DATA entry is turned into a list of maps by JsonUtils.asMapList, keeping
            // the segment order.
            itemsData = (List) Stream.of((List) segmentedItems)
                    .map((item) -> JsonUtils.asMapList(item))
                    .collect(Collectors.toList());

            Object segmentSelector = section.get("SEGMENTS");
            if (segmentSelector instanceof Map) {
                Object items = ((Map) segmentSelector).get("ITEMS");
                segments = JsonUtils.asMapList(items);
            }
        }
    }

    private void setupTabs() {
        TabLayout tabLayout = getScreen().getTabLayout();
        // Tab count is the smaller of the two sizes; with 3 segments and 2 item lists only 2 tabs
        // are added, and the loop below skips the third segment because getTabAt returns null.
        for (int i = 0; i < segments.size() && i < itemsData.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        for (int i = 0; i < segments.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View tabView = layoutInflater.inflate(com.brarera.store.PMIAPPM04624.R.layout.discover_product_detail_tab_item,
                        tabLayout, false);
                bindTabView(tabView, segments.get(i));
                tab.setCustomView(tabView);
            }
        }

        // Attached after the tabs exist, so the first tab's automatic selection during addTab
        // never reaches it; setupViews loads segment 0 itself.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                loadAdapter(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // remove indicator
        tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);

        // select first item
        View firstTabView;
        TabLayout.Tab firstTab = tabLayout.getTabAt(0);
        if (firstTab != null) {
            firstTabView = firstTab.getCustomView();
            if (firstTabView != null) {
                // Marks the first tab's custom view selected so its selected-state styling shows
                // from the start.
                firstTabView.setSelected(true);
            }
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void setupViews() {
        Activity activity = getActivity();
        if (activity != null) {
            // Without an activity the layout manager stays null, and trackVisibleItems then does
            // nothing.
            layoutManager = new LinearLayoutManager(activity.getBaseContext());
        }

        ParallaxRecyclerView productList = getScreen().getProductList();
        productList.setLayoutManager(layoutManager);
        // Keep the last vertical scroll delta, reset it once the list is idle at the top
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            int scrollY;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // scrollY becomes 0 only when the last delta was upward (negative) and the
                    // list cannot scroll further up, so it rests at the top; any other idle state
                    // sets -1.
                    if (scrollY < 0 && !ViewCompat.canScrollVertically(recyclerView, -1)) {
                        scrollY = 0;
                    } else {
                        scrollY = -1;
                    }
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY = dy;
                CallbackRegistry.getInstance().notifyAllListeners();
                trackVisibleItems();
            }
        };
        productList.addOnScrollListener(onScrollListener);
        // Order matters: setupTabs needs the lists loadData fills, and loadAdapter(0) then shows
        // the first segment.
        loadData();
        setupTabs();
        loadAdapter(0);
    }

    private void trackVisibleItems() {
        if (adapter != null && layoutManager != null) {
            // visibleItemCount holds the last visible position, not a count; the filter and loop
            // below use it as the inclusive upper bound.
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            int visibleItemCount = layoutManager.findLastVisibleItemPosition();
            // The pass runs only when first+last changes and is not negative; with nothing visible
            // both are -1 (NO_POSITION), giving -2, which is skipped.
            if (lastVisiblePosition != firstItem + visibleItemCount && (firstItem + visibleItemCount >= 0)) {
                lastVisiblePosition = firstItem + visibleItemCount;
                // remove stale position from tracked entries
                trackedPositions = Stream.of(trackedPositions)
                        .filter(InRangeFilter.create(firstItem, visibleItemCount))
                        .collect(Collectors.toSet());

                // Walks first through last inclusive; for first 2 and last 5 it checks 2, 3, 4 and
                // 5 and reports each untracked one with its 1-based position i + 1.
                for (int i = firstItem; i < visibleItemCount + 1; i++) {

                    if (!trackedPositions.contains(i)) {
                        trackedPositions.add(i);

                        // track the visible items

                        Map<String, Object> itemData = (Map<String, Object>) adapter.getItems().get(i);
                        AnalyticsTracker.getInstance().trackEvent(new DashboardTemplateEvent(itemData, i + 1));
                    }
                }
            }
        }
    }

    @Override
    public void onBackClicked() {
        handleBackPress();
    }

    @Override
    public void refresh() {
        // The flag also makes loadAdapter show the footer on adapters built later, such as after a
        // tab switch.
        refreshRequested = true;
        if (adapter != null) {
            adapter.showFooter();
        }
    }

}
