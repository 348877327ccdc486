package com.brarera.iqos.reader.storage.realm;

import android.util.Log;

import com.annimon.stream.Collectors;
import com.brarera.iqos.reader.storage.AbstractRealmStorage;
import com.brarera.iqos.reader.storage.model.device.ConsumerProductObject;
import com.brarera.iqos.reader.storage.model2.HolderDevice;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.List;

/**
 * Singleton store for ConsumerProductObject rows keyed by deviceNumber. Every public method opens
 * the shared helper realm and closes it in finally, so callers never hold a live Realm object past
 * the call.
 */
public class ConsumerProductStore extends AbstractRealmStorage {

    private final static String TAG = ConsumerProductStore.class.getSimpleName();

    private static ConsumerProductStore instance;

    private ConsumerProductStore()
    {

    }

    /**
     * Double-checked lazy creation; instance is not volatile, so the outer null check can race on
     * first use.
     */
    public static ConsumerProductStore getInstance()
    {
        if (instance == null)
        {
            synchronized (ConsumerProductStore.class) {
                if (instance == null)
                    instance = new ConsumerProductStore();
            }
        }
        return instance;
    }

    /**
     * Returns a detached HolderDevice built while the realm is open, or null when no row has this
     * deviceNumber.
     */
    @android.support.annotation.Nullable
    public synchronized HolderDevice getDevice(final long deviceNumber) {
        open();
        try {
            // The read runs inside a transaction that finally always commits, even if the query
            // throws.
            beginTransaction();
            ConsumerProductObject holderObject = helper.realm.where(ConsumerProductObject.class).equalTo("deviceNumber", deviceNumber).findFirst();
            return holderObject == null ? null : new HolderDevice(holderObject);
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
    }

    /**
     * Removes every row whose productId matches; no match deletes nothing. Failures are logged and
     * swallowed, so callers get no signal.
     */
    public synchronized void deleteByProductId(final String productId) {

        final RealmResults<ConsumerProductObject> holders;
        open();
        try
        {
            // Results are queried before the transaction so the closure can capture them; they
            // must be deleted before closeRealm invalidates them.
            holders = helper.realm.where(ConsumerProductObject.class).equalTo("productId", productId).findAll();


            Realm.Transaction transaction = new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    holders.deleteAllFromRealm();
                }
            };

            helper.realm.executeTransaction(transaction);
        } catch (Exception e) {
            Log.e(TAG, "Can't delete by productId", e);
        } finally {
            closeRealm();
        }
    }

    public boolean add(final ConsumerProductObject device)
    {
        return insert(device);
    }

    /**
     * Writes only when a row exists and the name differs. A null name always counts as a change,
     * so it is written even if already null. Returns true only when a write ran.
     */
    public synchronized boolean updateName(final HolderDevice device)
    {
        open();
        try {
            final ConsumerProductObject holder = helper.realm.where(ConsumerProductObject.class).equalTo("deviceNumber", device.getDeviceNumber()).findFirst();
            final String deviceName = device.getName();
            if (holder != null && (deviceName == null || !deviceName.equals(holder.getName()))) {
                Realm.Transaction transaction = new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        holder.setName(deviceName);
                    }
                };
                helper.realm.executeTransaction(transaction);
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Can't update name", e);
        } finally {
            closeRealm();
        }
        return false;
    }

    public synchronized void deleteByParentProductId(final String parentProductId) {

        final RealmResults<ConsumerProductObject> holders;
        open();
        try
        {
            holders = helper.realm.where(ConsumerProductObject.class).equalTo("parentProductId", parentProductId).findAll();


            Realm.Transaction transaction = new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    holders.deleteAllFromRealm();
                }
            };

            helper.realm.executeTransaction(transaction);
        } catch (Exception e) {
            Log.e(TAG, "Can't delete by parentProductId", e);
        } finally {
            closeRealm();
        }
    }

    /**
     * Matches by deviceNumber only, not by the passed object's identity; false when no row exists
     * or the delete throws.
     */
    public synchronized boolean delete(ConsumerProductObject dao)
    {
        open();
        try
        {
            final ConsumerProductObject holder = helper.realm.where(ConsumerProductObject.class).equalTo("deviceNumber", dao.getDeviceNumber()).findFirst();
            if (holder == null)
            {
                return false;
            }
            Realm.Transaction transaction = new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    holder.deleteFromRealm();
                }
            };

            helper.realm.executeTransaction(transaction);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Can't delete object", e);
        } finally {
            closeRealm();
        }
        return false;
    }

    /**
     * Always writes when the row exists, with no equality check, so true means "row found", not
     * "value changed".
     */
    public synchronized boolean updateNotificationEnabled(final HolderDevice device)
    {
        open();
        try {
            final ConsumerProductObject holder = helper.realm.where(ConsumerProductObject.class).equalTo("deviceNumber", device.getDeviceNumber()).findFirst();
            if (holder != null) {
                Realm.Transaction transaction = new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        holder.setNotificationEnabled(device.getNotificationEnabled());
                    }
                };
                helper.realm.executeTransaction(transaction);
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Can't update notification enabled state", e);
        } finally {
            closeRealm();
        }
        return false;
    }

    public synchronized void deleteByCodeIdentify(final String codeIdentify) {
        open();
        try
        {
            final RealmResults<ConsumerProductObject> holders = helper.realm.where(ConsumerProductObject.class).equalTo("codeIdentify", codeIdentify).findAll();


            Realm.Transaction transaction = new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    holders.deleteAllFromRealm();
                }
            };

            helper.realm.executeTransaction(transaction);
        } catch (Exception e) {
            Log.e(TAG, "Can't delete codeIdentify object", e);
        } finally {
            closeRealm();
        }
    }

    /**
     * Skips the write when the stored haptic flag already equals the device's, returning false in
     * that case too.
     */
    public synchronized boolean updateHaptic(final HolderDevice device)
    {
        open();
        try {
            final ConsumerProductObject holder = helper.realm.where(ConsumerProductObject.class).equalTo("deviceNumber", device.getDeviceNumber()).findFirst();
            if(holder != null && holder.isHaptic() != device.getHaptic()) {
                Realm.Transaction transaction = new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        holder.setHaptic(device.getHaptic());
                    }
                };
                helper.realm.executeTransaction(transaction);
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Can't update haptic state", e);
        } finally {
            closeRealm();
        }
        return false;
    }

    public synchronized boolean updateWasPaired(final HolderDevice device) {
        open();
        try {
            final ConsumerProductObject holder = helper.realm.where(ConsumerProductObject.class).equalTo("deviceNumber", device.getDeviceNumber()).findFirst();
            if (holder != null) {
                Realm.Transaction transaction = new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        holder.setWasPaired(device.getWasPaired());
                    }
                };
                helper.realm.executeTransaction(transaction);
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Can't update wasPaired state", e);
        } finally {
            closeRealm();
        }
        return false;
    }


    /**
     * save inserts a new row through add rather than updating one.
     */
    @Override
    public boolean save(RealmModel dao) {
        return add((ConsumerProductObject)dao);
    }

    public synchronized boolean updateSoftwareRevision(final HolderDevice device)
    {
        open();
        try {
            final ConsumerProductObject holder = helper.realm.where(ConsumerProductObject.class).equalTo("deviceNumber", device.getDeviceNumber()).findFirst();
            if (holder != null) {
                Realm.Transaction transaction = new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        holder.setSoftwareRevision(device.getSoftwareRevision());
                    }
                };
                helper.realm.executeTransaction(transaction);
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Can't update software revision", e);
        } finally {
            closeRealm();
        }
        return false;
    }

    /**
     * update deletes the matching row; callers using update expecting a field write lose the
     * record.
     */
    @Override
    public boolean update(RealmModel dao) {
        return delete((ConsumerProductObject)dao);
    }

    /**
     * Compares eight fields null-safely and writes in one transaction only if any differs.
     * deviceSerialNumber takes part in the comparison but is never written, so a serial-only
     * difference rewrites the other fields yet leaves the serial unchanged, and true is still
     * returned.
     */
    public synchronized boolean updateProductFields(final HolderDevice device)
    {
        open();
        try {
            final ConsumerProductObject holder = helper.realm.where(ConsumerProductObject.class).equalTo("deviceNumber", device.getDeviceNumber()).findFirst();

            final String deviceSerialNumber = device.getDeviceSerialNumber();
            final String assetKey = device.getAssetKey();
            final String codeIdentify = device.getCodeIdentify();
            final String productId = device.getProductId();
            final String parentProductId = device.getParentProductId();
            final String parentCodeIdentify = device.getParentCodeIdentify();
            final String name = device.getName();
            final boolean ble = device.isBle();

            // only write when at least one stored field differs
            if(holder != null && (
                            !com.annimon.stream.Objects.equals(deviceSerialNumber, holder.getDeviceSerialNumber()) ||
                            !com.annimon.stream.Objects.equals(assetKey, holder.getAssetKey()) ||
                            !com.annimon.stream.Objects.equals(codeIdentify, holder.getCodeIdentify()) ||
                            !com.annimon.stream.Objects.equals(productId, holder.getProductId()) ||
                            !com.annimon.stream.Objects.equals(parentProductId, holder.getParentProductId()) ||
                            !com.annimon.stream.Objects.equals(parentCodeIdentify, holder.getParentCodeIdentify()) ||
                            !com.annimon.stream.Objects.equals(Boolean.valueOf(ble), Boolean.valueOf(holder.isBLE())) ||
                            !com.annimon.stream.Objects.equals(name, holder.getName())))
            {
                Realm.Transaction transaction = new Realm.Transaction()
                {
                    @Override
                    public void execute(Realm realm)
                    {

                        holder.setAssetKey(assetKey);
                        holder.setCodeIdentify(codeIdentify);
                        holder.setProductId(productId);
                        holder.setParentProductId(parentProductId);
                        holder.setParentCodeIdentify(parentCodeIdentify);
                        holder.setBLE(ble);
                        // A null name never clears a stored name here, unlike updateName, which
                        // writes null.
                        if (name != null) {
                            holder.setName(name);
                        }
                    }
                };
                helper.realm.executeTransaction(transaction);
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Can't update ConsumerProduct fields", e);
        } finally {
            closeRealm();
        }
        return false;
    }

    /**
     * Maps every row to a HolderDevice while the realm is still open, so the returned list holds
     * no live Realm references.
     */
    public synchronized List<HolderDevice> getAllDevices()
    {
        open();
        try
        {
            beginTransaction();
            return (List) com.annimon.stream.Stream.of(helper.realm.where(ConsumerProductObject.class).findAll()).map(DeviceMapper.getInstance()).collect(Collectors.toList());
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
    }

}
