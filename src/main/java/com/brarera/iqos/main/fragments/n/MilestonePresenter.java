/*
 * Declares the milestone presenter: content loading, closing on resume, bottom-button clicks and
 * background long presses.
 */
package com.brarera.iqos.main.fragments.n;

import android.app.Activity;

import com.brarera.iqos.screens.ScreenPresenter;

interface MilestonePresenter extends ScreenPresenter {
    void loadContent();

	void onActivityResumed(Activity activity);

    void onBottomButtonClicked();

	boolean onBackgroundLongClicked();
}
