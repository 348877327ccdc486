/*
 * Forwards taps on the smokes-per-day tile to the ProfileDevelopmentFragment's presenter, read on
 * each click, which opens the consumption screen.
 */
package com.brarera.iqos.main.fragments.pairing;

import android.view.View;

final class SmokesPerDayClickListener implements View.OnClickListener {

    private final ProfileDevelopmentFragment fragment;

    private SmokesPerDayClickListener(ProfileDevelopmentFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ProfileDevelopmentFragment fragment) {
        return new SmokesPerDayClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.openSmokesPerDay();
    }

}
