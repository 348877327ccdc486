/*
 * Requests the holder's battery status and decodes it as two 16-bit values: capacity from payload
 * bytes 0–1 and current from bytes 2–3, each joined by ByteUtils.bytesToInt16. createReadRequest
 * makes the request, and the public constructor parses a received buffer.
 */
package com.brarera.iqos.reader.holder.message;

import android.util.Log;
import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.util.ByteUtils;

public class HolderBatteryStatusMessage extends Message2 {

    private static final String tag = HolderBatteryStatusMessage.class.getSimpleName();

    private int batteryCapacity;
    private int batteryCurrent;

    /**
     * The request carries only the command identifier bytes.
     */
    private HolderBatteryStatusMessage() {
        super(CommandType.READ_HOLDER_BATTERY_STATUS_REQUEST.getBytes(), CommandType.READ_HOLDER_BATTERY_STATUS_REQUEST);
    }

    public HolderBatteryStatusMessage(byte[] buffer, CommandType command) {
        super(buffer, command);

        Log.d(tag, "Creating Holder Battery Status Command Read Response");
        Log.d(tag, "Optional Holder Battery Status message data: " + ByteUtils.toHexString(payload));
        // With fewer than four payload bytes, both fields stay 0, and the getters return that just
        // as they would a real zero reading.
        if (payload != null && payload.length >= 4) {
            batteryCapacity = ByteUtils.bytesToInt16(payload[0], payload[1]);
            batteryCurrent = ByteUtils.bytesToInt16(payload[2], payload[3]);
        } else {
            Log.e(tag, "Invalid optional message data");
        }
    }

    public static HolderBatteryStatusMessage createReadRequest() {
        Log.d(tag, "Creating Holder Battery Status Command Read Request");
        HolderBatteryStatusMessage message = new HolderBatteryStatusMessage();
        message.setHopCount(1);
        return message;
    }

    public int getBatteryCapacity() {
        return batteryCapacity;
    }

    public int getBatteryCurrent() {
        return batteryCurrent;
    }
}
