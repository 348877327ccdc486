/*
 * Looks up the anonymized serial number stored for a charger serial number in Realm through one
 * shared instance. The query takes the first ChargerUuidObject whose serialNumber equals the
 * argument and gives null when none matches.
 */
package com.brarera.iqos.reader.storage.realm;

import com.brarera.iqos.reader.storage.AbstractRealmStorage;
import com.brarera.iqos.reader.storage.model.ChargerUuidObject;

public class AnonymizedSerialNumberStore extends AbstractRealmStorage<ChargerUuidObject> {

    @Override
    public boolean save(ChargerUuidObject object) {
        return false;
    }

    @Override
    public boolean update(ChargerUuidObject object) {
        return false;
    }

    public static AnonymizedSerialNumberStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AnonymizedSerialNumberStore() {
    }

    /**
     * Opens the Realm, reads the value out of the found object and closes the Realm in finally, so
     * the close runs even when the query throws.
     */
    public synchronized String findAnonymizedSerialNumber(String serialNumber) {
        open();
        try {
            ChargerUuidObject object =
                    helper.realm.where(ChargerUuidObject.class).equalTo("serialNumber", serialNumber).findFirst();
            return object != null ? object.getAnonymizedSerialNumber(): null;
        } finally {
            closeRealm();
        }
    }

    /**
     * The holder class is initialized on the first getInstance call, so the JVM's
     * class-initialization rules create the instance lazily and exactly once.
     */
    private static class InstanceHolder {
        static final AnonymizedSerialNumberStore INSTANCE = new AnonymizedSerialNumberStore();
    }
}
