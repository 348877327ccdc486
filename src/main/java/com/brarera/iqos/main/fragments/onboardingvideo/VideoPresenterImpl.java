/*
 * Drives the video onboarding page: navigation on the activity's pager, ending onboarding, and
 * lazy playback. The first play call looks up the configured video URL and places a VideoFragment
 * into the page's container; later calls reuse it. The completion and dismissal callbacks hold
 * this presenter. Dismissal hides the overlay, while completion restores the overlay and the
 * config-enabled buttons and then rewinds. Every view access goes through getScreen(), so the
 * fragment's views must already be looked up.
 */
package com.brarera.iqos.main.fragments.onboardingvideo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brarera.iqos.helpers.IdGenerator;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.fragments.gallery.ImageUiState;
import com.brarera.iqos.main.fragments.gallery.VideoFragment;
import com.brarera.iqos.main.media.UrlMediaItem;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.util.Map;

@Deprecated
class VideoPresenterImpl extends BaseScreenPresenter<VideoFragmentView> implements VideoPresenter {

    /**
     * Null until play first finds a video URL. After that it marks the video as placed, so play
     * never loads it twice.
     */
    private VideoFragment videoFragment;

    VideoPresenterImpl(VideoFragmentView screen) {
        super(screen);
    }

    private void loadVideo() {
        Map<String, Object> videoSettings =
                ConfigurationManager2.getInstance().getSectionEntry(getScreen().getSection() + "->TOP_HEADER",
                        "WATCH_VIDEO_BUTTON");

        // The URL comes from the WATCH_VIDEO_BUTTON entry of the section's TOP_HEADER subsection.
        // Without one, nothing is created and videoFragment stays null.
        if (videoSettings != null && videoSettings.get("video_url") != null) {
            Bundle videoArgs = new Bundle();
            ImageUiState videoConfiguration = new ImageUiState();
            // Autoplay without looping, controls or fullscreen, and with a close button shown.
            videoConfiguration.setAutoPlay(true);
            videoConfiguration.setLooping(false);
            videoConfiguration.setShowControls(false);
            videoConfiguration.setFullscreen(false);
            videoConfiguration.setShowCloseButton(true);
            videoArgs.putSerializable("videoConfiguration", videoConfiguration);
            // The value is cast to String, so a non-string video_url throws ClassCastException
            // here.
            videoArgs.putSerializable("gallery_source", new UrlMediaItem((String) videoSettings.get("video_url")));

            // The container needs a unique id so the video fragment can be placed into it
            View container = getScreen().getVideoContainer();
            // A fresh generated id replaces the layout id, so replace() targets only this page's
            // container even when several pages inflate the same layout.
            int containerId = IdGenerator.nextId();
            container.setId(containerId);

            videoFragment = new VideoFragment();
            // Completion resets the overlay and rewinds; dismissal hides the overlay.
            videoFragment.setCompletionListener(VideoCompletionListener.create(this));
            videoFragment.setPlaybackListener(VideoCallbackImpl.create(this));
            videoFragment.setArguments(videoArgs);

            // Uses the presenter's fragment manager. commit() is asynchronous, so the fragment is
            // attached on a later pass of the main thread.
            getFragmentManager().beginTransaction()
                                .replace(containerId, videoFragment)
                                .commit();
        }
    }

    @Override
    public void configureButtons() {
        ViewPager viewPager = getScreen().getViewPager();
        Bundle arguments = getScreen().getArguments();
        if (viewPager != null && arguments != null) {
            int position = arguments.getInt("position");
            // Only position 0 changes anything: back and previous are hidden. The fragment has
            // already attached every listener, so nothing is wired here.
            if (position == 0) {
                getScreen().getBackButton().setVisibility(View.GONE);
                getScreen().getPreviousButton().setVisibility(View.GONE);
            }
        }
    }

    private void restoreControls() {
        getScreen().getPreviewImage().setVisibility(View.VISIBLE);
        getScreen().getPlayIcon().setVisibility(View.VISIBLE);
        getScreen().getTitleText().setVisibility(View.VISIBLE);
        // Assumes the screen's section has a configuration map; its result is used directly.
        Map<String, Object> configuration =
                ConfigurationManager2.getInstance().getSectionMap(getScreen().getSection());
        // Skip and back reappear only when their entry exists and isEnabled approves it. Otherwise
        // they keep their current visibility, which may still be GONE from dismissal or from
        // first-page hiding.
        if (configuration.containsKey("SKIP_BUTTON")) {
            Map<String, Object> skipButtonConfiguration =
                    (Map<String, Object>) configuration.get("SKIP_BUTTON");
            if (ConfigurationManager2.getInstance().isEnabled(skipButtonConfiguration)) {
                getScreen().getSkipButton().setVisibility(View.VISIBLE);
            }
        }

        if (configuration.containsKey("BACK_BUTTON")) {
            Map<String, Object> backButtonConfiguration =
                    (Map<String, Object>) configuration.get("BACK_BUTTON");
            if (ConfigurationManager2.getInstance().isEnabled(backButtonConfiguration)) {
                getScreen().getBackButton().setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void goBack() {
        // Same pager step as goPrevious: the current index minus one.
        getScreen().getViewPager().setCurrentItem(getScreen().getViewPager().getCurrentItem() - 1);
    }

    @Override
    public void skip() {
        Activity activity = getActivity();
        // The activity is read before handleBackPress. A GlobalActivity host then refreshes its
        // content, as on the image page.
        handleBackPress();

        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).updateContent();
        }
    }

    @Override
    public void goPrevious() {
        getScreen().getViewPager().setCurrentItem(getScreen().getViewPager().getCurrentItem() - 1);
    }

    @Override
    public void goNext() {
        ViewPager viewPager = getScreen().getViewPager();
        // On the last page "next" behaves like "skip"
        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
            // Runs the skip button's listener, VideoSkipClickListener, so onboarding ends through
            // skip(). Example: with 4 pages, index 3 ends onboarding and index 1 moves to 2.
            getScreen().getSkipButton().performClick();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    @Override
    public void play() {
        // Loads only on the first call; loadVideo may still leave the field null when no URL is
        // configured.
        if (videoFragment == null) {
            loadVideo();
        }

        // Nothing is loaded when no video URL is configured
        if (videoFragment != null) {
            videoFragment.resumeVideo();
        }
    }

    @Override
    public void resetControls() {
        restoreControls();
        if (videoFragment != null) {
            // When no video was ever loaded, for example showControls before any play, only the
            // overlay and buttons are restored.
            videoFragment.resetToStart();
        }
    }
}
