/*
 * Shows a fixed screen for a section link that has no valid target, inflating a single layout; the
 * constructor sets the inherited screenName to NO_SECTION.
 */
package com.brarera.iqos.main.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.store.PMIAPPM04624.R;

/**
 * Implementation of fragment, which shows information about not valid section link.
 */

public class NoSectionFragment extends BaseFragment {

    public NoSectionFragment() {
        super();
        screenName = "NO_SECTION";
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false keeps the inflater from attaching the view itself; the framework adds the
        // returned view to the container.
        return inflater.inflate(R.layout.section_link_not_valid, container, false);

    }
}
