/*
 * Presenter with empty resume and pause hooks. showContent fades the screen's view from
 * transparent to opaque over 200 ms, and a close click becomes handleBackPress.
 */
package com.brarera.iqos.main.fragments.ac.moreabouttext;

import android.view.View;

import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.screens.BaseScreenPresenter;

/**
 * The text itself comes from the layout's configurable views; the presenter fades the screen in
 * and closes it.
 */
class MoreAboutTextPresenterImpl extends BaseScreenPresenter<MoreAboutTextView> implements MoreAboutTextPresenter {

    MoreAboutTextPresenterImpl(MoreAboutTextView view) {
        super(view);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void showContent() {
        View view = getScreen().getView();
        // A screen that has no view yet is skipped rather than animated.
        if (view != null) {
            new ViewAnimator().fade(0f, 1f).setDuration(200).start(view);
        }
    }

    /**
     * Closing is a back press, so the host decides where it leads.
     */
    @Override
    public void onCloseClicked() {
        handleBackPress();
    }
}
