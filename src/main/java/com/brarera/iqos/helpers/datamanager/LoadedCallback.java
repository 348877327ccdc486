/*
 * Shared stateless consumer that DataLoadState applies to each registered listener, calling
 * onLoaded; non-listener arguments fail with ClassCastException.
 */
package com.brarera.iqos.helpers.datamanager;

final class LoadedCallback implements com.annimon.stream.function.Consumer {

    private static final LoadedCallback INSTANCE = new LoadedCallback();

    private LoadedCallback() {
    }

    public static com.annimon.stream.function.Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object obj) {
        ((DataLoadState.LoadStateListener) obj).onLoaded();
    }
}
