/*
 * Builds the charger-capabilities read request and parses its reply into a 16-bit capability value
 * and one flag. createRequest returns the bare request header through the private constructor, and
 * the public constructor decodes a received frame's payload.
 */
package com.brarera.iqos.reader.charger.message;

import android.util.Log;

import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.util.ByteUtils;

public class ChargerCapabilitiesResponse extends Message2 {

    private static final String TAG = ChargerCapabilitiesResponse.class.getSimpleName();
    private int capability;
    private boolean capabilityFlag;
    
    /**
     * Create Charger Capabilities Read Request
     */
    private ChargerCapabilitiesResponse() {
        super(CommandType.READ_CHARGER_CAPABILITIES_REQUEST.getBytes(), CommandType.READ_CHARGER_CAPABILITIES_REQUEST);
    }
    
    public ChargerCapabilitiesResponse(byte[] frame, CommandType type) {
        super(frame, type);
        Log.d(TAG, "Creating Charger Capabilities Read Response");
        Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));
        // A missing payload, or one under three bytes, is only logged, which leaves capability at
        // 0 and the flag false.
        if (payload == null || payload.length < 3) {
            Log.e(TAG, "Invalid optional message data");
        } else {
            capability = ByteUtils.bytesToInt16(payload[0], payload[1]);
            // Only bit 0 of the third payload byte is used; the other bits are ignored.
            capabilityFlag = ByteUtils.isBitSet(payload[2], 0);
        }
    }

    public static ChargerCapabilitiesResponse createRequest() {
        Log.d(TAG, "Creating Charger Capabilities Read Request");
        return new ChargerCapabilitiesResponse();
    }

    public int getCapability() {
        return capability;
    }

    public boolean hasCapabilityFlag() {
        return capabilityFlag;
    }
}
