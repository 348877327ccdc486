/*
 * Test screen that inflates media_loader_test and points a MediaViewLoader at its media view.
 * Quality is picked by this fragment's section name, and the media is given as a fixed literal
 * identifier, so the screen always requests the same item.
 */
package com.brarera.iqos.main.fragments.testscreens;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.helpers.media.image.MediaViewLoader;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

public class MediaLoaderTestFragment extends BaseFragment {
    public MediaLoaderTestFragment() {
        screenName = "MEDIA_LOADER_TEST_SCREEN";
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_loader_test, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on every view creation, so a recreated view is bound to the loader again.
        MediaViewLoader.forView(view.findViewById(R.id.media_loader_test))
                .setQualityByName(getSection())
                .setMediaUrl("42ed9f7f-efc2-4971-8ac1-e22832d3b4c9");
    }
}
