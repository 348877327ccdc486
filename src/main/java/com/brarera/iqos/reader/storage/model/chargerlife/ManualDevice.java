/*
 * Stores a manually added device as a Realm record keyed by its codeIdentify string, filled from
 * the model2 class of the same name. The key, the BLE flag and the address have no setters, so
 * they are fixed once the copy constructor has run.
 */
package com.brarera.iqos.reader.storage.model.chargerlife;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ManualDevice extends RealmObject {

    /**
     * Exact name of the primary-key field for Realm queries by field name; keep it in step with
     * the field.
     */
    public static final String CODE_IDENTIFY = "codeIdentify";

    @PrimaryKey
    private String codeIdentify;
    private String productId;
    private String status;
    private String name;
    private boolean isBleDevice;
    private String address;
    private String parentProductId;
    private String parentCodeIdentify;

    /**
     * Realm needs this no-argument constructor to build instances.
     */
    public ManualDevice() {
    }

    public ManualDevice(com.brarera.iqos.reader.storage.model2.ManualDevice manualDevice) {
        // Assigned directly because the key field has no setter.
        this.codeIdentify = manualDevice.getCodeIdentify();
        setProductId(manualDevice.getProductId());
        // The status object is stored as its getValue() string, and a null status stays null
        // instead of throwing.
        setStatus(manualDevice.getStatus() != null ? manualDevice.getStatus().getValue() : null);
        setName(manualDevice.getName());
        this.isBleDevice = manualDevice.isBleDevice();
        setParentProductId(manualDevice.getParentProductId());
        setParentCodeIdentify(manualDevice.getParentCodeIdentify());
        this.address = manualDevice.getAddress();
    }

    public String getCodeIdentify() {
        return codeIdentify;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isBleDevice() {
        return isBleDevice;
    }

    public String getAddress() {
        return address;
    }

    public String getParentProductId() {
        return parentProductId;
    }

    public void setParentProductId(String parentProductId) {
        this.parentProductId = parentProductId;
    }

    public String getParentCodeIdentify() {
        return parentCodeIdentify;
    }

    public void setParentCodeIdentify(String parentCodeIdentify) {
        this.parentCodeIdentify = parentCodeIdentify;
    }
}
