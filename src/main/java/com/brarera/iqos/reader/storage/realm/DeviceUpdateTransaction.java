/*
 * Writes seven field values onto one managed PendingChargerDevice when executeTransaction runs it.
 * DeviceStore.update creates it only after finding that at least one value changed.
 */
package com.brarera.iqos.reader.storage.realm;

import com.brarera.iqos.reader.storage.model.chargerlife.PendingChargerDevice;

import io.realm.Realm;

final class DeviceUpdateTransaction implements Realm.Transaction {
    /**
     * The managed row that DeviceStore.update found by serial number; the setters change it in
     * place inside the write transaction.
     */
    private final PendingChargerDevice device;
    private final String assetKey;
    private final String codeIdentify;
    private final String productId;
    private final String parentProductId;
    private final String parentCodeIdentify;
    private final boolean isBLE;
    private final String name;

    private DeviceUpdateTransaction(PendingChargerDevice pendingChargerDeviceStored,
            String assetKey, String codeIdentify,
            String productId, String parentProductId, String parentCodeIdentify,
            boolean isBLE, String name) {
        this.device = pendingChargerDeviceStored;
        this.assetKey = assetKey;
        this.codeIdentify = codeIdentify;
        this.productId = productId;
        this.parentProductId = parentProductId;
        this.parentCodeIdentify = parentCodeIdentify;
        this.isBLE = isBLE;
        this.name = name;
    }

    public static Realm.Transaction create(PendingChargerDevice pendingChargerDeviceStored,
            String assetKey, String codeIdentify, String productId, String parentProductId,
            String parentCodeIdentify, boolean isBLE, String name) {
        return new DeviceUpdateTransaction(pendingChargerDeviceStored, assetKey, codeIdentify,
                productId, parentProductId, parentCodeIdentify, isBLE, name);
    }

    @Override
    public void execute(Realm realm) {
        // Every value except name is written unconditionally, so a null assetKey or id is stored
        // as null and isBLE always overwrites. A null name leaves the stored name as it is; for
        // example, a null name over "Hall" keeps "Hall".
        device.setAssetKey(assetKey);
        device.setCodeIdentify(codeIdentify);
        device.setProductId(productId);
        device.setParentProductId(parentProductId);
        device.setParentCodeIdentify(parentCodeIdentify);
        device.setBLE(isBLE);
        if (name != null) {
            device.setName(name);
        }
    }
}
