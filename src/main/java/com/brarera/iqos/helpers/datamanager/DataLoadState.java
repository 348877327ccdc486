/*
 * Tracks one process-wide load phase (idle, checking, loading or loaded) and tells registered
 * listeners when the notify setters move it to loaded or idle. The setters are package-private, so
 * only this package changes the phase; the plain setters change it without notifying anyone.
 */
package com.brarera.iqos.helpers.datamanager;

import android.database.Observable;

public class DataLoadState extends Observable<DataLoadState.LoadStateListener> {

    private enum LoadState {
        IDLE,
        CHECKING,
        LOADING,
        LOADED
    }

    public interface LoadStateListener {
        void onLoaded();

        void onIdle();
    }

    private static DataLoadState INSTANCE = new DataLoadState();

    private DataLoadState() {

    }

    public static DataLoadState getInstance() {
        return INSTANCE;
    }

    private LoadState state = LoadState.IDLE;

    public boolean isIdle() {
        return state == LoadState.IDLE;
    }

    public boolean isChecking() {
        return state == LoadState.CHECKING;
    }

    public boolean isLoading() {
        return state == LoadState.LOADING;
    }

    public boolean isLoaded() {
        // Also true when DataManager already holds loaded data, even while the phase says idle or
        // checking.
        return state == LoadState.LOADED || DataManager.getInstance().hasLoadedData();
    }

    void setIdle() {
        state = LoadState.IDLE;
    }

    void setChecking() {
        state = LoadState.CHECKING;
    }

    void setLoading() {
        state = LoadState.LOADING;
    }

    void setLoadedAndNotify() {
        state = LoadState.LOADED;
        // Holding the observer list's lock keeps registration from changing the list while each
        // listener is called.
        synchronized (mObservers) {
            com.annimon.stream.Stream.of(mObservers).forEach(LoadedCallback.getInstance());
        }
    }

    void setIdleAndNotify() {
        state = LoadState.IDLE;
        synchronized (mObservers) {
            com.annimon.stream.Stream.of(mObservers).forEach(IdleCallback.getInstance());
        }
    }
}
