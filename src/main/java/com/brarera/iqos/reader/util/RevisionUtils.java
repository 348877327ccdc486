/*
 * Turns a SerialNumber into a hex string, reads the serial number back from such a string, and
 * tests firmware revision strings against version thresholds. The "mh-" style checks read single
 * digits at fixed positions counted from the end of the string, so they expect a tail shaped like
 * "2.0.2". Null input, input shorter than five characters, or a non-digit at those positions gives
 * false, or null from getRevisionSuffix.
 */
package com.brarera.iqos.reader.util;

import android.support.annotation.NonNull;
import android.util.Log;

import com.brarera.iqos.reader.message.command.SerialNumber;

public final class RevisionUtils {

    private static final String TAG = RevisionUtils.class.getSimpleName();

    private RevisionUtils() {
        // empty private constructor
    }

    @NonNull
    public static String toHexString(final SerialNumber serial) {

        byte[] longBytes;

        // Only the low two bytes of parts A, B and C are kept, high byte first, followed by all
        // four bytes of the serial number. With part A equal to 0x1234 the output starts "0x1234",
        // and the result is always "0x" followed by 20 digits.
        longBytes = ByteUtils.longToBytes4(serial.getSerialPartA());
        String serialNumber_00 = String.format("%02X", longBytes[1]);
        String serialNumber_01 = String.format("%02X", longBytes[0]);

        longBytes = ByteUtils.longToBytes4(serial.getSerialPartB());
        String serialNumber_02 = String.format("%02X", longBytes[1]);
        String serialNumber_03 = String.format("%02X", longBytes[0]);

        longBytes = ByteUtils.longToBytes4(serial.getSerialPartC());
        String serialNumber_04 = String.format("%02X", longBytes[1]);
        String serialNumber_05 = String.format("%02X", longBytes[0]);

        longBytes = ByteUtils.longToBytes4(serial.getSerialNumber());
        String serialNumber_06 = String.format("%02X", longBytes[3]);
        String serialNumber_07 = String.format("%02X", longBytes[2]);
        String serialNumber_08 = String.format("%02X", longBytes[1]);
        String serialNumber_09 = String.format("%02X", longBytes[0]);

        return "0x" + serialNumber_00 + serialNumber_01 + serialNumber_02 + serialNumber_03 + serialNumber_04
                + serialNumber_05 + serialNumber_06 + serialNumber_07 + serialNumber_08 + serialNumber_09;
    }

    public static String normalizeHexPrefix(final String serial){
        // Upper-cases the whole string and then turns the first "0X" back into "0x", so "0xab12"
        // becomes "0xAB12".
        return serial.toUpperCase().replaceFirst("0X", "0x");
    }

    public static long parseTrailingHex(final String serial) {
        // In the layout built by toHexString, index 14 skips "0x" and the 12 digits of parts A to
        // C, leaving the 8-digit serial number. A string of 14 or fewer characters makes substring
        // or parseLong throw, and nothing here catches it.
        final long serialNumber = Long.parseLong(serial.substring(14), 16);
        Log.d(TAG, String.valueOf(serialNumber));
        return serialNumber;
    }

    /**
     * Checks, if revision is greater or equal than 2.
     *
     * @param revision revision string. For example mh-2.0.2
     * @return true, if revision is at least 2.0
     */
    public static boolean isRevisionAtLeast2(final String revision) {
        boolean result = false;
        if (revision != null && revision.length() >= 5) {
            // Reads the single character five places from the end. For "mh-2.0.2", which has
            // length 8, that is index 3, the "2".
            final String major = revision.substring(revision.length() - 5, revision.length() -4);
            try {
                final int majorVersion = Integer.parseInt(major);
                if (majorVersion >= 2) {
                    result = true;
                }
            } catch (final NumberFormatException e) {
                Log.e(TAG, "Failed to parse revision number. Revision: " + revision, e);
            }
        }
        return result;
    }

    /**
     * Checks, if revision is greater or equal than 2.2.
     *
     * @param revision revision string. For example mh-2.0.2
     * @return true, if revision is at least 2.2
     */
    public static boolean isRevisionAtLeast2_2(final String revision) {
        boolean result = false;
        if (revision != null && revision.length() >= 5) {
            final String major = revision.substring(revision.length() - 5, revision.length() -4);
            // The minor digit sits two places after the major one. For example, "mh-2.2.1" gives
            // major 2 and minor 2, so the result is true, while "mh-2.1.9" gives false.
            final String minor = revision.substring(revision.length() - 3, revision.length() -2);
            try {
                final int majorVersion = Integer.parseInt(major);
                // && binds tighter than ||, so the minor digit is parsed only when the major is
                // exactly 2. A major of 3 passes without the minor being read.
                if (majorVersion == 2 && Integer.parseInt(minor) >= 2 || majorVersion > 2) {
                    result = true;
                }
            } catch (final NumberFormatException e) {
                Log.e(TAG, "Failed to parse revision number. Revision: " + revision, e);
            }
        }
        return result;
    }

    /**
     * Checks, if revision is greater or equal than 2.3.
     *
     * @param revision revision string. For example mh-2.0.2 or mh-2.2.x or mh-2.3.x or mh-3.x.x
     * @return true, if revision is at least 2.3
     */
    public static boolean isRevisionAtLeast2_3(final String revision) {
        boolean result = false;
        if (revision != null && revision.length() >= 5) {
            final String major = revision.substring(revision.length() - 5, revision.length() -4);
            final String minor = revision.substring(revision.length() - 3, revision.length() -2);
            try {
                final int majorVersion = Integer.parseInt(major);
                // Uses the same positions as the 2.2 check, with a threshold of 3: "mh-2.3.0" and
                // "mh-3.0.0" are true, and "mh-2.2.9" is false.
                if (majorVersion == 2 && Integer.parseInt(minor) >= 3 || majorVersion > 2) {
                    result = true;
                }
            } catch (final NumberFormatException e) {
                Log.e(TAG, "Failed to parse revision number. Revision: " + revision, e);
            }
        }
        return result;
    }

    /**
     * Checks, if specified revision is at least 1.3
     * @param revision the revision string. For example 1.2.2 or 1.3
     * @return true, if major version is at least 2, or major is 1 and minor is above 2
     */
    public static boolean isVersionAbove1_2(final String revision) {
        if (revision != null && !revision.isEmpty()) {
            // Splits on literal dots, and a missing minor defaults to "0". For example, "1.3" and
            // "2" are true, while "1.2.2" and "1" are false.
            String[] version = revision.split("\\.");
            String major = version[0];
            String minor = version.length >= 2 ? version[1] : "0";
            String majorRevision = version.length >= 3 ? version[2] : "0";
            try {
                if (Integer.parseInt(major) >= 2) {
                    return true;
                } else if (Integer.parseInt(major) == 1 && Integer.parseInt(minor) > 2) {
                    return true;
                }
            } catch (final NumberFormatException e) {
                Log.e(TAG, "Failed to parse revision number. Revision: " + revision, e);
            }
        }

        return false;
    }

    public static String getRevisionSuffix(final String revision) {
        if (revision != null && revision.length() >= 5) {
            // Returns the last five characters, for example "2.0.2" from "mh-2.0.2".
            return revision.substring(revision.length() - 5, revision.length());
        } else {
            return null;
        }
    }
}
