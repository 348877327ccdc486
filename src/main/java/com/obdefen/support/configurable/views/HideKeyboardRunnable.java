/*
 * Wraps an AnimationContainerView in a Runnable whose run calls
 * AnimationContainerView.hideKeyboard on it, so that call can be posted or scheduled.
 */
package com.obdefen.support.configurable.views;

final class HideKeyboardRunnable implements Runnable {
    private final AnimationContainerView view;

    private HideKeyboardRunnable(AnimationContainerView view) {
        this.view = view;
    }

    public static Runnable create(AnimationContainerView view) {
        return new HideKeyboardRunnable(view);
    }

    @Override
    public void run() {
        AnimationContainerView.hideKeyboard(this.view);
    }
}
