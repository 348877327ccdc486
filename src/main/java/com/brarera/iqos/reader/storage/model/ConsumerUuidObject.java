/*
 * Maps a consumer id to its anonymized form as a Realm record. The record is keyed on the raw
 * consumer id, so each id has at most one mapping. Values are set only through the two-argument
 * constructor or the realmSet$ accessors; the public getters only read them.
 */
package com.brarera.iqos.reader.storage.model;

import io.realm.ConsumerUuidObjectRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class ConsumerUuidObject extends RealmObject implements ConsumerUuidObjectRealmProxyInterface {

    /**
     * Primary key: at most one anonymized value is kept per consumer id.
     */
    @PrimaryKey
    private String consumerId;

    private String anonymizedConsumerId;

    public ConsumerUuidObject() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Injects the Realm context before the accessor calls, so a proxy instance receives both
     * values.
     */
    public ConsumerUuidObject(final String consumerId, final String anonymizedConsumerId) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$consumerId(consumerId);
        realmSet$anonymizedConsumerId(anonymizedConsumerId);
    }

    public String getConsumerId() {
        return realmGet$consumerId();
    }

    public String getAnonymizedConsumerId() {
        return realmGet$anonymizedConsumerId();
    }

    @Override
    public String realmGet$anonymizedConsumerId() {
        return anonymizedConsumerId;
    }

    @Override
    public String realmGet$consumerId() {
        return consumerId;
    }

    @Override
    public void realmSet$anonymizedConsumerId(final String anonymizedConsumerId) {
        this.anonymizedConsumerId = anonymizedConsumerId;
    }

    @Override
    public void realmSet$consumerId(final String consumerId) {
        this.consumerId = consumerId;
    }

}
