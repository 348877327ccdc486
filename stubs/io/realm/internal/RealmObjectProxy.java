// Stand-in for io.realm.internal.RealmObjectProxy (Realm Java 4.x): the interface of the generated
// proxies. The in-memory Realm stores the models themselves, so no object implements it.
package io.realm.internal;

/**
 * Realm's proxy interface also declares realmGet$proxyState, which is absent here.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
