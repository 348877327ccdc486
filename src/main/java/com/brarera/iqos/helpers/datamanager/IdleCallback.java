/*
 * Shared stateless consumer that calls onIdle on each listener it receives; anything other than a
 * LoadStateListener causes ClassCastException.
 */
package com.brarera.iqos.helpers.datamanager;

final class IdleCallback implements com.annimon.stream.function.Consumer {

    private static final IdleCallback INSTANCE = new IdleCallback();

    private IdleCallback() {
    }

    public static com.annimon.stream.function.Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object obj) {
        ((DataLoadState.LoadStateListener) obj).onIdle();
    }
}
