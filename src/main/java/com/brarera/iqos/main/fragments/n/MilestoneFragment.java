/*
 * Shows a milestone screen from the milestone layout: three texts, a background image and a bottom
 * button, with content, clicks and closing handled by MilestonePresenterImpl. Views are looked up
 * and wired in onCreateView, then loadContent fills them. The public static pendingMilestone flag
 * asks the next onResume to let the presenter close the milestone.
 */
package com.brarera.iqos.main.fragments.n;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.fragments.ActivityStateFragment;
import com.brarera.store.PMIAPPM04624.R;

public class MilestoneFragment extends ActivityStateFragment implements MilestoneView {

	/**
	 * Shared by all instances; cleared by the first resume that sees it, even when no activity is
	 * attached.
	 */
	public static boolean pendingMilestone = false;
	MilestonePresenter presenter = new MilestonePresenterImpl(this);

	private ConfigurableTextView upperText;
	private ConfigurableTextView titleText;
	private ConfigurableTextView descriptionText;
	private ConfigurableImageView backgroundView;
	private ConfigurableButton bottomButton;

	public MilestoneFragment() {
		screenName = "MILESTONE";
	}

	@Override
	public ConfigurableTextView getUpperText() {
		return upperText;
	}

	@Override
	public ConfigurableTextView getTitleText() {
		return titleText;
	}

	@Override
	public ConfigurableTextView getDescriptionText() {
		return descriptionText;
	}

	@Override
	public ConfigurableImageView getBackgroundView() {
		return backgroundView;
	}

	@Override
	public ConfigurableButton getBottomButton() {
		return bottomButton;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.milestone, container, false);

		upperText = (ConfigurableTextView)view.findViewById(R.id.upper_text);
		titleText = (ConfigurableTextView)view.findViewById(R.id.title_text);
		descriptionText = (ConfigurableTextView)view.findViewById(R.id.description_text);
		bottomButton = (ConfigurableButton)view.findViewById(R.id.bottom_button);
		bottomButton.setOnClickListener(BottomButtonClickListener.create(this));
		
		backgroundView = (ConfigurableImageView)view.findViewById(R.id.milestone_background);
		backgroundView.setOnLongClickListener(BackgroundLongClickListener.create(this));

		// Needs every view above assigned, because loadContent sets their sections and texts at
		// once.
		presenter.loadContent();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (pendingMilestone) {
			Activity activity = getActivity();
			if (activity != null) {
				presenter.onActivityResumed(activity);
			}
			pendingMilestone = false;
		}

		// Runs after onActivityResumed, which disables the menu, so a resume in a GlobalActivity
		// leaves the menu enabled.
		Activity activity = getActivity();
		if (activity instanceof GlobalActivity) {
			((GlobalActivity)activity).setMenuEnabled(true);
		}
	}
}
