/*
 * Lists one content entity by type, id, date, a global flag and an update timestamp read from
 * JSON. Summaries sort by ContentDate through compareTo. equals and hashCode combine entityId with
 * updateTimestamp, so the same entity with a new timestamp counts as a different summary.
 */
package com.brarera.iqos.data.content;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ContentSummary implements Serializable, Comparable {

    /**
     * Parses ContentDate values with date and time but no zone, in the device's default zone; the
     * single instance is shared by every summary.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    @SerializedName("EntityType")
    private String entityType;

    @SerializedName("EntityId")
    private String entityId;

    @SerializedName("ContentDate")
    private String contentDate;

    @SerializedName("GlobalContent")
    private boolean globalContent;

    @SerializedName("UpdateTS")
    private String updateTimestamp;

    public String getEntityType() {
        return entityType;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getContentDate() {
        return contentDate;
    }

    /**
     * Compares parsed dates, so the order is chronological; if either date fails to parse the
     * stack trace is printed and the two count as equal (0).
     */
    public int compareByDate(@NonNull ContentSummary o) {
        try {
            final Date thisStamp = DATE_FORMAT.parse(contentDate);
            final Date otherStamp = DATE_FORMAT.parse(o.contentDate);
            return thisStamp.compareTo(otherStamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int compareTo(@NonNull Object another) {
        return compareByDate((ContentSummary) another);
    }

    public boolean isGlobalContent() {
        return globalContent;
    }

    public String getUpdateTimestamp() {
        return updateTimestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContentSummary that = (ContentSummary) o;

        // With a null updateTimestamp, two distinct instances are never equal even when every
        // field matches.
        return entityId.equals(that.entityId)
                && updateTimestamp != null && updateTimestamp.equals(that.updateTimestamp);
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException when entityId is null.
        int result = entityId.hashCode();
        result = 31 * result + (updateTimestamp != null ? updateTimestamp.hashCode() : 0);
        return result;
    }
}
