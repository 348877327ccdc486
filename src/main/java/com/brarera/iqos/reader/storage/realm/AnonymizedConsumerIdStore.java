/*
 * Looks up the anonymized ID stored for a consumer ID in Realm through one shared instance. The
 * query takes the first ConsumerUuidObject whose consumerId equals the argument and gives null
 * when none matches.
 */
package com.brarera.iqos.reader.storage.realm;

import com.brarera.iqos.reader.storage.AbstractRealmStorage;
import com.brarera.iqos.reader.storage.model.ConsumerUuidObject;

public class AnonymizedConsumerIdStore extends AbstractRealmStorage<ConsumerUuidObject> {
    @Override
    public boolean save(ConsumerUuidObject object) {
        return false;
    }

    @Override
    public boolean update(ConsumerUuidObject object) {
        return false;
    }

    public static AnonymizedConsumerIdStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AnonymizedConsumerIdStore() {
    }

    /**
     * The method is synchronized, so the open, query and closeRealm steps of one call never
     * interleave with another call on the shared instance. closeRealm runs in finally even when
     * the query throws.
     */
    public synchronized String findAnonymizedConsumerId(String consumerId) {
        open();
        try {
            ConsumerUuidObject object =
                    helper.realm.where(ConsumerUuidObject.class).equalTo("consumerId", consumerId).findFirst();
            return object != null ? object.getAnonymizedConsumerId(): null;
        } finally {
            closeRealm();
        }
    }

    private static class InstanceHolder {
        static final AnonymizedConsumerIdStore INSTANCE = new AnonymizedConsumerIdStore();
    }
}
