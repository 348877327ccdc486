/*
 * Gson-mapped product record tying a product and its CodentifyID to a parent product and parent
 * CodentifyID, with device serial, type, BLE flag, name, status and pairing status, all exposed
 * read-only.
 */
package com.brarera.iqos.data;

import com.google.gson.annotations.SerializedName;

public class ProductInfo {
    @SerializedName("ProductKey")
    private String productKey;
    @SerializedName("CodentifyID")
    private String codentifyId;
    @SerializedName("ProductID")
    private String productId;
    /**
     * Boxed so an absent JSON value stays null; isBleDevice reports null as false.
     */
    @SerializedName("IsBLEDevice")
    private Boolean bleDevice;
    @SerializedName("ParentProductID")
    private String parentProductId;
    @SerializedName("DeviceSerialNumber")
    private String deviceSerialNumber;
    @SerializedName("DeviceType")
    private String deviceType;
    @SerializedName("ParentCodentifyID")
    private String parentCodentifyId;
    @SerializedName("ProductName")
    private String productName;
    /**
     * Status and StatusMessage arrive as raw strings with no parsing or checking in this class.
     */
    @SerializedName("Status")
    private String status;
    @SerializedName("StatusMessage")
    private String statusMessage;
    /**
     * Pairing state is kept as a raw string, separate from Status.
     */
    @SerializedName("PairingStatus")
    private String pairingStatus;

    public String getProductKey() {
        return productKey;
    }

    public String getCodentifyId() {
        return codentifyId;
    }

    /**
     * Only an explicit true counts; null or false both give false.
     */
    public boolean isBleDevice() {
        return Boolean.TRUE.equals(bleDevice);
    }

    public String getProductId() {
        return productId;
    }

    public String getParentProductId() {
        return parentProductId;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getParentCodentifyId() {
        return parentCodentifyId;
    }

    public String getProductName() {
        return productName;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getPairingStatus() {
        return pairingStatus;
    }

}
