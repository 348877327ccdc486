/*
 * Forwards a device's pairing status to a web service. It reads the charger serial, identification
 * code and pairing-status extras, then runs a PairingStatusRequest when the serial or the code is
 * present. The error handler only calls its base success handling.
 */
package com.brarera.iqos.helpers.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarera.iqos.helpers.webservices.callbacks.ServiceErrorHandler;
import com.brarera.iqos.helpers.devicesync.PairingStatusRequest;

public class PairingStatusBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {

        String chargerNumber = intent.getExtras().getString("EXTRAS_CHARGER_SERIAL");
        String codeIdentify  = intent.getExtras().getString("EXTRAS_CHARGER_CODE_IDENTIFY");
        String deviceName  = intent.getExtras().getString("EXTRAS_DEVICE_PAIRING_STATUS");

        ServiceErrorHandler mServiceErrorHandler = new ServiceErrorHandler() {
            @Override
            public void onSuccess(String result, int statusCode) {
                super.onSuccess(result, statusCode);
            }
        };

        // Either identifier is enough to send the request. The other may be passed on as null, and
        // deviceName is not checked.
        if (codeIdentify != null || chargerNumber != null) {
            new PairingStatusRequest(codeIdentify, chargerNumber, deviceName, mServiceErrorHandler,
                                     context).execute();
        }

    }
}
