/*
 * Decodes one Bluetooth GATT characteristic value into a device status record of charger and
 * two-holder error, warning, temperature and experience fields. The constructor reads a 16-bit
 * flags word, then walks a running byte offset through the optional fields in a fixed order,
 * reading each only when hasFlag reports its position set. Parsing stops at the first exception
 * from a value too short for its flags, leaving earlier fields set and later ones null. Factory
 * builds instances directly from four values without any characteristic.
 */
package com.brarera.iqos.reader.library.model;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.util.Log;
import com.brarera.iqos.reader.library.ReaderBase;
import com.brarera.iqos.reader.util.ByteUtils;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class DeviceStatus extends ReaderBase {

    private static final String tag = DeviceStatus.class.getSimpleName();

    private int flags;
    private Integer chargerSystemError;
    private ChargerSystemStatus chargerSystemStatus;
    private TemperatureStatus holder1TemperatureStatus;
    private TemperatureStatus holder2TemperatureStatus;
    private Integer holder1Error;
    private Integer holder1Warning;
    private Long holder1SystemError;
    private ExperienceInfo holder1LastExperienceInfo;
    private Integer holder2Error;
    private Integer holder2Warning;
    private Long holder2SystemError;
    private ExperienceInfo holder2LastExperienceInfo;

    /**
     * Set true only when every flagged field was read without an exception; stays false for
     * Factory-built instances.
     */
    private boolean fullyReceived;

    /**
     * Used only by Factory, so such instances keep flags at 0 and every unassigned field null.
     */
    private DeviceStatus() {

    }

    public DeviceStatus(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();

        // Logs the raw bytes as hex, which helps when matching a bad parse against the actual
        // payload.
        Log.d(tag, ByteUtils.toHexString(value));

        int offset = 0;
        // Android reads FORMAT_UINT16 little-endian from bytes 0 and 1, so optional fields start
        // at byte 2.
        flags = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset);
        offset = 2;
        // Worked offsets: with only positions 0 and 5 flagged, the charger error is byte 2 and the
        // holder 1 system error spans bytes 3 to 6, so a complete value is 7 bytes long.
        try {
            // Each optional field is present only when its flag bit is set
            if (hasFlag(0)) {
                chargerSystemError = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
                offset++;
            }

            if (hasFlag(1)) {
                int chargerSystemStatus2 = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
                offset++;
                int chargerSystemStatus3 = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
                offset++;

                chargerSystemStatus = new ChargerSystemStatus(chargerSystemStatus2, chargerSystemStatus3);
            }

            // One byte carries the temperature status for both holders, so it is read and the
            // offset advanced once if either position is flagged, then passed to computeIndex with
            // arguments 0,2 for holder 1 and 2,2 for holder 2.
            if (hasFlag(2) || hasFlag(7)) {
                int chamberTemperatureStatus = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
                offset++;

                if (hasFlag(2)) {
                    holder1TemperatureStatus = TemperatureStatus.fromValue(computeIndex(chamberTemperatureStatus, 0, 2));
                }

                if (hasFlag(7)) {
                    holder2TemperatureStatus = TemperatureStatus.fromValue(computeIndex(chamberTemperatureStatus, 2, 2));
                }
            }

            if (hasFlag(3)) {
                holder1Error = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
                offset++;
            }

            if (hasFlag(4)) {
                holder1Warning = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
                offset++;
            }

            if (hasFlag(5)) {
                // Read straight from the raw array because getIntValue has no 32-bit path here; a
                // value shorter than offset+4 throws ArrayIndexOutOfBoundsException here.
                holder1SystemError = ByteUtils.bytesToLong32(value[offset], value[offset + 1], value[offset + 2], value[offset + 3]);
                offset += 4;
            }

            if (hasFlag(6)) {
                int holder1LastExperienceInfo2 = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
                offset++;
                int holder1LastExperienceInfo3 = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
                offset++;

                holder1LastExperienceInfo = new ExperienceInfo(holder1LastExperienceInfo2, holder1LastExperienceInfo3);
            }

            if (hasFlag(8)) {
                holder2Error = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
                offset++;
            }

            if (hasFlag(9)) {
                holder2Warning = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
                offset++;
            }

            if (hasFlag(10)) {
                holder2SystemError = ByteUtils.bytesToLong32(value[offset], value[offset + 1], value[offset + 2], value[offset + 3]);
                offset += 4;
            }

            if (hasFlag(11)) {
                int holder2LastExperienceInfo2 = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
                offset++;
                // The offset is not advanced after this read because no field follows it.
                int holder2LastExperienceInfo3 = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);

                holder2LastExperienceInfo = new ExperienceInfo(holder2LastExperienceInfo2, holder2LastExperienceInfo3);
            }

            fullyReceived = true;
        } catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
            Log.w(tag, "Is not fully received");
        }

    }

    /**
     * Delegates the test of one position in the flags word to isMatch from ReaderBase.
     */
    public boolean hasFlag(int position) {
        return isMatch(flags, position);
    }

    public boolean isFullyReceived() {
        return fullyReceived;
    }

    /**
     * Considers only the charger system error and the holder 1 error, warning and system error;
     * each counts when present and its lookup returns at least one entry, so a status with all
     * four null reports false.
     */
    public boolean hasEntries() {
        return getHolder1Error() != null && ErrorCategory.getCategories(getHolder1Error()).size() > 0
                || getHolder1SystemError() != null && HolderSystemError.getErrors(getHolder1SystemError()).size() > 0
                || getHolder1Warning() != null && ErrorSubcode.getSubcodes(getHolder1Warning()).size() > 0
                || getChargerSystemError() != null && ChargerError.getErrors(getChargerSystemError()).size() > 0;
    }

    public int getFlags() {
        return flags;
    }

    public Integer getChargerSystemError() {
        return chargerSystemError;
    }

    public ChargerSystemStatus getChargerSystemStatus() {
        return chargerSystemStatus;
    }

    public TemperatureStatus getHolder1TemperatureStatus() {
        return holder1TemperatureStatus;
    }

    public TemperatureStatus getHolder2TemperatureStatus() {
        return holder2TemperatureStatus;
    }

    public Integer getHolder1Error() {
        return holder1Error;
    }

    public Integer getHolder1Warning() {
        return holder1Warning;
    }

    public Long getHolder1SystemError() {
        return holder1SystemError;
    }

    public ExperienceInfo getHolder1LastExperienceInfo() {
        return holder1LastExperienceInfo;
    }

    public Integer getHolder2Error() {
        return holder2Error;
    }

    public Integer getHolder2Warning() {
        return holder2Warning;
    }

    public Long getHolder2SystemError() {
        return holder2SystemError;
    }

    public ExperienceInfo getHolder2LastExperienceInfo() {
        return holder2LastExperienceInfo;
    }

    @Override
    public String toString() {
        // Prints flags in binary so each position's state can be read off directly.
        return "DeviceStatus{\n" +
                " flags (binary)=" + Integer.toBinaryString(flags) + ",\n" +
                " chargerSystemError=" + chargerSystemError + ",\n" +
                " chargerSystemStatus=" + chargerSystemStatus + ",\n" +
                " holder1TemperatureStatus=" + holder1TemperatureStatus + ",\n" +
                " holder2TemperatureStatus=" + holder2TemperatureStatus + ",\n" +
                " holder1Error=" + holder1Error + ",\n" +
                " holder1Warning=" + holder1Warning + ",\n" +
                " holder1SystemError=" + holder1SystemError + ",\n" +
                " holder1LastExperienceInfo=" + holder1LastExperienceInfo + ",\n" +
                " holder2Error=" + holder2Error + ",\n" +
                " holder2Warning=" + holder2Warning + ",\n" +
                " holder2SystemError=" + holder2SystemError + ",\n" +
                " holder2LastExperienceInfo=" + holder2LastExperienceInfo +
                "\n}";
    }

    /**
     * Builds a status from already-known values instead of a characteristic, filling exactly the
     * four fields that hasEntries examines.
     */
    public static class Factory {

        public static DeviceStatus create(Integer chargerSystemError, Integer holder1Error, Integer holder1Warning, Long holder1SystemError) {
            DeviceStatus deviceStatus = new DeviceStatus();
            deviceStatus.chargerSystemError = chargerSystemError;
            deviceStatus.holder1Error = holder1Error;
            deviceStatus.holder1Warning = holder1Warning;
            deviceStatus.holder1SystemError = holder1SystemError;

            return deviceStatus;
        }

    }
}
