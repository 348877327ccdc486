/*
 * A DeviceSyncHandler that records what the sync hooks touched rather than reconciling storage.
 * Each overridden hook first runs the base behavior, then copies a serial, a model string or the
 * registered flag into fields. Callers read these fields through the getters after the sync runs.
 * processDevices does nothing here, so this handler performs no stale-device removal pass of the
 * kind DeviceSyncTask does.
 */
package com.brarera.iqos.helpers.devicesync;

import com.brarera.iqos.data.ProductInfo;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.HolderDevice;
import com.brarera.iqos.reader.storage.model2.PairedDevice;

import java.util.List;

public class DeviceStatusCallback extends DeviceSyncHandler {
    /**
     * This holds the last charger identifier seen. It stays null until a charger hook runs.
     */
    private String serialNumber;
    /**
     * This holds the last holder value seen, which differs by path. The update path takes the
     * holder's serial number, and the create path takes the holder type string.
     */
    private String model;
    private boolean registered;

    /**
     * The constructor is protected, so only subclasses or code in this package create instances.
     */
    protected DeviceStatusCallback() {
        super();
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    @Override
    protected void updateHolderRecord(ProductInfo productInfo, HolderDevice holderDevice) {
        super.updateHolderRecord(productInfo, holderDevice);
        this.model = holderDevice.getSerialNumber();
    }

    @Override
    protected void updateChargerRecord(ProductInfo productInfo, PairedDevice chargerDevice) {
        super.updateChargerRecord(productInfo, chargerDevice);
        // On update, the stored value is the paired device's name. On the create and status paths,
        // it is the serial argument.
        this.serialNumber = chargerDevice.getName();
        // The registered flag mirrors isBleDevice from whichever charger hook ran last.
        this.registered = productInfo.isBleDevice();
    }

    @Override
    protected void createChargerRecord(ProductInfo productInfo, String serialNumber) {
        super.createChargerRecord(productInfo, serialNumber);
        this.serialNumber = serialNumber;
        this.registered = productInfo.isBleDevice();
    }

    @Override
    protected void createHolderRecord(ProductInfo productInfo, String holderType, long subtype) {
        super.createHolderRecord(productInfo, holderType, subtype);
        this.model = holderType;
    }

    @Override
    protected void updateChargerWithStatus(ProductInfo productInfo, String serialNumber, ChargerDevice chargerDevice) {
        super.updateChargerWithStatus(productInfo, serialNumber, chargerDevice);
        this.serialNumber = serialNumber;
        this.registered = productInfo.isBleDevice();
    }

    @Override
    protected void processDevices(List<ProductInfo> productInfoList) {
        // Do nothing
    }

    public boolean getRegistered() { return this.registered; }

    public String getModel() { return this.model; }
}
