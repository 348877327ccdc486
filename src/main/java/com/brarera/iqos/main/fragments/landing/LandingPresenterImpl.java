/*
 * Decides from fragment arguments and default shared preferences whether the landing page is shown
 * at once. If it is, it makes the root and its parts visible and enlarges the title image.
 */
package com.brarera.iqos.main.fragments.landing;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.screens.BaseScreenPresenter;

public class LandingPresenterImpl extends BaseScreenPresenter<LandingView> implements LandingPresenter {

    public LandingPresenterImpl(LandingView screen) {
        super(screen);
    }

    @Override
    public void revealContent() {
        // Reveal when arguments exist and their soft-gate flag is false (a missing key reads as
        // false), or when the stored preference is false (a missing key reads as true). With no
        // arguments and no stored preference, nothing happens here.
        if ((getScreen().getArguments() != null && !getScreen().getArguments().getBoolean("SHOULD_SHOW_SOFT_GATE_KEY", false)) || !PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("SHOULD_SHOW_SOFT_GATE_KEY", true)) {
            getScreen().getView().setBackgroundColor(Color.WHITE);
            getScreen().getView().setVisibility(View.VISIBLE);
            getScreen().getBackgroundView().setVisibility(View.VISIBLE);
            getScreen().getBottomButton().setVisibility(View.VISIBLE);
            getScreen().getTitleText().setVisibility(View.VISIBLE);

            // The title image doubles in height and moves down by half of its new height.
            View titleImageView = getScreen().getTitleImage();
            ViewGroup.LayoutParams titleImageViewLayoutParams = titleImageView.getLayoutParams();
            // Layout height 100 becomes 200, and the image then moves down by 100, half the new
            // height, which equals the old height.
            titleImageViewLayoutParams.height *= 2;
            titleImageView.setLayoutParams(titleImageViewLayoutParams);
            float y = titleImageView.getY();
            // Computed from the already doubled height, so the shift equals the original height.
            float heightDiff = titleImageViewLayoutParams.height * 0.5f;
            titleImageView.setY(y + heightDiff);
            titleImageView.setVisibility(View.VISIBLE);

            getScreen().getButtonLayout().setVisibility(View.VISIBLE);
        }
    }
}
