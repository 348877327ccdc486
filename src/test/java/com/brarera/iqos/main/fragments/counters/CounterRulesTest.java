/*
 * Binds a StepCounter for HEAT_STICK_TRACKER_CONSUMPTION to plain views and drives it with
 * increment and decrement, checking its start value and both bounds.
 */
package com.brarera.iqos.main.fragments.counters;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.obdefen.support.configurable.views.ConfigurableTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The counter rules of HEAT_STICK_TRACKER_CONSUMPTION: an unset counter starts at min_value, each
 * click moves one step, and the value stays within min_value..max_value (0..60).
 */
@RunWith(RobolectricTestRunner.class)
public class CounterRulesTest {

    @Test
    public void countersStepWithinTheirConfiguredLimits() {
        StepCounter counter = new StepCounter("HEAT_STICK_TRACKER_CONSUMPTION");
        Context context = RuntimeEnvironment.getApplication();
        // The views are unattached; the test asserts only the counter's value, not what the views
        // display.
        counter.bind(new View(context), new View(context), new ConfigurableTextView(context),
                new ConfigurableTextView(context), new View(context), new View(context), "CIGARETTES_COUNTER");

        // The first increment on an unset counter gives 0, not 1: it takes min_value instead of
        // stepping.
        counter.increment();
        assertEquals(0, (int) counter.getValue());
        counter.increment();
        counter.increment();
        assertEquals(2, (int) counter.getValue());
        // Seventy more steps from 2 would reach 72, so a result of 60 shows the cap; seventy
        // decrements likewise stop at 0.
        for (int i = 0; i < 70; i++) {
            counter.increment();
        }
        assertEquals(60, (int) counter.getValue());
        for (int i = 0; i < 70; i++) {
            counter.decrement();
        }
        assertEquals(0, (int) counter.getValue());
    }
}
