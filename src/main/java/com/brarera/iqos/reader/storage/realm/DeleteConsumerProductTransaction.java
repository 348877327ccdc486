/*
 * Deletes one managed chargerlife ManualDevice when executeTransaction runs it;
 * ConsumerProductStore2.deleteProduct passes the row it found by codeIdentify.
 */
package com.brarera.iqos.reader.storage.realm;

import io.realm.Realm;

final class DeleteConsumerProductTransaction implements Realm.Transaction {
    private final com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice consumerProduct;

    private DeleteConsumerProductTransaction(
            com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice consumerProduct) {
        this.consumerProduct = consumerProduct;
    }

    public static Realm.Transaction create(com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice consumerProduct) {
        return new DeleteConsumerProductTransaction(consumerProduct);
    }

    @Override
    public void execute(Realm realm) {
        // deleteFromRealm needs a managed, valid row inside a write transaction.
        consumerProduct.deleteFromRealm();
    }
}
