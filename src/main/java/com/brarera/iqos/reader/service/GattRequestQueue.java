/*
 * Builds and feeds the request sequence of one read cycle on one charger connection. The
 * constructor turns the plan's characteristics into notification and read requests and creates an
 * ExperienceSyncHandler bound to the plan's control point. pollNextRequest then hands out one
 * request per callback. Once the list runs dry, it asks that handler for the write fragments of
 * its next message. All public methods are synchronized on the queue, so the list and the flags
 * are only touched under its lock.
 */
package com.brarera.iqos.reader.service;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.annimon.stream.Stream;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

import java.util.LinkedList;
import java.util.List;

/**
 * The GATT requests of one read cycle, handed out one at a time: first a read or a notification
 * switch for each characteristic of the plan, then the control-point messages of the
 * ExperienceSyncHandler, each cut into its write fragments.
 */
public class GattRequestQueue {

    private static final String TAG = GattRequestQueue.class.getSimpleName();

    private final LinkedList<GattRequest> requests = new LinkedList<>();
    private final ExperienceSyncHandler syncHandler;
    private boolean forceReady;
    // a request was handed out, or a reply is still coming in fragments: a callback will poll again
    private boolean awaitingCallback;

    GattRequestQueue(ReadPlan plan, ChargerDevice device) {
        Stream.of(plan.getCharacteristics())
                .filter(CharacteristicFilter.getInstance())
                .forEach(CharacteristicHandler.create(this, plan, device));
        // The last characteristic with the control point UUID wins. When the plan has none, the
        // sync handler receives null.
        BluetoothGattCharacteristic controlPoint = null;
        for (BluetoothGattCharacteristic characteristic : plan.getCharacteristics()) {
            if (BluetoothLeService.CONTROL_POINT_UUID.equals(characteristic.getUuid())) {
                controlPoint = characteristic;
            }
        }
        syncHandler = new ExperienceSyncHandler(plan, controlPoint, device);
    }

    /**
     * Characteristics that can be read or that notify take part in the cycle.
     */
    static boolean acceptsCharacteristic(BluetoothGattCharacteristic characteristic) {
        int properties = characteristic.getProperties();
        return (properties & (BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY)) != 0;
    }

    /**
     * Notifications are switched on before any read, so no reply or status change is missed;
     * the control point is only written and notifies, so it is never read.
     */
    static void handleCharacteristic(GattRequestQueue queue, ReadPlan plan, ChargerDevice device,
                                     BluetoothGattCharacteristic characteristic) {
        // Each NOTIFY goes to the front and each READ to the back, so notifications end up in
        // reverse plan order, ahead of all reads. Example: the plan [A read, B notify+read, C
        // notify] gives NOTIFY C, NOTIFY B, READ A, READ B.
        int properties = characteristic.getProperties();
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            queue.requests.addFirst(new GattRequest(characteristic, GattRequest.RequestType.NOTIFY));
        }
        if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0
                && !BluetoothLeService.CONTROL_POINT_UUID.equals(characteristic.getUuid())) {
            queue.requests.addLast(new GattRequest(characteristic, GattRequest.RequestType.READ));
        }
    }

    /**
     * The next request, or null when nothing is left or the link is down. Once the plain
     * requests are done, the next control-point message is fragmented into write requests.
     */
    public synchronized GattRequest pollNextRequest(BluetoothGattCharacteristic last, int connectionState) {
        // Android's profile states are DISCONNECTED 0, CONNECTING 1, CONNECTED 2 and DISCONNECTING
        // 3, so only the first two return here. In that case nothing is polled and the awaiting
        // flag is left unchanged.
        if (connectionState < BluetoothProfile.STATE_CONNECTED) {
            return null;
        }
        if (requests.isEmpty()) {
            // Write fragments are fetched only when the list is empty, so every plain request
            // already queued goes out before any control-point write. A null result adds nothing.
            List<GattRequest> writes = syncHandler.buildWriteRequests();
            if (writes != null) {
                requests.addAll(writes);
            }
        }
        GattRequest next = requests.poll();
        // When next is null but the handler still holds messages, the flag stays set. isIdle keeps
        // reporting busy until a later poll finds both empty.
        awaitingCallback = next != null || !syncHandler.isQueueEmpty();
        Log.d(TAG, "Next request: " + next);
        return next;
    }

    /**
     * Idle only when nothing is queued and no request is awaiting its callback, which would move
     * the queue on by itself.
     */
    public synchronized boolean isIdle() {
        return !awaitingCallback && requests.isEmpty() && syncHandler.isQueueEmpty();
    }

    /**
     * Appends to the back, after any reads and write fragments already waiting.
     */
    public synchronized void enqueueRequest(GattRequest request) {
        requests.add(request);
    }

    /**
     * Puts a control-point message ahead of the messages of the read plan.
     */
    public synchronized void onControlPointResponse(BluetoothGattCharacteristic controlPoint, Message2 message) {
        // The message goes to the front of the handler's own queue. It is cut into writes at the
        // next poll that finds the request list empty.
        syncHandler.enqueueFirst(message);
    }

    /**
     * Detaches the sync handler from the session before this queue is dropped.
     */
    public synchronized void refreshControlPoint() {
        syncHandler.unregister();
    }

    public synchronized void setForceReady(boolean forceReady) {
        this.forceReady = forceReady;
    }

    public synchronized boolean isForceReady() {
        return forceReady;
    }

    /**
     * Drops the pending GATT requests; queued control-point messages stay.
     */
    public synchronized void clearRequests() {
        requests.clear();
    }
}
