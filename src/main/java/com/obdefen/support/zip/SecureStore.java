/*
 * Stores strings encrypted under one AES key in a private preferences file. The constructor reads
 * the secret from that file, appends the package name and hashes the result into the key. The
 * secret must therefore be written before construction, and changing it makes earlier values
 * unreadable. setValue writes Base64 of a fresh IV followed by the ciphertext, and getValue splits
 * that same layout to decrypt it. Every entry name goes through storedKey, except the secret,
 * which is read under secretKey as given.
 */
package com.obdefen.support.zip;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypted values in a shared-preferences file. The AES key is derived from the random secret
 * kept in the same file under secretKey (written once by the caller) and the package name; each
 * value gets its own random IV. With hashKeys the entry names are stored as their SHA-256, so
 * they don't show either.
 */
public class SecureStore {

    private static final String TAG = SecureStore.class.getSimpleName();
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final int IV_LENGTH = 16;
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final SharedPreferences preferences;
    private final SecretKeySpec key;
    private final boolean hashKeys;

    public SecureStore(Context context, String preferencesName, String secretKey, boolean hashKeys) {
        this.preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        this.hashKeys = hashKeys;
        String secret = preferences.getString(secretKey, "") + context.getPackageName();
        // SHA-256 gives 32 bytes, so the key is AES-256; it is computed once, so this instance
        // never sees a later change to the secret.
        this.key = new SecretKeySpec(sha256(secret.getBytes(UTF8)), "AES");
    }

    /**
     * Each character is drawn from 62 letters and digits, about 5.95 bits each, so 32 characters
     * give about 190 bits.
     */
    public static String generateRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (GeneralSecurityException e) {
            // Every Java platform must provide SHA-256, so this exception is only wrapped as an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }

    private String storedKey(String name) {
        // A hashed name is 44 Base64 characters, whatever the length of the name.
        return hashKeys ? Base64.encodeToString(sha256(name.getBytes(UTF8)), Base64.NO_WRAP) : name;
    }

    /**
     * Null when absent or when the stored value can't be decrypted with this key.
     */
    public String getValue(String name) {
        String stored = preferences.getString(storedKey(name), null);
        if (stored == null) {
            return null;
        }
        try {
            byte[] data = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The first 16 bytes are the IV. A wrong key usually fails the padding check, and a
            // stored value shorter than 16 bytes fails here; both are caught below.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), UTF8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.e(TAG, "Can't decrypt value", e);
            return null;
        }
    }

    /**
     * A null value removes the entry.
     */
    public void setValue(String name, String value) {
        if (value == null) {
            remove(name);
            return;
        }
        try {
            // A new random IV for every write makes equal values store as different text.
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(UTF8));
            // The layout is the IV, then the ciphertext: "abc" pads to one 16-byte block, which
            // makes 32 bytes in all and 44 Base64 characters.
            byte[] data = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, data, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, data, IV_LENGTH, encrypted.length);
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so getValue sees the new value straight away.
            preferences.edit().putString(storedKey(name), Base64.encodeToString(data, Base64.NO_WRAP)).apply();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Can't encrypt value", e);
        }
    }

    public void remove(String name) {
        preferences.edit().remove(storedKey(name)).apply();
    }

    public boolean contains(String name) {
        return preferences.contains(storedKey(name));
    }
}
