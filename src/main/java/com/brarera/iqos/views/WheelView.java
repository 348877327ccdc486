/*
 * Shows strings as equal-height rows in a scroll column, with offset blank rows at each end, in a
 * view fixed at 2 × offset + 1 rows. Scrolling keeps selectedIndex on the middle row. After a
 * touch release or fling, the scroll position is polled until it stops, then snapped to a row
 * boundary.
 */
package com.brarera.iqos.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: a column of texts that always comes to rest with one item in the middle,
 * offset blank rows above and below it.
 */
public class WheelView extends ScrollView {

    private static final int SETTLE_DELAY_MS = 50;

    private final LinearLayout column;
    private final List<String> items = new ArrayList<>();
    /**
     * Must be set before setItems, which builds the blank rows from it.
     */
    private int offset = 1;
    private int itemHeight;
    private int selectedIndex;
    /**
     * Scroll position at the last settle check, compared against in onSettled.
     */
    private int lastScrollY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        // Leading and trailing blanks let the first and last real items reach the middle row.
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        column.removeAllViews();
        for (String item : items) {
            TextView view = new TextView(getContext());
            view.setText(item);
            view.setTextSize(20);
            view.setGravity(Gravity.CENTER);
            int padding = (int) (15 * getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            column.addView(view);
        }
        // Index offset is the first real item; with an empty list it is a blank row.
        selectedIndex = offset;
        updateItems();
        // After layout, so the rows have their height.
        post(WheelScrollToTask.create(this, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (column.getChildCount() > 0) {
            // Every row has the same text size and padding, so the first row's height stands for
            // all.
            column.getChildAt(0).measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            itemHeight = column.getChildAt(0).getMeasuredHeight();
            // Shows the selected row and offset rows on each side.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (itemHeight > 0) {
            // With itemHeight 100 and offset 1, t = 250 gives round(2.5) = 3, plus 1, so index 4.
            selectedIndex = Math.round((float) t / itemHeight) + offset;
            updateItems();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            startSettling();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        // A third of the speed, so a fling passes a few rows rather than the whole list.
        post(WheelFlingTask.create(this, 0, velocityY / 3));
    }

    private void startSettling() {
        lastScrollY = getScrollY();
        postDelayed(WheelSettleTask.create(this), SETTLE_DELAY_MS);
    }

    void onFling(int velocityX, int velocityY) {
        super.fling(velocityY);
        startSettling();
    }

    void onScrollTo(int position) {
        // Row position + offset then sits in the middle; before measuring, itemHeight is 0 and
        // this scrolls to the top.
        scrollTo(0, position * itemHeight);
    }

    /**
     * Waits until the scroll stops, then snaps to the nearest row.
     */
    void onSettled() {
        int scrollY = getScrollY();
        if (scrollY != lastScrollY) {
            startSettling();
            return;
        }
        // Not yet measured, so there is no row size to snap to.
        if (itemHeight == 0) {
            return;
        }
        int remainder = scrollY % itemHeight;
        int row = scrollY / itemHeight;
        // With itemHeight 100 and offset 1: scrollY 260 gives remainder 60, snapping down the list
        // to 300 with index 4; scrollY 230 snaps back to 200 with index 3. Remainder 0 needs no
        // snap, as onScrollChanged already set the index.
        if (remainder > itemHeight / 2) {
            post(WheelSnapTask.create(this, scrollY - remainder + itemHeight, row + offset + 1));
        } else if (remainder > 0) {
            post(WheelSnapTask.create(this, scrollY - remainder, row + offset));
        }
    }

    void onSnap(int scrollY, int index) {
        smoothScrollTo(0, scrollY);
        selectedIndex = index;
        updateItems();
    }

    private void updateItems() {
        for (int i = 0; i < column.getChildCount(); i++) {
            ((TextView) column.getChildAt(i)).setTextColor(i == selectedIndex ? Color.BLACK : Color.LTGRAY);
        }
    }
}
