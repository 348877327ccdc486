/*
 * Keeps the Realm rows of the chargerlife ManualDevice model and looks them up by codeIdentify,
 * address, productId or parentProductId. A read copies the managed row into a model2 ManualDevice.
 * A write first finds the managed row or result set, then hands it to a small Realm.Transaction
 * class that makes the change inside executeTransaction. Every synchronized method calls open()
 * first and closeRealm() in its finally block, and synchronizing on the one instance keeps those
 * calls from interleaving on the shared helper.realm. The RealmModel overrides save and update
 * cast their argument to the chargerlife ManualDevice and delegate to the typed methods.
 */
package com.brarera.iqos.reader.storage.realm;

import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Objects;
import com.annimon.stream.Stream;
import com.brarera.iqos.reader.storage.AbstractRealmStorage;
import com.brarera.iqos.reader.storage.model2.ManualDevice;

import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.List;

/**
 * Singleton store for ManualDevice rows. Each public query opens the Realm, works on it and closes
 * it again before returning, so callers only get detached ManualDevice copies, never live
 * Realm objects.
 */
public class ConsumerProductStore2 extends AbstractRealmStorage {
    private static final String TAG = ConsumerProductStore2.class.getSimpleName();
    /**
     * Created lazily by getInstance, which is static synchronized, so the null check and the
     * assignment happen as one step.
     */
    private static ConsumerProductStore2 instance;

    private ConsumerProductStore2() {
    }

    public static synchronized ConsumerProductStore2 getInstance() {
        if (instance == null) {
            instance = new ConsumerProductStore2();
        }
        return instance;
    }

    /**
     * Gives null in two cases: no row has this codeIdentify, or the lookup throws, in which case
     * the exception is only logged. When several rows share the codeIdentify, findFirst copies
     * only the first.
     */
    public synchronized ManualDevice findByCodeIdentify(final String codeIdentify) {
        open();

        try {
            // The read runs inside a transaction that the finally block commits. The
            // ManualDevice is built before that commit and before the Realm closes, while the
            // managed row is still readable.
            beginTransaction();
            com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice manualDevice =
                    helper.realm.where(com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice.class)
                            .equalTo("codeIdentify", codeIdentify).findFirst();
            if (manualDevice == null) {
                return null;
            } else {
                return new ManualDevice(manualDevice);
            }
        } catch (Exception e) {
            Log.e(TAG, "Can't find Manual device", e);
        } finally {
            commitTransactionSafely();
            closeRealm();
        }

        return null;
    }

    /**
     * Not synchronized here; the row goes in through the inherited insert, still as the
     * managed-model type.
     */
    public boolean add(com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice consumerProduct) {
        return insert(consumerProduct);
    }

    /**
     * Gives true only when a row with the same codeIdentify is stored and at least one compared
     * field differs. A missing row, no change or an exception all give false.
     */
    public synchronized boolean update(ManualDevice consumerProduct) {
        open();

        try {
            com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice consumerProductStored =
                    helper.realm.where(com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice.class)
                            .equalTo("codeIdentify", consumerProduct.getCodeIdentify()).findFirst();

            // The values are read once, so the same strings feed both the comparison and the
            // transaction. If getStatus() returns null, this line throws inside the try, and the
            // catch logs it and returns false.
            String productId = consumerProduct.getProductId();
            String parentProductId = consumerProduct.getParentProductId();
            String parentCodeIdentify = consumerProduct.getParentCodeIdentify();
            String name = consumerProduct.getName();
            String status = consumerProduct.getStatus().getValue();

            // Every compared field is checked through Objects.equals. If all of them are equal, no write
            // transaction is started.
            if (consumerProductStored == null ||
                    (Objects.equals((Object) productId, (Object) consumerProductStored.getProductId()) &&
                            Objects.equals((Object) parentProductId, (Object) consumerProductStored.getParentProductId()) &&
                            Objects.equals((Object) parentCodeIdentify, (Object) consumerProductStored.getParentCodeIdentify()) &&
                            Objects.equals((Object) name, (Object) consumerProductStored.getName()) &&
                            Objects.equals((Object) status, (Object) consumerProductStored.getStatus()))) {
                return false;
            } else {
                // Suppose the new name is null and the stored name is "Kit". Objects.equals(null,
                // "Kit") is false, so the transaction runs. ConsumerProductUpdateTransaction skips
                // a null name, so "Kit" stays, while productId, parentProductId and
                // parentCodeIdentify are overwritten.
                helper.realm.executeTransaction(ConsumerProductUpdateTransaction.create(consumerProductStored,
                        productId, parentProductId, parentCodeIdentify, name, status));
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Can't update ConsumerProduct fields", e);
        } finally {
            // There is no commitTransactionSafely here as in the reads, because executeTransaction
            // commits or cancels by itself.
            closeRealm();
        }

        return false;
    }

    /**
     * There is no catch block, so an exception from the query reaches the caller after the finally
     * block has committed and closed.
     */
    @android.support.annotation.Nullable
    public synchronized ManualDevice findByAddress(final String address) {
        open();
        try {
            beginTransaction();
            com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice manualDevice =
                    helper.realm.where(com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice.class)
                            .equalTo("address", address).findFirst();
            if (manualDevice == null) {
                return null;
            } else {
                return new ManualDevice(manualDevice);
            }
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
    }

    /**
     * Does nothing and always returns false. removeModel routes here, so removing through the
     * RealmModel API leaves ManualDevice rows in place.
     */
    @Deprecated
    public boolean removeUnsupported(com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice consumerProduct) {
        return false;
    }

    /**
     * Deletes only the first row whose codeIdentify matches, unlike deleteByCodeIdentify, which
     * removes every match. Gives false when nothing matches or the delete throws.
     */
    public synchronized boolean deleteProduct(ManualDevice consumerProduct) {
        open();

        try {
            com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice consumerProductStored =
                    helper.realm.where(com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice.class)
                            .equalTo("codeIdentify", consumerProduct.getCodeIdentify()).findFirst();
            if (consumerProductStored == null) {
                return false;
            }

            helper.realm.executeTransaction(DeleteConsumerProductTransaction.create(consumerProductStored));
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Can't delete object", e);
        } finally {
            closeRealm();
        }

        return false;
    }

    /**
     * Removes every row with this productId. An empty match still runs a transaction, which
     * deletes nothing. Failures are logged and never reported to the caller.
     */
    synchronized public void deleteByProductId(String productId) {
        open();

        try {
            RealmResults<com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice> list =
                    helper.realm.where(com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice.class)
                            .equalTo("productId", productId).findAll();
            helper.realm.executeTransaction(DeleteResultsByProductIdTransaction.create(list));
        } catch (Exception e) {
            Log.e(TAG, "Can't delete by productId", e);
        } finally {
            closeRealm();
        }
    }

    /**
     * Same pattern as deleteByProductId, keyed on parentProductId. Errors are logged only.
     */
    synchronized public void deleteByParentProductId(final String parentProductId) {
        open();

        try {
            RealmResults<com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice> list =
                    helper.realm.where(com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice.class)
                            .equalTo("parentProductId", parentProductId).findAll();
            helper.realm.executeTransaction(DeleteResultsByParentProductIdTransaction.create(list));
        } catch (Exception e) {
            Log.e(TAG, "Can't delete parentProductId object", e);
        } finally {
            closeRealm();
        }
    }

    /**
     * Casts to the chargerlife ManualDevice, so any other RealmModel type throws
     * ClassCastException here.
     */
    @Override
    public boolean save(RealmModel model) {
        return add((com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice) model);
    }

    /**
     * Removes all rows that share the codeIdentify, not just the first, and reports nothing back.
     */
    synchronized public void deleteByCodeIdentify(String codeIdentify) {
        open();

        try {
            RealmResults<com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice> list =
                    helper.realm.where(com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice.class)
                            .equalTo("codeIdentify", codeIdentify).findAll();
            helper.realm.executeTransaction(DeleteResultsByCodeIdentifyTransaction.create(list));
        } catch (Exception e) {
            Log.e(TAG, "Can't delete codeIdentify object", e);
        } finally {
            closeRealm();
        }
    }

    @Deprecated
    public boolean removeModel(RealmModel model) {
        return removeUnsupported((com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice) model);
    }

    /**
     * Wraps the managed model in a model2 ManualDevice, so the typed update can compare its fields
     * against the row stored under the same codeIdentify.
     */
    @Override
    public boolean update(RealmModel model) {
        return update(new ManualDevice((com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice) model));
    }

    /**
     * Each row is mapped to a ManualDevice before the finally block commits and closes, so the
     * returned list does not depend on the closed Realm. Exceptions reach the caller.
     */
    public synchronized List<ManualDevice> getAllProducts() {
        open();

        try {
            beginTransaction();
            // The mapper is a raw Function, so the stream yields plain Objects and the collected
            // list needs the raw List cast.
            return (List) Stream.of(helper.realm.where(com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice.class)
                    .findAll()).map(ConsumerProductMapper.getInstance()).collect(Collectors.toList());
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
    }
}
