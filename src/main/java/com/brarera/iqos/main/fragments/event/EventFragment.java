/*
 * Shows the full event screen. onCreateView inflates the layout once, looks up the text views and
 * RSVP button, and starts the entry animation from the arguments. onViewCreated then creates the
 * presenter, which fills those views, and wires the back button. That order matters: the
 * presenter's loadContent reads the views found in onCreateView. While the screen is resumed,
 * resumeAction is registered as the activity's back action; onPause removes it.
 */
package com.brarera.iqos.main.fragments.event;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdefen.support.configurable.views.AnimationContainerView;
import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.ScreenPresenter;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

public class EventFragment extends BaseFragment implements EventView {
    View rootView;
    /**
     * Assigned in onViewCreated; BackButtonClickListener reads it directly.
     */
    EventPresenter presenter;
    private ImageView imageView;

    private View headerView;
    private View backButton;

    private ConfigurableTextView titleView;
    private ConfigurableTextView subtitleView;
    private ConfigurableTextView locationView;
    private ConfigurableTextView bodyView;
    private ConfigurableButton rsvpButton;

    public EventFragment() {
        super();
        screenName = "EVENT";
    }

    /**
     * Returns a new presenter on every call, separate from the presenter field.
     */
    @Override
    public ScreenPresenter getPresenter() {
        return createPresenter();
    }

    public EventPresenter createPresenter() {
        return new EventPresenterImpl(this);
    }

    @Override
    public ImageView getImageView() {
        return imageView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated once, but the view lookups below run each time and rebind the
        // fields to the same children.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.event_content, container, false);
        }
        titleView = (ConfigurableTextView) rootView.findViewById(R.id.title);
        subtitleView = (ConfigurableTextView) rootView.findViewById(R.id.subtitle);
        locationView = (ConfigurableTextView) rootView.findViewById(R.id.location);
        bodyView = (ConfigurableTextView) rootView.findViewById(R.id.body);
        rsvpButton = (ConfigurableButton) rootView.findViewById(R.id.rsvp_button);
        ((AnimationContainerView) rootView).setUpAnimation(getArguments());
        return rootView;
    }

    /**
     * Clearing the back action before pausing means the activity no longer calls into this
     * fragment while it is not resumed.
     */
    @Override
    public void onPause() {
        ((GlobalActivity) getActivity()).setBackAction(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((GlobalActivity) getActivity()).setBackAction(resumeAction);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Created only after onCreateView has found the views, because loadContent writes into
        // them straight away.
        presenter = createPresenter();
        presenter.loadContent();

        backButton = view.findViewById(R.id.back_button);
        backButton.setOnClickListener(BackButtonClickListener.of(this));
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Back handler registered in onResume. It unregisters itself, then animates the root view out.
     */
    Runnable resumeAction = new Runnable() {
        @Override
        public void run() {
            ((GlobalActivity) getActivity()).setBackAction(null);
            ((AnimationContainerView) rootView).animateOut();
        }
    };

    @Override
    public View getHeaderView() {
        return headerView;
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
    public ConfigurableTextView getLocationView() {
        return locationView;
    }

    @Override
    public ConfigurableTextView getBodyView() {
        return bodyView;
    }

    @Override
    public ConfigurableButton getRsvpButton() {
        return rsvpButton;
    }
}
