/*
 * Holds a WheelView and two ints and, when run, passes them unchanged to the wheel's onFling;
 * create returns it as a plain Runnable to be posted or scheduled.
 */
package com.brarera.iqos.views;

final class WheelFlingTask implements Runnable {

    private final WheelView wheel;
    private final int first;
    private final int second;

    private WheelFlingTask(final WheelView wheel, final int first, final int second) {
        this.wheel = wheel;
        this.first = first;
        this.second = second;
    }

    public static Runnable create(final WheelView wheel, final int first, final int second) {
        return new WheelFlingTask(wheel, first, second);
    }

    @Override
    public void run() {
        wheel.onFling(first, second);
    }
}
