/*
 * Fragment for the pairing intro screen. onViewCreated binds the views, wires back, skip and start
 * to the presenter, reads arguments and starts the entrance animations. Timed ViewAnimator runs
 * fade out the previous layout, bring in the text and start button, and cycle through three
 * description texts. A frame-by-frame AnimationDrawable plays at the same time, and on each
 * display frame the background takes a pixel colour from the current image. When the presenter
 * calls showAnimationBackground, an overlay fades in and opens the scan when the fade ends.
 */
package com.brarera.iqos.main.fragments.pairing.bluetooth.home;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.popup.dialog.PopupTextFragment;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

public class PairBluetoothHomeFragment extends BaseFragment implements PairingView {

    private static final String TAG = PairBluetoothHomeFragment.class.getSimpleName();

    private View previousScreenLayout;
    View textLayout;
    private View startButton;
    private ImageView animationContainer;
    private View descriptionText;
    View descriptionText2;
    View descriptionText3;
    private View animationBackground;
    /**
     * Field initialisers run before the constructor body, so the presenter exists before any
     * lifecycle callback reaches it.
     */
    PairingPresenter presenter = new BluetoothPairingPresenter(this);
    private View backgroundView;
    /**
     * Same drawable as animationContainer's, cached in onViewCreated so onFrameTick can read its
     * frames.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Last colour applied to backgroundView. It starts at 0, so the first frame whose sampled
     * pixel is non-zero triggers a set.
     */
    private int backgroundColor;

    public PairBluetoothHomeFragment() {
        screenName = "PAIR_BLUETOOTH_HOME";
    }

    /**
     * Timeline from the call: at 0 ms the previous layout fades out; at 400 the text slides and
     * fades in; at 800 the button appears. At 3100 the first description fades out, and at 3500
     * the second fades in.
     */
    private void startAnimations() {
        new ViewAnimator()
                .translateTo(0, 0.2f, 1)
                .fade(1, 0)
                .start(previousScreenLayout);

        new ViewAnimator()
                .setStartAction(() -> textLayout.setAlpha(1))
                .translate(0, 0.2f, 1)
                .setStartOffset(400)
                .fade(0, 1)
                .start(textLayout);

        new ViewAnimator()
                .setStartOffset(800)
                .fade(0, 1)
                .start(startButton);

        new ViewAnimator()
                .setStartOffset(3100)
                .fade(1, 0)
                .start(descriptionText);

        new ViewAnimator()
                .setStartOffset(3500)
                .setStartAction(() -> descriptionText2.setAlpha(1))
                .setEndAction(() -> {
                    // These offsets count from the end of the second description's fade-in: it
                    // fades out after 3400 ms and the third fades in after 3800 ms.
                    new ViewAnimator()
                            .setStartOffset(3400)
                            .fade(1, 0)
                            .start(descriptionText2);

                    new ViewAnimator()
                            .setStartOffset(3800)
                            .setStartAction(() -> descriptionText3.setAlpha(1))
                            .fade(0, 1)
                            .start(descriptionText3);
                })
                .fade(0, 1)
                .start(descriptionText2);

        ((AnimationDrawable) animationContainer.getDrawable()).start();

        // Starts the colour sync alongside the frame animation just started above.
        scheduleNextFrame();

    }

    private void scheduleNextFrame() {
        // postOnAnimation exists from API 16. Older versions fall back to a plain post, which runs
        // on a later message-loop pass rather than in step with the next frame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postFrame();
        } else {
            animationContainer.post(this::onFrameTick);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void postFrame() {
        animationContainer.postOnAnimation(this::onFrameTick);
    }

    // Keeps the background colour in sync with the current animation frame until the last frame is shown.
    final void onFrameTick() {
        // Each frame must be a BitmapDrawable, or the cast throws ClassCastException.
        final Bitmap bitmap = ((BitmapDrawable) animationDrawable.getCurrent()).getBitmap();
        // The pixel at (5, 5) stands for the frame's colour, so every frame bitmap must be at
        // least 6 by 6 pixels.
        final int color = bitmap.getPixel(5, 5);

        if (backgroundColor != color) {
            backgroundView.setBackgroundColor(backgroundColor = color);
        }

        // The comparison is by reference with the last frame. Ticks run once per display frame, so
        // one animation frame can be sampled several times.
        if (animationDrawable.getCurrent() != animationDrawable.getFrame(animationDrawable.getNumberOfFrames() - 1)) {
            scheduleNextFrame();
        } else {
            onAnimationFinished();
        }
    }

    private void onAnimationFinished() {
        Log.d(TAG, "Animation finished");
    }

    @Override
    public FragmentTransaction withAnimations(FragmentTransaction transaction) {
        // The same fade is used for enter, exit, pop-enter and pop-exit.
        return transaction.setCustomAnimations(R.animator.fade_in, R.animator.fade_out, R.animator.fade_in,
                R.animator.fade_out);
    }

    @Override
    public void showAnimationBackground() {
        // The overlay becomes visible first, then fades from 0 to 0.95 over 1000 ms. openScan runs
        // only when the fade ends, so navigation waits for it.
        animationBackground.setVisibility(View.VISIBLE);
        new ViewAnimator()
                .fade(0, 0.95f)
                .setDuration(1000)
                .setEndAction(() -> presenter.openScan())
                .start(animationBackground);
    }

    @Override
    public void showBleUnsupportedMessage() {
        final Activity context = getActivity();

        // Nothing is shown when the fragment is detached.
        if (context != null) {
            // The configured popup is used when present; if isPopupMissing reports it missing, a
            // long Toast is shown instead.
            if (!ConfigurationManager2.getInstance().isPopupMissing("NO_BLE_SUPPORT_POPUP")) {
                PopupTextFragment.newInstance("NO_BLE_SUPPORT_POPUP", true).showSafely(context);
            } else {
                Toast.makeText(context, "Unfortunately your phone doesn't support Bluetooth Low Energy", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.pair_bluetooth_home, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        backgroundView = view.findViewById(R.id.background);

        view.findViewById(R.id.back_button).setOnClickListener(v -> presenter.goBack());

        view.findViewById(R.id.skip_button).setOnClickListener(v -> presenter.skipPairing());

        startButton = view.findViewById(R.id.start_button);
        startButton.setOnClickListener(v -> presenter.startPairing());

        previousScreenLayout = view.findViewById(R.id.previous_screen_layout);

        textLayout = view.findViewById(R.id.text_layout);

        animationContainer = (ImageView) view.findViewById(R.id.animation_container);
        // Cached so that onFrameTick reads the same drawable that startAnimations starts.
        animationDrawable = (AnimationDrawable) animationContainer.getDrawable();

        descriptionText = view.findViewById(R.id.description_text);
        descriptionText2 = view.findViewById(R.id.description_text_2);
        descriptionText3 = view.findViewById(R.id.description_text_3);

        animationBackground = view.findViewById(R.id.animation_bgr);
        // Arguments are read before the animations start. Click handlers cannot run until
        // onViewCreated returns, so openScan always sees the read values.
        presenter.readArguments();
        startAnimations();
    }
}
