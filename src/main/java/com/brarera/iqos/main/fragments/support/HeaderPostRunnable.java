/*
 * Runnable that enlarges the tap target of the back button found inside a given header view. When
 * run, it takes the button's hit rectangle in its parent's coordinates and grows each side by 20
 * dp converted to pixels. It then installs a TouchDelegate for that area on the button's parent.
 * SupportCategoryPresenter posts it to the header, so it runs after layout, when the hit rectangle
 * holds real bounds.
 */
package com.brarera.iqos.main.fragments.support;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.brarera.iqos.main.factory.ViewFactory;
import com.brarera.store.PMIAPPM04624.R;

final class HeaderPostRunnable implements Runnable {

    private final SupportCategoryPresenter presenter;
    private final View view;

    private HeaderPostRunnable(SupportCategoryPresenter presenter, View view) {
        this.presenter = presenter;
        this.view = view;
    }

    public static Runnable create(SupportCategoryPresenter presenter, View view) {
        return new HeaderPostRunnable(presenter, view);
    }

    @Override
    public void run() {
        /*set the parent's touch delegate to make it bigger*/
        Rect bounds = new Rect();
        View view2 = view.findViewById(R.id.back_button);
        // Before layout the hit rectangle is empty, which is why this code runs from a posted
        // runnable.
        view2.getHitRect(bounds);
        bounds.left -= ViewFactory.dpToPx(presenter.getActivity().getResources(), 20);
        bounds.right += ViewFactory.dpToPx(presenter.getActivity().getResources(), 20);
        bounds.top -= ViewFactory.dpToPx(presenter.getActivity().getResources(), 20);
        bounds.bottom += ViewFactory.dpToPx(presenter.getActivity().getResources(), 20);

        TouchDelegate delegate = new TouchDelegate(bounds, view2);
        // The parent may be a ViewParent that is not a View; in that case no delegate is
        // installed.
        if (View.class.isInstance(view2.getParent())) {
            ((View) view2.getParent()).setTouchDelegate(delegate);
        }
    }
}
