/*
 * Realm row holding one integer puff timestamp as its primary key, so a given timestamp can be
 * stored only once; equality and hash code both come from that value alone.
 */
package com.brarera.iqos.reader.storage.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PuffTimeStampObject extends RealmObject {

    @PrimaryKey
    private int puffTimeStamp;

    public PuffTimeStampObject() {
        // empty
    }

    public int getPuffTimeStamp() {
        return puffTimeStamp;
    }

    public void setPuffTimeStamp(final int puffTimeStamp) {
        this.puffTimeStamp = puffTimeStamp;
    }

    @Override
    public String toString() {
        return "PuffTimeStampObject{" +
                ", puffTimeStamp=" + puffTimeStamp +
                '}';
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final PuffTimeStampObject that = (PuffTimeStampObject) o;

        return puffTimeStamp == that.puffTimeStamp;

    }

    @Override
    public int hashCode() {
        // Returning the int itself keeps hashCode consistent with equals, which compares only this
        // field.
        return puffTimeStamp;
    }
}
