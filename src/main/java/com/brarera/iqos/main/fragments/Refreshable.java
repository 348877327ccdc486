package com.brarera.iqos.main.fragments;

/**
 * Interface used to refresh contents of a fragment.
 */
public interface Refreshable {
    /**
     * Called to reload the fragment's contents.
     */
    void refresh();
}
