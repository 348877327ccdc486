/*
 * Aligns the progress profiling overlay with views of the screen underneath and aligns it again
 * whenever the notification container gains a child. It reads the on-screen Y positions of the
 * name text, progress bar and manage button from the activity, resizes the overlay's top
 * background and window, then slides the bottom background's top margin down while fading the
 * three texts in. The container listener is kept only while the overlay's view is attached to a
 * window.
 */
package com.brarera.iqos.main.fragments.profiling.progress;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.main.fragments.profiling.ProfilingBasePresenter;
import com.brarera.iqos.main.fragments.profiling.ProfilingContract;
import com.brarera.iqos.main.fragments.profiling.ProfilingStepView;
import com.brarera.store.PMIAPPM04624.R;

class ProfilingProgressPresenter extends ProfilingBasePresenter<ProfilingStepView> implements ProfilingContract {
    static final String TAG = ProfilingProgressPresenter.class.getSimpleName();

    /**
     * Reused by every getYOnScreen call; index 1 receives the Y coordinate.
     */
    private int[] location = new int[2];

    ProfilingProgressPresenter(ProfilingStepView screenView) {
        super(screenView);
    }

    private int getYOnScreen(View view) {
        // Cleared before each lookup so the previous view's Y is not carried over.
        location[1] = 0;
        view.getLocationOnScreen(location);

        return location[1];
    }

    private void addHierarchyListener(final ViewGroup notificationContainer) {
        notificationContainer.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(final View parent, View child) {
                Log.d(TAG, "Child added");

                // Posted rather than run at once, so positions are measured in a later message on
                // the UI thread, after the child's addition has been processed.
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        initPosition();
                    }
                });
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    private void removeHierarchyListener(ViewGroup notificationContainer) {
        notificationContainer.setOnHierarchyChangeListener(null);
    }

    // Lays the overlay out against the name, progress bar and manage button of the underlying screen
    final void initPosition() {
        Log.d(TAG, "Init position");

        // Returns with a log if the screen is no longer attached to an activity.
        final Activity activity = getActivity();
        if (activity == null) {
            Log.e(TAG, "Activity is null");
            return;
        }

        final float scale = ConfigurationManager2.getInstance().getScale();

        View nameView = activity.findViewById(R.id.name_text);
        // The whole layout step is skipped when the name text is absent; when it is present, the
        // progress bar and manage button are expected in the same activity too.
        if (nameView != null) {
            final int windowTop = getYOnScreen(nameView);

            View manageTextView = activity.findViewById(R.id.manage_my_progress_button);
            View progressView = activity.findViewById(R.id.progress_bar);

            final int progressTop = getYOnScreen(progressView);
            final int windowBottom = getYOnScreen(manageTextView);

            Log.d(TAG, "Name view Y: " + windowTop);
            Log.d(TAG, "Manage progress button Y: " + windowBottom);

            final View topView = getScreen().getFooterView();
            final View nextButton = getScreen().getNextButton();

            // Example with scale 2: name text at Y 400 and 60 high gives a top height of 400 - 50
            // - 60 = 290; manage button at Y 900 and 80 high gives a bottom edge of 900 + 30 + 40
            // = 970; progress bar at Y 600 gives a top margin of 600 - 10 = 590, so the delta is
            // 380. The int casts truncate each float result, and the halved height uses integer
            // division.
            final int newTopHeight = (int) (windowTop - 25 * scale - nameView.getHeight());
            final int windowBottomEdge = (int) (windowBottom + 15 * scale + manageTextView.getHeight() / 2);
            final int newTopMargin = (int) (progressTop - 5 * scale);
            final int marginDelta = windowBottomEdge - newTopMargin;

            RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();

            topLayoutParams.height = newTopHeight;
            topView.setLayoutParams(topLayoutParams);

            final RelativeLayout.LayoutParams nextButtonLayoutParams = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();

            nextButtonLayoutParams.topMargin = newTopMargin;
            nextButton.setLayoutParams(nextButtonLayoutParams);

            View windowView = getScreen().getContentView();

            RelativeLayout.LayoutParams windowLayoutParams = (RelativeLayout.LayoutParams) windowView.getLayoutParams();

            // Spans from the bottom of the top background to the bottom edge: 970 - 290 = 680 in
            // the example above.
            windowLayoutParams.height = windowBottomEdge - newTopHeight;
            windowView.setLayoutParams(windowLayoutParams);

            final View windowDetailsView = getScreen().getView();

            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // Moves the margin from newTopMargin at time 0 to windowBottomEdge at time 1,
                    // 590 to 970 in the example, over 500 ms.
                    nextButtonLayoutParams.topMargin = newTopMargin + (int) (marginDelta * interpolatedTime);
                    nextButton.setLayoutParams(nextButtonLayoutParams);
                }
            };
            animation.setDuration(500);

            nextButton.startAnimation(animation);

            new ViewAnimator()
                    .fade(0, 1)
                    .setDuration(500)
                    .start(new View[]{windowDetailsView.findViewById(com.brarera.store.PMIAPPM04624.R.id.text1), windowDetailsView.findViewById(com.brarera.store.PMIAPPM04624.R.id.text2), windowDetailsView.findViewById(R.id.text3)});
        }
    }

    @Override
    public void onShow() {
        Activity activity = getActivity();
        final ViewGroup notificationContainer = (ViewGroup) activity.findViewById(R.id.notification_tile_container);
        if (notificationContainer != null) {
            addHierarchyListener(notificationContainer);

            final View windowDetailsView = getScreen().getView();
            windowDetailsView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    addHierarchyListener(notificationContainer);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    removeHierarchyListener(notificationContainer);
                }
            });

            // Lays the overlay out once right away; later layouts come only from children added to
            // the container.
            initPosition();
        }
    }
}
