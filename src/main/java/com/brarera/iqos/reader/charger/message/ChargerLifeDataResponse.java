/*
 * Builds the life-data read request and decodes the reply into a 32-bit seconds count, two 16-bit
 * counters and up to two optional 16-bit trailing values. createRequest sends the bare header, and
 * the public constructor parses a received payload. Builder fills the three core fields directly,
 * with no frame parsing.
 */
package com.brarera.iqos.reader.charger.message;

import android.util.Log;

import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.util.ByteUtils;

public class ChargerLifeDataResponse extends Message2 {

    private static final String TAG = ChargerLifeDataResponse.class.getSimpleName();
    private long lifeSeconds;
    private int chargeCycles;
    private int totalUses;
    private int extraCount;
    private int extraValue;
    
    
    private ChargerLifeDataResponse() {
        super(CommandType.READ_CHARGER_LIFE_DATA_REQUEST.getBytes(), CommandType.READ_CHARGER_LIFE_DATA_REQUEST);
    }
    
    public ChargerLifeDataResponse(byte[] frame, CommandType type) {
        super(frame, type);
        Log.d(TAG, "Creating Charger Life Data Read Response");
        Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));
        // A payload under eight bytes leaves every field at 0; otherwise bytes 0-3, 4-5 and 6-7
        // fill the three core fields.
        if (payload == null || payload.length < 8) {
            Log.e(TAG, "Invalid optional message data");
        } else {
            lifeSeconds = ByteUtils.bytesToLong32(payload[0], payload[1], payload[2], payload[3]);
            chargeCycles = ByteUtils.bytesToInt16(payload[4], payload[5]);
            totalUses = ByteUtils.bytesToInt16(payload[6], payload[7]);
            // optional trailing fields, present only in longer payloads
            if (payload.length >= 10) {
                // A 10- or 11-byte payload sets extraCount only; 12 or more bytes set both extras,
                // and shorter payloads leave both at 0.
                extraCount = ByteUtils.bytesToInt16(payload[8], payload[9]);
            }
            if (payload.length >= 12) {
                extraValue = ByteUtils.bytesToInt16(payload[10], payload[11]);
            }
        }
    }

    public static ChargerLifeDataResponse createRequest() {
        Log.d(TAG, "Creating Charger Life Data Read Request");
        return new ChargerLifeDataResponse();
    }

    public long getLifeSeconds() {
        return lifeSeconds;
    }

    public int getChargeCycles() {
        return chargeCycles;
    }

    public int getTotalUses() {
        return totalUses;
    }

    public int getExtraCount() {
        return extraCount;
    }

    public int getExtraValue() {
        return extraValue;
    }

    public static class Builder {
        
        /**
         * The instance comes from the private request constructor, so its frame is the read
         * request header, and extraCount and extraValue stay 0.
         */
        public static ChargerLifeDataResponse create(long lifeSeconds, int chargeCycles, int totalUses){
            ChargerLifeDataResponse response = new ChargerLifeDataResponse();
            response.lifeSeconds = lifeSeconds;
            response.chargeCycles = chargeCycles;
            response.totalUses = totalUses;
            return response;
        }
        
        
    }
}
