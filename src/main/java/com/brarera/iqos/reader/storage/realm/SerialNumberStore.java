/*
 * Looks up the anonymized form of a serial number in stored HolderUuidObject rows through a lazily
 * created singleton; its write methods store nothing.
 */
package com.brarera.iqos.reader.storage.realm;

import com.brarera.iqos.reader.storage.AbstractRealmStorage;
import com.brarera.iqos.reader.storage.model.HolderUuidObject;

import io.realm.RealmModel;

public class SerialNumberStore extends AbstractRealmStorage{

    private SerialNumberStore() {

    }

    /**
     * JVM class initialization runs once, on the first getInstance call, so concurrent first
     * callers get the same instance without explicit locking.
     */
    private static class Holder {
        final static SerialNumberStore INSTANCE = new SerialNumberStore();
    }

    public static SerialNumberStore getInstance()
    {
        return Holder.INSTANCE;
    }


    /**
     * Returns null when no row has this serial number; the value is read before closeRealm runs in
     * finally.
     */
    public synchronized String getAnonymizedSerialNumber(String serialNumber) {
        open();
        try {
            HolderUuidObject holderUuidObject = helper.realm.where(HolderUuidObject.class).equalTo("serialNumber", serialNumber).findFirst();
            return (holderUuidObject != null ? holderUuidObject.getAnonymizedSerialNumber() : null);
        } finally {
            closeRealm();
        }
    }


    /**
     * Always false; save and update route here, and nothing is written.
     */
    public boolean updateSerialNumber(HolderUuidObject holderUuidObject){
        return false;
    }

    /**
     * Writes nothing and always returns false.
     */
    public boolean deleteSerialNumber(HolderUuidObject holderUuidObject) {
        return false;
    }


    @Override
    public boolean save(RealmModel dao) {
        return updateSerialNumber((HolderUuidObject)dao);
    }

    @Override
    public boolean update(RealmModel dao) {
        return updateSerialNumber((HolderUuidObject)dao);
    }

}
