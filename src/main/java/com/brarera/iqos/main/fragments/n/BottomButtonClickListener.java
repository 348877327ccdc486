/*
 * Forwards clicks on the milestone's bottom button to the fragment's presenter, read from the
 * fragment at each click.
 */
package com.brarera.iqos.main.fragments.n;

import android.view.View;

final class BottomButtonClickListener implements View.OnClickListener{
	private final MilestoneFragment fragment;
	private BottomButtonClickListener(final MilestoneFragment fragment){
		this.fragment = fragment;
	}

	public static View.OnClickListener create(MilestoneFragment fragment){
		return new BottomButtonClickListener(fragment);
	}

	@Override
	public void onClick(View view){
		fragment.presenter.onBottomButtonClicked();
	}
}
