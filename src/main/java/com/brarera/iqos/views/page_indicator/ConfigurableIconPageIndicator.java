/*
 * Shows one ImageView icon per page of a bound ViewPager, laid out in an inner horizontal
 * LinearLayout and styled through ConfigurationManager2 from a control map. setViewPager registers
 * this view as the pager's listener and rebuilds the icons. Page-selected events mark the matching
 * icon as selected and are forwarded to an optional outer listener. The control map comes from
 * setControlMap, or it is looked up from the attributes stored by setUpViewWithAttributes. Each
 * selection posts a ScrollToChildTask, held in pendingScroll, which is removed on detach and
 * posted again on attach.
 */
package com.brarera.iqos.views.page_indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.store.PMIAPPM04624.R;
import com.viewpagerindicator.PageIndicator;

import java.util.HashMap;
import java.util.Map;

/**
 * A page indicator that shows one configurable icon per page of a bound ViewPager.
 */

public class ConfigurableIconPageIndicator extends FrameLayout implements PageIndicator {
    /**
     * Converts the 3dp icon margin to pixels.
     */
    private final float density = this.getResources().getDisplayMetrics().density;
    private final LinearLayout container;
    /**
     * Once resolved it is cached; later setUpViewWithAttributes calls are not reread unless
     * setControlMap replaces this map.
     */
    private Map controlMap;
    private Map<String, String> attributes;
    /**
     * Package-private so that ScrollToChildTask can clear it after it runs.
     */
    Runnable pendingScroll;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * Last selected index; it is applied again after each rebuild.
     */
    private int currentPage;

    public ConfigurableIconPageIndicator(final Context context) {
        this(context, null);
    }

    public ConfigurableIconPageIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.setHorizontalScrollBarEnabled(false);

        this.container = new LinearLayout(context);
        this.container.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        this.addView(this.container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Cancels any earlier posted task so that only the newest selection's task runs. The new task
     * runs on a later pass of the UI thread's message queue.
     */
    private void scheduleScrollTo(final int index) {
        final View v = this.container.getChildAt(index);
        if (null != this.pendingScroll) {
            this.removeCallbacks(this.pendingScroll);
        }
        this.pendingScroll = ScrollToChildTask.create(this, v);
        this.post(this.pendingScroll);
    }

    @Override
    public void notifyDataSetChanged() {
        // Clears old icons first so that repeated calls do not stack duplicates.
        this.container.removeAllViews();

        // Resolve the control map from the stored attributes if none was set
        if (null == this.controlMap) {
            // If this lookup also yields null, the method returns with the container empty and the
            // selection untouched.
            this.controlMap = ConfigurationManager2.getInstance().findConfigMap(this.attributes);
            if (null == this.controlMap) {
                return;
            }
        }

        // setViewPager has already checked that an adapter exists.
        final int count = this.viewPager.getAdapter().getCount();
        // With zero or one page, no icons are built.
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                final ImageView customIndicatorView = new ImageView(this.getContext(), null, R.attr.vpiIconPageIndicatorStyle);
                customIndicatorView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ConfigurationManager2.getInstance().configureView((ImageView) customIndicatorView, this.controlMap, false);
                // Zero width with weight 1 splits the width equally; for example, 4 pages each get
                // a quarter.
                this.container.addView(customIndicatorView, new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1));
                final ViewGroup.LayoutParams params = customIndicatorView.getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    // For example, density 2.0 gives 6px on the left and right of each icon.
                    final int margin = (int) (this.density * 3.0f);
                    ((ViewGroup.MarginLayoutParams) params).setMargins(margin, 0, margin, 0);
                }

            }
        }

        // Clamps after the page count shrinks; for example, currentPage 4 with count 3 becomes 2.
        if (this.currentPage > count) {
            this.currentPage = count - 1;
        }
        // Applies the selection to the new icons and moves the pager to match.
        this.setCurrentItem(this.currentPage);
        this.requestLayout();
    }

    @Override
    public void onPageScrollStateChanged(final int position) {
        if (null != this.pageListener) {
            this.pageListener.onPageScrollStateChanged(position);
        }
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        if (null != this.pageListener) {
            this.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(final int position) {
        // Icon selection is updated before forwarding, so the outer listener sees the new state.
        this.setCurrentItem(position);
        if (null != this.pageListener) {
            this.pageListener.onPageSelected(position);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posts again the task that onDetachedFromWindow removed, so it still runs after
        // reattaching.
        if (null != this.pendingScroll) {
            this.post(this.pendingScroll);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The field is kept so that onAttachedToWindow can post the task again.
        if (null != this.pendingScroll) {
            this.removeCallbacks(this.pendingScroll);
        }
    }

    /**
     * Takes effect on the next notifyDataSetChanged, and it takes priority over the attribute
     * lookup.
     */
    public void setControlMap(final Map controlMap) {
        this.controlMap = controlMap;
    }

    @Override
    public void setCurrentItem(final int item) {
        if (null == this.viewPager) {
            // A pager must be bound first through setViewPager.
            throw new IllegalStateException("CustomViewPager has not been bound.");
        }
        this.currentPage = item;
        // Moves the pager as well, so calling this from code changes the page.
        this.viewPager.setCurrentItem(item);

        final int tabCount = this.container.getChildCount();
        // Only index item is selected; an item outside 0..count-1 leaves every icon unselected and
        // schedules nothing.
        for (int i = 0; i < tabCount; i++) {
            final View child = this.container.getChildAt(i);
            final boolean isSelected = i == item;
            child.setSelected(isSelected);
            if (isSelected) {
                this.scheduleScrollTo(item);
            }
        }
    }

    @Override
    public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    /**
     * Only stores the keys. It is used only while no control map is set, and only when
     * notifyDataSetChanged next runs.
     */
    public void setUpViewWithAttributes(final String section, final String controlId) {
        final Map<String, String> controlMap = new HashMap<>();
        controlMap.put("section", section);
        controlMap.put("controlId", controlId);
        this.attributes = controlMap;
    }

    @Override
    public void setViewPager(final ViewPager view) {
        // Binding the same pager again skips the listener swap but still rebuilds the icons.
        if (this.viewPager != view) {
            if (null != this.viewPager) {
                // Detaches the old pager so that it stops driving this indicator.
                this.viewPager.setOnPageChangeListener(null);
            }
            // This check runs after the old pager's listener has already been cleared.
            if (null == view.getAdapter()) {
                throw new IllegalStateException("CustomViewPager does not have adapter instance.");
            }
            this.viewPager = view;
            // This replaces any listener already on the pager; outer code should register through
            // this class's setOnPageChangeListener to keep receiving events.
            view.setOnPageChangeListener(this);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void setViewPager(final ViewPager view, final int initialPosition) {
        this.setViewPager(view);
        // Binding comes first because setCurrentItem throws while no pager is bound.
        this.setCurrentItem(initialPosition);
    }
}
