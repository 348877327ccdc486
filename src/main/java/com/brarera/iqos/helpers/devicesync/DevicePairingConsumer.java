/*
 * Adapts DeviceSyncHandler.updatePairingState to a stream Consumer so syncPairings can run it on
 * each product. The two sets are held by reference and shared by every call in one pass.
 */
package com.brarera.iqos.helpers.devicesync;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.data.ProductInfo;

import java.util.Set;

final class DevicePairingConsumer implements Consumer {

    private final DeviceSyncHandler handler;
    private final Set<String> addresses;
    private final Set<String> names;

    private DevicePairingConsumer(DeviceSyncHandler handler, Set<String> addresses, Set<String> names) {
        this.handler = handler;
        this.addresses = addresses;
        this.names = names;
    }

    public static Consumer of(DeviceSyncHandler handler, Set<String> addresses, Set<String> names) {
        return new DevicePairingConsumer(handler, addresses, names);
    }

    @Override
    public void accept(Object product) {
        // addresses is passed as the serial set and names as the codentify-id set; swapping them
        // would test each identifier against the wrong set.
        handler.updatePairingState((ProductInfo) product, addresses, names);
    }
}
