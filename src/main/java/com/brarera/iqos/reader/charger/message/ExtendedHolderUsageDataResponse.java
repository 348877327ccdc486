package com.brarera.iqos.reader.charger.message;

import android.util.Log;

import com.annimon.stream.IntStream;
import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public class ExtendedHolderUsageDataResponse extends Message2 {

    private static final String TAG = ExtendedHolderUsageDataResponse.class.getSimpleName();
    private int recordType;
    private int recordFormat;
    private boolean flagBit;
    private long startValue;
    private long endValue;
    private int lowValue;
    private int highValue;
    private int firstCount;
    private int secondCount;
    private int[] usageValues;
    private boolean acknowledged;

    /**
     * Read Extended Holder Usage Data From Charger with the bare command header
     */
    private ExtendedHolderUsageDataResponse() {
        super(new byte[] { (byte) 0x42, (byte) 0x21 }, CommandType.READ_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST);
    }
    
    /**
     * Write Extended Holder Usage Data From Charger Request
     */
    private ExtendedHolderUsageDataResponse(int index) {
        super(buildWriteBytes(index), CommandType.WRITE_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST);
    }

    /**
     * Read Extended Holder Usage Data From Charger Request
     */
    private ExtendedHolderUsageDataResponse(byte[] frame) {
        super(frame, CommandType.READ_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST);
    }

    
    public ExtendedHolderUsageDataResponse(byte[] frame, CommandType type) {
        super(frame, type);
        // A short payload is expected for a write response and is only logged as invalid for other
        // types. Either way, usageValues stays null.
        if (payload == null || payload.length < 24) {
            if (type.equals(CommandType.WRITE_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE)) {
                Log.d(TAG, "Create Extended Holder Usage Data Write Response");
            } else {
                Log.e(TAG, "Invalid optional message data");
            }
        } else {
            Log.d(TAG, "Create Extended Holder Usage Data Read Response");
            Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));
            // record type
            final int offset = payload[0];
            recordType = offset;
            if (offset == 0) {
                int startIndex = 1; // offset
                // record format
                byte v = payload[startIndex];
                // Byte 1 holds the format in its low 7 bits and a flag in bit 7. For example, 0x83
                // gives format 3 with the flag set.
                recordFormat = v & 0x7F; // record format, lower 7 bits
                flagBit = ByteUtils.isBitSet(v, 7);
                if (isFormat3()) {
                	int i = 0;
                    startIndex++; // offset
                    // Format 3 layout from byte 2: start (4), end (4), low (2), high (1), first
                    // count (1), second count (2), then 8 value bytes, ending at byte 21. The
                    // 24-byte minimum covers this.
                    startValue = ByteUtils.bytesToLong32(payload[startIndex++], payload[startIndex++], payload[startIndex++], payload[startIndex++]);
                    endValue = ByteUtils.bytesToLong32(payload[startIndex++], payload[startIndex++], payload[startIndex++], payload[startIndex++]);
                    lowValue = ByteUtils.bytesToInt16(payload[startIndex++], payload[startIndex++]);
                    // highValue and firstCount are single bytes read with sign extension.
                    highValue = payload[startIndex++];
                    firstCount = payload[startIndex++];
                    secondCount = ByteUtils.bytesToInt16(payload[startIndex++], payload[startIndex++]);
                    byte[] usageReasons = new byte[8];
                    System.arraycopy(payload, startIndex, usageReasons, 0, usageReasons.length);
                    int[] values = new int[usageReasons.length];

                    for (; i < usageReasons.length; i++) {
                        // Each byte is unsigned and doubled, for example 0x1E becomes 60.
                        values[i] = (0xFF & usageReasons[i]) * 2;
                    }

                    // keep only the non-zero values
                    List<Integer> filtered = new ArrayList<Integer>();
                        // Zero entries are dropped, so the result may hold fewer than 8 values, or
                        // none.
                        IntStream.of(values).filter(NonZeroFlagPredicate.getInstance()).distinct()
                                .collect(ResultListSupplier.forList(filtered), ResultListAccumulator.forList(filtered));
                    final int[] integers = new int[filtered.size()];
                    for (int idx = 0; idx < integers.length; idx++) {
                        integers[idx] = filtered.get(idx);
                    }
                    usageValues = integers;
                } else {
                    Log.d(TAG, "Unhandled record format data");
                }
            } else if (offset == 23) {
            	int i = 0;
                // Record type 23 keeps all 16 doubled values, zeros included. These come from
                // bytes 1 through 16.
                byte[] usageReasons = new byte[16];
                System.arraycopy(payload, 1, usageReasons, 0, usageReasons.length);
                usageValues = new int[usageReasons.length];
                for (; i < usageReasons.length; i++) {
                	usageValues[i] = (0xFF & usageReasons[i]) * 2;
                }
            } else {
                Log.d(TAG, "Unhandled offset");
            }
        }
    }

    public static ExtendedHolderUsageDataResponse createReadRequest(boolean isRecordFormat, int index) {
        Log.d(TAG, "Creating Extended Holder Usage Data From Charger Read Request recordIndex=" + index);

        byte[] frame = new byte[6];
        int startIndex = 0; // offset
        System.arraycopy(CommandType.READ_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST.getBytes(),
                0, frame, startIndex, 2);
        startIndex += 2; // offset
        // For a formatted-record read, byte 2 stays 0, which selects record type 0. Otherwise it
        // is 0x17 to match the raw-list layout.
        if (!isRecordFormat) {
            frame[startIndex] = 0x17; // record type
        }
        startIndex += 1; // offset
        // The 16-bit record index takes bytes 3 and 4. Byte 5 stays zero.
        System.arraycopy(ByteUtils.int16ToBytes(index), 0, frame, startIndex, 2);

        return new ExtendedHolderUsageDataResponse(frame);
    }

    public static ExtendedHolderUsageDataResponse createWriteRequest(int index) {
        return new ExtendedHolderUsageDataResponse(index);
    }

    /**
     * Unlike the read request there is no record-type byte, so the index goes directly at bytes 2
     * and 3.
     */
    private static byte[] buildWriteBytes(int index) {
        Log.d(TAG, "Creating Extended Holder Usage Data From Charger Write Request. recordIndex = " + index);
        byte[] frame = new byte[6];
        // header
        int startIndex = 0; // offset
        System.arraycopy(CommandType.WRITE_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST.getBytes(), 0, frame, startIndex, 2);
        startIndex += 2; // offset
        // record index
        System.arraycopy(ByteUtils.int16ToBytes(index), 0, frame, startIndex, 2);
        return frame;
    }

    public long getAdjustedTime(long timeInMillis) {
        // endValue plus the given milliseconds converted to whole seconds. For example, endValue
        // 100 plus 2500 ms gives 102.
        return endValue + timeInMillis / 1000;
    }

    /**
     * Scalar fields are overwritten from other. Usage values become other's values followed by
     * this instance's, with zeros removed. Both arrays must be non-null.
     */
    public void copyFrom(ExtendedHolderUsageDataResponse other) {
        recordType = other.recordType;
        flagBit = other.flagBit;
        recordFormat = other.recordFormat;
        startValue = other.startValue;
        endValue = other.endValue;
        lowValue = other.lowValue;
        highValue = other.highValue;
        firstCount = other.firstCount;
        secondCount = other.secondCount;
        // merge the other values in front of the current ones, dropping zeros
        List<Integer> integerList = new ArrayList<Integer>();
        IntStream.concat(IntStream.of(other.getUsageValues()), IntStream.of(usageValues)).filter(NonZeroIntPredicate.getInstance()).distinct().
                collect(ListSupplier.forList(integerList), ListAccumulator.forList(integerList));
        int[] values = new int[integerList.size()];
        for (int i = 0; i < values.length; i++){
            values[i] = integerList.get(i);
        }
        usageValues = values;
    }

    public void setAcknowledged(boolean value) {
        this.acknowledged = value;
    }
    
    public int getRecordType() {
        return recordType;
    }

    public int getRecordFormat() {
        return recordFormat;
    }

    public boolean isFormat3() {
        return recordFormat == 3;
    }

    public boolean isFlagBit() {
        return flagBit;
    }

    public long getStartValue() {
        return startValue;
    }

    public long getEndValue() {
        return endValue;
    }

    public int getLowValue() {
        return lowValue;
    }

    public int getHighValue() {
        return highValue;
    }

    public int getFirstCount() {
        return firstCount;
    }

    public int getSecondCount() {
        return secondCount;
    }

    public int[] getUsageValues() {
        return usageValues;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public static class Builder {
        
        /**
         * Builds an instance from known values without parsing. The record type and format stay 0.
         */
        public static ExtendedHolderUsageDataResponse create(long startValue, long endValue, int lowValue, int highValue, int firstCount, int secondCount,  int[] usageValues) {
            ExtendedHolderUsageDataResponse response = new ExtendedHolderUsageDataResponse();
            response.startValue = startValue;
            response.endValue = endValue;
            response.lowValue = lowValue;
            response.highValue = highValue;
            response.firstCount = firstCount;
            response.secondCount = secondCount;
            response.usageValues = usageValues;
            return response;
        }
        
    }

}
