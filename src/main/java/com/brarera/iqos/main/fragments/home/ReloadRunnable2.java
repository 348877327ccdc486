/*
 * Wraps a HomeFragment in a Runnable whose run calls its reload, so the reload can be handed to
 * anything that accepts a Runnable.
 */
package com.brarera.iqos.main.fragments.home;

final class ReloadRunnable2 implements Runnable {

    private final HomeFragment fragment;

    private ReloadRunnable2(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(HomeFragment fragment) {
        return new ReloadRunnable2(fragment);
    }

    @Override
    public void run() {
        fragment.reload();
    }
}
