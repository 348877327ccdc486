/*
 * Turns each holder warning subcode that saveErrorReport streams into a stored-error row. The
 * factory captures the store, charger status, charger and holder rows, device number, timestamp
 * and the caller's list. accept gets a prefilled row from ErrorStore.buildErrorObject, sets only
 * the warning code and appends the row, so nothing reaches the database until insertErrorList
 * runs.
 */
package com.brarera.iqos.reader.storage.realm;

import com.brarera.iqos.reader.library.model.ErrorSubcode;
import com.brarera.iqos.reader.storage.model.ErrorObject;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

import java.util.List;

final class HolderWarningConsumer implements com.annimon.stream.function.Consumer {
    private final ErrorStore store;
    private final ChargerDevice status;
    private final com.brarera.iqos.reader.storage.model.ChargerObject charger;
    private final com.brarera.iqos.reader.storage.model.HolderObject holder;
    private final long deviceNumber;
    private final long timestamp;
    private final List errors;

    private HolderWarningConsumer(ErrorStore store, ChargerDevice status, com.brarera.iqos.reader.storage.model.ChargerObject charger, com.brarera.iqos.reader.storage.model.HolderObject holder, long deviceNumber, long timestamp, List errors) {
        this.store = store;
        this.status = status;
        this.charger = charger;
        this.holder = holder;
        this.deviceNumber = deviceNumber;
        this.timestamp = timestamp;
        this.errors = errors;
    }

    public static com.annimon.stream.function.Consumer create(ErrorStore store, ChargerDevice status, com.brarera.iqos.reader.storage.model.ChargerObject charger, com.brarera.iqos.reader.storage.model.HolderObject holder, long deviceNumber, long timestamp, List errors) {
        return new HolderWarningConsumer(store, status, charger, holder, deviceNumber, timestamp, errors);
    }

    @Override
    public void accept(Object object) {
        final ErrorObject error = store.buildErrorObject(status, charger, holder, deviceNumber, timestamp);
        // Only the warning field is set here; containsError and insertError compare it together
        // with the three other code fields.
        error.setHolderOneWarning(((ErrorSubcode) object).getCode());
        errors.add(error);
    }

}
