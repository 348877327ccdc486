/*
 * Wraps an AnimationContainerView in a Runnable whose run calls the container's animateOut, so
 * animating out can be handed to anything that takes a Runnable.
 */
package com.obdefen.support.configurable.views;

final class AnimationRunnable implements Runnable {

    public static Runnable create(AnimationContainerView container) {
        return new AnimationRunnable(container);
    }

    private final AnimationContainerView container;

    private AnimationRunnable(AnimationContainerView container) {
        this.container=container;
    }

    @Override
    public void run() {
        container.animateOut();
    }
}
