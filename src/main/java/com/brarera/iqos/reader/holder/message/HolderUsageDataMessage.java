/*
 * Builds read and write requests for usage data held by the holder. It decodes the read response
 * into an ExperienceInfo counter, a 32-bit usage time, a 24-bit usage count and two 16-bit counts.
 * One private constructor serves both request kinds by taking the command to send, and the public
 * constructor parses received buffers.
 */
package com.brarera.iqos.reader.holder.message;

import android.util.Log;
import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.library.model.ExperienceInfo;
import com.brarera.iqos.reader.util.ByteUtils;

public class HolderUsageDataMessage extends Message2 {

    private static final String tag = HolderUsageDataMessage.class.getSimpleName();

    private ExperienceInfo usageCounter;
    private long usageTime;
    private int usageCount;
    private int sessionCount;
    private int lastCount;

    private HolderUsageDataMessage(CommandType command) {
        super(command.getBytes(), command);
    }

    public HolderUsageDataMessage(byte[] buffer, CommandType command) {
        super(buffer, command);

        // Offsets: bytes 0 and 1 go to ExperienceInfo, 2–5 to usage time, 6–8 to usage count, 9–10
        // to session count and 11–12 to last count. The length check runs before the command
        // check, so any response of 14 or more bytes is parsed as read data, whatever its command.
        if (payload != null && payload.length >= 14) {
            Log.d(tag, "Create Holder Usage Data From Holder Read Response");
            Log.d(tag, "Optional message data: " + ByteUtils.toHexString(payload));
            usageCounter = new ExperienceInfo(payload[0], payload[1]);
            usageTime = ByteUtils.bytesToLong32(payload[2], payload[3], payload[4], payload[5]);
            usageCount = ByteUtils.bytesToInt24(payload[6], payload[7], payload[8]);
            sessionCount = ByteUtils.bytesToInt16(payload[9], payload[10]);
            lastCount = ByteUtils.bytesToInt16(payload[11], payload[12]);
        } else if (command.equals(CommandType.WRITE_HOLDER_USAGE_DATA_FROM_HOLDER_RESPONSE)) {
            Log.d(tag, "Create Holder Usage Data From Holder Write Response");
        } else {
            Log.e(tag, "Invalid optional message data");
        }
    }

    public static HolderUsageDataMessage createReadRequest() {
        Log.d(tag, "Create Holder Usage Data From Holder Read Request");
        HolderUsageDataMessage message = new HolderUsageDataMessage(CommandType.READ_HOLDER_USAGE_DATA_FROM_HOLDER_REQUEST);
        message.setHopCount(1);
        return message;
    }

    /**
     * The write request carries only the command identifier bytes, and no usage values are sent.
     */
    public static HolderUsageDataMessage createWriteRequest() {
        Log.d(tag, "Create Holder Usage Data From Holder Write Request");
        HolderUsageDataMessage message = new HolderUsageDataMessage(CommandType.WRITE_HOLDER_USAGE_DATA_FROM_HOLDER_REQUEST);
        message.setHopCount(1);
        return message;
    }

    public ExperienceInfo getUsageCounter() {
        return usageCounter;
    }

    public long getUsageTime() {
        return usageTime;
    }

    public int getUsageCount() {
        return usageCount;
    }

    public int getSessionCount() {
        return sessionCount;
    }

    public int getLastCount() {
        return lastCount;
    }
}
