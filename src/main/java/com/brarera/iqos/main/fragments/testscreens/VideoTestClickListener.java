/*
 * Click handler for the video test button that runs a fixed configured action through
 * ConfigurationManager2, passing the fragment's current activity and a null third argument.
 */
package com.brarera.iqos.main.fragments.testscreens;

import android.view.View;

import com.brarera.iqos.helpers.config.ConfigurationManager2;

final class VideoTestClickListener implements View.OnClickListener {
    private final VideoTestFragment fragment;

    private VideoTestClickListener(VideoTestFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(VideoTestFragment fragment) {
        return new VideoTestClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        // The activity is read at click time rather than stored, so the call uses whatever
        // activity the fragment is attached to at that moment.
        ConfigurationManager2.getInstance().handleAction("b7ee90d7-7e9b-4a8b-897a-26f651d87538", fragment.getActivity(), (String) null);
    }
}
