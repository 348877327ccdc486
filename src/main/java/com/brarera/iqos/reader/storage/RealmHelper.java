/*
 * Opens, encrypts, upgrades and prunes the app's per-user Realm database. The file name comes from
 * the static userName plus a suffix, and the key comes from the static realmKey; both are read
 * each time a configuration is built, so setUserName and encryptRealm must run after init and
 * before the first RealmHelper is constructed. On first run encryptRealm makes a random key,
 * re-encrypts any legacy file into the new per-user file, and gives the key, wrapped with a
 * keystore RSA public key, to DeviceRepository. migrate moves an older file to SCHEMA_VERSION by
 * letting switch cases fall through. Most static helpers open a short-lived instance, do one
 * transaction and close it before returning.
 */
package com.brarera.iqos.reader.storage;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.util.Log;

import com.annimon.stream.Stream;
import com.brarera.iqos.reader.storage.model.ChargerLifeDataObject;
import com.brarera.iqos.reader.storage.model.ChargerUuidObject;
import com.brarera.iqos.reader.storage.model.ConsumerUuidObject;
import com.brarera.iqos.reader.storage.model.ErrorLogObject;
import com.brarera.iqos.reader.storage.model.ErrorObject;
import com.brarera.iqos.reader.storage.model.ExperienceIndexRange;
import com.brarera.iqos.reader.storage.model.ExperienceObject;
import com.brarera.iqos.reader.storage.model.HolderLifeDataObject;
import com.brarera.iqos.reader.storage.model.HolderObject;
import com.brarera.iqos.reader.storage.model.HolderUuidObject;
import com.brarera.iqos.reader.storage.model.chargerlife.ChargerDeviceRealm;
import com.brarera.iqos.reader.storage.model.chargerlife.HolderDevice;
import com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice;
import com.brarera.iqos.reader.storage.model.chargerlife.PendingChargerDevice;
import com.brarera.iqos.reader.storage.realm2.DailyStatsRealmObject;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.util.DeviceRepository;
import com.brarera.iqos.reader.util.HashUtils;
import com.brarera.iqos.reader.util.RevisionUtils;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObjectSchema;
import io.realm.RealmResults;
import io.realm.RealmSchema;

import java.io.File;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.security.auth.x500.X500Principal;

/**
 * Class for:
 * 1) Encrypting db;
 * 2) Migrating db
 * 3) Initializing db;
 */
@Keep
public class RealmHelper {

    /**
     * Alias of the RSA key pair that encryptRealm generates in the AndroidKeyStore.
     */
    public static final String REALM_ALIAS = "QWERTY_VERY_HAPPY_PAM";

    /**
     * Version given to every configuration; migrate handles old versions up to 23 and brings them
     * to this value, so raising it needs a new case for the previous version at the end of the
     * switch.
     */
    private static final int SCHEMA_VERSION = 24;

    /**
     * Suffix used to find a legacy file by name ending; the current file uses newRealmName, and
     * the full name is userName followed by the suffix.
     */
    private static final String oldRealmName = "_ENCRYPTED.realm";
    private static final String newRealmName = "_ENCRYPTEDNEW.realm";

    /**
     * Prefix of the file name. setUserName replaces it with a hash, so a different value opens a
     * different file; the default is used unhashed until setUserName is called.
     */
    private static String userName = "anonymous";
    private static final String TAG = RealmHelper.class.getSimpleName();
    /**
     * Key for the current file; encryptRealm overwrites it, and each configuration built
     * afterwards uses whatever value it holds at that moment.
     */
    private static byte[] realmKey = "REALM_ENCRYPTION_KEY_PLACEHOLDERREALM_ENCRYPTION_KEY_PLACEHOLDER".getBytes();
    /**
     * Fixed key used only to open the legacy file during the one-time copy in encryptRealm.
     */
    private static final byte[] FINAL_ENCRYPTED_KEY = "REALM_ENCRYPTION_KEY_PLACEHOLDERREALM_ENCRYPTION_KEY_PLACEHOLDER".getBytes();

    /**
     * Limit exposed through the two accessors below; the setter stores any value as given,
     * including zero or negative.
     */
    private static int maxConsumptionRecordsInRequest = 100;

    /**
     * Opened by the constructor and owned by the caller, who must close it; Realm instances are
     * bound to the thread that opened them.
     */
    public final Realm realm;


    /**
     * Each call opens an instance for the current user name and key, running migrate first if the
     * file is at an older schema version.
     */
    public RealmHelper() {
        realm = Realm.getInstance(getRealmConfiguration(newRealmName));
    }


    /**
     * Must run before any Realm is opened, including the ones in encryptRealm and the constructor.
     */
    public static void init(Context context) {
        Realm.init(context);
    }


    /**
     * Lowercasing maps "Alice" and "alice" to the same file; null hashes "anonymous", so the
     * result differs from the unhashed default the field starts with.
     */
    public static void setUserName(@Nullable final String name) {
        userName = HashUtils.sha512Hex( name == null ? "anonymous" : name.toLowerCase( ) );
    }


    public static int getConsumptionMaxRecordsInRequest() {
        return maxConsumptionRecordsInRequest;
    }


    public static void setConsumptionMaxRecordsInRequest(int consumptionMaxRecordsInRequest) {
        RealmHelper.maxConsumptionRecordsInRequest = consumptionMaxRecordsInRequest;
    }



    /**
     * Below KitKat nothing happens and realmKey keeps its initial value. Call after setUserName,
     * because a migrated legacy file is copied under the current userName.
     */
    public static void encryptRealm(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {

                final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);

                byte[] encryptionKey = DeviceRepository.getInstance().getStoredKey();

                // A stored key means an earlier run finished key setup, so it is taken as the key
                // and no new key or file copy is made.
                if (encryptionKey != null) {
                    realmKey = encryptionKey;

                } else {

                    // Only the public half of this pair is used here, to wrap the new Realm key
                    // before it is persisted.
                    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                    generator.initialize(new KeyPairGeneratorSpec.Builder(context).setAlias(REALM_ALIAS)
                            .setSubject(new X500Principal("CN=YourSomethingRandom1"))
                            .setSerialNumber(BigInteger.valueOf(666))
                            .setStartDate(new Date())
                            .setKeySize(1024).setEndDate(new SimpleDateFormat("MM.yyyy").parse("10.2050")).build());

                    KeyPair pair = generator.generateKeyPair();

                    // Single-element array so the lambda below can record a result; an empty
                    // string means no legacy file was found.
                    String[] encryptedFileName = {""};

                    // Every file in the app files directory is checked; if several end with the
                    // legacy suffix, the last one listed wins.
                    Stream.of(context.getFilesDir().listFiles())
                            .filter(RealmHelper::isRealmFile)
                            .forEach(file -> findEncryptedRealmName(encryptedFileName, file));

                    // Realm encryption keys are 64 bytes long.
                    byte[] key = new byte[64];
                    new SecureRandom().nextBytes(key);

                    // For a legacy file such as "<prefix>_ENCRYPTED.realm", it is opened with the
                    // fixed key, copied under the new key to userName + "_ENCRYPTEDNEW.realm",
                    // then deleted.
                    if(!encryptedFileName[0].isEmpty()) {
                        RealmConfiguration configuration = new RealmConfiguration.Builder()
                                .schemaVersion(SCHEMA_VERSION)
                                .name(encryptedFileName[0])
                                .encryptionKey(FINAL_ENCRYPTED_KEY)
                                .build();

                        Realm realm = Realm.getInstance(configuration);
                        realm.writeEncryptedCopyTo(new File(context.getFilesDir(), userName + newRealmName), key);

                        // The instance must be closed before deleteRealm, which refuses to delete
                        // a file that still has open instances.
                        realm.close();
                        Realm.deleteRealm(configuration);
                    }

                    // Persisting the wrapped key makes the next launch take the branch that reads
                    // the stored key; realmKey gets its own copy of the raw bytes.
                    DeviceRepository.getInstance().setStoredKey(DeviceRepository.encryptKey(key, pair.getPublic()));
                    realmKey = Arrays.copyOf(key, key.length);

                }
            } catch (Exception e) {
                // Any failure is only printed, realmKey keeps its previous value, and the caller
                // is not told.
                e.printStackTrace();

            }
        }
    }

    /**
     * Broad first filter for the scan; findEncryptedRealmName narrows it to the legacy suffix.
     */
    static boolean isRealmFile(File file) {
        return file.getName().endsWith(".realm");
    }

    /**
     * Names ending in "_ENCRYPTEDNEW.realm" do not end in "_ENCRYPTED.realm", so the current file
     * is never picked as the legacy one.
     */
    static void findEncryptedRealmName(String[] encryptedRealmName, File file) {
        if(file.getName().endsWith(oldRealmName)) {
            encryptedRealmName[0] = file.getName();
        }
    }

    /**
     * No case has a break, so execution starts at oldVersion and runs every later step in order. A
     * file at version 20 runs steps 20, 21, 22 and 23 and ends at 24. newVersion is not read, and
     * values that match no case change nothing.
     */
    static void migrate(DynamicRealm dynamicRealm, long oldVersion, long newVersion) {

        RealmSchema schema = dynamicRealm.getSchema();

        switch ((int)oldVersion) {
            case 1:
                Log.i(TAG, "Migrating from version 1");

                // Rewrites each holder serial in place to its normalized form.
                RealmObjectSchema holderDeviceSchemaZero = schema.get(HolderDevice.class.getSimpleName());
                holderDeviceSchemaZero.transform(RealmHelper::normalizeDeviceSerialNumber);

                // Pending devices with non-normalized serials are only collected inside transform
                // and deleted once it returns, so nothing is removed from the set being walked.
                List<DynamicRealmObject> holderDevices1 = new ArrayList<>();
                RealmObjectSchema pendingDeviceSchemaOne = schema.get(PendingChargerDevice.class.getSimpleName());
                pendingDeviceSchemaOne.transform(object -> collectDevicesNeedingSerialNormalization(holderDevices1, object));

                for (DynamicRealmObject device: holderDevices1) {
                    device.deleteFromRealm();
                }

            case 2:
                RealmObjectSchema chargerDeviceSchemaTwo = schema.get(ChargerDeviceRealm.class.getSimpleName());
                // Existing rows get null for the new String field; the transform fills in the
                // REGISTERED status value.
                chargerDeviceSchemaTwo.addField("status", String.class).transform(RealmHelper::setDefaultStatus);

                // New class with a String primary key, so codeIdentify must be unique.
                RealmObjectSchema manualDeviceSchemaTwo = schema.create(ManualDevice.class.getSimpleName());
                manualDeviceSchemaTwo
                        .addField("codeIdentify", String.class, FieldAttribute.PRIMARY_KEY)
                        .addField("status", String.class);

            case 3:
                // Existing manual devices get an empty name instead of null.
                RealmObjectSchema manualDeviceSchemaThree = schema.get(ManualDevice.class.getSimpleName());
                manualDeviceSchemaThree.addField("name", String.class).transform(RealmHelper::setDefaultName);

            case 4:
                RealmObjectSchema manualDeviceSchemaFour = schema.get(ManualDevice.class.getSimpleName());
                manualDeviceSchemaFour
                        .addField("isBleDevice", boolean.class)
                        .addField("parentProductId", String.class);

            case 5:
                schema.get(ManualDevice.class.getSimpleName()).addField("parentCodeIdentify", String.class);

            case 6:
                // Version 6 adds productId to all four device classes.
                schema.get(ChargerDeviceRealm.class.getSimpleName()).addField("productId", String.class);
                schema.get(PendingChargerDevice.class.getSimpleName()).addField("productId", String.class);
                schema.get(HolderDevice.class.getSimpleName()).addField("productId", String.class);
                schema.get(ManualDevice.class.getSimpleName()).addField("productId", String.class);

            case 7:
                schema.get(PendingChargerDevice.class.getSimpleName()).addField("address", String.class);
                schema.get(ManualDevice.class.getSimpleName()).addField("address", String.class);

            case 8:
                // Case 8 adds the field only to charger devices; case 9 then adds it to four data
                // classes.
                schema.get(ChargerDeviceRealm.class.getSimpleName()).addField("softwareRevision", String.class);
            case 9:
                schema.get(ExperienceObject.class.getSimpleName()).addField("softwareRevision", String.class);
                schema.get(ChargerLifeDataObject.class.getSimpleName()).addField("softwareRevision", String.class);
                schema.get(HolderLifeDataObject.class.getSimpleName()).addField("softwareRevision", String.class);
                schema.get(ErrorObject.class.getSimpleName()).addField("softwareRevision", String.class);
            case 10:
                // New boolean fields start false on existing rows; the transform switches both to
                // true.
                RealmObjectSchema chargerObjectSchemaTen = schema.get(ChargerDeviceRealm.class.getSimpleName());
                chargerObjectSchemaTen
                        .addField("isNotifyHolderNotCharging", boolean.class)
                        .addField("isNotifyHolderCharged", boolean.class)
                        .transform(RealmHelper::setDefaultNotifyHolderFlags);

                RealmObjectSchema pendingChargerObjectSchemaTen = schema.get(PendingChargerDevice.class.getSimpleName());
                // Same as above for pending chargers, plus an extra enabled flag, all set to true.
                pendingChargerObjectSchemaTen
                        .addField("isNotificationEnabled", boolean.class)
                        .addField("isNotifyHolderNotCharging", boolean.class)
                        .addField("isNotifyHolderCharged", boolean.class)
                        .transform(RealmHelper::setDefaultNotificationFlags);

            case 11:
                // Each existing experience gets initialStartHeating equal to its current
                // startHeating.
                RealmObjectSchema experienceObjectSchemaTwelve = schema.get(ExperienceObject.class.getSimpleName());
                experienceObjectSchemaTwelve.addField("initialStartHeating", long.class)
                        .transform(RealmHelper::copyStartHeatingToInitial);

            case 12:
                // Three tables keyed by an original serial or consumer id, each holding an
                // anonymized counterpart.
                schema.create(ChargerUuidObject.class.getSimpleName())
                        .addField("serialNumber", String.class, FieldAttribute.PRIMARY_KEY)
                        .addField("anonymizedSerialNumber", String.class);
                schema.create(ConsumerUuidObject.class.getSimpleName())
                        .addField("consumerId", String.class, FieldAttribute.PRIMARY_KEY)
                        .addField("anonymizedConsumerId", String.class);
                schema.create(HolderUuidObject.class.getSimpleName())
                        .addField("serialNumber", String.class, FieldAttribute.PRIMARY_KEY)
                        .addField("anonymizedSerialNumber", String.class);

            case 13:
                // Pending chargers with a null serial are collected, then deleted after the
                // transform returns.
                RealmObjectSchema pendingChargerObjectSchemaFourteen = schema.get(PendingChargerDevice.class.getSimpleName());
                List<DynamicRealmObject> holderDevices14 = new ArrayList<>();
                pendingChargerObjectSchemaFourteen.transform(object -> collectDevicesWithoutSerial(holderDevices14, object));
                for (DynamicRealmObject device: holderDevices14) {
                    device.deleteFromRealm();
                }

            case 14:
                RealmObjectSchema chargerObjectSchemaSixteen = schema.get(ChargerDeviceRealm.class.getSimpleName());
                // New int fields start at 0 on existing rows; no transform is run.
                chargerObjectSchemaSixteen.addField("holderChargedVibrationMills", int.class);
                RealmObjectSchema pendingObjectSchemaSixteen = schema.get(PendingChargerDevice.class.getSimpleName());
                pendingObjectSchemaSixteen.addField("holderChargedVibrationMills", int.class);

            case 15:
                RealmObjectSchema pendingObjectSchemaSeventeen = schema.get(PendingChargerDevice.class.getSimpleName());
                pendingObjectSchemaSeventeen.addField("softwareRevision", String.class);

            // Versions 16 and 17 share this step. The hasField checks let it run where the field
            // already exists, since addField rejects a duplicate field name.
            case 16:
            case 17:
                RealmObjectSchema holderObjectSchemaEighteen = schema.get(HolderDevice.class.getSimpleName());
                if (!holderObjectSchemaEighteen.hasField("softwareRevision")) {
                    holderObjectSchemaEighteen.addField("softwareRevision", String.class);
                }

                RealmObjectSchema experienceObjectSchemaEighteen = schema.get(ExperienceObject.class.getSimpleName());
                if (!experienceObjectSchemaEighteen.hasField("experienceIndex")) {
                    // Existing experiences get experienceIndex -1 when the field is first added.
                    experienceObjectSchemaEighteen.addField("experienceIndex", int.class).transform(RealmHelper::setDefaultExperienceIndex);
                }

            case 18:
                // New table keyed by an int id; rows are written by other code.
                schema.create(ErrorLogObject.class.getSimpleName())
                        .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                        .addField("isDismissed", boolean.class)
                        .addField("isCritical", boolean.class)
                        .addField("chargerSerialNumber", String.class)
                        .addField("errorDescriptionKey", String.class)
                        .addField("softwareRevision", String.class)
                        .addField("creationTimeStamp", long.class);

            case 19:
                // Only the field is added; existing holders keep a null serial.
                RealmObjectSchema holderObjectSchemaTwenty = schema.get(HolderObject.class.getSimpleName());
                holderObjectSchemaTwenty.addField("holderSerialNumber", String.class);
            case 20:
                schema.get(ExperienceObject.class.getSimpleName()).addField("holderSoftwareRevision", String.class);
                schema.get(ChargerLifeDataObject.class.getSimpleName()).addField("holderSoftwareRevision", String.class);
                schema.get(HolderLifeDataObject.class.getSimpleName()).addField("holderSoftwareRevision", String.class);
                schema.get(ErrorObject.class.getSimpleName()).addField("holderSoftwareRevision", String.class);

            case 21:
                // First layout of the range table; step 23 replaces it.
                schema.create(ExperienceIndexRange.class.getSimpleName())
                        .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                        .addField("lastRecordIndex", int.class)
                        .addField("oldestRecordIndex", int.class)
                        .addField("timeCorrection", long.class)
                        .addField("chargerSerialNumber", String.class);

            case 22:
                // The indexed date and serial fields serve lookups by day, charger and holder.
                schema.create(DailyStatsRealmObject.class.getSimpleName())
                        .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                        .addField("date", long.class, FieldAttribute.INDEXED)
                        .addField("chargerSerialNumber", String.class, FieldAttribute.INDEXED)
                        .addField("chargerConnectedTime", long.class)
                        .addField("dailyExperiencesCount", int.class)
                        .addField("dailyPuffCount", int.class)
                        .addField("maxBatteryLevel", int.class)
                        .addField("minBatteryLevel", int.class)
                        .addField("totalExperiencesCount", int.class)
                        .addField("holderSerialNumber", String.class, FieldAttribute.INDEXED);

            case 23:
                // Removing the class discards every stored range, and the new layout adds indexed
                // serial and completion fields plus capacity fields.
                schema.remove(ExperienceIndexRange.class.getSimpleName());

                schema.create(ExperienceIndexRange.class.getSimpleName())
                        .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                        .addField("lastRecordIndex", int.class)
                        .addField("oldestRecordIndex", int.class)
                        .addField("timeCorrection", long.class)
                        .addField("chargerSerialNumber", String.class, FieldAttribute.INDEXED)
                        .addField("isCompleted", boolean.class, FieldAttribute.INDEXED)
                        .addField("checkedExperiencesCount", int.class)
                        .addField("maxRecordsCapacity", int.class)
                        .addField("isCircularMemory", boolean.class);
        }
    }

    /**
     * Null serials are skipped, and a write happens only when normalization changes the value.
     */
    static void normalizeDeviceSerialNumber(DynamicRealmObject holderDevice) {
        String serial = holderDevice.getString("deviceSerialNumber");
        if (serial == null) {
            return;
        }
        String normalized = RevisionUtils.normalizeHexPrefix(serial);
        if (!serial.equals(normalized)) {
            holderDevice.setString("deviceSerialNumber", normalized);
        }
    }

    /**
     * Same test as normalizeDeviceSerialNumber, but the object is collected for deletion instead
     * of rewritten.
     */
    static void collectDevicesNeedingSerialNormalization(List<DynamicRealmObject> devices, DynamicRealmObject holderDevice) {
        String serial = holderDevice.getString("deviceSerialNumber");
        if (serial == null) {
            return;
        }
        if (!serial.equals(RevisionUtils.normalizeHexPrefix(serial))) {
            devices.add(holderDevice);
        }
    }

    /**
     * Only a null status is replaced; any existing value stays.
     */
    static void setDefaultStatus(DynamicRealmObject manualDevice) {
        if (manualDevice.getString("status") == null) {
            manualDevice.setString("status", Device.Status.REGISTERED.getValue());
        }
    }

    /**
     * Only a null name is replaced, with an empty string.
     */
    static void setDefaultName(DynamicRealmObject manualDevice) {
        if (manualDevice.getString("name") == null) {
            manualDevice.set("name", "");
        }
    }

    /**
     * Sets both flags unconditionally, whatever their current values.
     */
    static void setDefaultNotifyHolderFlags(DynamicRealmObject chargerDevice) {
        chargerDevice.set("isNotifyHolderNotCharging", true);
        chargerDevice.set("isNotifyHolderCharged", true);
    }

    static void setDefaultNotificationFlags(DynamicRealmObject pendingChargerDevice) {
        pendingChargerDevice.set("isNotificationEnabled", true);
        pendingChargerDevice.set("isNotifyHolderNotCharging", true);
        pendingChargerDevice.set("isNotifyHolderCharged", true);
    }

    /**
     * Reads startHeating and writes it to the new field for the same row.
     */
    static void copyStartHeatingToInitial(DynamicRealmObject experience) {
        experience.setLong("initialStartHeating", experience.getLong("startHeating"));
    }

    /**
     * Null serial is the only test; an empty string does not count.
     */
    static void collectDevicesWithoutSerial(List<DynamicRealmObject> devices, DynamicRealmObject device) {
        if (device.getString("deviceSerialNumber") == null) {
            devices.add(device);
        }
    }

    /**
     * Every existing row gets -1, whatever its other fields hold.
     */
    static void setDefaultExperienceIndex(DynamicRealmObject experience) {
        experience.setInt("experienceIndex", -1);
    }
    /**
     * Built from the static fields at call time. With userName "anonymous" the file is
     * "anonymous_ENCRYPTEDNEW.realm". The attached migration runs when the stored schema version
     * is lower.
     */
    private static RealmConfiguration getRealmConfiguration(String realmName) {
        return new RealmConfiguration.Builder()
                .encryptionKey(realmKey)
                .schemaVersion(SCHEMA_VERSION)
                .name(userName + realmName)
                .migration(RealmHelper::migrate)
                .build();
    }


    private static File getRealmFile() {
        // Opens a full instance only to read its configuration, so this call can create the file
        // or run migrate.
        RealmHelper realmHelper = new RealmHelper();

        Realm realm = realmHelper.realm;
        RealmConfiguration config = realm.getConfiguration();
        realm.close();

        File realmDirectory = config.getRealmDirectory();
        String realmPath = realmDirectory.toString();
        String realmFileName = config.getRealmFileName();

        // Rebuilds the path from the configuration's directory and file name.
        return new File(realmPath + "/", realmFileName);
    }

    public static long getRealmDBSize() {
        // Size in bytes of the file on disk; File.length gives 0 when the file does not exist.
        return getRealmFile().length();
    }


    public static void cleanDBIfRequired() {
        // Only reads and logs the size; nothing is deleted here.
        long realmDBSize = getRealmDBSize();
        Log.d(TAG, "Realm DB size (B): " + realmDBSize);
    }


    /**
     * Deletes every object of every class in one transaction; the schema and file stay, and the
     * instance is closed in finally.
     */
    public static void clearDB() {
        RealmHelper realmHelper = new RealmHelper();
        try {
            final Realm instance = realmHelper.realm;
            instance.beginTransaction();
            instance.deleteAll();
            instance.commitTransaction();
        } finally {
            realmHelper.realm.close();
        }
    }


    /**
     * Returns one more than the largest id, or 0 when the table is empty; ids 0 to 4 give 5. The
     * model must have a numeric field named "id".
     */
    public static int getIdNumber(final Class model, final Realm realm) {
        final Number maxId = realm.where(model).max("id");
        return maxId != null ? maxId.intValue() + 1 : 0;
    }


    /**
     * Returns true only if the commit is reached; any exception cancels the transaction and
     * returns false. lessThan is strict, so a record created exactly at timestamp is kept.
     */
    private static boolean deleteExperienceOlderThan(final long timestamp) {
        boolean success = false;
        Log.d(TAG, "Deleting Experience older than " + timestamp);
        final RealmHelper realmHelper = new RealmHelper();
        try {
            realmHelper.realm.beginTransaction();

            RealmResults<ExperienceObject> experienceObjects = realmHelper.realm.where(ExperienceObject.class)
                    .lessThan("creationTimeStamp", timestamp).findAll();

            Log.d(TAG, "Experience count is " + experienceObjects.size());

            experienceObjects.deleteAllFromRealm();

            realmHelper.realm.commitTransaction();
            success = true;

        } catch (Exception e) {
            Log.e(TAG, "Can't delete Experience older than: " + timestamp, e);
            realmHelper.realm.cancelTransaction();
        }
        finally {
            realmHelper.realm.close();
        }
        return success;
    }


    /**
     * Same transaction, rollback and close pattern as deleteExperienceOlderThan, applied to holder
     * life data.
     */
    private static boolean deleteHolderLifeDataOlderThan(final long timestamp) {
        boolean success = false;
        Log.d(TAG, "Deleting HolderLifeData older than " + timestamp);
        final RealmHelper realmHelper = new RealmHelper();
        try {
            realmHelper.realm.beginTransaction();

            final RealmResults<HolderLifeDataObject> holderLifeDataObjects = realmHelper.realm.where(HolderLifeDataObject.class)
                    .lessThan("creationTimeStamp", timestamp).findAll();

            Log.d(TAG, "HolderLifeData count is " + holderLifeDataObjects.size());

            holderLifeDataObjects.deleteAllFromRealm();

            realmHelper.realm.commitTransaction();
            success = true;
        } catch (Exception e) {
            Log.e(TAG, "Can't delete HolderLifeData older than: " + timestamp, e);
            realmHelper.realm.cancelTransaction();
        }
        finally {
            realmHelper.realm.close();
        }
        return success;
    }


    /**
     * Deletes every record with this id and the holder object each one links to. The link is read
     * and deleted first, because the record cannot be read once it has been deleted.
     */
    public static boolean deleteHolderLifeDataObjectById(final int id) {
        boolean success = false;
        final RealmHelper realmHelper = new RealmHelper();
        try {
            realmHelper.realm.beginTransaction();

            final RealmResults<HolderLifeDataObject> holderLifeDataObjects = realmHelper.realm.where(HolderLifeDataObject.class)
                    .equalTo("id", id).findAll();

            for (final HolderLifeDataObject holderLifeDataObject : holderLifeDataObjects) {
                holderLifeDataObject.getHolderObject().deleteFromRealm();
                holderLifeDataObject.deleteFromRealm();
            }

            realmHelper.realm.commitTransaction();
            success = true;
        } catch (Exception e) {
            Log.e(TAG, "Can't delete HolderLifeDataObject. id = " + id, e);
            realmHelper.realm.cancelTransaction();
        }
        finally {
            realmHelper.realm.close();
        }
        return success;
    }


    /**
     * Same pattern as the other age-based deletes, applied to charger life data.
     */
    private static boolean deleteChargerLifeDataOlderThan(final long timestamp) {
        boolean success = false;
        Log.w(TAG, "Deleting ChargerLifeData older than " + timestamp);
        final RealmHelper realmHelper = new RealmHelper();
        try {
            realmHelper.realm.beginTransaction();

            final RealmResults<ChargerLifeDataObject> chargerLifeDataObjects = realmHelper.realm.where(ChargerLifeDataObject.class)
                    .lessThan("creationTimeStamp", timestamp).findAll();

            Log.d(TAG, "ChargerLifeData count is " + chargerLifeDataObjects.size());

            chargerLifeDataObjects.deleteAllFromRealm();

            realmHelper.realm.commitTransaction();
            success = true;
        } catch (Exception e) {
            Log.e(TAG, "Can't delete ChargerLifeData older than: " + timestamp, e);
            realmHelper.realm.cancelTransaction();
        }
        finally {
            realmHelper.realm.close();
        }
        return success;
    }


    /**
     * min returns null for an empty table, and an exception also gives null. The Number is a plain
     * value, so it stays usable after the instance closes.
     */
    @Nullable
    private static Number getOldestExperienceTimeStamp() {
        final RealmHelper realmHelper = new RealmHelper();
        try {
            return realmHelper.realm.where(ExperienceObject.class).min("creationTimeStamp");
        } catch (Exception e) {
            Log.e(TAG, "Can't get oldest Experience timestamp", e);
        } finally {
            realmHelper.realm.close();
        }
        return null;
    }


    /**
     * Deletes experiences, holder life data and charger life data created before a single
     * threshold. Each delete runs in its own transaction, so one failing does not undo the others.
     * Nothing is deleted when there are no experiences.
     */
    public static void deleteOldData() {
        Log.w(TAG, "Deleting old data");
        final Number oldestExperienceTimeStamp = getOldestExperienceTimeStamp();
        if (oldestExperienceTimeStamp != null) {
            // one week after the oldest experience
            long threshold = oldestExperienceTimeStamp.longValue() +
                    604800000L;
            // The threshold comes from experiences only but is applied to all three tables, so
            // life-data rows older than it are removed even if no experience shares their time.
            deleteExperienceOlderThan(threshold);
            deleteHolderLifeDataOlderThan(threshold);
            deleteChargerLifeDataOlderThan(threshold);
        } else {
            Log.e(TAG, "oldestExperienceTimeStamp is null");
        }
    }

}
