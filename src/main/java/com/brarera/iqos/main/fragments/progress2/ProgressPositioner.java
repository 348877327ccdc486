/*
 * Presenter for the progress screen that fits the window between the activity's name text and its
 * progress bar, then opens the window with an animation. onShow attaches a hierarchy listener to
 * the notification tile container, ties that listener to the fragment view's attach state, and
 * positions once; each child added to the container later triggers positioning again.
 * positionViews sizes the window to the gap, meets both backgrounds at its midpoint, then animates
 * them apart.
 */
package com.brarera.iqos.main.fragments.progress2;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.main.fragments.profiling.ProfilingBasePresenter;
import com.brarera.iqos.main.fragments.profiling.ProfilingContract;
import com.brarera.iqos.main.fragments.profiling.ProfilingStepView;
import com.brarera.store.PMIAPPM04624.R;

class ProgressPositioner extends ProfilingBasePresenter<ProfilingStepView>
    implements
    ProfilingContract {
  static final String TAG = ProgressPositioner.class.getSimpleName();
  /**
   * Reused buffer for getLocationOnScreen; only its y entry is read.
   */
  private int[] location = new int[2];

  ProgressPositioner(ProfilingStepView view) {
    super(view);
  }

  private int getScreenY(View view) {
    location[1] = 0;
    view.getLocationOnScreen(location);
    return location[1];
  }

  private void attachHierarchyListener(ViewGroup container) {
    container.setOnHierarchyChangeListener(new PositionHierarchyListener(this));
  }

  private void detachHierarchyListener(ViewGroup container) {
    container.setOnHierarchyChangeListener(null);
  }

  /*
  Center window between PROGRESS_BAR and NAME_TEXT
   */
  final void positionViews() {
    Log.d(TAG, "Init position");
    Activity activity = getActivity();

    // Positioning can arrive from a posted runnable, so a missing activity is checked for instead
    // of being assumed present.
    if (activity == null) {
      Log.e(TAG, "Activity is null");
      return;
    }

    final float SCALE = ConfigurationManager2.getInstance().getScale();

    View nameTitle = activity.findViewById(R.id.name_text);

    // Without the name text there is no upper anchor, so the layout is left as it is.
    if (nameTitle == null) {
      return;
    }

    int nyfed = getScreenY(nameTitle); // Name Y From Top Edge (NYFTE) :)

    View progressBar = activity.findViewById(R.id.progress_bar);
    int progressBarY = getScreenY(progressBar);
    Log.d(TAG, "Name view Y: " + nyfed);
    Log.d(TAG, "Progress bar Y: " + progressBarY);

    final View topBar = getScreen().getFooterView();
    final View bottomBar = getScreen().getNextButton(); // background part

    // Worked example with SCALE 1: name y 300 and height 40 give from = 300 - 25 - 40 = 235; a
    // progress bar at y 835 gives to = 830; DELTA = 595 / 2 = 297 with integer division; C = 532.
    int from = (int) (nyfed - (25 * SCALE) - nameTitle.getHeight()); // constant to scale
    int to = (int) (progressBarY - (5 * SCALE)); // constant to scale

    final int DELTA = (to - from) / 2;
    final int C = from + DELTA;

    final RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) topBar.getLayoutParams();
    // Both backgrounds start by meeting at C, so the top bar's height and the bottom bar's top
    // margin are both C and together they cover the window.
    params.height = C;
    topBar.setLayoutParams(params);

    final RelativeLayout.LayoutParams params2 =
        (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
    params2.topMargin = C;
    bottomBar.setLayoutParams(params2);

    final View windowWrapper = getScreen().getContentView();

    RelativeLayout.LayoutParams params3 =
        (RelativeLayout.LayoutParams) windowWrapper.getLayoutParams();
    // The window spans the whole gap, 595 px in the example, while the backgrounds hide it.
    params3.height = to - from;
    windowWrapper.setLayoutParams(params3);

    android.view.animation.Animation anim = new Animation() {
      @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Over 500 ms the top bar shrinks from C to C - DELTA (532 to 235 in the example) and the
        // bottom margin grows to C + DELTA (829), uncovering the window from its middle.
        params.height = C - (int) (DELTA * interpolatedTime);
        topBar.setLayoutParams(params);
      }
    };
    anim.setDuration(500);

    android.view.animation.Animation anim2 = new Animation() {
      @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
        params2.topMargin = C + (int) (DELTA * interpolatedTime);
        bottomBar.setLayoutParams(params2);
      }
    };

    anim2.setDuration(500);

    bottomBar.startAnimation(anim2);
    topBar.startAnimation(anim);
  }

  @Override public void onShow() {
    // If the activity has no notification tile container, no listener is attached and no
    // positioning happens.
    final ViewGroup container = (ViewGroup) getActivity()
        .findViewById(R.id.notification_tile_container);

    if (container != null) {
      attachHierarchyListener(container);

      // Re-attaching when the fragment's view returns to a window, and detaching when it leaves,
      // keeps the container from calling this presenter while the screen is off-window.
      getScreen().getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
        @Override public void onViewAttachedToWindow(View v) {
          attachHierarchyListener(container);
        }

        @Override public void onViewDetachedFromWindow(View v) {
          detachHierarchyListener(container);
        }
      });

      // Positions once now, since the listener only fires on additions made later.
      positionViews();
    }
  }
}
