/*
 * Read-only copy of a stored error log entry, used for listing errors. Its natural ordering is by
 * creation time, oldest first, so sorting a list of these gives chronological order.
 */
package com.brarera.iqos.reader.storage.model2;

import android.support.annotation.NonNull;

import com.brarera.iqos.reader.storage.model.ErrorLogObject;

import java.io.Serializable;

/**
 * Implements the raw Comparable type, so compareTo accepts any Object and casts it.
 */
public class ErrorNotification implements Serializable, Comparable{
    private int id;
    private String errorDescriptionKey;
    private String softwareRevision;
    private long creationTimeStamp;
    private boolean dismissed;
    private boolean critical;
    private String chargerSerialNumber;

    public ErrorNotification(ErrorLogObject error) {
        this.id = error.getId();
        this.critical = error.isCritical();
        this.dismissed = error.isDismissed();
        this.chargerSerialNumber = error.getChargerSerialNumber();
        this.creationTimeStamp = error.getCreationTimeStamp();
        this.errorDescriptionKey = error.getErrorDescriptionKey();
        this.softwareRevision = error.getSoftwareRevision();
    }

    public int getId() {
        return id;
    }

    public String getErrorDescriptionKey() {
        return errorDescriptionKey;
    }

    public String getSoftwareRevision() {
        return softwareRevision;
    }

    public long getCreationTimeStamp() {
        return creationTimeStamp;
    }

    public boolean getDismissed() {
        return dismissed;
    }

    public boolean getCritical() {
        return critical;
    }

    public String getChargerSerialNumber() {
        return chargerSerialNumber;
    }

    /**
     * Compares with explicit branches rather than subtraction, because the difference of two long
     * timestamps cast to int could overflow and flip the sign. For example, 1000 against 2000
     * gives -1, and equal timestamps give 0.
     */
    public int compareByCreationTime(@NonNull ErrorNotification another) {
        return this.creationTimeStamp > another.creationTimeStamp
                ? 1
                : this.creationTimeStamp < another.creationTimeStamp
                ? -1
                : 0;
    }

    /**
     * Passing anything other than an ErrorNotification throws ClassCastException; null violates
     * the NonNull contract.
     */
    @Override
    public int compareTo(@NonNull Object another) {
        return compareByCreationTime((ErrorNotification) another);
    }
}
