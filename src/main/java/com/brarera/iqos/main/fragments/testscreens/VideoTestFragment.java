/*
 * Test screen named 23_VIDEO_TEST_SCREEN that inflates video_loader_test and wires its test button
 * to VideoTestClickListener, which triggers a configured action when tapped.
 */
package com.brarera.iqos.main.fragments.testscreens;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

public class VideoTestFragment extends BaseFragment {
    public VideoTestFragment() {
        screenName = "23_VIDEO_TEST_SCREEN";
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_loader_test, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new listener is created on each view creation, and it holds the fragment rather than
        // the view.
        view.findViewById(R.id.test_button).setOnClickListener(VideoTestClickListener.create(this));
    }
}
