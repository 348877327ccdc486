/*
 * Base class for gallery pages: it reads the shown MediaItem from the fragment arguments in
 * onCreate and lets subclasses hide the system bars. Subclasses use gallerySource and uiState in
 * onCreateView, after onCreate has run.
 */
package com.brarera.iqos.main.fragments.gallery;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.media.MediaItem;

/**
 * Base of the gallery pages: the item shown comes in the "gallery_source" argument.
 */
public abstract class ImageGalleryBaseFragment extends BaseFragment {

    protected MediaItem gallerySource;
    /**
     * Each page gets its own default state; nothing in this class fills it from arguments.
     */
    protected ImageUiState uiState = new ImageUiState();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, gallerySource stays null, so subclasses must check it before loading.
        if (args != null) {
            gallerySource = (MediaItem) args.getSerializable("gallery_source");
        }
    }

    /**
     * Hides the status and navigation bars until the user touches the screen.
     */
    protected void hideSystemUi() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
