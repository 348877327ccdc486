/*
 * Ends image onboarding. It lets the presenter handle a back press, then tells a GlobalActivity
 * host to refresh its content.
 */
package com.brarera.iqos.main.fragments.onboardingimage;

import android.app.Activity;
import android.view.View;

import com.brarera.iqos.main.activities.main.GlobalActivity;

final class SkipClickListener implements View.OnClickListener {

    private final ImagePresenterImpl presenter;

    private SkipClickListener(ImagePresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(ImagePresenterImpl presenter) {
        return new SkipClickListener(presenter);
    }

    @Override
    public void onClick(View v) {
        // The host is read before handleBackPress runs; hosts other than GlobalActivity get no
        // content refresh.
        Activity a = presenter.getActivity();
        presenter.handleBackPress();

        if (a instanceof GlobalActivity) {
            ((GlobalActivity) a).updateContent();
        }
    }
}
