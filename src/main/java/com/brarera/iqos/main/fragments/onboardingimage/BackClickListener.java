/*
 * Click handler that moves a shared ViewPager back one page by setting its current item to the
 * current index minus one; instances come only from the static factory.
 */
package com.brarera.iqos.main.fragments.onboardingimage;

import android.support.v4.view.ViewPager;
import android.view.View;

final class BackClickListener implements View.OnClickListener {

    private final ViewPager viewPager;

    private BackClickListener(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public static View.OnClickListener create(ViewPager viewPager) {
        return new BackClickListener(viewPager);
    }

    @Override
    public void onClick(View v) {
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }
}
