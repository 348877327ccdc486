package com.brarera.iqos.helpers.datamanager;

/**
 * Basic data manager callback.
 */
public interface Callback {

    /**
     * Called upon job complete.
     */
    void onComplete();
}
