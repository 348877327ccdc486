package com.brarera.iqos.main.fragments.discover.product.detail;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.ae;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ab;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b_2;
import com.a.a.p;
import com.google.android.gms.R;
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
     * Each entry holds the items of one segment, indexed by tab position.
     */
    private List<List<Map<String, Object>>> itemsData = Collections.emptyList();
    private ContentAdapter adapter;
    private List<Map<String, Object>> segments = Collections.emptyList();
    private LinearLayoutManager layoutManager;
    private int lastVisiblePosition = -1;
    /**
     * Positions already reported to analytics, so each visible item is tracked once.
     */
    private Set<Integer> trackedPositions = new HashSet<>();
    /**
     * Remembered so adapters built later, on tab switch, also show the footer.
     */
    private boolean refreshRequested;

    ProductDetailPresenterImpl(ProductDetailView screen) {
        super(screen);
    }

    /**
     * Swaps the list to the items of the given segment; an out-of-range position leaves the
     * current adapter in place.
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
        Map<String, String> imageData = new HashMap<>();
        Object image = data.get("right_image");
        if (image instanceof String) {
            imageData.put("image", (String) image);
        }
        Object selectedImage = data.get("active_right_image");
        if (selectedImage instanceof String) {
            imageData.put("active_image", (String) selectedImage);
        }
        configController.applyImageStyle(imageView, imageData);
    }

    @ae
    private List<Map<String, Object>> getSegmentItems(int position) {
        // Position is not checked for negatives; only the upper bound is guarded.
        if (itemsData != null && itemsData.size() > position) {
            return itemsData.get(position);
        }
        return null;
    }

    /**
     * Segments are read only when ITEMS_DATA is a list; otherwise both lists stay empty and no
     * tabs are built.
     */
    private void loadData() {
        Map<String, Object> section = ConfigurationManager2.getInstance().getSectionMap(getScreen().getSection());
        Object segmentedItems = section.get("ITEMS_DATA");
        if (segmentedItems instanceof List) {
            itemsData = (List) p.a((List) segmentedItems)
                    .b((item) -> JsonUtils.asMapList(item))
                    .a(b_2.a());

            Object segmentSelector = section.get("SEGMENTS");
            if (segmentSelector instanceof Map) {
                Object items = ((Map) segmentSelector).get("ITEMS");
                segments = JsonUtils.asMapList(items);
            }
        }
    }

    private void setupTabs() {
        TabLayout tabLayout = getScreen().getTabLayout();
        // Creates one tab per segment that also has item data, so a tab never points past
        // itemsData.
        for (int i = 0; i < segments.size() && i < itemsData.size(); i++) {
            tabLayout.a(tabLayout.b());
        }
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // Loops over all segments, but tabs beyond the created count come back null and are
        // skipped.
        for (int i = 0; i < segments.size(); i++) {
            TabLayout.f tab = tabLayout.a(i);
            if (tab != null) {
                View tabView = layoutInflater.inflate(com.brarera.store.PMIAPPM04624.R.layout.discover_product_detail_tab_item,
                        tabLayout, false);
                bindTabView(tabView, segments.get(i));
                tab.a(tabView);
            }
        }

        // Selecting a tab reloads the list with that segment's items.
        tabLayout.a(new TabLayout.c() {

            @Override
            public void a(TabLayout.f tab) {
                int position = tab.d();
                loadAdapter(position);
            }

            @Override
            public void b(TabLayout.f tab) {

            }

            @Override
            public void c(TabLayout.f tab) {

            }
        });

        // remove indicator
        tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);

        // select first item
        View firstTabView;
        // The first tab's view is marked selected by hand, without firing the listener; setupViews
        // loads segment 0 itself.
        TabLayout.f firstTab = tabLayout.a(0);
        if (firstTab != null) {
            firstTabView = firstTab.b();
            if (firstTabView != null) {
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
            // With no activity the layout manager stays null, and visible-item tracking is then
            // skipped.
            layoutManager = new LinearLayoutManager(activity.getBaseContext());
        }

        ParallaxRecyclerView productList = getScreen().getProductList();
        productList.setLayoutManager(layoutManager);
        // Keep the last vertical scroll delta, reset it once the list is idle at the top
        RecyclerView.l onScrollListener = new RecyclerView.l() {
            int scrollY;

            @Override
            public void a(RecyclerView recyclerView, int newState) {
                super.a(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Scroll delta becomes 0 only when the last move was upward and the list
                    // cannot scroll further up; otherwise -1.
                    if (scrollY < 0 && !ab.b(recyclerView, -1)) {
                        scrollY = 0;
                    } else {
                        scrollY = -1;
                    }
                }


            }

            @Override
            public void a(RecyclerView recyclerView, int dx, int dy) {
                super.a(recyclerView, dx, dy);
                scrollY = dy;
                CallbackRegistry.getInstance().notifyAllListeners();
                // Runs on every scroll callback; the lastVisiblePosition check keeps repeated
                // calls with the same window from reporting again.
                trackVisibleItems();
            }
        };
        productList.a(onScrollListener);
        // Order matters: data must load before tabs are sized from it, and tabs exist before the
        // first segment is shown.
        loadData();
        setupTabs();
        loadAdapter(0);
    }

    private void trackVisibleItems() {
        if (adapter != null && layoutManager != null) {
            int firstItem = layoutManager.s();
            int visibleItemCount = layoutManager.u();
            // Only acts when the sum of first position and visible count changes; e.g. first 3
            // with 4 visible gives 7.
            if (lastVisiblePosition != firstItem + visibleItemCount && (firstItem + visibleItemCount >= 0)) {
                lastVisiblePosition = firstItem + visibleItemCount;
                // remove stale position from tracked entries
                trackedPositions = p.a(trackedPositions)
                        .a(InRangeFilter.create(firstItem, visibleItemCount))
                        .a(b_2.b());

                // The upper bound is visibleItemCount + 1, not first + count; with first 3 and 4
                // visible it covers 3 to 4.
                for (int i = firstItem; i < visibleItemCount + 1; i++) {

                    if (!trackedPositions.contains(i)) {
                        trackedPositions.add(i);

                        // track the visible items

                        Map<String, Object> itemData = (Map<String, Object>) adapter.getItems().get(i);
                        // Reported position is one-based: item at index 0 is sent as 1.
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
        // Kept even when no adapter exists yet, so the next loadAdapter shows the footer.
        refreshRequested = true;
        if (adapter != null) {
            adapter.showFooter();
        }
    }

}
