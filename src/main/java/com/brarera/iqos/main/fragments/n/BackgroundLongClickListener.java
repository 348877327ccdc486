/*
 * Hands long presses on the milestone background to the fragment's presenter and returns its
 * answer as whether the press was consumed.
 */
package com.brarera.iqos.main.fragments.n;

import android.view.View;

final class BackgroundLongClickListener implements View.OnLongClickListener{
	private final MilestoneFragment fragment;
	private BackgroundLongClickListener(final MilestoneFragment fragment){
		this.fragment = fragment;
	}

	public static View.OnLongClickListener create(MilestoneFragment fragment){
		return new BackgroundLongClickListener(fragment);
	}

	@Override
	public boolean onLongClick(View view){
		return fragment.presenter.onBackgroundLongClicked();
	}
}
