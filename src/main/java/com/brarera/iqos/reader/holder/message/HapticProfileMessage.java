/*
 * Reads and writes the holder's haptic profile: a profile code plus four vibration feedback
 * settings, packed two per byte in 2-bit fields at bit 0 and bit 4. The static factories build
 * read and write requests. The public constructor decodes a received buffer and fills the profile
 * and the four feedback fields only when the payload has at least four bytes. The two nested enums
 * translate between wire codes and named values, and each falls back to a default for codes it
 * does not know.
 */
package com.brarera.iqos.reader.holder.message;

import android.util.Log;
import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.util.ByteUtils;

public class HapticProfileMessage extends Message2 {

    private static final String tag = HapticProfileMessage.class.getSimpleName();

    /**
     * On a write request this holds the profile passed to the factory. On a read response it is
     * decoded from payload byte 0. On a short write response it stays null.
     */
    private HapticProfileType profile;
    /**
     * The four feedback fields are set only on the read-response path and stay null on every write
     * request and write response.
     */
    private HapticFeedback feedbackOne;
    private HapticFeedback feedbackTwo;
    private HapticFeedback feedbackThree;
    private HapticFeedback feedbackFour;


    private HapticProfileMessage() {
        super(CommandType.READ_HAPTIC_PROFILE_REQUEST.getBytes(), CommandType.READ_HAPTIC_PROFILE_REQUEST);
    }

    public HapticProfileMessage(byte[] buffer, CommandType command) {
        super(buffer, command);
        Log.d(tag, "Optional message data: " + ByteUtils.toHexString(payload));
        if (payload != null && payload.length >= 4) {
            Log.d(tag, "Creating Haptic Profile Read Response");
            // payload[0] is a signed byte, so a code above 127 arrives negative and maps to OFF
            // through the default case.
            profile = HapticProfileType.fromCode(payload[0]);
            // The low two bits of the byte give one setting and bits 4–5 give the other, while the
            // masks drop bits 2–3 and 6–7. For example, 0x21 yields ONE_VIBRATION_PULSE_FEEDBACK
            // here and TWO_VIBRATION_PULSES_FEEDBACK on the next line.
            feedbackOne = HapticFeedback.fromCode(payload[2] & 0x03);
            feedbackTwo = HapticFeedback.fromCode((payload[2] >> 4) & 0x03);
            feedbackThree = HapticFeedback.fromCode(payload[3] & 0x03);
            feedbackFour = HapticFeedback.fromCode((payload[3] >> 4) & 0x03);
        } else if (command.equals(CommandType.WRITE_HAPTIC_PROFILE_RESPONSE)) {
            Log.d(tag, "Creating Haptic Profile Write Response");
        } else {
            Log.e(tag, "Invalid optional message data");
        }
    }

    /**
     * Stores the requested profile so that getProfile on an outgoing write request reports it
     * without decoding the buffer.
     */
    private HapticProfileMessage(byte [] buffer, HapticProfileType profile) {
        super(buffer, CommandType.WRITE_HAPTIC_PROFILE_REQUEST);
        this.profile = profile;
    }

    public static HapticProfileMessage createWriteRequest(HapticProfileType profile) {
        Log.d(tag, "Creating Haptic Profile Write Request");
        // The six bytes are two command identifier bytes, the profile code, and three zero bytes,
        // so no feedback settings are sent.
        byte [] buffer = new byte [6];
        byte[] identifier = CommandType.WRITE_HAPTIC_PROFILE_REQUEST.getBytes();
        buffer[0] = identifier[0];
        buffer[1] = identifier[1];
        // Only the first byte of the ByteUtils.intToBytes2 result is copied, into position 2.
        System.arraycopy(ByteUtils.intToBytes2(profile.getCode()), 0, buffer, 2, 1);
        buffer[3] = 0;
        buffer[4] = 0;
        buffer[5] = 0;
        HapticProfileMessage message = new HapticProfileMessage(buffer, profile);
        message.setHopCount(1);
        return message;
    }

    public static HapticProfileMessage createWriteConfigRequest(HapticProfileType profile, HapticFeedback f1, HapticFeedback f2, HapticFeedback f3, HapticFeedback f4) {
        HapticProfileMessage message;
        // Only these two profiles carry feedback bytes. Any other profile goes to
        // createWriteRequest, which ignores f1 to f4. In this branch every feedback argument must
        // be non-null, because getCode is called on each one.
        if (profile == HapticProfileType.PROGRAMMABLE_HAPTIC_PROFILE || profile == HapticProfileType.VIBRATOR_ALWAYS_ACTIVATED_FOR_MT) {
            Log.d(tag, "Creating Haptic Profile With Config Write Request");
            byte[] buffer = new byte[6];
            byte[] identifier = CommandType.WRITE_HAPTIC_PROFILE_REQUEST.getBytes();
            buffer[0] = identifier[0];
            buffer[1] = identifier[1];
            buffer[2] = ByteUtils.intToByte(profile.getCode());
            buffer[3] = 0;
            // Uses the same layout the response decoder reads: the first setting in bits 0–1 and
            // the second in bits 4–5. For f1 = ONE_VIBRATION_PULSE_FEEDBACK (1) and f2 =
            // FADE_VIBRATION (3), the byte is 1 | 3 << 4 = 0x31.
            buffer[4] = ByteUtils.intToByte(f1.getCode() | (f2.getCode() << 4));
            buffer[5] = ByteUtils.intToByte(f3.getCode() | (f4.getCode() << 4));
            message = new HapticProfileMessage(buffer, profile);
            message.setHopCount(1);
        } else {
            message = createWriteRequest(profile);
        }
        return message;
    }

    public static HapticProfileMessage createReadRequest() {
        Log.d(tag, "Creating Haptic Profile Read Request");
        HapticProfileMessage message = new HapticProfileMessage();
        message.setHopCount(1);
        return message;
    }

    public HapticFeedback getFeedbackOne() {
        return feedbackOne;
    }

    public HapticFeedback getFeedbackTwo() {
        return feedbackTwo;
    }

    public HapticFeedback getFeedbackThree() {
        return feedbackThree;
    }

    public HapticFeedback getFeedbackFour() {
        return feedbackFour;
    }

    public HapticProfileType getProfile() {
        return profile;
    }

    public enum HapticFeedback {

        NO_HAPTIC_FEEDBACK(0), ONE_VIBRATION_PULSE_FEEDBACK(1), TWO_VIBRATION_PULSES_FEEDBACK(2),
        FADE_VIBRATION(3);

        private int code;

        HapticFeedback(int code) {
            this.code = code;

        }

        /**
         * Codes outside 0–3 map to NO_HAPTIC_FEEDBACK. Values masked with 0x03 always land on one
         * of the four explicit cases.
         */
        public static HapticFeedback fromCode(int code) {
            HapticFeedback feedbackType;
            switch (code) {
                case 0:
                    feedbackType = NO_HAPTIC_FEEDBACK;
                    break;
                case 1:
                    feedbackType = ONE_VIBRATION_PULSE_FEEDBACK;
                    break;
                case 2:
                    feedbackType = TWO_VIBRATION_PULSES_FEEDBACK;
                    break;
                case 3:
                    feedbackType = FADE_VIBRATION;
                    break;
                default:
                    feedbackType = NO_HAPTIC_FEEDBACK;
                    break;
            }
            return feedbackType;
        }

        public int getCode() {
            return code;
        }
    }

    public enum HapticProfileType {

        OFF(0),
        ON(3),
        VIBRATOR_ALWAYS_ACTIVATED_FOR_MT(8),
        VIBRATOR_ALWAYS_ACTIVATED(9),
        PROGRAMMABLE_HAPTIC_PROFILE(16);

        private int code;

        HapticProfileType(int code) {
            this.code = code;

        }

        /**
         * Codes 0, 3, 8, 9 and 16 map to their constants. Any other code, such as 1, 2 or a
         * negative byte, becomes OFF, so an unknown profile cannot be told apart from a real OFF.
         */
        public static HapticProfileType fromCode(int code) {
            HapticProfileType profileType;
            switch (code) {
                case 0:
                    profileType = OFF;
                    break;
                case 3:
                    profileType = ON;
                    break;
                case 8:
                    profileType = VIBRATOR_ALWAYS_ACTIVATED_FOR_MT;
                    break;
                case 9:
                    profileType = VIBRATOR_ALWAYS_ACTIVATED;
                    break;
                case 16:
                    profileType = PROGRAMMABLE_HAPTIC_PROFILE;
                    break;
                default:
                    profileType = OFF;
                    break;
            }
            return profileType;
        }

        public int getCode() {
            return code;
        }
    }

}
