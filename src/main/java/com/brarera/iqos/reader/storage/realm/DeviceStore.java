/*
 * Keeps PendingChargerDevice rows in Realm and looks them up by serial number, address, holder
 * device number, productId, parentProductId and codeIdentify. A read returns a model2 PairedDevice
 * built from the managed row while the Realm is still open. A write finds the managed rows and
 * passes them, or a result set, to a Realm.Transaction class that executeTransaction runs. Every
 * synchronized method opens the Realm first and closes it in finally, and synchronizing on the one
 * instance stops two such calls from sharing the helper at once. The removal-by-serial-number and
 * removal-by-address transactions query back through this store's helper, so they run against the
 * Realm this store has open.
 */
package com.brarera.iqos.reader.storage.realm;

import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Objects;
import com.annimon.stream.Stream;
import com.brarera.iqos.reader.storage.AbstractRealmStorage;
import com.brarera.iqos.reader.storage.model.chargerlife.HolderDevice;
import com.brarera.iqos.reader.storage.model.chargerlife.PendingChargerDevice;

import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.List;

public class DeviceStore extends AbstractRealmStorage {
    private static final String TAG = DeviceStore.class.getSimpleName();
    /**
     * Set once by getInstance. The second null check inside the class lock stops two threads that
     * both saw null from creating two stores.
     */
    private static DeviceStore instance;

    private DeviceStore() {
    }

    public static DeviceStore getInstance() {
        if (instance == null) {
            synchronized (DeviceStore.class) {
                if (instance == null) {
                    instance = new DeviceStore();
                }
            }
        }
        return instance;
    }

    /**
     * Scans every stored device in result order and returns the first whose HolderDevice number
     * equals the argument, skipping devices with no HolderDevice. Gives null when nothing matches
     * or the scan throws; the error is logged.
     */
    public synchronized com.brarera.iqos.reader.storage.model2.PairedDevice findByHolderDeviceNumber(final long holderDeviceNumber) {
        open();
        try {
            beginTransaction();
            RealmResults<PendingChargerDevice> devices = helper.realm.where(PendingChargerDevice.class).findAll();
            for (PendingChargerDevice device : devices) {
                HolderDevice holderDevice = device.getHolderDevice();
                if (holderDevice != null && holderDevice.getDeviceNumber() == holderDeviceNumber) {
                    // Returning here still runs the finally block, so the PairedDevice is built
                    // before the commit and the close.
                    return new com.brarera.iqos.reader.storage.model2.PairedDevice(device);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Can't find chargers", e);
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
        return null;
    }

    /**
     * Deletes every row with this serial number through RemoveDeviceBySerialNumberTransaction,
     * which queries via this store's helper.realm. Errors are logged only.
     */
    public synchronized void removeBySerialNumber(final String deviceSerialNumber) {
        open();
        try {
            helper.realm.executeTransaction(RemoveDeviceBySerialNumberTransaction.create(this, deviceSerialNumber));
        } catch (Exception e) {
            Log.e(TAG, "Can't remove PendingChargerDeviceRealm object with deviceSerialNumber = " + deviceSerialNumber, e);
        } finally {
            closeRealm();
        }
    }

    /**
     * Not synchronized here; the row goes in through the inherited insert.
     */
    public boolean add(PendingChargerDevice pendingChargerDevice) {
        return insert(pendingChargerDevice);
    }

    /**
     * Matches the stored row by serial number. Gives true only when such a row exists and at least
     * one of the seven compared values differs, after DeviceUpdateTransaction has written them.
     */
    public synchronized boolean update(com.brarera.iqos.reader.storage.model2.PairedDevice pairedDevice) {
        open();

        try {
            PendingChargerDevice pendingChargerDeviceStored =
                    helper.realm.where(PendingChargerDevice.class)
                            .equalTo("deviceSerialNumber", pairedDevice.getSerialNumber()).findFirst();
            String assetKey = pairedDevice.getAssetKey();
            String codeIdentify = pairedDevice.getCodeIdentify();
            String productId = pairedDevice.getProductId();
            String parentProductId = pairedDevice.getParentProductId();
            String parentCodeIdentify = pairedDevice.getParentCodeIdentify();
            boolean isBLE = pairedDevice.isBle();
            String name = pairedDevice.getName();

            // isBLE is autoboxed for Objects.equals and compared by value, so true against a
            // stored false counts as a change. With a null name and a stored "Hall", the names
            // differ and a transaction runs, but DeviceUpdateTransaction keeps "Hall" and rewrites
            // only the other six values.
            if (pendingChargerDeviceStored == null ||
                    (Objects.equals((Object) assetKey,
                            (Object) pendingChargerDeviceStored.getAssetKey()) &&
                            Objects.equals((Object) codeIdentify,
                                    (Object) pendingChargerDeviceStored.getCodeIdentify()) &&
                            Objects.equals((Object) productId,
                                    (Object) pendingChargerDeviceStored.getProductId()) &&
                            Objects.equals((Object) parentProductId,
                                    (Object) pendingChargerDeviceStored.getParentProductId()) &&
                            Objects.equals((Object) parentCodeIdentify,
                                    (Object) pendingChargerDeviceStored.getParentCodeIdentify()) &&
                            Objects.equals(isBLE,
                                    pendingChargerDeviceStored.isBLE()) &&
                            Objects.equals((Object) name,
                                    (Object) pendingChargerDeviceStored.getName()))) {
                return false;
            }

            helper.realm.executeTransaction(DeviceUpdateTransaction
                    .create(pendingChargerDeviceStored, assetKey, codeIdentify,
                            productId, parentProductId, parentCodeIdentify, isBLE, name));
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Can't update ConsumerProduct fields", e);
        } finally {
            // executeTransaction commits by itself, so only closeRealm is needed here.
            closeRealm();
        }

        return false;
    }

    /**
     * Writes when a row exists and the name is null or differs from the stored one, so a null name
     * is written even if the stored name is null too. Gives true whenever no exception is thrown,
     * also when no row has this serial number or nothing was written.
     */
    public synchronized boolean updateName(final String deviceSerialNumber, final String name) {
        open();

        try {
            PendingChargerDevice pendingChargerDevice = helper.realm.where(PendingChargerDevice.class)
                    .equalTo("deviceSerialNumber", deviceSerialNumber).findFirst();
            if (pendingChargerDevice != null && (name == null || !name.equals(pendingChargerDevice.getName()))) {
                helper.realm.executeTransaction(UpdateDeviceNameTransaction.create(pendingChargerDevice, name));
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Can't delete PendingChargerDeviceRealm object", e);
        } finally {
            closeRealm();
        }
        return false;
    }

    /**
     * Removes every row with this address through RemoveDeviceByAddressTransaction. Failures are
     * logged and not reported.
     */
    synchronized public void removeByAddress(final String address) {
        open();
        try {
            helper.realm.executeTransaction(RemoveDeviceByAddressTransaction.create(this, address));
        } catch (Exception e) {
            Log.e(TAG, "Can't remove PendingChargerDeviceRealm object with deviceAddress = " + address, e);
        } finally {
            closeRealm();
        }
    }

    /**
     * Deletes the first row matching the argument's serial number and gives true once the
     * transaction returns. Any exception from the lookup or the delete is logged and gives false.
     */
    public synchronized boolean deleteDevice(PendingChargerDevice pendingChargerDevice) {
        open();

        try {
            PendingChargerDevice pendingChargerDeviceFound =
                    helper.realm.where(PendingChargerDevice.class)
                            .equalTo("deviceSerialNumber", pendingChargerDevice.getDeviceSerialNumber()).findFirst();
            helper.realm.executeTransaction(DeleteDeviceTransaction
                    .create(pendingChargerDeviceFound));
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Can't delete PendingChargerDeviceRealm object", e);
        } finally {
            closeRealm();
        }

        return false;
    }

    /**
     * There is no catch block, so a query exception reaches the caller after the commit and close
     * in finally.
     */
    @android.support.annotation.Nullable
    synchronized public com.brarera.iqos.reader.storage.model2.PairedDevice findByAddress(final String address) {
        open();
        try {
            beginTransaction();
            PendingChargerDevice pendingChargerDevice = helper.realm.where(PendingChargerDevice.class)
                    .equalTo("address", address).findFirst();
            if (pendingChargerDevice == null) {
                return null;
            } else {
                return new com.brarera.iqos.reader.storage.model2.PairedDevice(pendingChargerDevice);
            }
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
    }

    @Override
    public boolean save(RealmModel model) {
        return add((PendingChargerDevice) model);
    }

    /**
     * Same shape as findByAddress, keyed on deviceSerialNumber; only the first matching row is
     * copied.
     */
    public synchronized com.brarera.iqos.reader.storage.model2.PairedDevice findBySerialNumber(String deviceSerialNumber) {
        open();
        try {
            beginTransaction();
            PendingChargerDevice pendingChargerDevice = helper.realm.where(PendingChargerDevice.class)
                    .equalTo("deviceSerialNumber", deviceSerialNumber).findFirst();
            if (pendingChargerDevice == null) {
                return null;
            } else {
                return new com.brarera.iqos.reader.storage.model2.PairedDevice(pendingChargerDevice);
            }
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
    }

    /**
     * Routes RealmModel removal to deleteDevice, which uses only the serial number of the given
     * model.
     */
    public boolean removeModel(RealmModel model) {
        return deleteDevice((PendingChargerDevice) model);
    }

    /**
     * Wraps the managed model in a PairedDevice, so the typed update can compare its values with
     * the stored row of the same serial number.
     */
    @Override
    public boolean update(RealmModel model) {
        return update(new com.brarera.iqos.reader.storage.model2.PairedDevice((PendingChargerDevice) model));
    }

    /**
     * Removes all rows with this productId; an empty match runs a transaction that deletes
     * nothing. Errors are logged.
     */
    synchronized public void deleteByProductId(String productId) {
        open();

        try {
            RealmResults<PendingChargerDevice> list = helper.realm.where(PendingChargerDevice.class)
                    .equalTo("productId", productId).findAll();
            helper.realm.executeTransaction(DeleteDevicesByProductIdTransaction.create(list));
        } catch (Exception e) {
            Log.e(TAG, "Can't delete productId object", e);
        } finally {
            closeRealm();
        }
    }

    /**
     * Same bulk pattern keyed on parentProductId; failures are only logged.
     */
    synchronized public void deleteByParentProductId(final String parentProductId) {
        open();

        try {
            RealmResults<PendingChargerDevice> list = helper.realm.where(PendingChargerDevice.class)
                    .equalTo("parentProductId", parentProductId).findAll();
            helper.realm.executeTransaction(DeleteDevicesByParentProductIdTransaction.create(list));
        } catch (Exception e) {
            Log.e(TAG, "Can't delete parentProductId object", e);
        } finally {
            closeRealm();
        }
    }

    /**
     * Removes every row that shares the codeIdentify, not just the first; errors are logged only.
     */
    synchronized public void deleteByCodeIdentify(String codeIdentify) {
        open();

        try {
            RealmResults<PendingChargerDevice> list = helper.realm.where(PendingChargerDevice.class)
                    .equalTo("codeIdentify", codeIdentify).findAll();
            helper.realm.executeTransaction(ResultsDeleteTransaction.create(list));
        } catch (Exception e) {
            Log.e(TAG, "Can't delete codeIdentify object", e);
        } finally {
            closeRealm();
        }
    }

    /**
     * Each device is mapped to a PairedDevice while the Realm is still open. The list itself is
     * made by the collector from Collectors.toList.
     */
    public synchronized List<com.brarera.iqos.reader.storage.model2.PairedDevice> getAllDevices() {
        open();

        try {
            beginTransaction();
            // DeviceMapper2 is a raw Function, so the mapped stream is untyped and needs the raw
            // List cast.
            return (List) Stream.of(helper.realm.where(PendingChargerDevice.class)
                    .findAll()).map(DeviceMapper2.getInstance()).collect(Collectors.toList());
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
    }

    /**
     * Clears all PendingChargerDevice rows in one transaction, using the shared
     * DeleteAllDevicesTransaction.
     */
    synchronized public void removeAll() {
        open();
        try {
            helper.realm.executeTransaction(DeleteAllDevicesTransaction.getInstance());
        } catch (Exception e) {
            Log.e(TAG, "Can't remove all PendingChargerDeviceRealm objects", e);
        } finally {
            closeRealm();
        }
    }
}
