/*
 * Wires the image page's navigation buttons from the screen's pager and its position argument. It
 * runs once per view creation, called by the fragment after its views are looked up.
 */
package com.brarera.iqos.main.fragments.onboardingimage;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brarera.iqos.screens.BaseScreenPresenter;

@Deprecated
class ImagePresenterImpl extends BaseScreenPresenter<ImageFragmentView> implements ImagePresenter {

    ImagePresenterImpl(ImageFragmentView screen) {
        super(screen);
    }

    @Override
    public void configureButtons() {
        ViewPager viewPager = getScreen().getViewPager();
        Bundle arguments = getScreen().getArguments();
        // Without the activity's pager or the arguments nothing is wired, so every button keeps
        // its layout defaults and has no listener.
        if (viewPager != null && arguments != null) {
            int position = arguments.getInt("position");
            // Position 0, which is also what getInt returns when the key is absent, hides back and
            // previous; any other page gets listeners that move the pager down one.
            if (position == 0) {
                getScreen().getBackButton().setVisibility(View.GONE);
                getScreen().getPreviousButton().setVisibility(View.GONE);
            } else {
                getScreen().getBackButton().setOnClickListener(BackClickListener.create(viewPager));
                getScreen().getPreviousButton().setOnClickListener(PreviousClickListener.create(viewPager));
            }

            // Next and skip are wired on every page; next gets this presenter so it can trigger
            // skip on the last page.
            getScreen().getNextButton().setOnClickListener(NextClickListener.create(this, viewPager));
            getScreen().getSkipButton().setOnClickListener(SkipClickListener.create(this));
        }
    }
}
