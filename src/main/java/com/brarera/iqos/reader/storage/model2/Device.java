/*
 * Common read-and-write contract for a device record, implemented here both by a hand-entered
 * device and by a paired device, so callers can read identity, status, connection and notification
 * state without knowing which kind they hold. Extending Serializable lets any implementation be
 * passed or stored in serialized form.
 */
package com.brarera.iqos.reader.storage.model2;

import java.io.Serializable;

public interface Device extends Serializable {

    /**
     * Key names for the product, parent product and code-identify properties, shared as constants
     * by every implementer.
     */
    String PARENT_PRODUCT_ID = "parentProductId";
    String PRODUCT_ID = "productId";
    String CODE_IDENTIFY = "codeIdentify";

    DeviceType getSource();

    void setName(String name);

    void setNotificationEnabled(boolean isNotificationEnabled);

    String getAddress();

    void setCodeIdentify(String codeIdentify);

    String getName();

    String getSoftwareRevision();

    void setAssetKey(String serialKey);

    Status getStatus();

    void setProductId(String productId);

    String getCodeIdentify();

    void setParentProductId(String parentProductId);

    String getSerialNumber();

    void setParentCodeIdentify(String parentCodeIdentify);

    String getAssetKey();

    int getSignalStrength();

    boolean isConnected();

    boolean isBonded();

    boolean isBle();

    String getParentProductId();

    String getProductId();

    long getDeviceNumber();

    boolean isNotificationEnabled();

    String getParentCodeIdentify();

    public enum Status {
        REGISTERING("REGISTERING"),
        REGISTERED("REGISTERED"),
        FAILED("FAILED"),
        UNREGISTERING("UNREGISTERING"),
        OS_PAIRED("OS_PAIRED");

        private String value;

        Status(String s) {
            value = s;
        }

        /**
         * Compares s with each constant's value ignoring case, so "registered" yields REGISTERED;
         * a null s or one that matches nothing returns null, so callers must handle null.
         */
        public static Status fromValue(String s) {
            for (Status status : values()) {
                if (status.getValue().equalsIgnoreCase(s)) return status;
            }
            return null;
        }

        public String getValue() {
            return value;
        }
    }
}
