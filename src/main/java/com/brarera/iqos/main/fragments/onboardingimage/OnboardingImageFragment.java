/*
 * Hosts one image page of onboarding inside a ViewPager owned by the activity. onCreateView
 * inflates the page, stores the four buttons and the activity's pager in fields, then asks the
 * presenter to wire them. The presenter reads those fields back through the getters, so every
 * lookup must happen before that call.
 */
package com.brarera.iqos.main.fragments.onboardingimage;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

@Deprecated
public class OnboardingImageFragment extends BaseFragment implements ImageFragmentView {

    /**
     * Built with this fragment as its screen before any view exists, so it must not touch the
     * views until onCreateView.
     */
    private ImagePresenter presenter = new ImagePresenterImpl(this);

    private View backButton;
    private View skipButton;
    private View previousButton;
    private View nextButton;
    private ViewPager viewPager;

    public OnboardingImageFragment() {
        this.screenName = "ONBOARDING_IMAGE";
    }

    @Override
    public View getBackButton() {
        return backButton;
    }

    @Override
    public View getSkipButton() {
        return skipButton;
    }

    @Override
    public View getPreviousButton() {
        return previousButton;
    }

    @Override
    public View getNextButton() {
        return nextButton;
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.onboarding_image, container, false);

        backButton = view.findViewById(R.id.back_button);
        skipButton = view.findViewById(R.id.skip_button);
        previousButton = view.findViewById(R.id.previous_button);
        nextButton = view.findViewById(R.id.next_button);

        // The pager is owned by the hosting activity, not by this page
        View viewPagerView = getActivity().findViewById(R.id.onboarding_view_pager);
        // If the activity has no ViewPager under that id, viewPager stays null and the presenter
        // wires no buttons at all.
        if (viewPagerView instanceof ViewPager) {
            viewPager = (ViewPager) viewPagerView;
        }

        // Must stay after every lookup above, because the presenter reads these fields.
        presenter.configureButtons();

        return view;
    }
}
