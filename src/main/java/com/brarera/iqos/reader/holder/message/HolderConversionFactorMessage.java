/*
 * Requests the holder's conversion factor table and decodes a 19-byte response into twelve
 * numbered values of mixed width. Seven are 16-bit pairs joined by ByteUtils.bytesToInt16 and five
 * are single bytes. The getters expose each value in order, with no further scaling.
 */
package com.brarera.iqos.reader.holder.message;

import android.util.Log;
import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.util.ByteUtils;

public class HolderConversionFactorMessage extends Message2 {

    private static final String tag = HolderConversionFactorMessage.class.getSimpleName();

    private int firstValue;
    private int secondValue;
    private int thirdValue;
    private int fourthValue;
    private int fifthValue;
    private int sixthValue;
    private int seventhValue;
    private int eighthValue;
    private int ninthValue;
    private int tenthValue;
    private int eleventhValue;
    private int twelfthValue;

    /**
     * The read request carries only the command identifier bytes and sets none of the twelve
     * fields.
     */
    private HolderConversionFactorMessage() {
        super(CommandType.READ_HOLDER_CONVERSATION_FACTOR_REQUEST.getBytes(), CommandType.READ_HOLDER_CONVERSATION_FACTOR_REQUEST);
    }

    public HolderConversionFactorMessage(byte[] buffer, CommandType command) {
        super(buffer, command);

        Log.d(tag, "Creating Charger Conversation Factor Command Response");
        Log.d(tag, "Optional message data: " + ByteUtils.toHexString(payload));
        // Layout by payload offset: pairs at 0–1 and 2–3, singles at 4 and 5, pairs at 6–7, 8–9,
        // 10–11, 12–13 and 14–15, then singles at 16, 17 and 18. With fewer than 19 bytes, all
        // twelve values stay 0.
        if (payload != null && payload.length >= 19) {
            firstValue = ByteUtils.bytesToInt16(payload[0], payload[1]);
            secondValue = ByteUtils.bytesToInt16(payload[2], payload[3]);
            // Single bytes are assigned as Java signed bytes, so 0xC8 becomes -56 rather than 200.
            // The 16-bit values go through ByteUtils instead.
            thirdValue = payload[4];
            fourthValue = payload[5];
            fifthValue = ByteUtils.bytesToInt16(payload[6], payload[7]);
            sixthValue = ByteUtils.bytesToInt16(payload[8], payload[9]);
            seventhValue = ByteUtils.bytesToInt16(payload[10], payload[11]);
            eighthValue = ByteUtils.bytesToInt16(payload[12], payload[13]);
            ninthValue = ByteUtils.bytesToInt16(payload[14], payload[15]);
            tenthValue = payload[16];
            eleventhValue = payload[17];
            twelfthValue = payload[18];
        } else {
            Log.e(tag, "Invalid optional message data");
        }
    }

    public static HolderConversionFactorMessage createReadRequest() {
        Log.d(tag, "Creating Holder Conversation Factor Read Request");
        HolderConversionFactorMessage message = new HolderConversionFactorMessage();
        message.setHopCount(1);
        return message;
    }

    public int getFirstValue() {
        return firstValue;
    }

    public int getSecondValue() {
        return secondValue;
    }

    public int getThirdValue() {
        return thirdValue;
    }

    public int getFourthValue() {
        return fourthValue;
    }

    public int getFifthValue() {
        return fifthValue;
    }

    public int getSixthValue() {
        return sixthValue;
    }

    public int getSeventhValue() {
        return seventhValue;
    }

    public int getEighthValue() {
        return eighthValue;
    }

    public int getNinthValue() {
        return ninthValue;
    }

    public int getTenthValue() {
        return tenthValue;
    }

    public int getEleventhValue() {
        return eleventhValue;
    }

    public int getTwelfthValue() {
        return twelfthValue;
    }
}
