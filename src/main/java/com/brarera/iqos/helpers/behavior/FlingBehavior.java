/*
 * Replaces the app bar's nested-scroll target with the list inside it. Pre-scroll events are sent
 * to the view with id home_list, found inside the target or inside the first child of a
 * SwipeRefreshLayout. Each pre-scroll also records whether the user was scrolling down.
 * onNestedFling then uses that flag to correct the fling's sign. It also decides whether the list
 * should count as having consumed an upward fling before passing it to the base behavior.
 */
package com.brarera.iqos.helpers.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.brarera.store.PMIAPPM04624.R;

public final class FlingBehavior extends AppBarLayout.Behavior {

    private static final int DIRECTION_DOWN = 1;

    /**
     * Set by every onNestedPreScroll call and read by the next onNestedFling, so a fling's
     * direction follows the last pre-scroll delta. A delta of 0 counts as not scrolling down.
     */
    private boolean scrollingDown;

    public FlingBehavior() {
        super();
    }

    public FlingBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(final CoordinatorLayout coordinatorLayout, final AppBarLayout child,
                                  final View target, final int dx, final int dy, final int[] consumed) {
        // With a SwipeRefreshLayout target the list is its first child, so the id lookup below
        // starts there. Any other target is searched directly; findViewById also matches the view
        // itself.
        View listOrGrid = target;

        if (target instanceof SwipeRefreshLayout) {
            final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)target;
            listOrGrid = swipeRefreshLayout.getChildAt(0);
        }
        final View actualView = listOrGrid.findViewById(R.id.home_list);
        // The base behavior receives the located list rather than the raw target, so its scroll
        // handling is tied to the home list.
        super.onNestedPreScroll(coordinatorLayout, child, actualView, dx, dy, consumed);
        scrollingDown = dy > 0;
    }

    @Override
    public boolean onNestedFling(final CoordinatorLayout coordinatorLayout, final AppBarLayout child,
                                 final View target, final float velocityX, float velocityY, final boolean consumed) {

        // Align the fling direction with the last scroll direction
        if (velocityY > 0 && !scrollingDown || velocityY < 0 && scrollingDown) {
            // Example: the last pre-scroll had dy = 12, so scrollingDown is true, but velocityY
            // arrives as -800. The sign is flipped to 800. A fling with velocityY of 0 is never
            // changed.
            velocityY = velocityY * -1;
        }
        View listOrGrid = target;
        // The RecyclerView search inside a SwipeRefreshLayout only runs for upward flings
        // (negative velocity). Downward flings keep the wrapper as the target passed to super.
        if (target instanceof SwipeRefreshLayout && velocityY < 0) {
            final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)target;
            for (int i = 0; i < swipeRefreshLayout.getChildCount(); i++) {
                if (swipeRefreshLayout.getChildAt(i) instanceof RecyclerView) {
                    listOrGrid = swipeRefreshLayout.getChildAt(i);
                    break;
                }
            }
        }

        boolean consumedOverride = consumed;

        // Upward fling into a list: consumedOverride is true when the adapter position of its first
        // visible child is above 1, and the super call is given that value.
        if (listOrGrid instanceof RecyclerView && velocityY < 0) {
            final RecyclerView rv = (RecyclerView)listOrGrid;
            consumedOverride = rv.getChildAdapterPosition(rv.getChildAt(0)) > 1;
        }

        return super.onNestedFling(coordinatorLayout, child, listOrGrid, velocityX, velocityY, consumedOverride);
    }
}
