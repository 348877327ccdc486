/*
 * Small event card shown as a tile. createView inflates small_event and finds its four views.
 * setArguments stores the bundle, then has the presenter fill those views. reload reads the views
 * found in createView, so createView must have run before setArguments. postRunnable makes the
 * learn-more button run a caller's action.
 */
package com.brarera.iqos.main.fragments.event.small;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.tiles.BaseTile;
import com.brarera.store.PMIAPPM04624.R;

public class EventSmallContentView extends BaseTile implements EventSmallView {

	private ConfigurableTextView titleView;
	private ConfigurableTextView subtitleView;
	private ConfigurableTextView descriptionView;
	private ConfigurableButton learnMoreButton;

	/**
	 * Created with the tile and bound to it; it reads the tile's arguments and views on each
	 * reload.
	 */
	private EventSmallPresenter presenter = new EventSmallPresenterImpl(this);

	protected EventSmallContentView(Activity activity, ViewGroup container) {
		super(activity, container);
	}

	public EventSmallContentView(Activity activity, ViewGroup container, Bundle bundle) {
		super(activity, container, bundle);
	}

	@Override
	protected View createView() {
		View view = activity.getLayoutInflater().inflate(R.layout.small_event, container, false);
		titleView = (ConfigurableTextView) view.findViewById(R.id.title);
		subtitleView = (ConfigurableTextView) view.findViewById(R.id.subtitle);
		descriptionView = (ConfigurableTextView) view.findViewById(R.id.description);
		learnMoreButton = (ConfigurableButton) view.findViewById(R.id.learn_more_button);
		return view;
	}

	@Override
	public void setArguments(Bundle arguments) {
		super.setArguments(arguments);
		// Each new bundle re-fills the card straight away.
		presenter.reload();
	}

	@Override
	public void postRunnable(Runnable getViewRunnable) {
		// Replaces any earlier click listener, so only the last runnable passed in runs.
		learnMoreButton.setOnClickListener(RunnableClickListener.of(getViewRunnable));
	}

	@Override
	protected void setupViews() {}

	@Override
	protected String getDefaultSection() {
		return "EVENT_SMALL";
	}

	@Override
	public String getTileId() {
		return "EVENT";
	}

	@Override
	public ConfigurableTextView getTitleView() {
		return titleView;
	}

	@Override
	public ConfigurableTextView getSubtitleView() {
		return subtitleView;
	}

	@Override
	public ConfigurableTextView getDescriptionView() {
		return descriptionView;
	}

	@Override
	public ConfigurableButton getLearnMoreButton() {
		return learnMoreButton;
	}
}
