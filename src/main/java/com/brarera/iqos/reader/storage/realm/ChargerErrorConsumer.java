/*
 * Turns each charger error that saveErrorReport streams into a stored-error row. The factory
 * captures the store, the charger status, the charger and holder rows, the holder's device number,
 * the report timestamp and the caller's output list. accept asks ErrorStore.buildErrorObject for a
 * prefilled ErrorObject, writes the charger error code into it and appends it to that list.
 */
package com.brarera.iqos.reader.storage.realm;

import com.brarera.iqos.reader.library.model.ChargerError;
import com.brarera.iqos.reader.storage.model.ChargerObject;
import com.brarera.iqos.reader.storage.model.ErrorObject;
import com.brarera.iqos.reader.storage.model.HolderObject;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

import java.util.List;

final class ChargerErrorConsumer implements com.annimon.stream.function.Consumer {
    private final ErrorStore errorStore;
    private final ChargerDevice status;
    private final ChargerObject charger;
    private final HolderObject holder;
    private final long deviceNumber;
    private final long timestamp;
    private final List errors;

    private ChargerErrorConsumer(ErrorStore errorStore, ChargerDevice status, ChargerObject charger, HolderObject holder, long deviceNumber, long timestamp, List errors) {
        this.errorStore = errorStore;
        this.status = status;
        this.charger = charger;
        this.holder = holder;
        this.deviceNumber = deviceNumber;
        this.timestamp = timestamp;
        this.errors = errors;
    }

    public static com.annimon.stream.function.Consumer create(ErrorStore errorStore, ChargerDevice status, ChargerObject charger, HolderObject holder, long deviceNumber, long timestamp, List errors) {
        return new ChargerErrorConsumer(errorStore, status, charger, holder, deviceNumber, timestamp, errors);
    }

    @Override
    public void accept(Object object) {
        // Every row from one report shares the same charger, holder argument and timestamp, so
        // only the code field set next differs between them.
        final ErrorObject error = errorStore.buildErrorObject(status, charger, holder, deviceNumber, timestamp);
        error.setChargerError(((ChargerError) object).getCode());
        errors.add(error);
    }

}
