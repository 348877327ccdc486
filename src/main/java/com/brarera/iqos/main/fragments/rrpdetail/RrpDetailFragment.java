/*
 * Shows a detail screen with a title, two body texts, a main video thumbnail and up to two
 * related-media tiles, all filled by the presenter from the fragment's arguments. onCreateView
 * binds every view first and then asks the presenter to populate them. While resumed, the fragment
 * registers resumeAction as the activity's back action and clears it on pause. The action plays
 * the root view's exit animation. The root view must be an AnimationContainerView, because both
 * the animation setup and the exit cast it.
 */
package com.brarera.iqos.main.fragments.rrpdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.AnimationContainerView;
import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.fragments.ListSelectFragment;
import com.brarera.store.PMIAPPM04624.R;

public class RrpDetailFragment extends ListSelectFragment implements RrpDetailView {

    public RrpDetailFragment() {
        super();
        screenName = "RRP_DETAIL";

    }

    /**
     * Kept across view recreation: onCreateView inflates only the first time and reuses this
     * instance afterwards.
     */
    View rootView;


    private ConfigurableTextView bodyText;
    private ConfigurableTextView body2Text;
    private ConfigurableTextView titleText;
    private ConfigurableTextView subtitleText;
    private ConfigurableTextView relatedTitleText;

    private ConfigurableImageView videoThumbnail;
    private ConfigurableImageView playButton;

    private ConfigurableImageView leftThumbnail;
    private ConfigurableImageView leftPlayButton;
    private ConfigurableTextView leftSubtitleText;
    private ConfigurableTextView leftTitleText;

    private ConfigurableTextView rightTitleText;
    private ConfigurableTextView rightSubtitleText;
    private ConfigurableImageView rightPlayButton;
    private ConfigurableImageView rightThumbnail;

    /**
     * Holds both related tiles; the presenter hides it when there is no related media.
     */
    private ViewGroup relatedContainer;



    /**
     * Each getter returns null until onCreateView has bound its view.
     */
    @Override public ConfigurableImageView getRightPlayButton() { return rightPlayButton; }
    @Override public ConfigurableImageView getRightThumbnail() { return rightThumbnail; }
    @Override public ViewGroup getRelatedContainer() { return relatedContainer; }

    @Override public ConfigurableTextView getSubtitleText() { return subtitleText; }
    @Override public ConfigurableTextView getTitleText() { return titleText; }
    @Override public ConfigurableTextView getBodyText() { return bodyText; }
    @Override public ConfigurableTextView getBody2Text() { return body2Text; }
    @Override public ConfigurableTextView getRelatedTitleText() { return relatedTitleText; }

    @Override public ConfigurableTextView getLeftTitleText() {return leftTitleText; }
    @Override public ConfigurableTextView getLeftSubtitleText() {return leftSubtitleText; }

    @Override public ConfigurableTextView getRightTitleText() {return rightTitleText; }
    @Override public ConfigurableTextView getRightSubtitleText() {return rightSubtitleText; }


    @Override public ConfigurableImageView getVideoThumbnail() { return videoThumbnail; }
    @Override public ConfigurableImageView getPlayButton() { return playButton; }
    @Override public ConfigurableImageView getLeftThumbnail() { return leftThumbnail; }
    @Override public ConfigurableImageView getLeftPlayButton() { return leftPlayButton; }

    // Unregisters itself from the activity and plays the view's exit animation
    Runnable resumeAction = new Runnable() {
        @Override
        public void run() {
            ((GlobalActivity)getActivity()).setBackAction((Runnable) null);
            ((AnimationContainerView)rootView).animateOut();
        }
    };

    /**
     * Created when the fields are initialized, with this fragment as its screen, so it is ready
     * before onCreateView calls populateContent.
     */
    RrpDetailPresenter presenter = new RrpDetailPresenterImpl(RrpDetailFragment.this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflation happens once. Later calls reuse the cached root and only repeat the
            // lookups below, which point the fields at the same child views again.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.rrp_detail, container, false);
            }

        bodyText = (ConfigurableTextView) rootView.findViewById(R.id.body);
        body2Text = (ConfigurableTextView) rootView.findViewById(R.id.body_2);
        titleText = (ConfigurableTextView) rootView.findViewById(R.id.title);
        subtitleText = (ConfigurableTextView) rootView.findViewById(R.id.subtitle);

        relatedTitleText = (ConfigurableTextView) rootView.findViewById(R.id.related_content_title);
        videoThumbnail = (ConfigurableImageView) rootView.findViewById(R.id.video_thumbnail);
        playButton = (ConfigurableImageView) rootView.findViewById(R.id.play_button);

        leftThumbnail = (ConfigurableImageView) rootView.findViewById(R.id.left_rel_content_thumbnail);
        leftPlayButton = (ConfigurableImageView) rootView.findViewById(R.id.left_play_button);
        leftSubtitleText = (ConfigurableTextView) rootView.findViewById(R.id.related_content_left_subtitle);
        leftTitleText = (ConfigurableTextView) rootView.findViewById(R.id.related_content_left_title);

        rightTitleText = (ConfigurableTextView) rootView.findViewById(R.id.related_content_right_title);
        rightSubtitleText = (ConfigurableTextView) rootView.findViewById(R.id.related_content_right_subtitle);
        rightPlayButton = (ConfigurableImageView) rootView.findViewById(R.id.right_play_button);
        rightThumbnail = (ConfigurableImageView) rootView.findViewById(R.id.right_rel_content_thumbnail);
        relatedContainer = (ViewGroup) rootView.findViewById(R.id.related_content_container);

        ((AnimationContainerView)rootView).setUpAnimation(getArguments());

        // Runs after every lookup and after the animation setup, so each getter the presenter
        // calls returns a bound view.
        presenter.populateContent();
        return rootView;
    }

    /**
     * The back action is removed on pause and registered again on resume, so resumeAction can run
     * only while this detail screen is resumed.
     */
    @Override
    public void onPause() {
        ((GlobalActivity)getActivity()).setBackAction((Runnable) null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((GlobalActivity)getActivity()).setBackAction(resumeAction);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // The on-screen back arrow goes through the activity's back press instead of calling
        // resumeAction directly, so it follows whatever back handling the activity applies.
        getView().findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

    }
}
