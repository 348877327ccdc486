/*
 * A DeviceSyncHandler whose processDevices deletes locally stored devices that nothing in the
 * current data still references. It builds one keep-set from three sources: the normalized server
 * product serials, the charger serials in the text config list, and the holder serials of listed
 * chargers that have a holder. Every device whose serial is outside that set and whose status is
 * not REGISTERING is then removed through DeviceRemover.
 */
package com.brarera.iqos.helpers.devicesync;

import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.brarera.iqos.data.ProductInfo;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.storage.model2.DeviceType;
import com.brarera.iqos.reader.storage.model2.HolderDevice;
import com.brarera.iqos.reader.util.DeviceRepository;

import java.util.List;
import java.util.Set;

public class DeviceSyncTask extends DeviceSyncHandler {
    private static final String logTag = DeviceSyncTask.class.getSimpleName();

    /**
     * The removal call is chosen by the device's source, with a cast to match. Any other source is
     * logged here but not removed.
     */
    static void removeStaleDevice(Device device) {
        Log.i(logTag, "Removing device with serial: " + device.getSerialNumber());

        if (device.getSource() == DeviceType.CHARGER) {
            DeviceRepository.getInstance().removeCharger((ChargerDevice) device);
        } else if (device.getSource() == DeviceType.PENDING) {
            DeviceRepository.getInstance().removeDevice(device);
        } else if (device.getSource() == DeviceType.HOLDER) {
            DeviceRepository.getInstance().removeHolder((HolderDevice) device);
        }
    }

    @Override
    protected void processDevices(List<ProductInfo> productInfoList) {
        // Null serials are dropped before mapping because ProductIdMapper normalizes the serial
        // string. Collecting to a set also merges duplicate serials.
        Set<String> activeProductIds = (Set<String>) Stream.of(productInfoList)
                                       .filter(NonNullProductFilter.getInstance())
                                       .map(ProductIdMapper.getInstance())
                                       .collect(Collectors.toSet());
        List<String> textConfig = JsonUtils.asList(ConfigurationManager2.getInstance().getTextConfig(), String.class);
        // For example, with textConfig ["A"], a charger A that has holder H contributes H. A
        // charger B with a holder, or a charger A without one, contributes nothing.
        List<String> connectedDevices = (List<String>) Stream.of(DeviceRepository.getInstance().getChargerDevices())
                                        .filter(ListContainsFilter.create(textConfig))
                                        .filter(HasStateFilter.getInstance())
                                        .map(SettingsKeyMapper.getInstance())
                                        .collect(Collectors.toList());
        // The set must be complete before the removal stream below reads it through
        // NotRegisteringFilter.
        activeProductIds.addAll(textConfig);
        activeProductIds.addAll(connectedDevices);
        // For example, with a keep-set of {A, H}, a stored device X that is not registering is
        // removed. A and H stay, and so does any device whose serial is null.
        Stream.of(DeviceRepository.getInstance().getAllDevices())
         .filter(NotRegisteringFilter.create(activeProductIds))
         .forEach(DeviceRemover.getInstance());
    }

}
