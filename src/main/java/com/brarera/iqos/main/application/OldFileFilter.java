/*
 * Predicate that accepts a File whose last-modified time, in epoch milliseconds, is strictly
 * earlier than a fixed cutoff.
 */
package com.brarera.iqos.main.application;

import com.annimon.stream.function.Predicate;

import java.io.File;

final class OldFileFilter implements Predicate {
    private final long cutoffTime;

    private OldFileFilter(long cutoffTime) {
        this.cutoffTime = cutoffTime;
    }

    public static Predicate olderThan(long cutoffTime) {
        return new OldFileFilter(cutoffTime);
    }

    @Override
    public boolean test(Object arg) {
        // File.lastModified returns 0 for a missing file, so such a file passes too.
        return (((File) arg).lastModified() < cutoffTime);
    }
}
