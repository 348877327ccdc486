/*
 * Writes a set of new field values onto one managed chargerlife ManualDevice when Realm runs it
 * inside executeTransaction. The row and the values are fixed when it is created.
 */
package com.brarera.iqos.reader.storage.realm;

import io.realm.Realm;

final class ConsumerProductUpdateTransaction implements Realm.Transaction {
    /**
     * The managed row that ConsumerProductStore2.update found by codeIdentify; the setters change
     * it in place.
     */
    private final com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice consumerProduct;
    private final String productId;
    private final String parentProductId;
    private final String parentCodeIdentify;
    private final String name;
    private final String status;

    private ConsumerProductUpdateTransaction(
            com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice consumerProduct,
            String productId, String parentProductId, String parentCodeIdentify,
            String name, String status) {
        this.consumerProduct = consumerProduct;
        this.productId = productId;
        this.parentProductId = parentProductId;
        this.parentCodeIdentify = parentCodeIdentify;
        this.name = name;
        this.status = status;
    }

    public static Realm.Transaction create(com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice consumerProductStored,
                                    String productId, String parentProductId, String parentCodeIdentify,
                                    String name, String status) {
        return new ConsumerProductUpdateTransaction(consumerProductStored, productId, parentProductId,
                parentCodeIdentify, name, status);
    }

    @Override
    public void execute(Realm realm) {
        // productId, parentProductId and parentCodeIdentify are always written, so a null is
        // stored as null. name and status are written only when non-null. For example, a null name
        // over a stored "Kit" keeps "Kit".
        consumerProduct.setProductId(productId);
        consumerProduct.setParentProductId(parentProductId);
        consumerProduct.setParentCodeIdentify(parentCodeIdentify);
        if (name != null) {
            consumerProduct.setName(name);
        }
        if (status != null) {
            consumerProduct.setStatus(status);
        }
    }
}
