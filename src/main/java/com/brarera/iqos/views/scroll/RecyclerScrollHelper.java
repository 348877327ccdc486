/*
 * Answers ScrollBoundsChecker queries for a RecyclerView by delegating to a
 * DirectionalScrollChecker, which is either chosen from the layout manager's orientation or
 * supplied by the caller. The checkers return true when the list cannot scroll further that way,
 * that is, when it sits at that edge. An optional ItemTouchHelper.Callback is wrapped so that
 * every event reaches it unchanged while a dragging flag is tracked. While that flag is set, both
 * bound queries return false whatever the scroll position.
 */
package com.brarera.iqos.views.scroll;

import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import java.util.List;

public class RecyclerScrollHelper implements ScrollBoundsChecker {
    /**
     * Set only by the wrapped touch callback, so it stays false when no callback is attached.
     */
    protected boolean dragging = false;
    protected final RecyclerView recyclerView;
    /**
     * Chosen once during construction and fixed afterwards.
     */
    protected final DirectionalScrollChecker scrollChecker;

    public RecyclerScrollHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        // Infer scroll behavior based on the layout manager type in use
        RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
        // Subclasses such as GridLayoutManager also pass this check because they extend
        // LinearLayoutManager.
        if (layout instanceof LinearLayoutManager || layout instanceof StaggeredGridLayoutManager) {
            int layoutOrientation;
            if (layout instanceof LinearLayoutManager) {
                layoutOrientation = ((LinearLayoutManager)layout).getOrientation();
            } else {
                layoutOrientation = ((StaggeredGridLayoutManager)layout).getOrientation();
            }
            // 0 is the horizontal orientation
            if (layoutOrientation == 0) {
                this.scrollChecker = new HorizontalScrollChecker();
            } else {
                // Any orientation value other than 0 is treated as vertical.
                this.scrollChecker = new VerticalScrollChecker();
            }
        } else {
            // Other layout managers, and a RecyclerView without one, fail here. The constructors
            // that take a DirectionalScrollChecker avoid this check.
            throw new IllegalArgumentException(
                    "Recycler views with custom layout managers are not supported by this adapter out of the box." +
                            "Try implementing and providing an explicit 'impl' parameter to the other c'tors, or otherwise create" +
                            " a custom adapter subclass of your own."
            );
        }
    }

    public RecyclerScrollHelper(RecyclerView recyclerView, android.support.v7.widget.helper.ItemTouchHelper.Callback callback) {
        // Runs the inferring constructor first, so it throws in the same cases, and scrollChecker
        // is set before the callback is attached.
        this(recyclerView);
        this.attachCallback(callback);
    }

    public RecyclerScrollHelper(RecyclerView recyclerView, DirectionalScrollChecker scrollChecker) {
        // Does not inspect the layout manager, so any manager works with a caller-supplied
        // checker.
        this.recyclerView = recyclerView;
        this.scrollChecker = scrollChecker;
    }

    public RecyclerScrollHelper(RecyclerView recyclerView, DirectionalScrollChecker scrollChecker, android.support.v7.widget.helper.ItemTouchHelper.Callback callback) {
        this(recyclerView, scrollChecker);
        this.attachCallback(callback);
    }

    protected void attachCallback(android.support.v7.widget.helper.ItemTouchHelper.Callback callback) {
        // Each call creates a new ItemTouchHelper around a forwarding subclass; the caller's
        // callback sees every event, and this subclass also updates dragging.
        android.support.v7.widget.helper.ItemTouchHelper helper = new android.support.v7.widget.helper.ItemTouchHelper(new ForwardingCallback(callback) {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Any action state other than idle (0) means an item is being dragged or swiped
                dragging = actionState != 0;
                // The flag is updated before forwarding, so the wrapped callback runs with the new
                // state already recorded. For example, drag state 2 or swipe state 1 sets it, and
                // idle state 0 clears it.
                super.onSelectedChanged(viewHolder, actionState);
            }
        });
        helper.attachToRecyclerView(this.recyclerView);
    }

    @Override
    public boolean canScrollBackward() {
        // At an edge during a drag, this still returns false.
        if (dragging) {
            // Always pretend everything is scrollable if we're actively dragging this
            // list
            return false;
        }
        // Returns true when the list is already at its start edge.
        return scrollChecker.canScrollBackward();
    }

    @Override
    public boolean canScrollForward() {
        if (dragging) {
            // Always pretend everything is scrollable if we're actively dragging this
            // list
            return false;
        }
        return scrollChecker.canScrollForward();
    }

    @Override
    public View getView() {
        return this.recyclerView;
    }


    /**
     * Uses the same convention as ScrollBoundsChecker: true means the view is at that edge.
     */
    protected interface DirectionalScrollChecker {

        boolean canScrollBackward();

        boolean canScrollForward();
    }

    protected class HorizontalScrollChecker implements DirectionalScrollChecker {
        @Override
        public boolean canScrollBackward() {
            // canScrollHorizontally(-1) is true while content lies to the left, so the negation is
            // true only at the left edge.
            return !recyclerView.canScrollHorizontally(-1);
        }

        @Override
        public boolean canScrollForward() {
            return !recyclerView.canScrollHorizontally(1);
        }
    }

    protected class VerticalScrollChecker implements DirectionalScrollChecker {
        @Override
        public boolean canScrollBackward() {
            // Same idea vertically: true only when nothing lies above the viewport.
            return !recyclerView.canScrollVertically(-1);
        }

        @Override
        public boolean canScrollForward() {
            return !recyclerView.canScrollVertically(1);
        }
    }

    /**
     * Delegates each Callback method it overrides to the wrapped callback. Methods not overridden
     * here keep ItemTouchHelper.Callback's own behavior, even if the wrapped callback overrides
     * them.
     */
    private static class ForwardingCallback extends android.support.v7.widget.helper.ItemTouchHelper.Callback {

        /**
         * The caller's callback, which receives every forwarded event.
         */
        final android.support.v7.widget.helper.ItemTouchHelper.Callback wrapped;

        private ForwardingCallback(android.support.v7.widget.helper.ItemTouchHelper.Callback callback) {
            this.wrapped = callback;
        }

        @Override
        public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
            return wrapped.getSwipeThreshold(viewHolder);
        }

        @Override
        public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int movementFlags, int previousPosition, int targetPosition, long x) {
            return wrapped.interpolateOutOfBoundsScroll(recyclerView, movementFlags, previousPosition, targetPosition, x);
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Forwarding keeps the caller's choice of allowed drag and swipe directions.
            return wrapped.getMovementFlags(recyclerView, viewHolder);
        }

        @Override
        public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
            return wrapped.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
        }

        @Override
        public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder current, List<RecyclerView.ViewHolder> selectedItems, int curX, int curY) {
            return wrapped.chooseDropTarget(current, selectedItems, curX, curY);
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            wrapped.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            wrapped.onSwiped(viewHolder, direction);
        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
            wrapped.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // The returned boolean tells ItemTouchHelper whether the move happened.
            return wrapped.onMove(recyclerView, viewHolder, target);
        }

        @Override
        public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
            return wrapped.getMoveThreshold(viewHolder);
        }

        @Override
        public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            wrapped.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // The anonymous subclass in attachCallback overrides this to set dragging first, then
            // calls here.
            wrapped.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return wrapped.isLongPressDragEnabled();
        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return wrapped.canDropOver(recyclerView, viewHolder, target);
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return wrapped.isItemViewSwipeEnabled();
        }

        @Override
        public int getBoundingBoxMargin() {
            return wrapped.getBoundingBoxMargin();
        }

        @Override
        public int convertToAbsoluteDirection(int movementFlags, int dragFlags) {
            return wrapped.convertToAbsoluteDirection(movementFlags, dragFlags);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            wrapped.clearView(recyclerView, viewHolder);
        }
    }
}
