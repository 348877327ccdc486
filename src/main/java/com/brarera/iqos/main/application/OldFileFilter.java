package com.brarera.iqos.main.application;

import com.a.a.a.ap;

import java.io.File;

/**
 * Keeps files whose last-modified time is strictly before the cutoff, in epoch milliseconds.
 */
final class OldFileFilter implements ap {
    private final long cutoffTime;

    private OldFileFilter(long cutoffTime) {
        this.cutoffTime = cutoffTime;
    }

    public static ap olderThan(long cutoffTime) {
        return new OldFileFilter(cutoffTime);
    }

    @Override
    public boolean test(Object arg) {
        // A file with its time exactly on the cutoff is kept.
        return (((File) arg).lastModified() < cutoffTime);
    }
}
