package com.brarera.iqos.helpers.datamanager;

import java.util.HashMap;

/**
 * Class for checking collection load status.
 */

public class StatusTracker {

    /**
     * syncronization statuses.
     */
    public enum SyncStatus {
        /** No data at all */
        NO_DATA,
        /** Basic data are ready, waiting for sync */
        DATA_READY,
        /** Downloading media */
        DOWNLOADING_MEDIA,
        /** New data found on server, waiting for update */
        READY_FOR_UPDATE,
        /** Up to date, everything is fine */
        DONE
        ;

        /**
         * merges two states
         * @param status  The status to merge with.
         * @return The merged status.
         */
        public SyncStatus merge(SyncStatus status) {
            // NO_DATA outranks every other state, so one empty collection makes the whole merge
            // NO_DATA.
            if (this == NO_DATA || status == NO_DATA) {
                return NO_DATA;
            }

            // The order of these checks sets precedence: NO_DATA, DATA_READY, DOWNLOADING_MEDIA,
            // READY_FOR_UPDATE, then DONE. For example, DONE merged with DOWNLOADING_MEDIA gives
            // DOWNLOADING_MEDIA.
            if (this == DATA_READY || status == DATA_READY) {
                return DATA_READY;
            }

            if (this == DOWNLOADING_MEDIA || status == DOWNLOADING_MEDIA) {
                return DOWNLOADING_MEDIA;
            }

            if (this == READY_FOR_UPDATE || status == READY_FOR_UPDATE) {
                return READY_FOR_UPDATE;
            }

            // This is reached only when both sides are DONE.
            return DONE;
        }
    }

    /**
     * Keys are arbitrary objects compared by equals and hashCode, and each key holds one status.
     */
    private HashMap<Object, SyncStatus> statuses = new HashMap<>();

    /**
     * Computes the current statuses.
     * @return merged status.
     */
    public SyncStatus getOverallStatus() {
        // Starts at DONE because it is the identity for merge, so an empty tracker reports DONE.
        SyncStatus status = SyncStatus.DONE;
        for (SyncStatus st : statuses.values()) {
            status = status.merge(st);
        }
        return status;
    }

    /**
     * Overwrites only keys that are already present and never adds new ones.
     */
    void setAll(SyncStatus status) {
        for (Object key : statuses.keySet()) {
            statuses.put(key, status);
        }
    }

    /**
     * Stores status.
     * @param key The key to store.
     * @param status The status to store.
     */
    public void setStatus(Object key, SyncStatus status) {
        statuses.put(key, status);
    }

    public void clear() {
        statuses.clear();
    }
}
