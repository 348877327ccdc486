/*
 * A getter and a setter for each of ConsumerUuidObject's two strings, the consumer id and its
 * anonymized form.
 */
package io.realm;

/**
 * Accessors woven into ConsumerUuidObject, so managed and unmanaged instances read fields the same
 * way.
 */
public interface ConsumerUuidObjectRealmProxyInterface {
    String realmGet$anonymizedConsumerId();

    String realmGet$consumerId();

    void realmSet$anonymizedConsumerId(String anonymizedConsumerId);

    void realmSet$consumerId(String consumerId);
}
