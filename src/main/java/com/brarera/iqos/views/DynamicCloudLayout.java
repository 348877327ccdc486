/*
 * Flows added children into rows. addView estimates each child's width and adds it to a running
 * row total. When that total would pass screenWidth, it opens a new centered horizontal
 * LinearLayout row and restarts the count from that child. Rows are added to this layout through
 * super.addView, while children go into the row held in currentLineLayout. screenWidth starts as
 * the display width and follows this view's width after onSizeChanged or setWidth, so only
 * children added afterwards use the new limit.
 */
package com.brarera.iqos.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DynamicCloudLayout extends LinearLayout {

    /**
     * Row that receives the next child; it is null until the first row is created lazily.
     */
    LinearLayout currentLineLayout;
    private int margin;
    /**
     * Estimated width already used in the current row, in pixels; when a row breaks it is reset to
     * the width of the child that overflowed.
     */
    private int lineWidth;
    private int screenWidth;
    private float density;

    public DynamicCloudLayout(Context context) {
        super(context);
        initDimensions();
    }

    public DynamicCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions();
    }

    public DynamicCloudLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DynamicCloudLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDimensions();
    }

    private int measureTextView(TextView textView) {
        // Text width in the view's paint, plus horizontal padding, plus the margin on both sides
        // that addView later sets. For example, 200 px of text, 20 px padding on each side and
        // density 3 (margin 9) gives 258.
        float px = textView.getPaint().measureText(textView.getText().toString()) + textView.getPaddingLeft() + textView.getPaddingRight() + 2 * margin;

        return (int) px;
    }

    private int measureView(View childView) {

        if (childView instanceof TextView) {

            return measureTextView((TextView) childView);
        }

        if (childView instanceof ViewGroup) {

            ViewGroup viewGroup = (ViewGroup) childView;
            int length = viewGroup.getPaddingLeft() + viewGroup.getPaddingRight();

            for (int i = 0; i < viewGroup.getChildCount(); i++) {

                View child = viewGroup.getChildAt(i);
                length += measureView(child);
            }

            return length;
        }

        // Other views report their current laid-out width, which is 0 before the first layout
        // pass.
        return childView.getWidth();
    }

    private void initDimensions() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        screenWidth = point.x;

        density = getContext().getResources().getDisplayMetrics().density;
        // Margin of 3 dp, applied on every side of each child.
        margin = (int) (3 * density);
    }

    private LinearLayout getLastLineLayout() {

        return currentLineLayout == null ? getNewLineLayout() : currentLineLayout;
    }

    private LinearLayout getNewLineLayout() {

        LinearLayout newLine = new LinearLayout(getContext());
        newLine.setOrientation(LinearLayout.HORIZONTAL);
        newLine.setGravity(Gravity.CENTER_HORIZONTAL);
        // Uses the superclass addView so the row itself does not pass through the row-flowing
        // addView of this class.
        super.addView(newLine);

        LayoutParams layoutParams = (LayoutParams) newLine.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        newLine.setLayoutParams(layoutParams);

        currentLineLayout = newLine;
        return newLine;
    }

    @Override
    public void addView(View child) {

        int childWidth = measureView(child);
        lineWidth += childWidth;

        LinearLayout lineLayout;

        // With 258 px children and screenWidth 1080, four fit (1032). The fifth makes 1290, so it
        // starts a new row whose width becomes 258. A first child wider than the limit also opens
        // a row and sits in it alone.
        if (lineWidth > screenWidth) {

            lineLayout = getNewLineLayout();
            lineWidth = childWidth;
        } else {

            lineLayout = getLastLineLayout();
        }

        lineLayout.addView(child);

        // The params are read after the child joins the row, so they come from that LinearLayout
        // row and can carry margins.
        LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
        layoutParams.setMargins(margin, margin, margin, margin);
        child.setLayoutParams(layoutParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        screenWidth = w;
    }

    @Override
    public void requestLayout() {

        super.requestLayout();
    }

    public void setWidth(int width) {

        screenWidth = width;
    }
}
