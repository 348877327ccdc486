/*
 * Advances the shared ViewPager one page or, on the final page, fires the skip button's click
 * handler, so both buttons end onboarding the same way.
 */
package com.brarera.iqos.main.fragments.onboardingimage;

import android.support.v4.view.ViewPager;
import android.view.View;

final class NextClickListener implements View.OnClickListener {

    private final ViewPager viewPager;
    private final ImagePresenterImpl presenter;

    private NextClickListener(ImagePresenterImpl presenter, ViewPager viewPager) {
        this.presenter = presenter;
        this.viewPager = viewPager;
    }

    public static View.OnClickListener create(ImagePresenterImpl presenter, ViewPager viewPager) {
        return new NextClickListener(presenter, viewPager);
    }

    @Override
    public void onClick(View v) {
        // On the last page "next" behaves like "skip"
        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
            // performClick runs whatever listener the presenter put on skip, SkipClickListener
            // here. Example: with 3 pages, index 2 triggers skip and index 1 moves to 2.
            presenter.getScreen().getSkipButton().performClick();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }
}
