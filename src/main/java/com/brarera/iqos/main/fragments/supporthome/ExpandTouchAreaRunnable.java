/*
 * Enlarges the back button's tappable area by installing a TouchDelegate on its parent. It is run
 * through View.post after the view is inflated, so the button has laid-out bounds when its hit
 * rectangle is read.
 */
package com.brarera.iqos.main.fragments.supporthome;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.brarera.store.PMIAPPM04624.R;

final class ExpandTouchAreaRunnable implements Runnable {

    private final SupportHomeFragment fragment;
    private final View view;

    private ExpandTouchAreaRunnable(final SupportHomeFragment fragment, final View view) {
        this.fragment = fragment;
        this.view = view;
    }

    public static Runnable create(final SupportHomeFragment fragment, final View view) {
        return new ExpandTouchAreaRunnable(fragment, view);
    }

    @Override
    public void run() {
        // Enlarge the back button's touch area by 20dp on every side
        final Rect parentRect = new Rect();
        final View child = view.findViewById(R.id.back_button);
        // The hit rectangle is in the parent's coordinates, which is what a TouchDelegate set on
        // that parent expects.
        child.getHitRect(parentRect);
        // density converts dp to pixels: at density 2.0 each side moves by 40 px. The float result
        // is truncated back into the int field.
        parentRect.left -= 20 * fragment.density;
        parentRect.right += 20 * fragment.density;
        parentRect.top -= 20 * fragment.density;
        parentRect.bottom += 20 * fragment.density;

        final TouchDelegate delegate = new TouchDelegate(parentRect, child);
        // Only a View parent can hold a touch delegate, and setting it replaces any delegate that
        // parent already had.
        if (View.class.isInstance(child.getParent())) {
            ((View) child.getParent()).setTouchDelegate(delegate);
        }
    }

}
