/*
 * A RecyclerView that, after each scroll, walks its item views down through nested groups and
 * calls updateParallax on every ParallaxImageView it finds, so images anywhere in an item's layout
 * move.
 */
package com.brarera.iqos.views.parallax_recycler_view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * List that moves the ParallaxImageViews of its items as it scrolls.
 */
public class ParallaxRecyclerView extends RecyclerView {

    public ParallaxRecyclerView(Context context) {
        super(context);
    }

    public ParallaxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Runs on every scroll step for the attached children only; recycled views that are
        // off-screen aren't children and are skipped.
        updateParallax(this);
    }

    /**
     * Depth-first: a ParallaxImageView is updated and not searched further, while other groups are
     * entered at any depth.
     */
    private static void updateParallax(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ParallaxImageView) {
                ((ParallaxImageView) child).updateParallax();
            } else if (child instanceof ViewGroup) {
                updateParallax((ViewGroup) child);
            }
        }
    }
}
