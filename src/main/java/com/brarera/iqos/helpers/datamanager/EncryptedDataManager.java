/*
 * Keeps a logged-in user's profiles and content lists both in memory and in files under an app
 * data folder. The two profiles are encrypted, and the other data is stored with plain Java
 * serialization. Getters load lazily through loadAll, which builds a per-user file prefix from the
 * login name and picks one of three decryption layouts for each profile file. Setters and merge
 * methods update the cached field first and then persist it. Profile files written with the
 * passphrase-derived key are rewritten on first read with an AES key tied to an RSA pair in the
 * Android keystore, and a DeviceRepository flag records that this migration is done. Registered
 * listeners are told which DataCategory changed.
 */
package com.brarera.iqos.helpers.datamanager;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyProperties;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.annimon.stream.Collectors;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.obdefen.support.zip.StreamUtils;
import com.obdefen.support.zip.ZipManager;
import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.data.consumer.ExternalConsumerProfile;
import com.brarera.iqos.data.content.CampaignContent;
import com.brarera.iqos.data.content.ContentSummary;
import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.lifecycle.Lifecycle;
import com.brarera.iqos.helpers.log.AppLogger;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.reader.util.DeviceRepository;
import com.brarera.iqos.reader.util.HashUtils;
import com.brarera.store.PMIAPPM04624.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

/**
 * Process-wide singleton holding the cached data. Fields stay null until a getter triggers loadAll
 * or a setter fills them. release drops the instance, so the next getInstance starts empty.
 */
public class EncryptedDataManager extends Lifecycle {

    /**
     * Per-user file names: callers prepend getUserPrefix() before resolving them with getDataFile,
     * so each login gets its own copies.
     */
    public static final String CONSUMER_DB_FILE = "consumer.db";
    public static final String EXTERNAL_CONSUMER_DB_FILE = "external_consumer.db";
    public static final String USER_CONTENT_DB_FILE = "user_content.db";
    public static final String USER_CONTENT_IDS_DB_FILE = "user_content_ids.db";

    public static final String DGT_CONTENT_DIR = "dgt_content";
    public static final String DGT_DOWNLOADED_DIR = "dgt_content/downloaded/";
    public static final String USER_ASSIGNED_CONTENT_IDS_DB_FILE = "user_assigned_content_ids.db";


    private static final String TAG = EncryptedDataManager.class.getSimpleName();

    /**
     * CBC is the current layout for both key sources; the ECB transformation below is only used to
     * read the oldest layout.
     */
    private static final String AES_CBC_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String RSA_ECB_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    @Deprecated
    private static final String AES_ECB_TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * Unlike the names above, this one never gets a user prefix, so the paired addresses file is
     * shared by every login.
     */
    private static final String OS_PAIRED_ADDRESSES_DB_FILE = "os_paired_addresses.db";

    private static EncryptedDataManager instance;

    /**
     * Passphrase that deriveKey turns into the AES key for the compat and ECB layouts; every file
     * in those layouts depends on it staying unchanged.
     */
    private static final String PASSWORD = "PASSWORDILOVEIQOSANDYORMOM";

    /**
     * Created once and then reused, so deriveKey returns the same bytes on every call for the same
     * passphrase, which decrypting earlier files needs.
     */
    private static byte[] salt;

    /**
     * Shared by all CBC reads and writes; a file can only be decrypted with the IV it was written
     * with, so changing how getIv builds it makes existing files unreadable.
     */
    private static IvParameterSpec iv;

    /**
     * Per-user caches; null means not loaded yet, and the getters treat null as the cue to call
     * loadAll.
     */
    private ConsumerProfile consumerProfile;
    private ExternalConsumerProfile externalConsumerProfile;
    private String userContent;
    private String userContentIds;
    private String userAssignedContentIds;
    private Collection<String> osPairedAddresses;

    /**
     * Keystore RSA pair: here it only encrypts a new AES key in generateKeys, and its nullness is
     * checked before keystore-format writes and loads.
     */
    private PublicKey publicKey;
    private PrivateKey privateKey;
    /**
     * Raw AES key for the keystore-backed layout, taken from DeviceRepository or freshly
     * generated; persistEncryptedDataAes and loadEncryptedDataSecure key their cipher with it.
     */
    private byte[] aesKey;

    private EncryptedDataManager() {
    }

    @NonNull
    public static EncryptedDataManager getInstance() {
        if (instance == null) {
            instance = new EncryptedDataManager();
        }

        return instance;
    }

    /**
     * Builds the IV once from the first blockSize bytes of a fixed string (16 bytes for AES), so
     * that string must be at least one block long or arraycopy throws. Later calls return the
     * cached spec whatever cipher is passed.
     */
    private static IvParameterSpec getIv(Cipher cipher) {
        if (iv == null) {
            int blockSize = cipher.getBlockSize();
            byte[] ivBytes = new byte[blockSize];
            final byte[] passBytes = "eBSpaIuXtARoVnuKXsVN".getBytes();
            System.arraycopy(passBytes, 0, ivBytes, 0, blockSize);
            iv = new IvParameterSpec(ivBytes);
        }
        return iv;
    }

    /**
     * Copies until the input ends without closing either stream; callers close both.
     */
    private void copyStream(InputStream input, OutputStream output) throws IOException {
        org.apache.commons.io.IOUtils.copy(input, output);
    }

    /**
     * Guarded by synchronizing on the list itself in addListener, removeListener and
     * notifyListeners.
     */
    private final List<DataChangeListener> listeners =  new ArrayList<>();

    public interface DataChangeListener {
        void onChanged(DataManager.DataCategory dataCategory);
    }

    /**
     * Passphrase-key writer that the compat reader mirrors. Null data is skipped with a warning.
     * Any crypto or I/O failure is only logged, and by then FileOutputStream has already truncated
     * the file.
     */
    private void persistEncryptedData(Serializable data, String fileName) {
        if (data == null) {
            Log.w(TAG, "Data is null for file: " + fileName);
            return;
        }
        Log.d(TAG, "persistEncryptedData");

        long startTime = System.currentTimeMillis();
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;

        try {
            File file = getDataFile(fileName);
            fos = new FileOutputStream(file);
            SecretKeySpec sks = new SecretKeySpec(deriveKey(PASSWORD), "AES");
            Cipher cipher = Cipher.getInstance(AES_CBC_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, sks, getIv(cipher));
            // The object is sealed with the cipher, and the sealed object is then written through
            // a CipherOutputStream on that same cipher, so readers must undo both layers with the
            // same key and IV.
            SealedObject sealedObject = new SealedObject(data, cipher);
            oos = new ObjectOutputStream(new CipherOutputStream(new BufferedOutputStream(fos), cipher));
            oos.writeObject(sealedObject);
            // flush does not finish the cipher; the last padded block is only written when oos is
            // closed, which is why oos is closed before fos below.
            oos.flush();
            AppLogger.logDebug(TAG, "WRITE Encrypted Data for: " + fileName);
        }
        catch (IOException | InvalidKeySpecException | IllegalBlockSizeException
                | NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            AppLogger.logException(e);
        } finally {
            StreamUtils.closeQuietly(oos);
            StreamUtils.closeQuietly(fos);
        }
        AppLogger.logDebug(TAG, "Encrypted Data for: " + fileName + " stored in " + (System.currentTimeMillis() - startTime) + " ms");
    }

    /**
     * Writes data unencrypted with plain Java serialization. The data must be Serializable, or a
     * NotSerializableException is logged as an IOException and the truncated file is left behind.
     */
    private void persistData(Object data, String fileName) {

        if (data == null) {
            Log.w(TAG, "Data is null for file: " + fileName);
            return;
        }

        long startTime = System.currentTimeMillis();
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;

        try {
            File file = getDataFile(fileName);
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(data);
        }
        catch (IOException e) {
            AppLogger.logException(e);
        }
        finally {
            StreamUtils.closeQuietly(fos);
            StreamUtils.closeQuietly(oos);
        }

        AppLogger.logDebug(TAG, "Data for: " + fileName + " stored in " + (System.currentTimeMillis() - startTime) + " ms");
    }

    /**
     * Recursively copies an asset directory, treating entry names that contain a dot as files and
     * all others as sub-folders. Returns true only if every nested copy succeeded, and false on
     * any exception, such as a null listing.
     */
    private boolean copyAssetFolder(AssetManager assetManager, String fromAssetPath, String toPath) {
        boolean result;
        try {
            String[] files = assetManager.list(fromAssetPath);
            new File(toPath).mkdirs();
            result = true;
            for (String file : files)
                if (file.contains("."))
                    result &= copyAssetFile(assetManager, fromAssetPath + "/" + file, toPath + "/" + file);
                else
                    result &= copyAssetFolder(assetManager, fromAssetPath + "/" + file, toPath + "/" + file);
        } catch (Exception e) {
            Log.e(TAG, "Can't copy asset folder", e);
            result = false;
        }
        return result;
    }

    /**
     * Same double-layer write as persistEncryptedData, but keyed by aesKey; this is the layout
     * loadEncryptedDataSecure reads.
     */
    private void persistEncryptedDataAes(Serializable data, String fileName) {
        if (data == null) {
            Log.w(TAG, "Data is null for file: " + fileName);
            return;
        } else {
            Log.d(TAG, "persistEncryptedDataNew");
        }

        long startTime = System.currentTimeMillis();
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;

        // Fills the key fields lazily, so a setter can persist before any load has run.
        if (privateKey == null || publicKey == null || aesKey == null) {
            initKeys();
        }
        try {
            File file = getDataFile(fileName);
            fos = new FileOutputStream(file);
            SecretKeySpec sks = new SecretKeySpec(aesKey, "AES");
            Cipher cipher = Cipher.getInstance(AES_CBC_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, sks, getIv(cipher));
            SealedObject sealedObject = new SealedObject(data, cipher);
            oos = new ObjectOutputStream(new CipherOutputStream(new BufferedOutputStream(fos), cipher));
            oos.writeObject(sealedObject);
            oos.flush();
            AppLogger.logDebug(TAG, "WRITE Encrypted Data for: " + fileName);
        }
        catch (IOException|IllegalBlockSizeException |
        NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            AppLogger.logException(e);
        } finally {
            StreamUtils.closeQuietly(oos);
            StreamUtils.closeQuietly(fos);
        }
        AppLogger.logDebug(TAG, "Encrypted Data for: " + fileName + " stored in " + (System.currentTimeMillis() -
                startTime) + " ms");
    }

    /**
     * Copies one asset to toPath, replacing any existing file content. Returns true on success and
     * false after logging any failure; both streams are closed either way.
     */
    private boolean copyAssetFile(AssetManager assetManager, String fromAssetPath, String toPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(fromAssetPath);
            new File(toPath).createNewFile();
            out = new FileOutputStream(toPath);
            copyStream(in, out);
            out.flush();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Can't copy asset", e);
            return false;
        } finally {
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
        }
    }

    /**
     * Derive a 128 bit key from the passed passphrase.
     */
    private static byte[] deriveKey(String passphrase) throws NoSuchAlgorithmException, InvalidKeySpecException {
        if (salt == null) {
            salt = new byte[16];
        }
        // Number of PBKDF2 hardening rounds to use. Larger values increase
        // computation time.
        final int iterations = 1000;

        // Key length in bits
        final int keyLength = 128;
        // PBKDF2 with 1000 rounds and 128 bits yields a 16-byte key, so the compat and ECB layouts
        // use AES-128. The key is recomputed on every call, paying the 1000 rounds each time.
        PBEKeySpec keySpec = new PBEKeySpec(passphrase.toCharArray(), salt, iterations, keyLength);

        final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");

        final byte[] keyBytes = keyFactory.generateSecret(keySpec).getEncoded();

        return keyBytes;
    }

    /**
     * Reads a plainly serialized object; a missing file and any read or class error both return
     * null, which callers treat as no stored data.
     */
    private Object loadData(String fileName) {
        long startTime = System.currentTimeMillis();
        FileInputStream fis = null;
        ObjectInputStream ois = null;

        Object data = null;

        try {
            File file = getDataFile(fileName);
            if (file.exists()) {
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                data = ois.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            AppLogger.logException(e);
        } finally {
            StreamUtils.closeQuietly(fis);
            StreamUtils.closeQuietly(ois);
        }

        if (data == null) {
            AppLogger.logDebug(TAG, "No data was deserialized from " + fileName);
        } else {
            AppLogger.logDebug(TAG, "Data from: " + fileName + " loaded in " + (System.currentTimeMillis() - startTime) + " ms");
        }

        return data;
    }
    /**
     * Chooses the reader by platform and migration flag. From KitKat on, before migration, the
     * passphrase layout is read and immediately rewritten with aesKey under the same name; after
     * migration, the keystore layout is read. Below KitKat, only the passphrase layout is used.
     */
    private Object loadEncryptedData(String fileName) {
        Object data = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (!DeviceRepository.getInstance().isDataMigrated()) {
                    data = loadEncryptedDataCompat(fileName);
                    // Rewriting happens only for non-null Serializable results, so a missing or
                    // unreadable file is left as it was.
                    if (data instanceof Serializable) {
                        persistEncryptedDataAes((Serializable) data, fileName);
                    }
                } else {
                    data = loadEncryptedDataSecure(fileName);
                }
            } else {
                data = loadEncryptedDataCompat(fileName);
            }
        } catch (StreamCorruptedException e) {
            AppLogger.logError(TAG, "Can't load encrypted data with new transformation", e);
            data = loadEncryptedDataInsecure(fileName);
        }
        return data;
    }
    /**
     * Mirror of persistEncryptedData: the CipherInputStream removes the outer layer, and getObject
     * with the same cipher opens the sealed object. Returns null for a missing file or after a
     * logged failure.
     */
    private Object loadEncryptedDataCompat(String fileName) throws StreamCorruptedException {
        long startTime = System.currentTimeMillis();
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        Object data = null;

        try {
            File file = getDataFile(fileName);
            if (file.exists()) {
                fis = new FileInputStream(file);
                Cipher cipher = null;
                SecretKeySpec skeySpec = new SecretKeySpec(deriveKey(PASSWORD), "AES");
                cipher = Cipher.getInstance(AES_CBC_TRANSFORMATION);
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, getIv(cipher));
                CipherInputStream cipherInputStream = new CipherInputStream(fis, cipher);
                ois = new ObjectInputStream(cipherInputStream);
                SealedObject sealedObject = (SealedObject) ois.readObject();
                if (null != sealedObject) {
                    data = sealedObject.getObject(cipher);
                }
            } else {
                AppLogger.logDebug(TAG, "Data not exist" + fileName);
            }
        } catch (IOException | ClassNotFoundException | InvalidKeySpecException
                | BadPaddingException | IllegalBlockSizeException
                | NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | InvalidKeyException e) {
            // Rethrown so loadEncryptedData can fall back to the ECB reader; every other exception
            // is swallowed and ends as null.
            if (e instanceof StreamCorruptedException) {
                throw (StreamCorruptedException) e;
            }
            AppLogger.logException(e);
        } finally {
            StreamUtils.closeQuietly(fis);
            StreamUtils.closeQuietly(ois);
        }
        if (data == null) {
            AppLogger.logDebug(TAG, "No data was deserialized from encrypted " + fileName);
        } else {
            AppLogger.logDebug(TAG, "Encrypted data from: " + fileName + " loaded in " + (System.currentTimeMillis() - startTime) + " ms");
        }
        return data;
    }

    /**
     * Same steps as the compat reader, but keyed by aesKey to match files written by
     * persistEncryptedDataAes.
     */
    private Object loadEncryptedDataSecure(String fileName) throws StreamCorruptedException {
        long startTime = System.currentTimeMillis();
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        Object data = null;
        Log.d(TAG, "loadEncryptedDataSecureNew");
        try {
            File file = getDataFile(fileName);
            if (file.exists()) {
                fis = new FileInputStream(file);
                Cipher cipher;
                SecretKeySpec skeySpec = new SecretKeySpec(aesKey, "AES");
                cipher = Cipher.getInstance(AES_CBC_TRANSFORMATION);
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, getIv(cipher));
                CipherInputStream cipherInputStream = new CipherInputStream(fis, cipher);
                ois = new ObjectInputStream(cipherInputStream);
                SealedObject sealedObject = (SealedObject) ois.readObject();
                if (null != sealedObject) {
                    data = sealedObject.getObject(cipher);
                }
            } else {
                AppLogger.logDebug(TAG, "Data not exist" + fileName);
            }
        } catch (IOException | ClassNotFoundException | BadPaddingException | IllegalBlockSizeException |
                NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            if (e instanceof StreamCorruptedException) {
                throw (StreamCorruptedException) e;
            }
            AppLogger.logException(e);
        } finally {
            StreamUtils.closeQuietly(fis);
            StreamUtils.closeQuietly(ois);
        }
        if (data == null) {
            AppLogger.logDebug(TAG, "No data was deserialized from encrypted " + fileName);
        } else {
            AppLogger.logDebug(TAG, "Encrypted data from: " + fileName + " loaded in " + (System.currentTimeMillis() - startTime) + " ms");
        }
        return data;
    }
    /**
     * Reads the ECB layout with the passphrase key; ECB takes no IV, so the cipher is initialised
     * with the key alone. It never throws and returns null on any failure.
     */
    @Deprecated
    private Object loadEncryptedDataInsecure(String fileName) {
        long startTime = System.currentTimeMillis();
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        Object data = null;
        Log.d(TAG, "loadEncryptedDataInsecure");
        try {
            File file = getDataFile(fileName);
            if (file.exists()) {
                fis = new FileInputStream(file);
                Cipher cipher ;
                SecretKeySpec skeySpec = new SecretKeySpec(deriveKey(PASSWORD), "AES");
                cipher = Cipher.getInstance(AES_ECB_TRANSFORMATION);
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                CipherInputStream cipherInputStream = new CipherInputStream(fis, cipher);
                ois = new ObjectInputStream(cipherInputStream);
                SealedObject sealedObject = (SealedObject) ois.readObject();
                if (null != sealedObject) {
                    data = sealedObject.getObject(cipher);
                }
            } else {
                AppLogger.logDebug(TAG, "Data not exist" + fileName);
            }
        } catch (IOException | ClassNotFoundException | BadPaddingException |
                IllegalBlockSizeException | InvalidKeySpecException | NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException e) {
            AppLogger.logException(e);
        } finally {
            StreamUtils.closeQuietly(fis);
            StreamUtils.closeQuietly(ois);
        }
        if (data == null) {
            AppLogger.logDebug(TAG, "No data was deserialized from encrypted insecure" + fileName);
        } else {
            AppLogger.logDebug(TAG, "Encrypted insecure data from: " + fileName + " loaded in " + (System.currentTimeMillis() - startTime) + " ms");
        }
        return data;
    }

    /**
     * From KitKat on, reuses the RSA pair stored under the alias and takes aesKey from
     * DeviceRepository; if no private-key entry is found, generateKeys is tried instead. Any
     * exception is printed, and the fields keep their previous values. Below KitKat, nothing is
     * set.
     */
    private void initKeys() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                KeyStore.Entry keyEntry = keyStore.getEntry("SOMETHINGS_RANDOM_HELLO_TO_YOU_2", null);
                if (keyEntry instanceof KeyStore.PrivateKeyEntry) {
                    privateKey = ((KeyStore.PrivateKeyEntry) keyEntry).getPrivateKey();
                    publicKey = ((KeyStore.PrivateKeyEntry) keyEntry).getCertificate().getPublicKey();
                    aesKey = DeviceRepository.getInstance().getAesKey();
                    // Logs the key length in bytes; a key made by generateKeys is 256 bits, so it
                    // logs 32.
                    Log.wtf(TAG, "GENERATED AES size=" + aesKey.length);
                } else {
                    generateKeys();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only when the alias has no entry at all. It makes a 256-bit AES key in software and an
     * RSA pair inside the Android keystore under the alias, then stores the AES key, encrypted
     * with the RSA public key, through DeviceRepository. The raw AES bytes are kept in aesKey.
     */
    private void generateKeys() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                if (keyStore.getEntry("SOMETHINGS_RANDOM_HELLO_TO_YOU_2", null) == null) {
                    KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES);
                    keyGenerator.init(256);
                    SecretKey secretKey = keyGenerator.generateKey();
                    KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
                    // KeyPairGeneratorSpec.Builder needs the attached context, and a failure to
                    // parse the end date lands in the catch below like any other error.
                    keyPairGenerator.initialize(
                            new KeyPairGeneratorSpec.Builder(context)
                                    .setAlias("SOMETHINGS_RANDOM_HELLO_TO_YOU_2")
                                    .setSubject(new X500Principal("CN=YourSomethingRandom2"))
                                    .setSerialNumber(BigInteger.valueOf(666))
                                    .setStartDate(new Date())
                                    .setKeySize(1024)
                                    .setEndDate((new SimpleDateFormat("MM.yyyy")).parse("10.2050"))
                                    .build());
                    KeyPair kp = keyPairGenerator.generateKeyPair();
                    publicKey = kp.getPublic();
                    privateKey = kp.getPrivate();
                    // The encrypted copy is saved so that initKeys can later take the key back
                    // from DeviceRepository once the alias exists.
                    String saveKeys = DeviceRepository.encryptAesKey(secretKey.getEncoded(), publicKey);
                    DeviceRepository.getInstance().saveEncryptedAesKey(saveKeys);
                    aesKey = secretKey.getEncoded();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads every per-user field from disk, overwriting the cache, and does nothing when no user
     * is logged in. The paired addresses are not part of it and are loaded on their own.
     */
    private void loadAll() {
        String userPrefix = getUserPrefix();
        if (null != userPrefix) {
            if (privateKey == null || publicKey == null || aesKey == null) {
                initKeys();
            }

            consumerProfile = (ConsumerProfile) loadEncryptedData(userPrefix + CONSUMER_DB_FILE);
            externalConsumerProfile = (ExternalConsumerProfile) loadEncryptedData(userPrefix + EXTERNAL_CONSUMER_DB_FILE);
            userContent = (String) loadData(userPrefix + USER_CONTENT_DB_FILE);
            userContentIds = (String) loadData(userPrefix + USER_CONTENT_IDS_DB_FILE);
            userAssignedContentIds = (String) loadData(userPrefix + USER_ASSIGNED_CONTENT_IDS_DB_FILE);
            // Set after both profiles have been read, so a profile still in the passphrase layout
            // has already been rewritten with aesKey before the flag switches later reads to the
            // secure reader.
            DeviceRepository.getInstance().markDataMigrated();
        }
    }

    /**
     * Returns an empty prefix when BuildFlags.isTestDisabled() is true, so plain file names are
     * used. Otherwise it returns HashUtils.sha512Hex of the login user, or null when nobody is
     * logged in; callers treat null as the signal to skip the operation.
     */
    private String getUserPrefix() {
        String userPrefix = "";
        if (!BuildFlags.isTestDisabled()) {
            String user = AppPreferences.getInstance().getLoginUser();
            if (null != user) {
                userPrefix = HashUtils.sha512Hex(user);
            } else {
                userPrefix = null;
            }
        }
        return userPrefix;
    }

    @NonNull
    public File getDataFile(String fileName) {
        File storageDir = getDataDirectory();
        return new File(storageDir, fileName);
    }

    /**
     * Merges a JSON array of CampaignContent into the stored content string and persists it under
     * the user prefix. Returns null when the source is null or no user is logged in. With nothing
     * stored yet, the new JSON is kept verbatim and its parsed list is returned.
     */
    public List<CampaignContent> mergeUserContent(String newUserContentSource, String
            newUserContentIdsSource, boolean populateWithAssignedContent) {

        if (newUserContentSource == null) {
            return null;
        }
        String userPrefix = getUserPrefix();
        if (null == userPrefix) {
            return null;
        }
        Gson gson = new Gson();

        Type myType = new TypeToken<ArrayList<CampaignContent>>() {
        }.getType();

        String existingUserContents = getUserContent();
        // An empty string, as left by clearUserContent, counts as no stored content.
        if (existingUserContents == null || existingUserContents.isEmpty()) {
            userContent = newUserContentSource;
            List<CampaignContent> newSourceList = gson.fromJson(newUserContentSource, myType);
            persistData(newUserContentSource, userPrefix + USER_CONTENT_DB_FILE);
            return newSourceList;
        } else {

            //Content merge.
            Type myType_1 = new TypeToken<ArrayList<ContentSummary>>() {
            }.getType();

            List<CampaignContent> existingContentsList = gson.fromJson(existingUserContents, myType);
            List<CampaignContent> newContentsList = gson.fromJson(newUserContentSource, myType);
            // Gson gives null for a null id source, which sends the merge to the plain append
            // branch below.
            List<ContentSummary> newContentsIdList = gson.fromJson(newUserContentIdsSource, myType_1);

            String mergedContents;
            // With assigned ids and the flag set, the new records come first, followed by the
            // stored records that ExcludedRecordFilter accepts; the returned list therefore
            // includes those kept records too.
            if (newContentsIdList != null && !newContentsIdList.isEmpty() && populateWithAssignedContent) {
                Set<String> newIds = com.annimon.stream.Stream.of(newContentsIdList)
                        .map(ConsumerIdExtractor.getInstance())
                        .collect(Collectors.toSet());

                newContentsList.addAll(com.annimon.stream.Stream.of(existingContentsList)
                        .filter(ExcludedRecordFilter.create(newContentsList, newIds))
                        .collect(Collectors.toList()));

                Gson newGson = new Gson();
                mergedContents = newGson.toJson(newContentsList);
            } else {
                // Without ids or the flag, stored and new records are simply concatenated, so a
                // record present in both appears twice; only the new records are returned.
                existingContentsList.addAll(newContentsList);
                Gson newGson = new Gson();
                mergedContents = newGson.toJson(existingContentsList);
            }

            userContent = mergedContents;
            persistData(mergedContents, userPrefix + USER_CONTENT_DB_FILE);
            return newContentsList;
        }
    }

    /**
     * Narrows the stored content to the records ExcludedTypeFilter accepts for the ids of
     * filteringList, then replaces and persists the content string. Returns null for a null list,
     * no user, or nothing stored. An empty list gives an empty id set.
     */
    public List<CampaignContent> filterUserContent(List<ContentSummary> filteringList) {

        if (filteringList == null) {
            return null;
        }
        String userPrefix = getUserPrefix();
        if (null == userPrefix) {
            return null;
        }
        Gson gson = new Gson();

        Type myType = new TypeToken<ArrayList<CampaignContent>>() {
        }.getType();

        String existingUserContents = getUserContent();
        if (existingUserContents == null || existingUserContents.isEmpty()) {
            return null;
        } else {

            List<CampaignContent> existingContentsList = gson.fromJson(existingUserContents, myType);
            Set<String> filteringIdsSet = com.annimon.stream.Stream.of(filteringList)
                    .map(ConsumerIdExtractor.getInstance())
                    .collect(Collectors.toSet());

            List<CampaignContent> filteredContentsList = com.annimon.stream.Stream.of(existingContentsList)
                    .filter(ExcludedTypeFilter.create(filteringIdsSet)).collect(Collectors.toList());

            Gson newGson = new Gson();
            String filteredContents = newGson.toJson(filteredContentsList, myType);

            userContent = filteredContents;
            persistData(filteredContents, userPrefix + USER_CONTENT_DB_FILE);
            return filteredContentsList;
        }
    }


    /**
     * Ignores a null profile or a logged-out user. Otherwise it caches the profile, writes it in
     * the keystore layout, and only then notifies listeners, so a listener reading the profile
     * sees the new one.
     */
    public synchronized void setConsumerProfile(ConsumerProfile profile) {
        if (profile != null) {
            String userPrefix = getUserPrefix();
            if (null != userPrefix) {
                consumerProfile = profile;
                persistEncryptedDataAes(profile, userPrefix + CONSUMER_DB_FILE);
                notifyListeners(DataManager.DataCategory.CONSUMER_PROFILE);
                AnalyticsTracker.getInstance().setConsumerProperties();
            }
        }
    }

    /**
     * Same order as setConsumerProfile: cache, write with aesKey, notify
     * EXTERNAL_CONSUMER_PROFILE, then update analytics.
     */
    public synchronized void setExternalConsumerProfile(ExternalConsumerProfile profile) {
        if (profile != null) {
            String userPrefix = getUserPrefix();
            if (null != userPrefix) {
                externalConsumerProfile = profile;
                persistEncryptedDataAes(profile, userPrefix + EXTERNAL_CONSUMER_DB_FILE);
                notifyListeners(DataManager.DataCategory.EXTERNAL_CONSUMER_PROFILE);
                AnalyticsTracker.getInstance().setBirthYearProperty();
            }
        }
    }



    /**
     * Calls every listener on the calling thread while holding the list lock. A listener must not
     * add a new listener or remove one inside onChanged, because the list is being iterated and
     * would throw ConcurrentModificationException.
     */
    public void notifyListeners(DataManager.DataCategory dataCategory) {
        synchronized (listeners) {
            for (DataChangeListener listener : listeners)
                listener.onChanged(dataCategory);
        }
    }

    /**
     * Tells the listeners that data of the category was stored elsewhere.
     */
    public void markUpdated(DataManager.DataCategory dataCategory) {
        notifyListeners(dataCategory);
    }

    /**
     * Kept by filterUserContent: content whose id is in the set.
     */
    static boolean matchesType(Set ids, CampaignContent content) {
        return ids.contains(content.getEntityId());
    }

    /**
     * Kept from the stored content by mergeUserContent: still assigned (id in the set) and not
     * among the new records.
     */
    static boolean matchesRecord(List records, Set ids, CampaignContent content) {
        for (Object record : records) {
            if (content.getEntityId() != null && content.getEntityId().equals(((CampaignContent) record).getEntityId())) {
                return false;
            }
        }
        return ids.contains(content.getEntityId());
    }

    /**
     * The application context of the attached context.
     */
    public static Context getAppContext() {
        // Returns null when no context is attached; the call may also create the singleton.
        Context attached = getInstance().getContext();
        return attached != null ? attached.getApplicationContext() : null;
    }

    /**
     * A ConsumerContentInfo answer merged into the stored content, with the assigned ids.
     */
    public void saveContentInfo(String contentInfo) {
        // Passes the cached or freshly loaded ids, so the assigned-content branch of
        // mergeUserContent runs whenever those ids are non-empty.
        mergeUserContent(contentInfo, getUserContentIds(), true);
    }

    /**
     * A listener already present by equals is not added again, so it is notified once per change
     * however often it registers.
     */
    public void addListener(DataChangeListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Parses a JSON array of ContentSummary. If it is non-empty, the new ids replace the stored
     * ones when none exist or the flag is set; otherwise they are appended. The cache is updated
     * even with no user, but the file is written only under a user prefix.
     */
    public void mergeUserContentIds(String newUserContentIdsSource, boolean populateWithAssignedContent) {
        if (newUserContentIdsSource == null) {
            return;
        }

        Gson gson = new Gson();
        Type myType = new TypeToken<ArrayList<ContentSummary>>() {
        }.getType();
        List<ContentSummary> newSummary = gson.fromJson(newUserContentIdsSource, myType);
        // An empty array leaves both the cache and the file untouched.
        if (!newSummary.isEmpty()) {

            String existingContentIds = getUserContentIds();
            // getUserContentIds may trigger loadAll here; when nothing is stored, the parse yields
            // null and the replace branch is taken.
            List<ContentSummary> existingSummary = gson.fromJson(existingContentIds, myType);
            String newContentIdsRow = null;
            if (existingSummary == null || populateWithAssignedContent) {
                newContentIdsRow = newUserContentIdsSource;
            } else {
                existingSummary.addAll(newSummary);
                newContentIdsRow = gson.toJson(existingSummary);
            }


            userContentIds = newContentIdsRow;

            String userPrefix = getUserPrefix();
            if (null != userPrefix) {
                persistData(newContentIdsRow, userPrefix + USER_CONTENT_IDS_DB_FILE);
            }
        }
    }

    /**
     * A null argument is stored as an empty list, so the getter stops rereading the file. The
     * collection is written with plain serialization, so its implementation must be Serializable.
     */
    public synchronized void setOsPairedAddresses(@Nullable Collection<String> osPairedAddresses) {
        if (osPairedAddresses == null) {
            osPairedAddresses = Collections.emptyList();
        }
        this.osPairedAddresses = osPairedAddresses;
        persistData(osPairedAddresses, OS_PAIRED_ADDRESSES_DB_FILE);
    }

    /**
     * Empties an existing destination folder under the data directory, or creates it one level
     * deep, then copies the asset tree into it. Returns false only if emptying fails; true is
     * returned whenever the destination was prepared, whatever copyAssetFolder reports.
     */
    public boolean copyAssetsTo(String assetPath, String dstPath) {
        final Context appContext = getContext();
        File file;
        try {
            file = getDataFile(dstPath);
            if (file.exists() && file.isDirectory()) {
                org.apache.commons.io.FileUtils.cleanDirectory(file);
            } else {
                file.mkdir();
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to process dst dir", e);
            return false;
        }
        copyAssetFolder(appContext.getAssets(), assetPath, file.getAbsolutePath());
        return true;
    }

    @Override
    public void release() {
        flush();
        instance = null;
    }


    public void removeListener(DataChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Null is ignored, but an empty string is stored and persisted, which the merge and filter
     * methods then treat as no content.
     */
    public void setUserContent(String userContentRaw) {
        if (userContentRaw == null) {
            return;
        }
        String userPrefix = getUserPrefix();
        if (null != userPrefix) {
            userContent = userContentRaw;
            persistData(userContent,userPrefix + USER_CONTENT_DB_FILE);
        }
    }

    @Override
    public void reset() {
        initKeys();
        loadAll();
    }

    /**
     * Same rules as setUserContent, applied to the content ids file.
     */
    public void setUserContentIdsRaw(String userContentIds) {
        if (userContentIds == null) {
            return;
        }
        String userPrefix = getUserPrefix();
        if (null != userPrefix) {
            this.userContentIds = userContentIds;
            persistData(userContentIds, userPrefix + USER_CONTENT_IDS_DB_FILE);
        }
    }

    /**
     * Opens the URL through an instrumented HttpURLConnection and hands the response stream to
     * ZipManager with the user prefix and file name, caching and returning the string it yields.
     * Returns null when no user is logged in or on an I/O error.
     */
    public String downloadUserAssignedContentIds(String url) {
        String userPrefix = getUserPrefix();
        if (null != userPrefix) {
            try {
                final HttpURLConnection urlConnection = (HttpURLConnection) HttpInstrumentation.openConnection(new URL(url).openConnection());
                InputStream inputStream = urlConnection.getInputStream();

                userAssignedContentIds = ZipManager.getInstance().unzipEntryToString(inputStream, userPrefix, USER_ASSIGNED_CONTENT_IDS_DB_FILE);
                return userAssignedContentIds;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    @Nullable
    public ConsumerProfile getConsumerProfile() {
        if (!BuildFlags.isTestDisabled() && AppPreferences.getInstance().isUnregisteredUser()) {
            consumerProfile = null;
        }

        if (consumerProfile == null) {
            loadAll();
        }

        return consumerProfile;
    }

    public void clearConsumerProfile() {
        consumerProfile = null;
    }

    /**
     * Unlike getConsumerProfile, it never loads from disk, so it returns null until a getter,
     * setter or reset has cached the profile.
     */
    public ConsumerProfile getConsumerProfileCopy() {
        if (consumerProfile != null) {
            try {
                return consumerProfile.clone();
            } catch (CloneNotSupportedException e) {
                AppLogger.logException(e);
            }
        }
        return null;
    }

    /**
     * Relative to getDataDirectory; with no logged-in user, the null prefix is concatenated as the
     * text "null".
     */
    public String getUserContentIdsPath() {
        return getUserPrefix() + USER_CONTENT_IDS_DB_FILE;
    }

    @Nullable
    public ExternalConsumerProfile getExternalConsumerProfileCopy() {
        if (externalConsumerProfile == null) {
            loadAll();
        }
        if (externalConsumerProfile != null) {
            try {
                return externalConsumerProfile.clone();
            } catch (CloneNotSupportedException e) {
                Log.e(TAG, "Can't clone ExternalConsumerProfile", e);
            }
        }
        return null;
    }

    @Nullable
    public synchronized Collection<String> getOsPairedAddresses() {
        if (osPairedAddresses == null) {
            osPairedAddresses = (Collection) loadData(OS_PAIRED_ADDRESSES_DB_FILE);
        }
        return osPairedAddresses;
    }

    /**
     * Uses the app's external files folder when BuildFlags.isMockDisabled() is true and the
     * internal files folder otherwise, with a subfolder named by the DataStorageDir resource.
     * mkdir creates only that last level, and a context must be attached.
     */
    public File getDataDirectory() {
        File storageDir;

        if(BuildFlags.isMockDisabled()) {
            storageDir = new File(context.getExternalFilesDir(null), context.getString(R.string.DataStorageDir));
        } else {
            storageDir = new File(context.getFilesDir(), context.getString(R.string.DataStorageDir));
        }
        if (!storageDir.exists()) storageDir.mkdir();
        return storageDir;
    }

    /**
     * Stores empty strings rather than null, so the getters return "" without reloading, and both
     * files for the current user are overwritten with the empty value.
     */
    public void clearUserContent() {
        setUserContentIdsRaw("");
        setUserContent("");
    }

    /**
     * Clears the cache for any unregistered user, with no isTestDisabled check, then falls back to
     * loadAll when the cache is null.
     */
    public String getUserContent() {
        if (AppPreferences.getInstance().isUnregisteredUser()) {
            this.userContent = null;
        }

        if (userContent == null) {
            loadAll();
        }
        return userContent;
    }

    /**
     * For an unregistered user, unless isTestDisabled() is true, returns null without loading;
     * otherwise it loads everything only when the cache is null.
     */
    public String getUserContentIds() {
        if (!BuildFlags.isTestDisabled() && AppPreferences.getInstance().isUnregisteredUser()) {
            this.userContentIds = null;
        } else if(this.userContentIds == null) {
            loadAll();
        }
        return userContentIds;
    }

    /**
     * Same rule as getUserContentIds, for the assigned ids that downloadUserAssignedContentIds
     * also fills.
     */
    public String getUserAssignedContentIds() {
        if (!BuildFlags.isTestDisabled() && AppPreferences.getInstance().isUnregisteredUser()) {
            this.userAssignedContentIds = null;
        } else if (this.userAssignedContentIds == null) {
            loadAll();
        }
        return userAssignedContentIds;
    }

    /**
     * May trigger loadAll through getConsumerProfile; returns null when no profile is available.
     */
    public @Nullable String getConsumerId() {
        ConsumerProfile profile = getConsumerProfile();
        return profile != null ? profile.getConsumerId() : null;
    }
}
