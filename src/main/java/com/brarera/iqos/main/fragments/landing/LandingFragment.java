/*
 * Inflates the landing page, keeps references to its parts, and exposes them through LandingView
 * so the presenter can change their visibility and layout. Once the view exists, onViewCreated
 * asks the presenter to reveal the content. The views are found in onCreateView, and every getter
 * returns null before that call.
 */
package com.brarera.iqos.main.fragments.landing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

public class LandingFragment extends BaseFragment implements LandingView {
    private View backgroundView;
    private View buttonLayout;
    private View bottomButton;
    private LandingPresenter presenter;
    private View titleText;
    private View titleImage;
    private View leftButton;
    private View rightButton;

    {
        // The instance initializer runs before the constructor body, so the presenter already
        // exists when any lifecycle method runs.
        presenter = new LandingPresenterImpl(this);
    }

    public LandingFragment() {
        screenName = "LANDING_PAGE";
    }

    @Override
    public View getBackgroundView() {
        return backgroundView;
    }

    @Override
    public View getButtonLayout() {
        return buttonLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.landing_page, container, false);
        backgroundView = view.findViewById(R.id.landing_page_background);
        buttonLayout = view.findViewById(R.id.button_layout);
        bottomButton = view.findViewById(R.id.bottomButton);
        titleText = view.findViewById(R.id.title_text);
        titleImage = view.findViewById(R.id.title_image);
        leftButton = view.findViewById(R.id.left_button);
        rightButton = view.findViewById(R.id.right_button);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The reveal runs after onCreateView has filled the view fields, because the presenter
        // reads them through the getters.
        presenter.revealContent();
    }

    /**
     * Shows the rest of the page when a gate reveals it in place: the gate has made the root,
     * title and bottom button visible and fades in the background and the buttons.
     */
    public void showContent() {
        backgroundView.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public View getBottomButton() {
        return bottomButton;
    }

    @Override
    public View getTitleText() {
        return titleText;
    }

    @Override
    public View getTitleImage() {
        return titleImage;
    }

    @Override
    public View getRightButton() {
        return rightButton;
    }

    @Override
    public View getLeftButton() {
        return leftButton;
    }
}
