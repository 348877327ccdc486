/*
 * Hands out ids from 1 up to 0xFFFFFF and then wraps back to 1, staying thread-safe through a
 * compare-and-set retry loop.
 */
package com.brarera.iqos.helpers;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {
    private static final int MAX_ID = 0xFFFFFF;
    private static final AtomicInteger counter = new AtomicInteger(1);

    public static int nextId() {
        int prevId;
        int nextId;
        do {
            prevId = counter.get();
            nextId = prevId + 1;
            if (nextId > MAX_ID) {
                nextId = 1;
            }
        } while (!counter.compareAndSet(prevId, nextId));

        // Returns the value from before the increment. At 0xFFFFFF the counter resets, so the next
        // call yields 1 and 0 is never returned.
        return prevId;
    }
}
