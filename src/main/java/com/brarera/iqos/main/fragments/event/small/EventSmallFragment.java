/*
 * Fragment form of the small event card, marked deprecated. Each onCreateView inflates a new
 * small_event view, finds the four views and reloads through the shared presenter. The arguments
 * must therefore be set before the view is created for any content to appear. Unlike the tile, it
 * never sets a click listener on the learn-more button.
 */
package com.brarera.iqos.main.fragments.event.small;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

@Deprecated
public class EventSmallFragment extends BaseFragment implements EventSmallView {

	private ConfigurableTextView titleView;
	private ConfigurableTextView subtitleView;
	private ConfigurableTextView descriptionView;
	private ConfigurableButton learnMoreButton;

	/**
	 * Created with the fragment; reload reads the fragment's current arguments and view fields.
	 */
	private EventSmallPresenter presenter = new EventSmallPresenterImpl(this);

	public EventSmallFragment() {
		super();
		screenName = "EVENT_SMALL";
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A fresh view is inflated on every call; nothing is cached across calls.
		View view = inflater.inflate(R.layout.small_event, container, false);
		titleView = (ConfigurableTextView) view.findViewById(R.id.title);
		subtitleView = (ConfigurableTextView) view.findViewById(R.id.subtitle);
		descriptionView = (ConfigurableTextView) view.findViewById(R.id.description);
		learnMoreButton = (ConfigurableButton) view.findViewById(R.id.learn_more_button);
		presenter.reload();
		return view;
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
