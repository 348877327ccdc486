/*
 * Shows the Bluetooth scanning screen and implements ScanView, so the presenter can show and
 * dismiss its popups and run the closing animation. Every lifecycle callback and the activity
 * result are forwarded to a single presenter after the base class has handled them. View
 * references are bound in onViewCreated, which also starts the background fade and a delayed
 * looping frame animation. hideViews later turns that loop into a last pass, then slides the
 * images and fades the text. stateSaved records whether instance state has been saved since the
 * last resume or view-state restore.
 */
package com.brarera.iqos.main.fragments.pairing.mode.bluetooth.scan;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.popup.PopupHelper;
import com.brarera.iqos.helpers.popup.dialog.BasePopupFragment;
import com.brarera.iqos.helpers.popup.callback.PopupActionListener;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

public class BluetoothScanFragment extends BaseFragment implements ScanView {

  /**
   * Multiplier on the duration of the scan animation's frame at index 1, which gives the delay
   * before the hide animation starts; a 20 ms frame gives 20 * 87 = 1740 ms.
   */
  public static final int DURATION_SCALE = 87;
  private static final String TAG = BluetoothScanFragment.class.getSimpleName();
  View titleText;
  View descriptionText;
  AnimationDrawable scanAnimation;
  ImageView animationView;
  /**
   * Created when the field is initialised, so it exists before any lifecycle callback forwards to
   * it.
   */
  BluetoothScanPresenter presenter = new BluetoothScanPresenter(this);
  /**
   * Set to true in onSaveInstanceState and back to false in onResume and onViewStateRestored.
   */
  private boolean stateSaved;
  private BasePopupFragment noBlePopup;
  private View leftImage;
  private View rightImage;
  private BasePopupFragment multipleBlePopup;
  private BasePopupFragment noLocationPopup;
  private View animationBackground;

  {
    // Assigned in an instance initializer, so the value is in place before any lifecycle method
    // runs.
    screenName = "PAIR_BLUETOOTH_SCAN";
  }

  private void fadeOutBackground() {
    // Takes the overlay from 0.8 to 0 opacity over one second, which reveals the screen below it.
    final ViewAnimator animatorrr = new ViewAnimator()
        .fade(0.8f, 0)
        .setDuration(1000);
    animatorrr.start(animationBackground);
  }

  private void scheduleScanAnimation() {
    // Starts 600 ms after the views are bound. The drawable is set as the background and then read
    // back as an AnimationDrawable. setOneShot(false) makes it loop until hideViews switches it to
    // one-shot. hideViews depends on scanAnimation, which is assigned only once this block has
    // run.
    animationView.postDelayed(() -> {
      animationView.setBackgroundResource(R.drawable.bluetooth_scan_gif);
      scanAnimation = (AnimationDrawable) animationView.getBackground();
      scanAnimation.setOneShot(false);
      scanAnimation.start();
    }, 600);
  }

  @Override
  public FragmentTransaction withAnimations(final FragmentTransaction transaction) {
    // Returns the transaction unchanged, so no custom transition animations are added.
    return transaction;
  }

  @Override
  public void showNoBlePopup(final PopupActionListener callback) {
    noBlePopup = PopupHelper.showPopup(getActivity(), "NO_BLE_FOUNDED_POPUP", "Application can not find any iQOS device near you. Please try again.", callback);
  }

  @Override
  public void hideViews(Runnable callback) {
    // Waits the duration of frame 1 times DURATION_SCALE, so the slide begins only after the scan
    // animation has had time to play out.
    final int endOffset = scanAnimation.getDuration(1) * DURATION_SCALE;
    // Switching to one-shot lets the running loop finish its current pass and then stop on its
    // last frame.
    scanAnimation.setOneShot(true);
    // Right-to-left layouts mirror the motion. The images move half their own width, to the right
    // (+0.5) or to the left (-0.5).
    float scale = ConfigurationManager2.isRightToLeft(getActivity()) ? -.5f : .5f;
    // The left image fades and slides over 500 ms.
    new ViewAnimator()
        .fade(1f, 0f)
        .translateTo(scale, 0f, Animation.RELATIVE_TO_SELF)
        .setDuration(500)
        .setStartOffset(endOffset)
        .start(leftImage);
    // The right image slides the other way over 1000 ms. Only when that slide ends do the title
    // and description fade out over 500 ms, and the caller's callback runs after that fade, about
    // endOffset + 1500 ms after this call.
    new ViewAnimator()
        .translateTo(-scale, 0f, Animation.RELATIVE_TO_SELF)
        .setDuration(1000)
        .setStartOffset(endOffset)
        .setEndAction(() -> new ViewAnimator()
            .fade(1f, 0f)
            .setDuration(500)
            .setEndAction(callback)
            .start(titleText, descriptionText))
        .start(rightImage);
  }

  @Override
  public void showMultipleBlePopup(final PopupActionListener callback) {
    multipleBlePopup = PopupHelper.showPopup(getActivity(), "MULTIPLE_BLE_FOUNDED_POPUP", "Application found multiple iQOS devices in pairing mode near you. Please make sure you have one iQOS device near you and try again.", callback);
  }

  @Override
  public boolean showLocationPopup(final PopupActionListener callback) {
    // Computed before showing, so the return value tells the presenter whether the configuration
    // defines this popup. The popup helper is called in both cases.
    boolean shown = !ConfigurationManager2.getInstance().isPopupMissing("NO_LOCATIONS_FOR_SCAN_SUPPORT_POPUP");
    noLocationPopup = PopupHelper.showPopup(getActivity(), "NO_LOCATIONS_FOR_SCAN_SUPPORT_POPUP", "To start scanning BLE devices you need to enable location services. Please turn on location services to connect to your charger.", callback);
    return shown;
  }

  @Override
  public void dismissPopups() {
    // Each reference is cleared after dismissal, so a repeated call does nothing for popups that
    // are already gone.
    if (noBlePopup != null) {
      noBlePopup.dismissSafely();
      noBlePopup = null;
    }
    if (multipleBlePopup != null) {
      multipleBlePopup.dismissSafely();
      multipleBlePopup = null;
    }
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    presenter.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    // View lookups happen in onViewCreated, not here.
    return inflater.inflate(R.layout.pair_bluetooth_scan, container, false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
    presenter.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reset before the presenter's onResume runs, so the presenter sees that state is no longer
    // saved.
    stateSaved = false;
    presenter.onResume();
  }

  @Override
  public void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    stateSaved = true;
  }

  @Override
  public void onStart() {
    super.onStart();
    presenter.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
    presenter.onStop();
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // All views must be bound before fadeOutBackground, scheduleScanAnimation and
    // presenter.onViewCreated, because those use them.
    view.findViewById(R.id.cancel_button).setOnClickListener(v -> presenter.onCancel());
    leftImage = view.findViewById(R.id.left_image);
    rightImage = view.findViewById(R.id.right_image);
    titleText = view.findViewById(R.id.title_text);
    descriptionText = view.findViewById(R.id.description_text);
    animationBackground = view.findViewById(R.id.animation_bgr);
    animationView = view.findViewById(R.id.animation_view);
    fadeOutBackground();
    scheduleScanAnimation();
    presenter.onViewCreated();
  }

  @Override
  public void onViewStateRestored(final Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    stateSaved = false;
  }
}
