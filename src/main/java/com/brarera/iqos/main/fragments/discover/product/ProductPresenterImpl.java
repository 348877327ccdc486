/*
 * Drives the products list and reports which items are seen. viewCreated builds a ContentAdapter
 * from the screen's section and a linear layout manager. On each scroll step, updateVisibleItems
 * sends one DashboardTemplateEvent for each item that newly comes into view. seenPositions holds
 * the positions already reported within the current visible range, so an item that leaves the
 * range is reported again when it comes back. refreshList may arrive before or after viewCreated,
 * and the refreshPending flag makes the adapter show its footer either way.
 */
package com.brarera.iqos.main.fragments.discover.product;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.brarera.iqos.main.adapters2.ContentAdapter;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.DashboardTemplateEvent;
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.iqos.views.parallax_recycler_view.ParallaxRecyclerView;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class ProductPresenterImpl extends BaseScreenPresenter<ProductView> implements ProductPresenter
{

    private ContentAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Set by refreshList and never cleared.
     */
    private boolean refreshPending;

    /**
     * Sum of the first and last visible positions at the last report, used to tell whether the
     * range changed. For example, 0 to 3 gives 3, and -1 means no report yet.
     */
    private int lastVisibleIndex = -1;
    /**
     * Positions already reported that still lie in the visible range.
     */
    private Set<Integer> seenPositions = new HashSet<>();

    ProductPresenterImpl(ProductView productView)
    {
        super(productView);
    }

    private void updateVisibleItems()
    {
        // This runs from the scroll listener, and stays inert until viewCreated has built both the
        // adapter and the layout manager.
        if (adapter == null || layoutManager == null)
            return;

        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // When nothing is visible, both finders return -1. The sum -2 then fails the >= 0 test,
        // and nothing is tracked.
        if (lastVisibleIndex != firstVisible + lastVisible && (firstVisible + lastVisible) >= 0)
        {
            lastVisibleIndex = firstVisible + lastVisible;

            // keep only positions still inside the visible range
            seenPositions = Stream.of(seenPositions)
                    .filter(IndexRangePredicate.of(firstVisible, lastVisible))
                    .collect(Collectors.toSet());

            // Example: if seen is {0,1,2,3} and the range is now 2 to 5, the filter keeps {2,3}.
            // Positions 4 and 5 are then added and reported.
            while (firstVisible < lastVisible + 1)
            {
                if (!seenPositions.contains(firstVisible))
                {
                    seenPositions.add(firstVisible);
                    Map<String, Object> item = adapter.getItems().get(firstVisible);
                    // The event gets a 1-based position, so list position 4 is reported as 5.
                    int i = firstVisible + 1;
                    AnalyticsTracker.getInstance().trackEvent(new DashboardTemplateEvent(item, i));
                }
                firstVisible++;
            }
        }
    }

    @Override
    public void resume()
    {

    }

    @Override
    public void pause()
    {

    }

    @Override
    public void viewCreated()
    {
        adapter = new ContentAdapter(getScreen().getSection(), getActivity());
        // A refresh that came before the adapter existed is applied here. Since the flag stays
        // set, every later adapter shows the footer too.
        if (refreshPending)
            adapter.showFooter();

        Activity activity = getActivity();
        // With no activity, layoutManager keeps its earlier value, which is null on the first
        // call, and updateVisibleItems then returns early.
        if (activity != null)
            layoutManager = new LinearLayoutManager(activity.getBaseContext());

        ParallaxRecyclerView recyclerView = getScreen().getProductList();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                updateVisibleItems();
            }
        });
    }

    @Override
    public void refreshList()
    {
        // If this runs before viewCreated, only the flag is set, and the footer appears once
        // viewCreated builds the adapter.
        refreshPending = true;
        if (adapter != null)
            adapter.showFooter();
    }
}
