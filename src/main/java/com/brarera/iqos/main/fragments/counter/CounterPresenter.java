/*
 * Actions a counter screen forwards to its presenter: single taps, press-and-hold start and stop,
 * lifecycle, back and submit. The MotionEvent methods return whether the touch is consumed.
 */
package com.brarera.iqos.main.fragments.counter;

import android.view.MotionEvent;

import com.brarera.iqos.screens.ScreenPresenter;

public interface CounterPresenter extends ScreenPresenter {
    void resume();

    boolean stopDecrement(MotionEvent motionEvent);

    void pause();

    boolean stopIncrement(MotionEvent motionEvent);

    void initialize();

    void decrement();

    boolean startDecrement();

    void increment();

    boolean startIncrement();

    void back();

    void submit();
}
