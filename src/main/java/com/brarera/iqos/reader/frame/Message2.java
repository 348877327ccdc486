/*
 * Models one protocol version 2 frame: a two-byte header followed by a payload, decoded in the
 * constructor and re-encoded by toBytes. fromBytes is the entry point for received frames. It
 * hands the first two bytes and the device version to CommandType.fromCodes, then passes the whole
 * frame to the matching subclass, whose constructor must chain to the one here. A two-bit length
 * code in the header selects a payload slot of 0, 4, 14 or 24 bytes through lengthForCode, and
 * codeForLength maps a byte count back to a code. Retry and hop counters travel with the object
 * but never enter the frame bytes.
 */
package com.brarera.iqos.reader.frame;

import com.brarera.iqos.reader.library.ReaderBase;
import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.charger.command.ErrorResponse;
import com.brarera.iqos.reader.charger.message.AlarmProfileCommand;
import com.brarera.iqos.reader.charger.message.ChargerBatteryInfo;
import com.brarera.iqos.reader.charger.message.ChargerCapabilitiesResponse;
import com.brarera.iqos.reader.charger.message.ChargerConversionFactorResponse;
import com.brarera.iqos.reader.charger.message.DetailedSystemErrorResponse;
import com.brarera.iqos.reader.charger.message.ChargerLifeDataResponse;
import com.brarera.iqos.reader.charger.message.CleanWriteRequest;
import com.brarera.iqos.reader.charger.message.ExtendedHolderErrorResponse;
import com.brarera.iqos.reader.charger.message.ExtendedHolderUsageDataResponse;
import com.brarera.iqos.reader.charger.message.HolderUsageData;
import com.brarera.iqos.reader.charger.message.VibrationProfileResponse;
import com.brarera.iqos.reader.holder.message.ExtendedHolderUsageMessage;
import com.brarera.iqos.reader.holder.message.HapticProfileMessage;
import com.brarera.iqos.reader.holder.message.HolderBatteryStatusMessage;
import com.brarera.iqos.reader.holder.message.HolderConversionFactorMessage;
import com.brarera.iqos.reader.holder.message.HolderDetailedErrorMessage;
import com.brarera.iqos.reader.holder.message.HolderLifeDataMessage;
import com.brarera.iqos.reader.holder.message.HolderStatusMessage;
import com.brarera.iqos.reader.holder.message.HolderUsageDataMessage;
import com.brarera.iqos.reader.message.command.DeviceAuthWrite;
import com.brarera.iqos.reader.message.command.EndProgrammingWrite;
import com.brarera.iqos.reader.message.command.EpochRead;
import com.brarera.iqos.reader.message.command.MasterCommunicationReset;
import com.brarera.iqos.reader.message.command.ProgramBlockWrite;
import com.brarera.iqos.reader.message.command.ResetWrite;
import com.brarera.iqos.reader.message.command.SerialNumber;
import com.brarera.iqos.reader.message.command.SoftwareIdentification;
import com.brarera.iqos.reader.message.command.StartProgrammingWrite;
import com.brarera.iqos.reader.message.command.Time;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.util.ByteUtils;

public abstract class Message2 extends ReaderBase {
    public static final int PROTOCOL_VERSION = 2;

    /**
     * Transient, so Java serialization skips both counters.
     */
    private transient int hopCount;
    private transient int retryCount;
    /**
     * Hex form of the frame exactly as passed to the constructor, captured before any decoding.
     */
    private String hexString;

    /**
     * Ten bits: two from the first header byte and eight from the second, so only 0 to 1023
     * survive a round trip through toBytes.
     */
    protected int sequenceNumber;
    protected final CommandType messageType;
    protected boolean extended, broadcast, responseRequired;
    protected byte[] payload;
    /**
     * payloadLength is the slot size from the length code (0, 4, 14 or 24), which can differ from
     * payload.length; frameLength is that slot plus the two header bytes.
     */
    protected int payloadLength, frameLength;

    /**
     * frame must hold at least two bytes, since frame[0] and frame[1] are read unconditionally.
     */
    protected Message2(byte[] frame, CommandType messageType) {
        this.messageType = messageType;
        this.hexString = ByteUtils.toHexString(frame);

        // Header byte: low sequence bits, length code and flag bits
        byte firstByte = frame[0];

        // The offset and width arguments point at the same bit positions toBytes writes: bits 0-1
        // for the sequence, bits 2-3 for the length code, and bits 5, 6 and 7 for the
        // response-required, broadcast and extended flags.
        int sequenceLow = computeIndex(firstByte, 0, 2);
        int sequenceTop = (frame[1] & 0xFF) << 2;
        // Example: low bits 2 and a second byte of 0x03 give 2 | 12 = 14.
        this.sequenceNumber = sequenceLow | sequenceTop;
        this.payloadLength = lengthForCode(computeIndex(firstByte, 2, 2));
        // Set from the length code alone, not from frame.length, so a short or oversized frame
        // still reports the slot size plus two.
        this.frameLength = payloadLength + 2;
        this.responseRequired = isMatch(firstByte, 5);
        this.broadcast = isMatch(firstByte, 6);
        this.extended = isMatch(firstByte, 7);

        // 26 is the largest regular frame: two header bytes plus the 24-byte slot.
        if (frame.length <= 26) {
            this.payload = new byte[payloadLength];

            // Copies at most the slot size; missing bytes stay zero and extra bytes are dropped.
            // Example: code 2 gives a 14-byte slot, so a 10-byte frame supplies 8 bytes and leaves
            // 6 zeros; a bare 2-byte header copies nothing.
            int available = Math.min(frame.length - 2, payloadLength);
            if (available > 0) {
                System.arraycopy(frame, 2, payload, 0, available);
            }
        } else {
            // Frames over 26 bytes keep every byte after the header, so here payload.length can
            // exceed payloadLength; toBytes sizes its buffer from payload.length in this case.
            this.payload = new byte[frame.length - 2];
            System.arraycopy(frame, 2, payload, 0, payload.length);
        }
    }

    /**
     * Any code outside 1 to 3, including 0, gives an empty slot.
     */
    public static int lengthForCode(int code) {
        switch (code) {
            case 1:
                return 4;
            case 2:
                return 14;
            case 3:
                return 24;
        }
        return 0;
    }

    /**
     * Request and response variants of a command share one subclass; the frame array is passed on
     * unchanged.
     */
    public static Message2 fromBytes(final byte[] frame, int deviceVersion) {
        Message2 message;
        // These two bytes are also the header that the base constructor decodes for the chosen
        // subclass.
        CommandType messageType = CommandType.fromCodes(ByteUtils.bytesToInt16((byte) (frame[0] & 0xFF), (byte) (frame[1] & 0xFF)), deviceVersion);

        switch (messageType) {
            case READ_CHARGER_CONVERSATION_FACTOR_REQUEST:
            case READ_CHARGER_CONVERSATION_FACTOR_RESPONSE:
                message = new ChargerConversionFactorResponse(frame, messageType);
                break;
            case READ_CHARGER_CAPABILITIES_REQUEST:
            case READ_CHARGER_CAPABILITIES_RESPONSE:
                message = new ChargerCapabilitiesResponse(frame, messageType);
                break;
            case READ_CHARGER_SYSTEM_STATUS_REQUEST:
            case READ_CHARGER_SYSTEM_STATUS_RESPONSE:
            case WRITE_CHARGER_SYSTEM_STATUS_REQUEST:
            case WRITE_CHARGER_SYSTEM_STATUS_RESPONSE:
                message = new CleanWriteRequest(frame, messageType);
                break;
            case READ_HOLDER_CONVERSATION_FACTOR_REQUEST:
            case READ_HOLDER_CONVERSATION_FACTOR_RESPONSE:
                message = new HolderConversionFactorMessage(frame, messageType);
                break;
            case READ_DEVICE_ALARM_PROFILE_REQUEST:
            case READ_DEVICE_ALARM_PROFILE_RESPONSE:
            case WRITE_DEVICE_ALARM_PROFILE_REQUEST:
            case WRITE_DEVICE_ALARM_PROFILE_RESPONSE:
                message = new AlarmProfileCommand(frame, messageType);
                break;
            case READ_HAPTIC_PROFILE_REQUEST:
            case READ_HAPTIC_PROFILE_RESPONSE:
            case WRITE_HAPTIC_PROFILE_REQUEST:
            case WRITE_HAPTIC_PROFILE_RESPONSE:
                message = new HapticProfileMessage(frame, messageType);
                break;
            case READ_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST:
            case READ_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE:
            case WRITE_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST:
            case WRITE_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE:
                message = new ExtendedHolderUsageDataResponse(frame, messageType);
                break;
            case ERROR_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE:
                message = new ExtendedHolderErrorResponse(frame, messageType);
                break;
            case READ_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE:
                message = new HolderUsageData(frame, messageType);
                break;
            case WRITE_HOLDER_CHARGED_VIBRATION_PROFILE_REQUEST:
            case WRITE_HOLDER_CHARGED_VIBRATION_PROFILE_RESPONSE:
            case READ_HOLDER_CHARGED_VIBRATION_PROFILE_REQUEST:
            case READ_HOLDER_CHARGED_VIBRATION_PROFILE_RESPONSE:
                message = new VibrationProfileResponse(frame, messageType);
                break;
            case WRITE_DEVICE_AUTHENTICATION_REQUEST:
            case WRITE_DEVICE_AUTHENTICATION_RESPONSE:
            case WRITE_DEVICE_AUTHENTICATION_ERROR:
                message = new DeviceAuthWrite(frame, messageType);
                break;
            case WRITE_START_PROGRAMMING_REQUEST:
            case WRITE_START_PROGRAMMING_RESPONSE:
            case WRITE_START_PROGRAMMING_ERROR:
                message = new StartProgrammingWrite(frame, messageType);
                break;
            case WRITE_PROGRAM_BLOCK_REQUEST:
            case WRITE_PROGRAM_BLOCK_RESPONSE:
            case WRITE_PROGRAM_BLOCK_ERROR:
                message = new ProgramBlockWrite(frame, messageType);
                break;
            case WRITE_END_PROGRAMMING_REQUEST:
            case WRITE_END_PROGRAMMING_RESPONSE:
            case WRITE_END_PROGRAMMING_ERROR:
                message = new EndProgrammingWrite(frame, messageType);
                break;
            case READ_HOLDER_BATTERY_STATUS_REQUEST:
            case READ_HOLDER_BATTERY_STATUS_RESPONSE:
                message = new HolderBatteryStatusMessage(frame, messageType);
                break;
            case READ_CHARGER_BATTERY_INFORMATION_RESPONSE:
                message = new ChargerBatteryInfo(frame, messageType);
                break;
            case READ_HOLDER_LIFE_DATA_REQUEST:
            case READ_HOLDER_LIFE_DATA_RESPONSE:
                message = new HolderLifeDataMessage(frame, messageType);
                break;
            case READ_HOLDER_STATUS_REQUEST:
            case READ_HOLDER_STATUS_RESPONSE:
            case WRITE_HOLDER_STATUS_REQUEST:
            case WRITE_HOLDER_STATUS_RESPONSE:
                message = new HolderStatusMessage(frame, messageType);
                break;
            case READ_HOLDER_USAGE_DATA_FROM_HOLDER_REQUEST:
            case READ_HOLDER_USAGE_DATA_FROM_HOLDER_RESPONSE:
            case WRITE_HOLDER_USAGE_DATA_FROM_HOLDER_REQUEST:
            case WRITE_HOLDER_USAGE_DATA_FROM_HOLDER_RESPONSE:
                message = new HolderUsageDataMessage(frame, messageType);
                break;
            case READ_DETAILED_SYSTEM_ERROR_REQUEST:
            case READ_DETAILED_SYSTEM_ERROR_RESPONSE:
                message = new DetailedSystemErrorResponse(frame, messageType);
                break;
            case READ_HOLDER_DETAILED_SYSTEM_ERROR_REQUEST:
            case READ_HOLDER_DETAILED_SYSTEM_ERROR_RESPONSE:
                message = new HolderDetailedErrorMessage(frame, messageType);
                break;
            case READ_EXTENDED_HOLDER_USAGE_DATA_REQUEST:
            case READ_EXTENDED_HOLDER_USAGE_DATA_RESPONSE:
                message = new ExtendedHolderUsageMessage(frame, messageType);
                break;
            case WRITE_RESET_REQUEST:
            case WRITE_RESET_RESPONSE:
                message = new ResetWrite(frame, messageType);
                break;
            case WRITE_MASTER_COMMUNICATION_REQUEST:
            case WRITE_MASTER_COMMUNICATION_RESPONSE:
                message = new MasterCommunicationReset(frame, messageType);
                break;
            case READ_SOFTWARE_IDENTIFICATION_REQUEST:
            case READ_SOFTWARE_IDENTIFICATION_RESPONSE:
                message = new SoftwareIdentification(frame, messageType);
                break;
            case READ_SERIAL_NUMBER_RESPONSE:
            case WRITE_SERIAL_NUMBER_RESPONSE:
                message = new SerialNumber(frame, messageType);
                break;
            case READ_TIME_RESPONSE:
            case WRITE_TIME_RESPONSE:
                message = new Time(frame, messageType);
                break;
            case READ_EPOCH_REQUEST:
            case READ_EPOCH_RESPONSE:
                message = new EpochRead(frame, messageType);
                break;
            case READ_CHARGER_LIFE_DATA_REQUEST:
            case READ_CHARGER_LIFE_DATA_RESPONSE:
                message = new ChargerLifeDataResponse(frame, messageType);
                break;
            // Any type without a dedicated class above is decoded as ErrorResponse.
            default:
                message = new ErrorResponse(frame, messageType);
        }
        return message;
    }

    /**
     * Rounds up to the smallest slot: 0 gives 0, 1 to 4 give 1, 5 to 14 give 2, and anything
     * larger gives 3, even past 24. Negative input lands on 1. Example: 10 bytes give code 2, a
     * 14-byte slot.
     */
    public static int codeForLength(int length) {
        if (length == 0) {
            return 0;
        } else {
            if (length <= 4) {
                return 1;
            } else if (length <= 14) {
                return 2;
            } else {
                return 3;
            }
        }
    }

    public CommandType getMessageType() {
        return this.messageType;
    }

    /**
     * The base version accepts every device and ignores its argument.
     */
    public boolean isValid(ChargerDevice device) {
        return true;
    }

    public void setHopCount(int hopCount) {
        this.hopCount = hopCount;
    }

    /**
     * When payload is at most 24 bytes, it must also fit within frameLength minus 2, or the
     * arraycopy below throws IndexOutOfBoundsException.
     */
    public byte[] toBytes() {
        byte[] buffer;
        // Payloads up to 24 bytes use the fixed frameLength from the length code; longer ones get
        // their own length plus the two header bytes.
        if (payload.length <= 24) {
            buffer = new byte[frameLength];
        } else {
            buffer = new byte[payload.length + 2];
        }
        // Example: sequence 14 with payloadLength 14 gives low bits 2 and code 2, so head is 2 | 8
        // = 10 before any flags.
        int sequenceLow = sequenceNumber & 3;
        // The code comes from payloadLength, the slot size, not from payload.length.
        int length = codeForLength(payloadLength) << 2;
        int head = (byte) (sequenceLow | length);
        // Flags take bits 5, 6 and 7; the header value before them is at most 15, so bit 4 always
        // stays clear.
        if (responseRequired) {
            head |= 32;
        }
        if (broadcast) {
            head |= 64;
        }
        if (extended) {
            head |= 128;
        }
        buffer[0] = (byte) head;
        // Keeps bits 2 to 9 of the sequence; the byte cast drops anything higher, so 1024 encodes
        // the same as 0.
        buffer[1] = (byte) (sequenceNumber >>> 2);
        System.arraycopy(payload, 0, buffer, 2, payload.length);
        // pad with zeros
        int padding = frameLength - payload.length - 2;
        if (padding > 0) {
            System.arraycopy(new byte[padding], 0, buffer, payload.length + 2, padding);
        }
        return buffer;
    }

    public int getPayloadLength() {
        return payloadLength;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public boolean isResponseRequired() {
        return responseRequired;
    }

    public boolean isBroadcast() {
        return broadcast;
    }

    public boolean isExtended() {
        return extended;
    }

    /**
     * Returns the internal array itself, so changes made by a caller show up in later toBytes
     * output.
     */
    public byte[] getPayload() {
        return payload;
    }

    public int getFrameLength() {
        return frameLength;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Only increments; nothing in this class resets or caps the count.
     */
    public void incrementRetryCount() {
        retryCount++;
    }

    public int getHopCount() {
        return hopCount;
    }
}
