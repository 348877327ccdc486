/*
 * Runnable that widens the detail screen's back-button tap area by 20 dp on each side, converted
 * to pixels, by installing a TouchDelegate on the button's parent. SupportDetailPresenter posts it
 * on the root view only when the section configures BACK_BUTTON, so it runs after layout, when
 * getHitRect returns the button's real bounds in parent coordinates.
 */
package com.brarera.iqos.main.fragments.support.supportdetail;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.brarera.iqos.main.factory.ViewFactory;

final class PostLayoutRunnable implements Runnable {

    private final SupportDetailPresenter presenter;

    private PostLayoutRunnable(SupportDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(SupportDetailPresenter presenter) {
        return new PostLayoutRunnable(presenter);
    }

    @Override
    public void run() {
            /*set the parent's touch delegate to make it bigger*/
        Rect bounds = new Rect();

        View view2 = presenter.getScreen().getBackButton();

        view2.getHitRect(bounds);
        bounds.left -= ViewFactory.dpToPx(presenter.getActivity().getResources(), 20);
        bounds.right += ViewFactory.dpToPx(presenter.getActivity().getResources(), 20);
        bounds.top -= ViewFactory.dpToPx(presenter.getActivity().getResources(), 20);
        bounds.bottom += ViewFactory.dpToPx(presenter.getActivity().getResources(), 20);

        TouchDelegate delegate = new TouchDelegate(bounds, view2);

        // Skipped when the parent is not a View, because only Views carry touch delegates.
        if (View.class.isInstance(view2.getParent())) {
            ((View) view2.getParent()).setTouchDelegate(delegate);
        }
    }
}
