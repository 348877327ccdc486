/*
 * Builds alarm-profile read and write request frames and parses the replies into a profile byte
 * and a duration byte. Requests come from the static factories, which go through the private
 * constructors. Replies come through the public constructor, which treats a frame shorter than
 * four bytes as a write acknowledgement and otherwise reads bytes 2 and 3. isValid ties use of the
 * message to the device's software revision.
 */
package com.brarera.iqos.reader.charger.message;

import android.util.Log;

import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.util.RevisionUtils;

public class AlarmProfileCommand extends Message2 {

    /**
     * Assigned straight into a byte at frame[3], so it must stay within -128 to 127 or that
     * assignment no longer compiles.
     */
    public static final int DEFAULT_DURATION = 30;

    private static final String TAG = AlarmProfileCommand.class.getSimpleName();
    private int profile;
    private int duration;


    private AlarmProfileCommand() {
        super(CommandType.READ_DEVICE_ALARM_PROFILE_REQUEST.getBytes(), CommandType.READ_DEVICE_ALARM_PROFILE_REQUEST);
    }

    private AlarmProfileCommand(byte[] frame) {
        super(frame, CommandType.WRITE_DEVICE_ALARM_PROFILE_REQUEST);
    }

    public AlarmProfileCommand(byte[] frame, CommandType type) {
        super(frame, type);
        if (frameLength < 4) {
            Log.d(TAG, "Creating Write Response");
        } else {
            // The & 0xFF reads each byte unsigned, so 0xC8 gives 200 rather than -56, and short
            // frames leave both fields at 0.
            profile = frame[2] & 0xFF;
            duration = frame[3] & 0xFF;
            Log.d(TAG, "Creating Read Response. Profile: " + profile + ", Duration: " + duration);
        }
    }

    public static AlarmProfileCommand createReadRequest() {
        Log.d(TAG, "Creating Read Request");
        return new AlarmProfileCommand();
    }

    public static AlarmProfileCommand createEnableWriteRequest() {
        Log.d(TAG, "Creating Write Request");
        // Six-byte frame: bytes 0-1 are the header, byte 2 the enable flag, byte 3 the duration,
        // and bytes 4-5 stay zero.
        byte[] frame = new byte[6];
        System.arraycopy(CommandType.WRITE_DEVICE_ALARM_PROFILE_REQUEST.getBytes(), 0, frame, 0, 2);  //header
        frame[2] = 0x01;  // enable
        frame[3] = DEFAULT_DURATION;
        return new AlarmProfileCommand(frame);
    }

    public static AlarmProfileCommand createDisableWriteRequest() {
        Log.d(TAG, "Creating Write Request");

        byte[] frame = new byte[6];
        System.arraycopy(CommandType.WRITE_DEVICE_ALARM_PROFILE_REQUEST.getBytes(), 0, frame, 0, 2);  //header
        // The disable frame writes 0 as the flag and 1 in the duration byte.
        frame[2] = 0x00;
        frame[3] = 0x01;
        return new AlarmProfileCommand(frame);
    }

    @Override
    public boolean isValid(ChargerDevice device) {
        // The message contents play no part; only the device software revision decides.
        String revision = device.getSoftwareRevision();
        return RevisionUtils.isRevisionAtLeast2_2(revision);
    }

    public int getProfile() {
        return profile;
    }

    public int getDuration() {
        return duration;
    }


}
