/*
 * Hosts the pairing screen. It inflates the layout, exposes the button views to its presenter
 * through the PairIqosView getters, and starts a frame animation whose sampled colours tint the
 * screen background. The back and skip buttons fade in late, and both route to the presenter.
 * While the fragment is resumed, it registers a back action on the global activity that skips
 * pairing, and it clears that action again on pause.
 */
package com.brarera.iqos.main.fragments.pairing2;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

public class PairIqosFragment extends BaseFragment implements PairIqosView 
{
    private ConfigurableButton manualButtonBackground;
    private ConfigurableTextView manualButtonText;
    private ConfigurableImageView manualButtonAccessoryImage;
    private ConfigurableButton pairBluetoothButtonBackground;
    private ConfigurableTextView pairBluetoothButtonText;
    private ConfigurableImageView pairBluetoothButtonAccessoryImage;
    private ImageView animationContainer;
    private AnimationDrawable animationDrawable;
    private View backgroundView;
    /**
     * Last colour written to the background. It starts at 0, so a first frame that samples exactly
     * 0 leaves the background untouched.
     */
    private int currentPixel;

    private View backButton;
    private View skipButton;

    /**
     * Created with this fragment as its screen at construction, before any view exists. The
     * presenter reaches the views only once onCreateView calls startBluetoothPairing.
     */
    PairBluetoothPresenter presenter = new PairBluetoothPresenterImpl(this);

    public PairIqosFragment() {
        screenName = "PAIR_IQOS";
    }

    private void startPairAnimation() {
        // Back and skip fade from alpha 0 to fully opaque after a start offset of 1200, so they
        // appear after the animation has begun.
        new ViewAnimator().fade(0.0F, 1.0F).setStartOffset(1200).start(new View[]{backButton, skipButton});
        animationDrawable.start();
        scheduleFrame();
    }

    /**
     * Uses postOnAnimation on API 16 and later so the check runs with the next animation frame;
     * older versions fall back to a plain post.
     */
    private void scheduleFrame() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postFrame();
        } else {
            animationContainer.post(() -> updateAnimationFrame());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void postFrame() {
        animationContainer.postOnAnimation(() -> updateAnimationFrame());
    }

    // Tints the background with a pixel of the current frame until the last frame is shown
    final void updateAnimationFrame() {
        // Every frame must be a BitmapDrawable or the cast fails; the colour is taken from the
        // pixel at (5, 5) of that bitmap.
        int pixel = ((BitmapDrawable) animationDrawable.getCurrent()).getBitmap().getPixel(5, 5);
        if (currentPixel != pixel) {
            backgroundView.setBackgroundColor(currentPixel = pixel);
        }
        // Polling stops once the current frame is the last one. For a three-frame drawable it
        // continues while frame 0 or 1 is showing and ends at frame 2.
        if (animationDrawable.getCurrent() != animationDrawable.getFrame(animationDrawable.getNumberOfFrames() - 1)) {
            scheduleFrame();
        }
    }

    /**
     * Installed as the activity's back action in onResume; when run, it clears that action before
     * skipping pairing.
     */
    Runnable resumeCallback = () ->
    {
        Activity activity = getActivity();
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).setBackAction(null);
            presenter.skipPairingStep();
        }
    };

    @Override
    public FragmentTransaction withAnimations(FragmentTransaction ft) {
        // The same fade animators serve enter, exit, pop-enter and pop-exit.
        return ft.setCustomAnimations(R.animator.fade_in, R.animator.fade_out, R.animator.fade_in, R.animator.fade_out);
    }

    @Override
    public ConfigurableButton getManualButton() {
        return manualButtonBackground;
    }

    @Override
    public ConfigurableTextView getManualButtonText() {
        return manualButtonText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pair_iqos, container, false);
        backgroundView = rootView.findViewById(R.id.background);
        backButton = rootView.findViewById(R.id.back_button);
        // Back and skip both end in skipPairingStep, since goBack delegates to it.
        backButton.setOnClickListener(v -> presenter.goBack());
        skipButton = rootView.findViewById(R.id.skip_button);
        skipButton.setOnClickListener(v -> presenter.skipPairingStep());

        manualButtonBackground = (ConfigurableButton) rootView.findViewById(R.id.manual_button_background);
        manualButtonText = (ConfigurableTextView) rootView.findViewById(R.id.manual_button_text);
        manualButtonAccessoryImage = (ConfigurableImageView) rootView.findViewById(R.id.manual_button_accessory_image);

        pairBluetoothButtonBackground = (ConfigurableButton) rootView.findViewById(R.id.pair_bluetooth_button_background);
        pairBluetoothButtonText = (ConfigurableTextView) rootView.findViewById(R.id.pair_bluetooth_button_text);
        pairBluetoothButtonAccessoryImage = (ConfigurableImageView) rootView.findViewById(R.id.pair_bluetooth_button_accessory_image);

        animationContainer = (ImageView) rootView.findViewById(R.id.animation_container);
        // The image view's drawable must be an AnimationDrawable, which startPairAnimation relies
        // on below.
        animationDrawable = (AnimationDrawable) animationContainer.getDrawable();
        // Must follow the view lookups, because the presenter configures the buttons through the
        // getters during this call.
        presenter.startBluetoothPairing();

        startPairAnimation();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the back action set in onResume, so that action is registered only while this
        // fragment is resumed.
        Activity activity = getActivity();
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).setBackAction(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).setBackAction(resumeCallback);
        }
    }

    @Override
    public ConfigurableImageView getManualButtonAccessoryImage() {
        return manualButtonAccessoryImage;
    }

    @Override
    public ConfigurableButton getPairBluetoothButton() {
        return pairBluetoothButtonBackground;
    }

    @Override
    public ConfigurableTextView getPairBluetoothButtonText() {
        return pairBluetoothButtonText;
    }

    @Override
    public ConfigurableImageView getPairBluetoothButtonAccessoryImage() {
        return pairBluetoothButtonAccessoryImage;
    }
}
