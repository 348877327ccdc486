/*
 * Captures a wall-clock time together with boot-clock readings taken just before and just after
 * it. A caller can then tell how far apart the two clocks were read, and count forward from the
 * boot reading.
 */
package com.brarera.iqos.reader.util;

import android.os.SystemClock;

/**
 * A wall-clock reading paired with the time since boot at which it was taken, so the current time
 * can be carried on by the boot clock, which the user cannot change.
 */
public class BootTimeReference {

    private final long elapsedBefore;
    private final long wallClockMillis;
    private final long elapsedAtCreation;

    public BootTimeReference() {
        elapsedBefore = SystemClock.elapsedRealtime();
        wallClockMillis = System.currentTimeMillis();
        elapsedAtCreation = SystemClock.elapsedRealtime();
    }

    /**
     * True when the two clocks were read within toleranceMs of each other.
     */
    public boolean isSynchronized(long toleranceMs) {
        // Example: boot readings of 1000 and 1003 give a gap of 3 ms, so isSynchronized(5) is true
        // and isSynchronized(2) is false.
        return elapsedAtCreation - elapsedBefore <= toleranceMs;
    }

    public long getWallClockMillis() {
        return wallClockMillis;
    }

    public long getElapsedAtCreation() {
        return elapsedAtCreation;
    }
}
