/*
 * Runnable that calls HomeFragment.dismissAll on the fragment it captured, letting the dismissal
 * be posted or delayed rather than run inline.
 */
package com.brarera.iqos.main.fragments.home;

final class DismissTask implements Runnable {

    private final HomeFragment fragment;

    private DismissTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(HomeFragment fragment) {
        return new DismissTask(fragment);
    }

    @Override public void run() {
        HomeFragment.dismissAll(fragment);
    }
}
