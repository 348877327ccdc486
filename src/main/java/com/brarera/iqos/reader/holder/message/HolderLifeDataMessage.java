/*
 * Requests and decodes the holder's lifetime counters: a session count and a reset count from
 * 16-bit fields, and total runtime and lifetime energy from 32-bit fields, all read through
 * ByteUtils. An instance comes from parsing a received buffer, from createReadRequest, or from the
 * nested Factory, which fills the fields directly.
 */
package com.brarera.iqos.reader.holder.message;

import android.util.Log;
import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.util.ByteUtils;

public class HolderLifeDataMessage extends Message2 {

    private static final String tag = HolderLifeDataMessage.class.getSimpleName();

    private int sessionCount;
    private int resetCount;
    private long totalRuntime;
    private long lifetimeEnergy;

    private HolderLifeDataMessage() {
        super(CommandType.READ_HOLDER_LIFE_DATA_REQUEST.getBytes(), CommandType.READ_HOLDER_LIFE_DATA_REQUEST);
    }

    public HolderLifeDataMessage(byte[] buffer, CommandType command) {
        super(buffer, command);

        Log.d(tag, "Creating Holder Life Data Read Response");
        Log.d(tag, "Optional message data: " + ByteUtils.toHexString(payload));
        // Fields come from payload bytes 0–1, 2–3, 4–7 and 8–11. With fewer than 14 bytes, all
        // four stay 0.
        if (payload != null && payload.length >= 14) {
            sessionCount = ByteUtils.bytesToInt16(payload[0], payload[1]);
            resetCount = ByteUtils.bytesToInt16(payload[2], payload[3]);
            totalRuntime = ByteUtils.bytesToLong32(payload[4], payload[5], payload[6], payload[7]);
            lifetimeEnergy = ByteUtils.bytesToLong32(payload[8], payload[9], payload[10], payload[11]);
        } else {
            Log.e(tag, "Invalid optional message data");
        }
    }

    public static HolderLifeDataMessage createReadRequest() {
        Log.d(tag, "Creating Holder Life Data Read Request");
        HolderLifeDataMessage message = new HolderLifeDataMessage();
        message.setHopCount(1);
        return message;
    }

    public int getSessionCount() {
        return sessionCount;
    }

    public int getResetCount() {
        return resetCount;
    }

    public long getTotalRuntime() {
        return totalRuntime;
    }

    public long getLifetimeEnergy() {
        return lifetimeEnergy;
    }

    public static class Factory {

        /**
         * Builds the instance through the private request constructor, so its buffer and command
         * are those of a read request. The given values are stored as passed, with no range check,
         * and no payload is parsed.
         */
        public static HolderLifeDataMessage create(int sessionCount, int resetCount, long totalRuntime, long lifetimeEnergy) {
            HolderLifeDataMessage message = new HolderLifeDataMessage();
            message.sessionCount = sessionCount;
            message.resetCount = resetCount;
            message.totalRuntime = totalRuntime;
            message.lifetimeEnergy = lifetimeEnergy;
            return message;
        }

    }
}
