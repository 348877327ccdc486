/*
 * Kind of device that each Device reports through getSource: chargers, holders and OS-paired
 * devices each return their own constant.
 */
package com.brarera.iqos.reader.storage.model2;

public enum DeviceType {
    CHARGER,
    HOLDER,
    PENDING,
    MANUAL,
    OS_PAIRED
}
