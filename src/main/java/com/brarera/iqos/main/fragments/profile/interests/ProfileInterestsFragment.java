/*
 * Hosts the shared interest cloud within the profile area. It inflates the profile_interests
 * layout, exposes the cloud container and the error text to InterestsPresenterImpl through
 * CloudView, and forwards lifecycle calls and button taps to it. The presenter is built together
 * with the fragment but can only be initialized once onViewCreated has found the views.
 */
package com.brarera.iqos.main.fragments.profile.interests;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.cloud.CloudView;
import com.brarera.iqos.main.fragments.cloud.InterestsPresenter;
import com.brarera.iqos.main.fragments.cloud.InterestsPresenterImpl;
import com.brarera.iqos.views.DynamicCloudLayout;
import com.brarera.store.PMIAPPM04624.R;

public class ProfileInterestsFragment extends BaseFragment implements CloudView {

    /** Widget for displaying a cloud of dynamically sized/positioned items */
    private DynamicCloudLayout interestsContainer;
    private View errorText;

    /**
     * Created with this before any view exists, so it must not touch the cloud layout until
     * initialize runs.
     */
    InterestsPresenter presenter = new InterestsPresenterImpl(this);

    public ProfileInterestsFragment() {
        screenName = "PROFILE_INTERESTS";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.profile_interests, container, false);
    }

    /**
     * Pause the presenter
     */
    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    /**
     * Resume the presenter
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    /**
     * Initialize the fragment
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        interestsContainer = (DynamicCloudLayout) view.findViewById(R.id.interests_container);
        errorText = view.findViewById(R.id.error_text);
        // The error text starts hidden; the presenter's onNext shows it when too few interests are
        // selected.
        errorText.setVisibility(View.INVISIBLE);
        view.findViewById(R.id.next_button).setOnClickListener(ProfileInterestsNextClickListener.create(this));
        view.findViewById(R.id.back_button).setOnClickListener(ProfileInterestsBackClickListener.create(this));
        // Runs last, after the views are found and the listeners attached, because initialize
        // reads getCloudLayout and sets its width.
        presenter.initialize();
    }

    @Override
    public DynamicCloudLayout getCloudLayout() {
        return interestsContainer;
    }

    @Override
    public View getCloudRootView() {
        // The error text serves as the cloud root view, which the presenter shows or hides in
        // onNext.
        return errorText;
    }
}
