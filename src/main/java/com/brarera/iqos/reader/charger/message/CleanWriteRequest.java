/*
 * Builds a six-byte write to the charger system status command; the public constructor wraps any
 * other frame without parsing it.
 */
package com.brarera.iqos.reader.charger.message;

import android.util.Log;

import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.frame.Message2;

public class CleanWriteRequest extends Message2 {

    private static final String TAG = CleanWriteRequest.class.getSimpleName();

    public CleanWriteRequest(byte[] frame, CommandType type) {
        super(frame, type);
    }

    public static CleanWriteRequest create() {
        Log.d(TAG, "Creating Clean Write Request to Charger");
        // Bytes 0-1 are the command header, bytes 2 and 3 carry the fixed values 0x01 and 0x04,
        // and bytes 4-5 stay zero.
        byte[] frame = new byte[6];
        byte[] header = CommandType.WRITE_CHARGER_SYSTEM_STATUS_REQUEST.getBytes();
        frame[0] = header[0];
        frame[1] = header[1];
        frame[2] = (byte) 0x01;
        frame[3] = 0x04;
        return new CleanWriteRequest(frame, CommandType.WRITE_CHARGER_SYSTEM_STATUS_REQUEST);
    }
}
