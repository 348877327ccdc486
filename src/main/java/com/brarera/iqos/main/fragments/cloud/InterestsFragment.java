package com.brarera.iqos.main.fragments.cloud;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.ActivityStateFragment;
import com.brarera.iqos.views.DynamicCloudLayout;
import com.brarera.store.PMIAPPM04624.R;

/**
 * Fragment showing a cloud of interests from which the user can select.
 */
public class InterestsFragment extends ActivityStateFragment implements CloudView {

    /** Widget for displaying a cloud of dynamically sized/positioned items */
    private DynamicCloudLayout interestsContainer;
    private View errorText;

    InterestsPresenter presenter = new InterestsPresenterImpl(this);

    public InterestsFragment() {
        screenName = "INTERESTS";
    }

    @Override
    public FragmentTransaction withAnimations(FragmentTransaction transaction) {
        return transaction;
    }

    /**
     * Inflates the views as defined in interests.xml file located in the {@code res\layout} folder
     *
     * @param inflater  instance of the inflater to be used to load views
     * @param container container that will hold his fragment's UI
     * @param savedInstanceState  current state of his fragment
     * @return the view with inflated content
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.interests, container, false);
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
     *
     * @param view  the fragment layout as inflated in {@link InterestsFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)}
     * @param savedInstanceState  current state of his fragment
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        interestsContainer = (DynamicCloudLayout) view.findViewById(R.id.interests_container);
        errorText = view.findViewById(R.id.error_text);
        errorText.setVisibility(View.INVISIBLE);
        view.findViewById(R.id.next_button).setOnClickListener(InterestsNextClickListener.create(this));
        view.findViewById(R.id.back_button).setOnClickListener(InterestsBackClickListener.create(this));
        presenter.initialize();
    }

    @Override
    public DynamicCloudLayout getCloudLayout() {
        return interestsContainer;
    }

    @Override
    public View getCloudRootView() {
        return errorText;
    }

}
