/*
 * Hashes a string with SHA-512 and returns the digest as lower-case hex, which is 128 characters
 * for the 64-byte digest.
 */
package com.brarera.iqos.reader.util;

import android.support.annotation.NonNull;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {

    private static final String TAG = HashUtils.class.getSimpleName();

    private HashUtils() { }

    /**
     * Generate SHA-512 hash of the given string
     *
     * @param value string
     * @return hash
     */
    public static String sha512Hex(@NonNull final String value){
        return hashWithAlgorithm(value, "SHA-512");
    }

    private static String hashWithAlgorithm(@NonNull final String value, final String algorithm) {
        String hash = value;
        try {
            final MessageDigest digest = MessageDigest.getInstance(algorithm);
            // getBytes() uses the platform's default charset, so non-ASCII input hashes according
            // to that charset.
            digest.update(value.getBytes());
            hash = toHex(digest.digest());
        } catch (final NoSuchAlgorithmException e) {
            // If the algorithm is unavailable, the method returns the input string unchanged
            // instead of a hash.
            Log.e(TAG, "No algorithm " + algorithm);
        }
        return hash;
    }

    @NonNull
    private static String toHex(final byte[] bytes) {
        final StringBuilder sb = new StringBuilder();
        for (final byte b : bytes) {
            // Masking with 0xff maps negative bytes to 0–255, so each byte gives exactly two
            // digits.
            sb.append(String.format("%02x", b & 0xff));
        }

        return sb.toString();
    }
}
