package com.brarera.iqos.reader.storage.realm;

import android.util.Log;

import com.brarera.iqos.reader.frame.FramingError;
import com.brarera.iqos.reader.frame.ProtocolError;
import com.brarera.iqos.reader.charger.command.ErrorResponse;
import com.brarera.iqos.reader.library.model.ChargerError;
import com.brarera.iqos.reader.library.model.DeviceStatus;
import com.brarera.iqos.reader.library.model.ErrorCategory;
import com.brarera.iqos.reader.library.model.ErrorSubcode;
import com.brarera.iqos.reader.library.model.HolderSystemError;
import com.brarera.iqos.reader.storage.AbstractRealmStorage;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.storage.model.ChargerObject;
import com.brarera.iqos.reader.storage.model.ErrorObject;
import com.brarera.iqos.reader.storage.model.HolderObject;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton store that turns charger status reports into ErrorObject rows; ids come from a static
 * counter seeded once from the stored rows.
 */
public class ErrorStore extends AbstractRealmStorage {

    private static final String logTag = ErrorStore.class.getSimpleName();
    /**
     * -1 means not yet seeded; the first insert reads the next free id from the database, later
     * inserts only increment it.
     */
    private volatile static int nextId = -1;
    private static ErrorStore instance = null;

    private ErrorStore() {
    }

    /**
     * The returned charger is not written here; a new one only reaches the database together with
     * the error that points to it.
     */
    private ChargerObject findOrCreateCharger(String chargerSerialNumber, long timestamp) {
        ChargerObject chargerObject = helper.realm.where(ChargerObject.class)
                .equalTo("serialNumber", chargerSerialNumber)
                .findFirst();

        if (chargerObject == null) {
            chargerObject = new ChargerObject();
            chargerObject.setCreationTimeStamp(timestamp);
            chargerObject.setSerialNumber(chargerSerialNumber);
        }
        return chargerObject;
    }

    /**
     * Package-private so the consumers can build one ErrorObject per reported code; a missing
     * holder is created with the same timestamp but not saved on its own.
     */
    ErrorObject buildErrorObject(final ChargerDevice chargerStatus, final ChargerObject chargerObject, HolderObject holderObject, final long holderDeviceNumber, final long timestamp) {
        if (holderObject == null) {
            holderObject = new HolderObject();
            holderObject.setCreationTimeStamp(timestamp);
            holderObject.setDeviceNumber(holderDeviceNumber);
            if (chargerStatus.getHolderDevice() != null) {
                holderObject.setHolderSerialNumber(chargerStatus.getHolderDevice().getSerialNumber());
            }
        }

        final ErrorObject error = new ErrorObject();
        error.setCreationTimeStamp(timestamp);
        error.setChargerObject(chargerObject);
        error.setHolderObject(holderObject);
        error.setSoftwareRevision(chargerStatus.getSoftwareRevision());
        error.setHolderSoftwareRevision(chargerStatus.getHolderSoftwareRevision());

        return error;
    }

    /**
     * Timestamp is in seconds since the epoch, matching the other inserts; holder fields stay at
     * their defaults.
     */
    private boolean insertErrorCode(int errorCode, final ChargerDevice chargerDeviceStatus) {
        final long timestamp = System.currentTimeMillis() / 1000;
        open();
        final ErrorObject error = new ErrorObject();
        error.setCreationTimeStamp(timestamp);
        error.setChargerError(errorCode);
        error.setChargerObject(findOrCreateCharger(chargerDeviceStatus.getSerialNumber(), timestamp));
        error.setSoftwareRevision(chargerDeviceStatus.getSoftwareRevision());
        error.setHolderSoftwareRevision(chargerDeviceStatus.getHolderSoftwareRevision());

        return insertError(error);
    }

    /**
     * Duplicate check on charger, holder and all four code fields; software revisions and
     * timestamp are ignored, so a report that differs only in revision counts as already stored.
     */
    private boolean containsError(final List<ErrorObject> errorspReport, final ErrorObject error) {
        for (final ErrorObject errorInList : errorspReport) {
            if (com.annimon.stream.Objects.equals(errorInList.getChargerObject(), error.getChargerObject())
                    && com.annimon.stream.Objects.equals(errorInList.getHolderObject(), error.getHolderObject())
                    && errorInList.getChargerError() == error.getChargerError()
                    && errorInList.getHolderOneError() == error.getHolderOneError()
                    && errorInList.getHolderOneSystemError() == error.getHolderOneSystemError()
                    && errorInList.getHolderOneWarning() == error.getHolderOneWarning()) {
                return true;
            }
        }
        return false;
    }

    private boolean insertErrorList(final List<ErrorObject> errors) {
        // Opens only when no helper exists, so a realm opened by the caller (as in
        // saveErrorReport) is reused and closed in the finally block.
        if (helper == null) open();

        boolean wasAdded = false;
        try {
            if (nextId == -1) {
                nextId = RealmHelper.getIdNumber(ErrorObject.class, helper.realm);
            }

            // Existing rows are read once before the loop, so two equal errors within the same
            // list are both stored.
            final RealmResults<ErrorObject> errorsByQuery = helper.realm.where(ErrorObject.class).findAll();

            for (final ErrorObject error : errors) {
                // An id is consumed even when the error is skipped as a duplicate, so stored ids
                // can have gaps.
                error.setId(nextId++);
                if (!containsError(errorsByQuery, error)) {
                    beginTransaction();
                    copyToRealmOrUpdate(error);
                    commitTransaction();
                    wasAdded = true;
                }
            }
        } catch (final Exception e) {
            Log.e(logTag, "Can't insert List<ErrorObject>", e);
            cancelTransaction();
            return wasAdded;
        } finally {
            closeRealm();
        }
        return wasAdded;
    }

    private boolean insertError(final ErrorObject error) {
        if (helper == null) open();

        try {
            if (nextId == -1) {
                nextId = RealmHelper.getIdNumber(ErrorObject.class, helper.realm);
            }
            // The id is taken before the duplicate query, so skipped errors also consume an id.
            error.setId(nextId++);
            // Unlike containsError, this query ignores charger and holder, so the same codes from
            // another charger are treated as already stored.
            final ErrorObject errorObjectByQuery = helper.realm.where(ErrorObject.class)
                    .equalTo("chargerError", error.getChargerError())
                    .equalTo("holderOneError", error.getHolderOneError())
                    .equalTo("holderOneWarning", error.getHolderOneWarning())
                    .equalTo("holderOneSystemError", (long) error.getHolderOneSystemError())
                    .findFirst();
            // a corrupted storage error is always stored, other errors only once
            if (errorObjectByQuery == null || error.getChargerError() == ErrorObject.StorageErrorType.CORRUPTED_STORAGE.getCode()) {
                beginTransaction();
                copyToRealmOrUpdate(error);
                commitTransaction();
                return true;
            }
        } catch (final Exception e) {
            Log.e(logTag, "Can't insert ErrorObject", e);
            cancelTransaction();
            return false;
        } finally {
            closeRealm();
        }
        return false;
    }

    /**
     * Double-checked creation; instance is not volatile, unlike nextId.
     */
    public static ErrorStore getInstance() {
        if (instance == null) {
            synchronized (ErrorStore.class) {
                if (instance == null) {
                    instance = new ErrorStore();
                }
            }
        }
        return instance;
    }

    /**
     * Callers must go through the synchronized public methods; this always throws, and so does
     * addModel.
     */
    @Deprecated
    public boolean addError(final ErrorObject error) {
        throw new UnsupportedOperationException("Use private method to avoid synchronization problem");
    }

    public synchronized boolean deleteError(final ErrorObject error) {
        return false;
    }

    public synchronized boolean updateError(final ErrorObject error) {
        return false;
    }

    /**
     * Counts only rows whose chargerError is -1 for the given charger; serialNumber must not be
     * null.
     */
    public synchronized int countChargerErrors(final String serialNumber) {
        open();
        int result = 0;
        try {
            beginTransaction();
            final RealmResults<ErrorObject> results = helper.realm.where(ErrorObject.class)
                    .equalTo("chargerError", -1)
                    .findAll();
            for (final ErrorObject error : results) {
                final ChargerObject chargerObject = error.getChargerObject();
                if (chargerObject != null && serialNumber.equals(chargerObject.getSerialNumber())) {
                    result++;
                }
            }
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
        return result;
    }

    /**
     * Each non-null, non-zero field of the report becomes one ErrorObject; all are inserted
     * together at the end, skipping ones already stored.
     */
    public synchronized boolean saveErrorReport(final DeviceStatus errorsReport, final ChargerDevice chargerStatus) {
        final long timestamp = System.currentTimeMillis() / 1000;

        open();
        final ChargerObject chargerObject = findOrCreateCharger(chargerStatus.getSerialNumber(), timestamp);
        final long holderDeviceNumber = chargerStatus.getHolderDeviceNumber();
        final HolderObject holderObject = helper.realm.where(HolderObject.class)
                .equalTo("deviceNumber", holderDeviceNumber)
                .findFirst();

        // Fills in a serial number that a stored holder lacks, using the one now reported.
        if (holderObject != null && holderObject.getHolderSerialNumber() == null
                && chargerStatus.getHolderDevice() != null) {
            beginTransaction();
            holderObject.setHolderSerialNumber(chargerStatus.getHolderDevice().getSerialNumber());
            commitTransactionSafely();
        }

        final List<ErrorObject> errors = new ArrayList<>();

        // Zero is treated as no error, the same as a missing value.
        Integer chargerSystemErrorCode = errorsReport.getChargerSystemError();
        if (chargerSystemErrorCode != null && chargerSystemErrorCode != 0) {
            com.annimon.stream.Stream.of(ChargerError.fromCode(chargerSystemErrorCode))
                    .forEach(ChargerErrorConsumer.create(
                            this,
                            chargerStatus,
                            chargerObject,
                            holderObject,
                            holderDeviceNumber,
                            timestamp,
                            errors));

        }

        Integer holder1Warning = errorsReport.getHolder1Warning();
        if (holder1Warning != null && holder1Warning != 0) {
            com.annimon.stream.Stream.of(ErrorSubcode.fromCode(holder1Warning))
                    .forEach(HolderWarningConsumer.create(
                            this,
                            chargerStatus,
                            chargerObject,
                            holderObject,
                            holderDeviceNumber,
                            timestamp,
                            errors));
        }

        Long holder1SystemError = errorsReport.getHolder1SystemError();
        if (holder1SystemError != null && holder1SystemError != 0L) {
            com.annimon.stream.Stream.of(HolderSystemError.fromCode(holder1SystemError))
                    .forEach(HolderSystemErrorConsumer.create(
                            this,
                            chargerStatus,
                            chargerObject,
                            holderObject,
                            holderDeviceNumber,
                            timestamp,
                            errors));
        }

        Integer holder1Error = errorsReport.getHolder1Error();
        if (holder1Error != null && holder1Error != 0) {
            // the holder system defect category is left out (holder system errors are stored from their own field)
            com.annimon.stream.Stream.of(ErrorCategory.fromCode(holder1Error))
                    .filterNot(ErrorTypePredicate.create(ErrorCategory.HOLDER_SYSTEM_DEFECT))
                    .forEach(HolderErrorConsumer.create(
                            this,
                            chargerStatus,
                            chargerObject,
                            holderObject,
                            holderDeviceNumber,
                            timestamp,
                            errors));
        }

        return insertErrorList(errors);
    }

    public synchronized boolean insertCorruptedStorageError(final ChargerDevice chargerDeviceStatus) {
        return insertErrorCode(ErrorObject.StorageErrorType.CORRUPTED_STORAGE.getCode(), chargerDeviceStatus);
    }

    /**
     * Detail code wins over protocol error code; with neither, or a null response, the generic SCP
     * error code is stored.
     */
    public synchronized boolean insertScpError(final ChargerDevice chargerDeviceStatus, final ErrorResponse errorResponse) {
        int errorCode = ErrorObject.StorageErrorType.SCP_ERROR.getCode();
        if (errorResponse != null) {
            final FramingError errorDetail = errorResponse.getErrorDetail();
            if (errorDetail != null) {
                errorCode = errorDetail.getCode();
            } else {
                final ProtocolError protocolError = errorResponse.getErrorCode();
                if (protocolError != null) {
                    errorCode = protocolError.getCode();
                }
            }
        }
        return insertErrorCode(errorCode, chargerDeviceStatus);
    }

    @Override
    @Deprecated
    public boolean addModel(final RealmModel model) {
        return addError((ErrorObject) model);
    }

    @Override
    public boolean deleteModel(final RealmModel model) {
        return deleteError((ErrorObject) model);
    }

    @Override
    public boolean updateModel(final RealmModel model) {
        return updateError((ErrorObject) model);
    }
}
