/*
 * Hosts one video onboarding page inside a ViewPager owned by the activity. onCreateView inflates
 * the layout, attaches button listeners that forward to the presenter, and stores every view and
 * the activity's pager. It then lets the presenter hide buttons on the first page. onViewCreated
 * sizes the video area to 16:9 of the screen width. The play icon gets its listener in
 * setMenuVisibility. The listeners reach the presenter through its package-visible field.
 */
package com.brarera.iqos.main.fragments.onboardingvideo;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

@Deprecated
public class OnboardingVideoFragment extends BaseFragment implements VideoFragmentView {

    private View backButton;
    private View skipButton;
    private View previousButton;
    private View nextButton;
    private View videoContainer;
    private View previewImage;
    private View playIcon;
    private View titleText;

    /**
     * Package-visible so the click listeners in this package can call it directly. It is built
     * with this fragment as its screen before any view exists.
     */
    VideoPresenter presenter = new VideoPresenterImpl(this);
    private ViewPager viewPager;

    public OnboardingVideoFragment() {
        this.screenName = "ONBOARDING_VIDEO_TEXT";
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
    public View getVideoContainer() {
        return videoContainer;
    }

    @Override
    public View getPreviewImage() {
        return previewImage;
    }

    @Override
    public View getPlayIcon() {
        return playIcon;
    }

    @Override
    public View getTitleText() {
        return titleText;
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.onboarding_video_text, container, false);

        backButton = view.findViewById(R.id.back_button);
        // Each listener holds this fragment and reads presenter at click time, so they share the
        // one presenter.
        backButton.setOnClickListener(VideoBackClickListener.create(this));

        skipButton = view.findViewById(R.id.skip_button);
        skipButton.setOnClickListener(VideoSkipClickListener.create(this));

        previousButton = view.findViewById(R.id.previous_button);
        previousButton.setOnClickListener(VideoPreviousClickListener.create(this));

        nextButton = view.findViewById(R.id.next_button);
        nextButton.setOnClickListener(VideoNextClickListener.create(this));

        playIcon = view.findViewById(R.id.play_icon);
        titleText = view.findViewById(R.id.title_text);

        previewImage = view.findViewById(R.id.onboarding_preview_image);

        // The pager is owned by the hosting activity, not by this page
        View viewPager = getActivity().findViewById(R.id.onboarding_view_pager);
        // If the activity has no ViewPager under that id, this field stays null and
        // configureButtons leaves the buttons as laid out.
        if (viewPager instanceof ViewPager) {
            this.viewPager = (ViewPager) viewPager;
        }

        // This container receives the video fragment on the first play, after the presenter gives
        // it a generated id.
        videoContainer = view.findViewById(R.id.video_container_from_fragment);

        // Called last because it reads the pager and the button fields set above.
        presenter.configureButtons();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.onboarding_video_layout);
        ViewGroup.LayoutParams params = layout.getLayoutParams();

        // Give the video area a 16:9 height based on the screen width
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Integer math truncates: a 1080-pixel-wide screen gives 1080 * 9 / 16 = 9720 / 16 = 607
        // pixels.
        params.height = size.x * 9 / 16;
        layout.setLayoutParams(params);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (playIcon != null) {
            // setMenuVisibility may run before onCreateView has found the icon, so the null check
            // skips those calls. Each later call replaces the listener with a new one.
            playIcon.setOnClickListener(PlayIconClickListener.create(this));
        }
    }

    /**
     * Entry point for callers outside the presenter to restore the preview overlay and buttons and
     * to rewind the video, through resetControls.
     */
    public void showControls() {
        presenter.resetControls();
    }
}
