/*
 * Inflates the failure layout and wires its back button through TouchAreaClickListener to the
 * static onTouchArea, which hands the press to the presenter. The presenter is asked to track the
 * screen every time the fragment resumes.
 */
package com.brarera.iqos.main.fragments.softgate2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

/**
 * Shown when the birthday is under the required age: it records the failed gate and its back
 * button returns to the gate.
 */
public class SoftGateFailureFragment extends BaseFragment implements ScreenHost {

    /**
     * Built with the fragment itself at field initialization, so it exists before any lifecycle
     * callback and lives as long as the fragment.
     */
    ScreenContract presenter = new SoftGateFailurePresenter(this);

    public SoftGateFailureFragment() {
        // Set in the constructor, so the screen name is in place before any lifecycle callback
        // runs.
        screenName = "SOFT_GATE_FAILURE";
    }

    /**
     * Static entry point the click listener calls with the fragment; it only forwards to the
     * presenter's back handling.
     */
    static void onTouchArea(SoftGateFailureFragment fragment, View view) {
        fragment.presenter.handleBackPress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.soft_gate_failure, container, false);
        view.findViewById(R.id.back_button).setOnClickListener(TouchAreaClickListener.create(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracked on every resume, not once, so coming back to this screen counts again.
        presenter.trackScreen();
    }
}
