/*
 * Plays one gallery video in a fragment, with optional subtitles and progress reporting. The video
 * address comes straight from gallerySource, or is resolved through RetryingMediaLoader when the
 * source is a UrlSource; in that path, subtitles are fetched first and loadVideo then runs on the
 * UI thread. Once the player is prepared, a ProgressReporter polls the position every second and
 * sends watched segments through BatchReportRequest. Playback uses either the stock
 * MediaController or touch and gesture controls on the wrapper view. onSaveInstanceState stores
 * the position and stops playback, and onResume reloads the video and seeks back to it.
 */
package com.brarera.iqos.main.fragments.gallery;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.cache.CacheEntry;
import com.brarera.iqos.helpers.media.retry.LoadCallback;
import com.brarera.iqos.helpers.media.retry.RetryingMediaLoader;
import com.brarera.iqos.helpers.media.retry.UrlSource;
import com.brarera.iqos.helpers.subtitles.SubtitleLoader;
import com.brarera.iqos.helpers.subtitles.SubtitleUrlCallback;
import com.brarera.iqos.helpers.webservices.callbacks.ServiceErrorHandler;
import com.brarera.iqos.helpers.analytics.BatchReportRequest;
import com.brarera.iqos.main.activities.GalleryActivity;
import com.brarera.iqos.main.activities.ImageActivity;
import com.brarera.iqos.main.analytics.events.OpenScreenEvent;
import com.brarera.iqos.views.SubtitleView;
import com.brarera.store.PMIAPPM04624.R;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * uiState, gallerySource, screenName and hideSystemUi are not declared here, so they come from
 * ImageGalleryBaseFragment; uiState may be replaced by the serialized "videoConfiguration"
 * argument in onCreateView.
 */
public class VideoFragment extends ImageGalleryBaseFragment {

    private static final String TAG = VideoFragment.class.getSimpleName();
    public static final int REQUEST_CODE = 9124;
    /**
     * Values for controllerMode, chosen once in initControls and read by setupMediaController each
     * time loadVideo runs.
     */
    private static final int CONTROLLER_OFF = 0;
    private static final int CONTROLLER_ON = 1;

    /**
     * This belongs to one VideoFragment instance. Only the most recent start or stop call
     * decides whether its reporter keeps posting.
     */
    private boolean reportingEnabled = true;
    /**
     * The identity of the running loop: ProgressReporter.run reposts only while it is this
     * instance, so replacing it retires the older loop after its next tick.
     */
    private ProgressReporter activeReporter;

    /**
     * mediaId is the UrlSource address and also titles the screen event; photoId comes from
     * SubtitleLoader.getVideoId and gates reportProgress.
     */
    private String mediaId, photoId;
    /**
     * Subtitle file path from the subtitle loader, opened as a File in attachSubtitles and deleted
     * in onDestroy.
     */
    String subtitleFile;

    /**
     * Set either directly from gallerySource or from the resolved CacheEntry, and parsed again in
     * onResume to reload the player.
     */
    private String videoUrl;
    private int controllerMode = CONTROLLER_ON;
    /**
     * Held only while RetryingMediaLoader works; both onSuccess and onError set it back to null.
     */
    private LoadCallback urlCallback;
    private View rootView;
    private SubtitleView subtitleView;
    private ImageView previewImage;
    private String playButtonAsset, pauseButtonAsset, previewImageAsset;
    GestureDetector gestureDetector;
    /**
     * videoView is refreshed by every loadVideo call, while activeVideoView is set only in
     * setupTouchControls, so with the stock controller it stays null and resetToStart, resumeVideo
     * and the gestures do nothing.
     */
    private VideoView videoView, activeVideoView;
    /**
     * Milliseconds from VideoView.getCurrentPosition, saved in onSaveInstanceState and consumed
     * once by onResume.
     */
    private int savedPosition = -1;
    private MediaController mediaController;
    private ImageGalleryCallback playbackListener;
    /**
     * Set by resetToStart and cleared by resumeVideo.
     */
    private boolean stopped;
    private ImageView playButton;

    /**
     * Polls the player once a second and turns positions into reported segments: one for every 10
     * seconds or more of forward progress, and one final segment when the position reaches the
     * last whole second.
     */
    private class ProgressReporter implements Runnable {
        /**
         * lastReportedTime is in seconds and marks where the next unreported segment starts;
         * endReported keeps the final segment from being sent again while the position sits on the
         * last second.
         */
        private double lastReportedTime = 0D;
        private double currentTime = 0D;
        private boolean endReported = false;
        private Handler handler;

        /**
         * Starts at 0 seconds; used by startReporting once the player is first prepared.
         */
        ProgressReporter(Handler h) {
            this.handler = h;
        }

        /**
         * startAt is in seconds, so a video restored mid-way reports its first segment from the
         * restored point rather than from 0.
         */
        ProgressReporter(double startAt, Handler handler) {
            this.handler = handler;
            this.lastReportedTime = startAt;
        }

        /**
         * Wraps one segment in a one-element JSON array and sends it with the host activity; the
         * success handler only delegates to the base handler.
         */
        private void reportProgress(double start, double end) {
            // Nothing is sent until photoId is set. Only loadSubtitles sets it, so videos played
            // directly from gallerySource.getVideoUrl() are never reported.
            if (photoId != null) {
                JSONArray array = new JSONArray();
                JSONObject object = new JSONObject();
                try {
                    object.put("timeStart", start);
                    object.put("timeEnd", end);
                    // getDuration is in milliseconds, so a 95500 ms video gives a timeTotal of
                    // 95.5.
                    object.put("timeTotal", videoView.getDuration() / 1000D);
                    object.put("reportType", "play");
                    object.put("photo_id", photoId);
                    object.put("autoPlay", "1");
                    object.put("source", "consumer-app-android");

                    array.put(object);
                    new BatchReportRequest(array, new ServiceErrorHandler() {
                        @Override
                        public void onSuccess(String response, int statusCode) {
                            super.onSuccess(response, statusCode);
                        }
                    }, getActivity()).execute();

                } catch (JSONException e) {
                    // A JSON error drops this segment, and run still advances lastReportedTime
                    // afterwards, so the segment is not sent again.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void run() {
            // Milliseconds become fractional seconds, e.g. 10200 ms becomes 10.2.
            currentTime = videoView.getCurrentPosition() / 1000D;
            // With lastReportedTime 0 and the position at 10.2, the segment 0 to 10.2 is sent and
            // the next one starts at 10.2, so the next report comes at 20.2 or later.
            if ((currentTime - lastReportedTime) >= 10D) {
                reportProgress(lastReportedTime, currentTime);
                lastReportedTime = currentTime;
                endReported = false;
            } else if (currentTime < lastReportedTime) {
                lastReportedTime = currentTime;
                endReported = false;
            } else if (((int) currentTime == (videoView.getDuration() / 1000)) && currentTime > 0 && (lastReportedTime != currentTime) && !endReported) {
                reportProgress(lastReportedTime, videoView.getDuration() / 1000D);
                endReported = true;
            }
            // reportingEnabled belongs to this fragment, and only the reporter started last keeps
            // posting. stopReporting ends the loop at its next tick, and startReporting begins a
            // new one.
            if (reportingEnabled && activeReporter == this) {
                handler.postDelayed(this, 1000);
            }
        }
    }

    /**
     * Used by onResume to restart the loop at a given number of seconds; the new Handler binds to
     * the calling thread's looper, which for lifecycle callbacks is the main thread.
     */
    private void startReportingFrom(double start) {
        reportingEnabled = true;
        Handler likeReporterHandler = new Handler();
        // The reporter runs right away and then posts itself again every 1000 ms on this handler
        // while reportingEnabled is true and it is the active reporter.
        activeReporter = new ProgressReporter(start, likeReporterHandler);
        likeReporterHandler.post(activeReporter);
    }

    /**
     * Runs on every loadVideo call: CONTROLLER_ON attaches a new MediaController subclass, while
     * CONTROLLER_OFF wires touch controls and removes any controller from the view.
     */
    private void setupMediaController(int mode, final VideoView videoView) {
        switch (mode) {
            case CONTROLLER_ON:
                mediaController = new MediaController(getActivity()) {
                    @Override
                    public boolean dispatchKeyEvent(KeyEvent event) {
                        // One back press sends a down and an up event; it goes back once, on the up.
                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            getActivity().onBackPressed();
                        }
                        return super.dispatchKeyEvent(event);
                    }
                };
                videoView.setMediaController(mediaController);
                // The controller's view is detached from its window when the controller goes away;
                // in fullscreen the system bars are hidden again at that point.
                mediaController.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View view) {
                        if (uiState.isFullscreen()) {
                            hideSystemUi();
                        }
                    }
                });
                break;
            case CONTROLLER_OFF:
                setupTouchControls(videoView);
                videoView.setMediaController(null);
                break;
        }
    }

    /**
     * Runs from both prepared listeners, so a player recreated in onResume is handed to the
     * SubtitleView again; without a subtitle file, nothing is attached.
     */
    private void attachSubtitles(MediaPlayer mp) {
        if (subtitleFile != null) {
            subtitleView.setPlayer(mp);
            subtitleView.setSubFile(new File(subtitleFile));
        }
    }

    /**
     * Click-only overlay, used when no gesture detector exists: it shows the icon for the current
     * state, lets a tap toggle playback, then fades out over 2500 ms. When the fade ends, the
     * click listener is removed so the hidden image takes no taps.
     */
    private void showPlayPauseOverlay(final ImageView image, final VideoView videoView) {
        if (videoView.isPlaying()) {
            image.setImageResource(android.R.drawable.ic_media_pause);
        } else {
            image.setImageResource(android.R.drawable.ic_media_play);
        }

        image.setVisibility(View.VISIBLE);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility check ignores clicks arriving after the fade has hidden the
                // image.
                if (image.getVisibility() == View.VISIBLE) {
                    if (videoView.isPlaying()) {
                        image.setImageResource(android.R.drawable.ic_media_play);
                        videoView.pause();
                    } else {
                        image.setImageResource(android.R.drawable.ic_media_pause);
                        videoView.start();
                    }
                }
            }
        });

        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                image.setVisibility(View.GONE);
                image.setOnClickListener(null);
                image.setClickable(false);
                if (uiState.isFullscreen()) hideSystemUi();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fadeOut.setDuration(2500);
        // fillAfter keeps the image fully transparent once the animation ends instead of snapping
        // back to opaque.
        fadeOut.setFillAfter(true);
        // System bars are shown while the overlay is visible; onAnimationEnd hides them again in
        // fullscreen.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        image.startAnimation(fadeOut);
    }

    /**
     * Records the play button and the video view that the gestures, resetToStart and resumeVideo
     * act on, then routes the wrapper's touches to the gesture detector if one exists, or to the
     * click overlay if not.
     */
    private void setupTouchControls(VideoView videoView) {
        View wrapper = rootView.findViewById(R.id.video_wrapper);
        final ImageView image = (ImageView) rootView.findViewById(R.id.action_video);
        playButton = image;

        final VideoView video = videoView;
        this.activeVideoView = videoView;

        if (gestureDetector != null) {
            wrapper.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // The detector's result is returned as the touch result; because onDown
                    // returns true, the wrapper keeps receiving the rest of each gesture.
                    return gestureDetector.onTouchEvent(event);
                }
            });
        } else {
            wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPlayPauseOverlay(image, video);
                }
            });
        }
    }

    /**
     * photoId is taken from the resolved URL before the subtitle request starts. The video is
     * loaded only when the subtitle callback fires, and loadVideoOnUiThread moves that work to the
     * UI thread whatever thread the callback uses.
     */
    private void loadSubtitles(CacheEntry s, final Application app) {
        SubtitleLoader loader = new SubtitleLoader(s.getUrl());
        this.photoId = loader.getVideoId();
        loader.loadSubtitles(new SubtitleUrlCallback() {
            @Override
            public void onSubtitleUrlReady(String subtitleUrl) {
                subtitleFile = subtitleUrl;
                loadVideoOnUiThread();
            }
        }, app);
    }

    /**
     * Runs once per inflated root view. controllerMode and gestureDetector must be set before
     * prepareVideoSource, because in the direct path loadVideo runs synchronously and reads both.
     */
    private void initControls() {

        // The showControls flag chooses the stock MediaController. Without it, touch controls on the
        // wrapper are used instead.
        controllerMode = uiState.isShowControls() ? CONTROLLER_ON : CONTROLLER_OFF;

        // The gesture detector is only created when isLooping is true. setupTouchControls checks
        // for null and falls back to plain clicks.
        if (uiState.isLooping()) {
            gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                // Restarts from the beginning with the button hidden, and notifies the playback
                // listener before starting.
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    previewImage.setVisibility(View.GONE);
                    if (playButton != null) {
                        if (activeVideoView != null) {
                            playButton.setVisibility(View.INVISIBLE);
                            activeVideoView.seekTo(0);
                            if (playbackListener != null) {
                                playbackListener.onDismissed();
                            }
                            activeVideoView.start();
                        }
                    }
                    return true;
                }

                // Toggles playback and shows the button, hiding the preview image that the
                // direct-source path made visible.
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    previewImage.setVisibility(View.GONE);
                    if (playButton != null) {
                        if (activeVideoView != null) {
                            playButton.setVisibility(View.VISIBLE);
                            if (activeVideoView.isPlaying()) {
                                // isShowCloseButton picks the system play and pause drawables. Otherwise
                                // the configured asset images are loaded. The icon shown is the
                                // action the next tap would take.
                                if (uiState.isShowCloseButton()) {
                                    playButton.setImageResource(android.R.drawable.ic_media_play);
                                } else {
                                    ConfigurationManager2.getInstance().loadImage(playButton, playButtonAsset, true);
                                }
                                activeVideoView.pause();
                            } else {
                                if (uiState.isShowCloseButton()) {
                                    playButton.setImageResource(android.R.drawable.ic_media_pause);
                                } else {
                                    ConfigurationManager2.getInstance().loadImage(playButton, pauseButtonAsset, true);
                                }
                                if (playbackListener != null) {
                                    playbackListener.onDismissed();
                                }
                                activeVideoView.start();
                            }
                        }
                    }
                    return true;
                }

            });
        }
        prepareVideoSource();
    }

    /**
     * Closes the host only if it is an ImageActivity or GalleryActivity. It returns true in every
     * case, so an error listener can return it to mark the error handled.
     */
    final boolean finishIfGallery() {
        Activity parentActivity = getActivity();
        if (parentActivity instanceof ImageActivity || parentActivity instanceof GalleryActivity) {
            parentActivity.finish();
        }
        return true;
    }

    /**
     * Two paths: a non-UrlSource source, or a build where BuildFlags.isTestDisabled is true, loads
     * gallerySource.getVideoUrl at once; otherwise the UrlSource address is resolved
     * asynchronously, then subtitles are fetched, and only then does loadVideo run.
     */
    private void prepareVideoSource() {
        if (!(gallerySource instanceof UrlSource) || BuildFlags.isTestDisabled()) {
            this.videoUrl = gallerySource.getVideoUrl();
            loadVideo();
            // The preview image is shown only on the direct path; the single and double tap
            // gestures hide it.
            previewImage.setVisibility(View.VISIBLE);
        } else {
            this.mediaId = ((UrlSource) gallerySource).getUrl();
            final Activity activity = getActivity();
            // Without an activity, nothing is requested, so the video never loads in this view.
            if (activity == null) {
                Log.e(TAG, "Can't request video URL: Activity is null");
                return;
            }
            final Application application = activity.getApplication();
            urlCallback = new LoadCallback() {
                @Override
                public Context getContext() {
                    return application;
                }

                // The resolved URL is stored before loadSubtitles, because the loadVideo that
                // follows parses videoUrl.
                @Override
                public void onSuccess(CacheEntry source) {
                    videoUrl = source.getUrl();

                    loadSubtitles(source, application);

                    urlCallback = null;
                }

                @Override
                public void onError(Exception exception) {
                    urlCallback = null;
                    Log.e(TAG, "Can't resolve video URL", exception);
                    // The activity is looked up again when the error arrives, and the UI work is
                    // skipped if the fragment has detached by then.
                    final Activity current = getActivity();
                    if (current != null) {
                        current.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (rootView != null) {
                                    rootView.findViewById(R.id.progress_view).setVisibility(View.GONE);
                                }
                                finishIfGallery();
                            }
                        });
                    }
                }
            };
            // Starts the resolution; the loader reports back through the callback's getContext,
            // onSuccess and onError.
            RetryingMediaLoader.forCallback(urlCallback).setUrl(mediaId);
        }
    }

    /**
     * Posts loadVideo to the UI thread; if the fragment is no longer attached, the load is
     * silently dropped.
     */
    final void loadVideoOnUiThread() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadVideo();
                }
            });
        }
    }

    /**
     * Does nothing before onCreateView has built rootView. Otherwise it sets the source, installs
     * the controller for controllerMode, optionally autostarts, and registers error, completion
     * and prepared listeners.
     */
    final void loadVideo() {
        if (null == rootView) return;

        final View view = rootView;
        videoView = (VideoView) view.findViewById(R.id.video_view);
        Uri uri = Uri.parse(videoUrl);
        if (BuildFlags.isTestDisabled()) {
            // play the bundled demo video from raw resources
            String fileName = "demovideo";
            Log.d(TAG, "Filename is: " + fileName);
            String rawName = ConfigurationManager2.normalizeFileName(fileName);
            Log.d(TAG, "Raw field name is: " + fileName);

            int rawResID = ConfigurationManager2.getRawResourceId(rawName, videoView.getContext());
            // A raw resource id greater than 0 replaces the URI parsed from videoUrl; if the
            // lookup fails, the parsed videoUrl is still used.
            if (rawResID > 0) {
                uri = Uri.parse("android.resource://" + videoView.getContext().getPackageName() + "/raw/" + rawResID);
            }
        }

        videoView.setVideoURI(uri);
        setupMediaController(controllerMode, videoView);
        videoView.requestFocus();
        if (this.uiState.isAutoPlay()) {
            videoView.start();
        }
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Any playback error cancels the result and closes the host activity. Reporting is
                // stopped first so the loop ends.
                getActivity().setResult(Activity.RESULT_CANCELED);
                view.findViewById(R.id.progress_view).setVisibility(View.GONE);
                stopReporting();
                getActivity().finish();
                return true;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion is forwarded to the host-supplied listener; if none is set, it is
                // ignored.
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // First preparation hides the spinner, starts reporting from 0 and attaches
                // subtitles; onResume replaces this listener to resume mid-way.
                view.findViewById(R.id.progress_view).setVisibility(View.GONE);
                startReporting();
                attachSubtitles(mp);
            }

        });
    }

    /**
     * Starts a loop from 0 seconds; assigning activeReporter makes any earlier loop stop
     * reposting.
     */
    final void startReporting() {
        reportingEnabled = true;
        Handler likeReporterHandler = new Handler();
        activeReporter = new ProgressReporter(likeReporterHandler);
        likeReporterHandler.post(activeReporter);
    }

    /**
     * Only clears the flag: a tick already posted still runs once and may send one report before
     * the loop ends.
     */
    final void stopReporting() {
        reportingEnabled = false;
    }

    /**
     * Set by the host through setCompletionListener; loadVideo's completion handler reads it at
     * completion time.
     */
    MediaPlayer.OnCompletionListener completionListener;

    public void setCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public VideoFragment() {
        // Screen name used by the inherited screen-event reporting.
        this.screenName = "VIDEO_FULLSCREEN";
    }

    @Override
    protected void configureScreenEvent(OpenScreenEvent event) {
        super.configureScreenEvent(event);
        event.setSubCategory("Video");
        // mediaId is set only on the UrlSource path, so direct-source videos keep the base title
        // and suffix.
        if (mediaId != null) {
            event.setScreenTitle("Video - " + this.mediaId);
            event.setInstanceSuffix(mediaId);
        }
    }

    public void setPlaybackListener(ImageGalleryCallback l) {
        this.playbackListener = l;
    }

    /**
     * Works only with touch controls. Rewinding leaves the reporter running, and its backward-seek
     * branch rebases the segment start to 0.
     */
    public void resetToStart() {
        if (activeVideoView != null) {
            activeVideoView.seekTo(0);
            activeVideoView.pause();
            stopped = true;
        }
    }

    /**
     * Arguments are read on every call, but the layout is inflated and initControls runs only
     * while rootView is null. A later call returns the kept view without loading the video again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            ImageUiState configuration = (ImageUiState) args.getSerializable("videoConfiguration");
            if (configuration != null) {
                uiState = configuration;
            }
            playButtonAsset = args.getString("playButtonAssetKey");
            pauseButtonAsset = args.getString("pauseButtonAssetKey");
            previewImageAsset = args.getString("previewImageAssetKey");
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video, container, false);

            subtitleView = (SubtitleView) rootView.findViewById(R.id.subs_box);
            previewImage = (ImageView) rootView.findViewById(R.id.preview_image);
            ConfigurationManager2.getInstance().loadImage(previewImage, previewImageAsset, true);
            initControls();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes the subtitle file whose path onSubtitleUrlReady stored; the result is only
        // logged.
        if (subtitleFile != null) {
            boolean deleted = new File(subtitleFile).delete();
            Log.d(TAG, "Subtitle file delete result: " + deleted);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the loop while the fragment is not visible; onResume starts a new one.
        stopReporting();
    }

    @Override
    public void onResume() {
        super.onResume();

        View view = rootView;

        // A saved position means onSaveInstanceState stopped playback, so the player is reloaded;
        // without one, only reporting restarts.
        if (view != null) {
            // A position is restored only when one was saved. A
            // savedPosition of -1 means there is nothing to restore.
            if (savedPosition >= 0) {
                final VideoView video = (VideoView) view.findViewById(R.id.video_view);
                if (mediaController != null) {
                    mediaController.show();
                }
                if (video != null) {
                    // canPause serves as the check that the player is usable before it is
                    // reloaded.
                    if (video.canPause()) {
                        final int position = savedPosition;
                        view.findViewById(R.id.progress_view).setVisibility(View.VISIBLE);
                        // Replaces the prepared listener from loadVideo, so the restored player
                        // seeks and reports from the saved point; a savedPosition of 42000 ms
                        // starts the reporter at 42.0 seconds.
                        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                video.seekTo(position);
                                view.findViewById(R.id.progress_view).setVisibility(View.GONE);
                                video.start();
                                startReportingFrom(position / 1000D);
                                attachSubtitles(mp);
                            }
                        });
                        // Unlike loadVideo's error listener, this one leaves the result unchanged
                        // and only closes a gallery host.
                        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                return finishIfGallery();
                            }
                        });
                        video.setVideoURI(Uri.parse(videoUrl));

                    }
                }
            } else if (videoView != null) {
                // The new loop starts at the current position, so time before the pause is not
                // counted as a new segment.
                startReportingFrom(videoView.getCurrentPosition() / 1000D);
            }
            // Cleared so a later resume without a fresh save does not reload the player.
            savedPosition = -1;
        }
    }

    /**
     * Keeps the position in milliseconds and calls stopPlayback, which releases the player;
     * onResume then rebuilds it by setting the URI again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        View view = rootView;
        if (view != null) {
            VideoView video = (VideoView) view.findViewById(R.id.video_view);

            if (video != null) {
                // Nothing is saved when canPause is false, so onResume takes the reporting-only
                // path.
                if (video.canPause()) {
                    savedPosition = video.getCurrentPosition();
                    video.stopPlayback();
                    stopReporting();
                }
            }
        }
    }

    /**
     * Notifies the playback listener and resumes the touch-controlled video, clearing the flag set
     * by resetToStart; with the stock controller, only the listener is called.
     */
    public void resumeVideo() {
        if (playbackListener != null) {
            playbackListener.onDismissed();
        }
        if (activeVideoView != null) {
            activeVideoView.start();
            if (stopped) {
                stopped = false;
            }
        }
    }
}
