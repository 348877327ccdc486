/*
 * Turns each holder system error that saveErrorReport streams into a stored-error row that carries
 * both a category code and a detail code. The factory captures the store, charger status, charger
 * and holder rows, device number, timestamp and the caller's list. accept gets a prefilled row
 * from ErrorStore.buildErrorObject, fills both codes and appends the row for insertErrorList to
 * write.
 */
package com.brarera.iqos.reader.storage.realm;

import com.brarera.iqos.reader.library.model.ErrorCategory;
import com.brarera.iqos.reader.library.model.HolderSystemError;
import com.brarera.iqos.reader.storage.model.ErrorObject;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

import java.util.List;

final class HolderSystemErrorConsumer implements com.annimon.stream.function.Consumer {
    private final ErrorStore store;
    private final ChargerDevice status;
    private final com.brarera.iqos.reader.storage.model.ChargerObject charger;
    private final com.brarera.iqos.reader.storage.model.HolderObject holder;
    private final long deviceNumber;
    private final long timestamp;
    private final List errors;

    private HolderSystemErrorConsumer(ErrorStore store, ChargerDevice status, com.brarera.iqos.reader.storage.model.ChargerObject charger, com.brarera.iqos.reader.storage.model.HolderObject holder, long deviceNumber, long timestamp, List errors) {
        this.store = store;
        this.status = status;
        this.charger = charger;
        this.holder = holder;
        this.deviceNumber = deviceNumber;
        this.timestamp = timestamp;
        this.errors = errors;
    }

    public static com.annimon.stream.function.Consumer create(ErrorStore store, ChargerDevice status, com.brarera.iqos.reader.storage.model.ChargerObject charger, com.brarera.iqos.reader.storage.model.HolderObject holder, long deviceNumber, long timestamp, List errors) {
        return new HolderSystemErrorConsumer(store, status, charger, holder, deviceNumber, timestamp, errors);
    }

    @Override
    public void accept(Object object) {
        final ErrorObject error = store.buildErrorObject(status, charger, holder, deviceNumber, timestamp);
        // The category is fixed to holder system defect, so saveErrorReport drops that category
        // from its plain holder error step. Without that filter the same defect would also get a
        // second row with no detail code.
        error.setHolderOneError(ErrorCategory.HOLDER_SYSTEM_DEFECT.getCode());
        error.setHolderOneSystemError(((HolderSystemError) object).getCode());
        errors.add(error);
    }

}
