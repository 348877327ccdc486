/*
 * Shows the Bluetooth connect step of pairing: it inflates its layout, starts a looping frame
 * animation, fades in the texts and pulses the right image, and forwards lifecycle events and
 * cancel clicks to a presenter built with this fragment as its view. As a PairingErrorView it
 * shows or dismisses at most one tracked error popup and exposes the frame animation. The view
 * fields are only set in onViewCreated, so startAnimations and getAnimationDrawable give usable
 * results only after it has run.
 */
package com.brarera.iqos.main.fragments.pairing.connect;

import android.app.FragmentTransaction;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarera.store.PMIAPPM04624.R;
import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.popup.PopupHelper;
import com.brarera.iqos.helpers.popup.callback.PopupActionListener;
import com.brarera.iqos.helpers.popup.dialog.BasePopupFragment;
import com.brarera.iqos.main.fragments.BaseFragment;

public class BluetoothConnectFragment extends BaseFragment implements PairingErrorView {

    /**
     * Package-visible so CancelClickListener can reach it; it is created at construction, so it
     * already exists when the first lifecycle callback forwards to it.
     */
    BluetoothConnectPresenter presenter = new BluetoothConnectPresenterImpl(this);
    private AnimationDrawable animationDrawable;
    private BasePopupFragment errorDialog;
    /**
     * Package-visible because PulseAnimationRunnable scales this view back down once the first
     * scale finishes.
     */
    View rightImage;
    private View titleText;
    private View descriptionText;

    public BluetoothConnectFragment() {
        super();
        screenName = "PAIR_BLUETOOTH_CONNECT";
    }

    /**
     * The texts fade in over 500 ms. The right image grows to 1.25x from 500 to 1500 ms and keeps
     * that size (fill after), then PulseAnimationRunnable shrinks it back to 1x over 500 ms.
     */
    private void startAnimations() {
        new ViewAnimator().fade(0, 1).setDuration(500).start(titleText, descriptionText);
        new ViewAnimator().scaleFrom(1, 1.25f, 1, 1.25f).setFillAfter(true).setDuration(1000)
                .setStartOffset(500).setEndAction(PulseAnimationRunnable.create(this)).start(rightImage);
    }

    @Override
    public FragmentTransaction withAnimations(FragmentTransaction transaction) {
        return transaction;
    }

    @Override
    public void showPairingError(PopupActionListener listener) {
        // Any popup still showing is dismissed first, so errorDialog only ever tracks one dialog.
        dismissPairingError();
        errorDialog = PopupHelper.showPopup(getActivity(), "BLE_PAIRING_FAIL_POPUP", "Pairing failed", listener);
    }

    @Override
    public void dismissPairingError() {
        if (errorDialog != null) {
            errorDialog.dismissSafely();
            // Cleared so that a second dismiss call does nothing.
            errorDialog = null;
        }
    }

    @Override
    public AnimationDrawable getAnimationDrawable() {
        return animationDrawable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.pair_bluetooth_connect, container, false);

        return view;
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
        presenter.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.cancel_button).setOnClickListener(CancelClickListener.create(this));
        titleText = view.findViewById(R.id.title_text);
        descriptionText = view.findViewById(R.id.description_text);

        rightImage = view.findViewById(R.id.right_image);

        ImageView animationView = (ImageView) view.findViewById(R.id.animation_view);
        animationView.setBackgroundResource(R.drawable.bluetooth_pair_gif);

        animationDrawable = (AnimationDrawable) animationView.getBackground();
        // Looping rather than one-shot, so the frames repeat until the animation is stopped.
        animationDrawable.setOneShot(false);
        animationDrawable.start();

        startAnimations();

        presenter.onViewCreated();
    }
}
