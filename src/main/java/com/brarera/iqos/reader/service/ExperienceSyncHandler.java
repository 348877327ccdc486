/*
 * Runs the request and response exchange with one charger over a single BLE characteristic. A
 * queue of outgoing messages starts from the read plan. buildWriteRequests splits the head of the
 * queue into GATT writes, and onItemChanged receives the parsed responses from the session. Each
 * response removes the request it answers, saves its data to the stores and often puts follow-up
 * requests at the front, so reads chain in order: time, then epoch, then a time write; charger
 * life data, then capabilities, then experience record reads and acknowledgements. The instance
 * registers with the session when built, and unregister detaches it.
 */
package com.brarera.iqos.reader.service;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.brarera.iqos.reader.library.ReaderSession;
import com.brarera.iqos.reader.holder.ReaderStore;
import com.brarera.iqos.reader.frame.FragmentedMessage;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.frame.MessageType;
import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.charger.command.ErrorResponse;
import com.brarera.iqos.reader.charger.message.ChargerCapabilitiesResponse;
import com.brarera.iqos.reader.charger.message.ChargerLifeDataResponse;
import com.brarera.iqos.reader.charger.message.ExtendedHolderErrorResponse;
import com.brarera.iqos.reader.charger.message.ExtendedHolderUsageDataResponse;
import com.brarera.iqos.reader.charger.message.HolderUsageData;
import com.brarera.iqos.reader.charger.message.VibrationProfileResponse;
import com.brarera.iqos.reader.message.command.EpochRead;
import com.brarera.iqos.reader.message.command.SerialNumber;
import com.brarera.iqos.reader.message.command.SoftwareIdentification;
import com.brarera.iqos.reader.message.command.Time;
import com.brarera.iqos.reader.holder.message.HapticProfileMessage;
import com.brarera.iqos.reader.holder.message.HolderLifeDataMessage;
import com.brarera.iqos.reader.holder.message.HolderStatusMessage;
import com.brarera.iqos.reader.library.model.DeviceStatus;
import com.brarera.iqos.reader.storage.SyncFlags;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.DailyStats;
import com.brarera.iqos.reader.storage.model2.HolderDevice;
import com.brarera.iqos.reader.storage.model2.RecordBuffer;
import com.brarera.iqos.reader.storage.realm.ChargerLifeDataStore;
import com.brarera.iqos.reader.storage.realm.ChargerStorage;
import com.brarera.iqos.reader.storage.realm.ConsumerProductStore;
import com.brarera.iqos.reader.storage.realm.DailyStatsStore;
import com.brarera.iqos.reader.storage.realm.ErrorStore;
import com.brarera.iqos.reader.storage.realm.ExperienceRangeStorage;
import com.brarera.iqos.reader.storage.realm.ExperienceStorage;
import com.brarera.iqos.reader.storage.realm.HolderLifeDataStore;
import com.brarera.iqos.reader.util.BootTimeReference;
import com.brarera.iqos.reader.util.ByteUtils;
import com.brarera.iqos.reader.util.DeviceRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

class ExperienceSyncHandler implements ReaderSession.SessionListener {

    /**
     * A head message whose retry count has gone above this value is dropped by pollNextMessage.
     * The count is incremented each time the message is handed out for sending.
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * The head is the next message to send, and it stays queued until a matching response removes
     * it. Follow-ups that must go next use addFirst, while experience reads are appended. The
     * constructor replaces this initial list with readPlan.getReaders().
     */
    LinkedList<Message2> queue = new LinkedList<>();

    final ChargerDevice chargerDevice;
    final String logTag;

    private final ReadPlan readPlan;
    private final Handler handler;

    private final BluetoothGattCharacteristic characteristic;
    /**
     * The device time from the last READ_TIME_RESPONSE, used as the baseline when the epoch
     * response computes the clock difference; it stays 0 until a time response arrives.
     */
    private long timeOffset;

    /**
     * Holds part one (record type 0) of a two-part experience record until part two (type 23)
     * arrives. It is reset to null once a record is handled.
     */
    private ExtendedHolderUsageDataResponse currentExtendedResponse;
    /**
     * Stays null until a capabilities response finds records to read, and is replaced whenever
     * moveToNextRange picks a new range. The experience paths read it without checking for null.
     */
    RecordIndexTracker recordIndexTracker;

    /**
     * Set by the life-data response and read by the capabilities response. The capabilities
     * request is queued straight after this value is stored, so the two arrive in that order.
     */
    private ChargerLifeDataResponse chargerLifeResponse;

    /**
     * Registers this object as a session listener for the charger. Responses can reach
     * onItemChanged from this point on.
     */
    ExperienceSyncHandler(@NonNull ReadPlan readPlan, BluetoothGattCharacteristic characteristic,
            ChargerDevice chargerDevice) {
        this.logTag = ExperienceSyncHandler.class.getSimpleName() + " " + chargerDevice.getAddress();
        this.readPlan = readPlan;
        this.handler = new Handler(Looper.getMainLooper());
        this.characteristic = characteristic;
        this.chargerDevice = chargerDevice;
        this.queue = readPlan.getReaders();
        ReaderSession.forStorage(chargerDevice).addListener(this);
    }

    /**
     * Appends the plan's readers to the tail and keeps whatever is already queued.
     */
    void restoreQueue() {
        queue.addAll(readPlan.getReaders());
    }

    @Override
    public void onDataSourceChanged(ReaderStore store) {
        // Only a non-null count updates the battery level. The repository notification is posted
        // to the main looper, while the daily-stats update runs on the calling thread.
        Integer count = store.getCount();
        if (count != null) {
            chargerDevice.setBatteryLevel(count);
            DailyStatsStore.getInstance().updateBatteryLevels(chargerDevice.getSerialNumber(), count);
            handler.post(() -> DeviceRepository.getInstance().notifyChargerStorageUpdated(chargerDevice));
        }
    }

    @Override
    public void onContentSourceChanged(DeviceStatus store) {
        //implementation not needed
    }

    @Override
    public void onSessionNameChanged(String name) {
        //implementation not needed
    }

    @Override
    public void onItemChanged(final Message2 newItem) {
        // First drops the request this response answers. It finds the first queued message whose
        // type equals the response's request type, or simply the first queued message when the
        // response is an ErrorResponse. It then rebuilds the queue without that exact instance,
        // compared by identity, so an equal-typed duplicate later in the queue stays.
        final CommandType filterCommand = newItem.getMessageType().getRequestType();
        // remove the first queued request answered by this response (any request on an error response)
        com.annimon.stream.Stream.of(queue)
                .filter(o -> o.getMessageType().equals(filterCommand) || newItem instanceof ErrorResponse)
                .findFirst().ifPresent(o -> {
            Message2 oo = (Message2) o;
            queue = (LinkedList)
                    com.annimon.stream.Stream.of(queue).filter(o1 -> (Message2) o1 != oo)
                            .collect(com.annimon.stream.Collectors.toCollection(() -> new LinkedList<>()));
        });

        final CommandType type = newItem.getMessageType();
        final HolderDevice holderDevice = chargerDevice.getHolderDevice();

        switch (type) {
            case READ_EPOCH_RESPONSE:

                // Created before the clock is read, so the synchronized branch below measures
                // elapsed time from this moment.
                BootTimeReference reference = new BootTimeReference();

                final EpochRead epochMessage = (EpochRead) newItem;
                Log.d(logTag, "Epoch year: " + epochMessage.getEpochPartA() + ", month: " +
                        epochMessage.getEpochPartB() + ", day: " + epochMessage.getEpochPartC());
                // Builds UTC midnight of the device epoch from its three parts. clear() zeroes the
                // milliseconds and other fields, and part B is reduced by one because Calendar
                // months start at 0, so a part B of 1 maps to January.
                final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                calendar.clear();
                calendar.set(epochMessage.getEpochPartA(), epochMessage.getEpochPartB() - 1,
                        epochMessage.getEpochPartC(), 0, 0, 0);
                Log.d(logTag, "Epoch (s): " + calendar.getTimeInMillis() / 1000);

                Long currentEpoch = chargerDevice.getEpoch();
                // When there is no stored epoch or it differs, the new one is stored. On the main
                // looper, listeners are told and experience start times are recalculated, and the
                // extra sync flag is set only if that recalculation reports a change.
                if (currentEpoch == null || currentEpoch != calendar.getTimeInMillis()) {
                    Log.i(logTag, "Epoch has changed");
                    chargerDevice.setEpoch(calendar.getTimeInMillis());
                    handler.post(() -> {
                        DeviceRepository.getInstance().notifyChargerRecalculated(chargerDevice);
                        if (ExperienceStorage.getInstance().recalculateStartTimes(chargerDevice)) {
                            Log.i(logTag, "Experiences start time recalculated");
                            SyncFlags.setSyncExtra(true);
                        }
                    });
                }

                long seconds;
                // The current time comes from the boot-time reference when it reports synchronized
                // with argument 1000: its wall-clock value plus the elapsed realtime since it was
                // created. Otherwise the system clock is used. seconds is that time minus the
                // epoch, in whole seconds.
                if (reference.isSynchronized(1000)) {
                    long timeNow = reference.getWallClockMillis() +
                            (SystemClock.elapsedRealtime() - reference.getElapsedAtCreation());
                    seconds = (timeNow - calendar.getTimeInMillis()) / 1000;
                } else {
                    seconds = (System.currentTimeMillis() - calendar.getTimeInMillis()) / 1000;
                }

                final long timeSecondsFromEpoch = seconds;
                // diff is the phone's seconds-since-epoch minus the device's reported time. Only a
                // gap above 3600 s is stored as the last connection time. For example, device 1000
                // and phone 8200 give 7200, which is stored, while phone 4000 gives 3000, which is
                // stored as 0.
                long diff = timeSecondsFromEpoch - timeOffset;
                Log.d(logTag, "Time difference, s: " + diff);
                if (diff > 3600) {
                    chargerDevice.setLastConnectionTime(diff);
                } else {
                    chargerDevice.setLastConnectionTime(0L);
                }
                Log.d(logTag, "Preparing to set device time(s): " + timeSecondsFromEpoch);
                // The corrected time is written next, ahead of the remaining plan. The last sync
                // time records the same value that is written.
                queue.addFirst(Time.createWriteRequest(timeSecondsFromEpoch));
                chargerDevice.setLastSyncTime(timeSecondsFromEpoch);
                break;

            case READ_TIME_RESPONSE:
                final Time timeMessage = (Time) newItem;
                timeOffset = timeMessage.getTime();
                // The epoch read goes to the front so its response is handled while timeOffset
                // still holds this device time.
                queue.addFirst(EpochRead.createReadRequest());
                break;

            case READ_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE:
                // When experience reading is off, the response is ignored and the holder is not
                // marked as paired.
                if (BluetoothLeService.getSettings().readExperiences) {
                    markHolderWasPaired(holderDevice);
                    queue.addFirst(HolderUsageData.createWriteRequest());
                }
                break;

            case READ_SOFTWARE_IDENTIFICATION_RESPONSE:
                final SoftwareIdentification identification = (SoftwareIdentification) newItem;
                // Only an identification with hop count 1 is saved, as the attached holder's
                // software revision.
                if (identification.getHopCount() == 1) {
                    saveSoftwareRevision(identification);
                }
                break;

            case ERROR_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE:
                markHolderWasPaired(holderDevice);
                final ExtendedHolderErrorResponse error = (ExtendedHolderErrorResponse) newItem;
                // Only error value 2 with error storage enabled is acted on; any other value just
                // marks the holder as paired. In a full read the corrupted-storage error is
                // stored. When the tracker has more records, a write for the current index is
                // queued first and the index is then marked checked. After that, a local broadcast
                // carries the charger serial.
                if (error.getErrorValue() == 2 && BluetoothLeService.getSettings().storeErrors) {
                    if (readPlan.getMode() == ReadPlan.ReadMode.FULL_READ) {
                        ErrorStore.getInstance().insertCorruptedStorageError(chargerDevice);
                        SyncFlags.setSyncMain(true);
                    }
                    if (recordIndexTracker.hasNext()) {
                        queue.addFirst(ExtendedHolderUsageDataResponse.createWriteRequest(recordIndexTracker.previousIndex()));
                    }
                    recordIndexTracker.markChecked();
                    BluetoothLeService service = BluetoothLeService.getInstance();
                    if (service != null) {
                        Intent intent = new Intent("CORRUPTED_STORAGE_INTENT");
                        intent.putExtra("chargerDeviceSerialNumber", chargerDevice.getSerialNumber());
                        LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
                    }
                }
                break;

            case READ_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE:
                if (BluetoothLeService.getSettings().readExperiences) {
                    ExtendedHolderUsageDataResponse extendedHolderUsageDataFromCharger =
                            (ExtendedHolderUsageDataResponse) newItem;
                    // A record arrives in up to two parts. In a type 0 part with highValue of 8 or
                    // less, the record is complete and handled at once. A larger value, for
                    // example 12, instead appends a read for part two (first=false) at the same
                    // index.
                    if (extendedHolderUsageDataFromCharger.getRecordType() == 0) {
                        currentExtendedResponse = extendedHolderUsageDataFromCharger;
                        if (currentExtendedResponse.getHighValue() <= 8) {
                            handleExtendedUsageResponse(currentExtendedResponse, recordIndexTracker.previousIndex());
                        } else {
                            requestExperienceRead(false);
                        }
                    } else if (extendedHolderUsageDataFromCharger.getRecordType() == 23) {
                        if (currentExtendedResponse != null) {
                            extendedHolderUsageDataFromCharger.copyFrom(currentExtendedResponse);
                            handleExtendedUsageResponse(extendedHolderUsageDataFromCharger, recordIndexTracker.previousIndex());
                        } else {
                            requestExperienceRead(true);
                        }
                    } else {
                        Log.d(logTag, "Unknown extendedHolderUsageDataFromCharger offset or first is null!");
                    }
                }
                break;

            case WRITE_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE:
                // The acknowledgement write was confirmed, so the next record's part one is
                // requested, or the next range when this one is exhausted.
                if (BluetoothLeService.getSettings().readExperiences) {
                    markHolderWasPaired(holderDevice);
                    requestExperienceRead(true);
                }
                break;

            case READ_SERIAL_NUMBER_RESPONSE:
                // Hop count 0 is the charger's own serial. Any other hop count is treated as the
                // attached holder's serial and registered as its holder.
                if (newItem.getHopCount() == 0) {
                    saveSerialNumber((SerialNumber) newItem);
                } else {
                    registerSerialNumber((SerialNumber) newItem);
                }
                break;

            case READ_HAPTIC_PROFILE_RESPONSE:
                markHolderWasPaired(holderDevice);
                HapticProfileMessage profileMessage = (HapticProfileMessage) newItem;
                saveHapticSetting(profileMessage.getProfile());
                break;

            case READ_HOLDER_CHARGED_VIBRATION_PROFILE_RESPONSE:
                VibrationProfileResponse vibrationProfileResponse = (VibrationProfileResponse) newItem;
                saveHolderChargedVibrationMills(vibrationProfileResponse.getDuration());
                break;

            case WRITE_HOLDER_CHARGED_VIBRATION_PROFILE_RESPONSE:
                // Persists the vibration duration already held on the charger once the device
                // confirms the write.
                saveChargerDevice();
                break;

            case READ_HOLDER_DETAILED_SYSTEM_ERROR_RESPONSE:
                if (BluetoothLeService.getSettings().storeErrors) {
                    markHolderWasPaired(holderDevice);
                    Log.i(logTag, "READ_HOLDER_DETAILED_SYSTEM_ERROR_RESPONSE received");
                }
                break;

            case READ_CHARGER_CAPABILITIES_RESPONSE:
                Log.d(logTag, "Charger capabilities received. ");
                final ChargerCapabilitiesResponse chargerCapabilitiesResponse = (ChargerCapabilitiesResponse) newItem;
                // Uses chargerLifeResponse from the preceding life-data response, so it depends on
                // that response having arrived first. Daily totals are updated only when the
                // charger serial is known, and today's per-holder total only when the holder
                // serial is also known.
                RecordBuffer recordBuffer = ExperienceRangeStorage.getInstance()
                        .saveRange(chargerDevice, chargerLifeResponse, chargerCapabilitiesResponse);

                if (chargerDevice.getSerialNumber() != null) {
                    if (chargerDevice.getHolderDevice() != null && chargerDevice.getHolderDevice().getSerialNumber() != null) {
                        DailyStatsStore.getInstance()
                                .saveTodayTotalExperiences(chargerLifeResponse.getExtraCount(), chargerDevice.getSerialNumber(),
                                        chargerDevice.getHolderDevice().getSerialNumber());
                    }
                    DailyStatsStore.getInstance()
                            .updateTotalExperiences(chargerDevice.getSerialNumber(), chargerLifeResponse.getExtraCount());
                }

                // A fresh tracker and a first-part read are started only when the returned buffer
                // is not within capacity; otherwise no experience read begins here.
                if (!recordBuffer.isWithinCapacity()) {
                    Log.d(logTag, "Starting read process oldestIndex=" + recordBuffer.getOldestRecordIndex() +
                            " lastIndex=" + recordBuffer.getLastRecordIndex());
                    recordIndexTracker = new RecordIndexTracker(chargerDevice, recordBuffer);
                    requestExperienceRead(true);
                }
                break;

            case READ_CHARGER_LIFE_DATA_RESPONSE:
                if (BluetoothLeService.getSettings().readLifeData) {
                    // When life data reading is off, this case does nothing, and the capabilities
                    // request (and with it any experience reading) is not queued from here.
                    chargerLifeResponse = (ChargerLifeDataResponse) newItem;
                    ChargerLifeDataStore.getInstance().saveChargerLifeData(chargerLifeResponse, chargerDevice);
                    SyncFlags.setSyncAux(true);
                    // Put at the front so capabilities are read directly after the life data
                    // stored above.
                    queue.addFirst(ChargerCapabilitiesResponse.createRequest());
                }
                break;

            case READ_HOLDER_LIFE_DATA_RESPONSE:
                if (BluetoothLeService.getSettings().readLifeData) {
                    HolderLifeDataMessage lifeDataMessage = (HolderLifeDataMessage) newItem;
                    markHolderWasPaired(holderDevice);
                    HolderLifeDataStore.getInstance().saveLifeData(lifeDataMessage, holderDevice, chargerDevice);
                    SyncFlags.setSyncCard(true);
                }
                break;

            case WRITE_HOLDER_STATUS_RESPONSE:
                final HolderStatusMessage message = (HolderStatusMessage) newItem;
                Log.d(logTag, "Holder status. Is cleaning: " + message.isOperational());
                break;
        }

        // Runs after the switch for every ErrorResponse, in addition to any case its type matched.
        // The SCP error is stored only when the error is valid, the plan is a full read and error
        // storage is on.
        if (newItem instanceof ErrorResponse) {
            final ErrorResponse error = (ErrorResponse) newItem;
            if (error.isValid() && readPlan.getMode() == ReadPlan.ReadMode.FULL_READ && BluetoothLeService.getSettings().storeErrors) {
                ErrorStore.getInstance().insertScpError(chargerDevice, error);
                SyncFlags.setSyncMain(true);
            }
        }
    }

    /**
     * Writes only the charger's vibration duration to storage, not the whole device.
     */
    private void saveChargerDevice() {
        ChargerStorage.getInstance().updateHolderChargedVibrationMills(chargerDevice);
    }

    private void saveHolderChargedVibrationMills(int mills) {
        chargerDevice.setHolderChargedVibrationMills(mills);
        saveChargerDevice();
    }

    /**
     * Reuses the stored holder with this number when one exists, otherwise builds a new one from
     * both serial forms. It then attaches it to the charger and notifies listeners on the calling
     * thread.
     */
    private void saveHolderDevice(long serialNumber, String serialNumberString) {
        ConsumerProductStore productStore = ConsumerProductStore.getInstance();
        HolderDevice holderDevice = productStore.getDevice(serialNumber);
        if (holderDevice == null) {
            holderDevice = new HolderDevice(serialNumberString, serialNumber);
        }
        chargerDevice.setHolderDevice(holderDevice);
        DeviceRepository.getInstance().notifyChargerConnected(chargerDevice);
    }

    /**
     * The index is passed in at call time, so the posted insert uses the index of this record and
     * not the one left after markRecordRead. Flagged and unsupported records are not stored, but
     * they still clear the held part one and are acknowledged, so reading moves on past them.
     */
    private void handleExtendedUsageResponse(ExtendedHolderUsageDataResponse written, int previousIndex) {
        if (!written.isFlagBit()) {
            if (written.isFormat3()) {
                handler.post(() -> {
                    JSONObject experienceJson = ExperienceStorage.getInstance()
                            .insertExperience(written, chargerDevice, previousIndex,
                                    recordIndexTracker.getExperience());

                    if (experienceJson != null) {
                        insertDailyStats(experienceJson);
                        SyncFlags.setSyncExtra(true);
                    } else {
                        Log.e(logTag, "Failed to insert experience object");
                    }
                });

                // Set right away, before the posted insert has run on the main looper.
                written.setAcknowledged(true);
            } else {
                Log.e(logTag, "Experience object has unsupported format");
            }
            currentExtendedResponse = null;
            markRecordRead();
        } else {
            currentExtendedResponse = null;
            markRecordRead();
        }
    }

    private void saveSerialNumber(SerialNumber serialNumber) {
        String serialNumberString = buildSerialNumberString(serialNumber);
        chargerDevice.setDeviceNumber(serialNumber.getSerialNumber());
        chargerDevice.setDeviceSerialNumber(serialNumberString);
        // The numeric and hex serials are set on the calling thread, and only the repository save
        // is posted to the main looper.
        handler.post(() -> DeviceRepository.getInstance().saveCharger(chargerDevice));
    }

    private void saveSoftwareRevision(SoftwareIdentification identification) {
        HolderDevice holderDevice = chargerDevice.getHolderDevice();
        String version = identification.getVersionString();
        // Does nothing without an attached holder. Otherwise storage is written only when the
        // version differs from the stored revision.
        if (holderDevice != null && !version.equals(holderDevice.getSoftwareRevision())) {
            holderDevice.setSoftwareRevision(version);
            ConsumerProductStore.getInstance().updateSoftwareRevision(holderDevice);
        }
    }

    private void saveHapticSetting(HapticProfileMessage.HapticProfileType profile) {
        HolderDevice holderDevice = chargerDevice.getHolderDevice();
        if (holderDevice != null) {
            // Haptics count as enabled only for the ON profile; every other profile value stores
            // false.
            holderDevice.setHaptic(profile == HapticProfileMessage.HapticProfileType.ON);
            DeviceRepository.getInstance().saveHolder(holderDevice);
        }
    }

    private void markHolderWasPaired(HolderDevice holderDevice) {
        // The paired flag is persisted only once; later calls for an already paired holder do
        // nothing.
        if (holderDevice != null && !holderDevice.getWasPaired()) {
            holderDevice.setWasPaired(true);
            ConsumerProductStore.getInstance().updateWasPaired(holderDevice);
        }
    }

    private void insertDailyStats(JSONObject experienceJson) {
        try {
            // StartHeatingTime is in seconds and the stats date is in milliseconds, so 100 becomes
            // 100000. A missing key throws JSONException, which is caught, and no stats are saved.
            final long date = 1000 * experienceJson.getLong("StartHeatingTime");
            final String holderSerial = experienceJson.getString("HolderSerialNumber");

            DailyStatsStore dailyStatsStore = DailyStatsStore.getInstance();

            // Finds the row for this date, charger and holder, or starts a new one with zero
            // counts. The record then adds one experience and its PuffCount to the row.
            DailyStats dailyStats = dailyStatsStore.getDailyStats(date, chargerDevice.getSerialNumber(), holderSerial);
            if (dailyStats == null) {
                dailyStats = new DailyStats();
                dailyStats.setDate(date);
                dailyStats.setChargerSerialNumber(chargerDevice.getSerialNumber());
                dailyStats.setHolderSerialNumber(holderSerial);
            }

            dailyStats.setDailyExperiencesCount(dailyStats.getDailyExperiencesCount() + 1);
            dailyStats.setDailyPuffCount(dailyStats.getDailyPuffCount() + experienceJson.getInt("PuffCount"));
            dailyStatsStore.saveDailyStats(dailyStats);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void markRecordRead() {
        Log.d(logTag, "Mark experience as read index = " + recordIndexTracker.previousIndex());
        // The index is read before markChecked is called, so the acknowledgement targets the
        // record just processed. It goes to the front so it is sent before any queued reads.
        queue.addFirst(ExtendedHolderUsageDataResponse.createWriteRequest(recordIndexTracker.previousIndex()));
        recordIndexTracker.markChecked();
    }

    private void moveToNextRange() {
        // The current tracker's record is discarded before the next range is chosen. The first
        // incomplete range that storage returns gets a fresh tracker. When none remain, nothing is
        // queued and experience reading stops.
        recordIndexTracker.discardRecord();
        List<RecordBuffer> ranges = ExperienceRangeStorage.getInstance()
                .getNonCompletedRanges(chargerDevice.getSerialNumber());
        if (!ranges.isEmpty()) {
            Log.d(logTag, "Choose another range to read");
            RecordBuffer range = ranges.get(0);
            recordIndexTracker = new RecordIndexTracker(chargerDevice, range);
            Log.d(logTag, "Holder Exp Preparing write: " + recordIndexTracker.previousIndex());
            requestExperienceRead(true);
        } else {
            Log.d(logTag, "All ranges completed");
        }
    }

    /**
     * first selects part one (true) or part two (false) of a record. The read is appended to the
     * tail, so it waits behind everything queued, unlike the follow-ups added at the front.
     */
    private void requestExperienceRead(boolean first) {
        if (recordIndexTracker.hasNext()) {
            Log.d(logTag, "Read experience from index =" + recordIndexTracker.previousIndex() + "part:" + (first ? 1 : 2));
            queue.add(ExtendedHolderUsageDataResponse.createReadRequest(first, recordIndexTracker.previousIndex()));
        } else {
            moveToNextRange();
        }
    }

    /**
     * Formats 0x followed by 20 uppercase hex digits. Each of parts A, B and C gives bytes 1 then
     * 0 of its four-byte form, and the number gives bytes 3 down to 0. %02X prints a negative byte
     * as its unsigned value, so each byte always yields exactly two digits.
     */
    @NonNull
    private String buildSerialNumberString(SerialNumber serialNumber) {
        StringBuilder sb = new StringBuilder();
        sb.append("0x");
        byte[] partA = ByteUtils.longToBytes4(serialNumber.getSerialPartA());
        sb.append(String.format("%02X", partA[1]));
        sb.append(String.format("%02X", partA[0]));
        byte[] partB = ByteUtils.longToBytes4(serialNumber.getSerialPartB());
        sb.append(String.format("%02X", partB[1]));
        sb.append(String.format("%02X", partB[0]));
        byte[] partC = ByteUtils.longToBytes4(serialNumber.getSerialPartC());
        sb.append(String.format("%02X", partC[1]));
        sb.append(String.format("%02X", partC[0]));
        byte[] number = ByteUtils.longToBytes4(serialNumber.getSerialNumber());
        sb.append(String.format("%02X", number[3]));
        sb.append(String.format("%02X", number[2]));
        sb.append(String.format("%02X", number[1]));
        sb.append(String.format("%02X", number[0]));
        return sb.toString();
    }

    private void registerSerialNumber(SerialNumber serialNumber) {
        // Reuses a stored holder with this number or creates one, marks it paired (persisting the
        // flag even for a new holder), attaches it and notifies synchronously.
        HolderDevice holderDevice = ConsumerProductStore.getInstance().getDevice(serialNumber.getSerialNumber());
        if (holderDevice == null) {
            String serialNumberString = buildSerialNumberString(serialNumber);
            holderDevice = new HolderDevice(serialNumberString, serialNumber.getSerialNumber());
        }

        markHolderWasPaired(holderDevice);
        chargerDevice.setHolderDevice(holderDevice);
        DeviceRepository.getInstance().notifyChargerConnected(chargerDevice);
    }

    /**
     * Returns the head only when the session has no pending fragmented request or that request is
     * complete, so one multi-fragment message is in flight at a time. Invalid heads and heads past
     * the retry limit are removed in a loop. The returned message stays queued, and its retry
     * count is incremented, so it is resent until a response removes it or the limit drops it. For
     * example, a head with retry count 4 is removed and the next one is examined.
     */
    @Nullable
    private Message2 pollNextMessage() {
        FragmentedMessage fragmentedMessage = ReaderSession.forStorage(chargerDevice).getPendingRequest();
        Message2 message = null;
        if (!queue.isEmpty() && (fragmentedMessage == null || fragmentedMessage.isComplete())) {
            message = queue.getFirst();
            int retryCount = message.getRetryCount();
            // drop messages that are no longer valid or have exceeded the retry limit
            while ((message != null && !message.isValid(chargerDevice)) ||
                    (retryCount > MAX_RETRY_COUNT && queue != null && !queue.isEmpty())) {
                queue.removeFirst();
                if (!queue.isEmpty()) {
                    message = queue.getFirst();
                    retryCount = message.getRetryCount();
                } else {
                    message = null;
                }
            }
            if (message != null) {
                message.incrementRetryCount();
            }
        }
        return message;
    }

    @Nullable
    List<GattRequest> buildWriteRequests() {
        Message2 message = pollNextMessage();
        List<GattRequest> result;
        if (message != null) {
            result = new ArrayList<>();
            MessageType msgType = new MessageType.Builder()
                    .setMessage(message)
                    .setHopCount(message.getHopCount())
                    .build();
            ReaderSession.forStorage(chargerDevice).updateLoadedItem(message);
            FragmentedMessage fragmented = new FragmentedMessage(msgType);
            List<byte[]> fragments = fragmented.toFragments();
            Log.d(logTag, "Preparing write messages for SCP Control Point: " + message.getMessageType());
            for (byte[] value : fragments) {
                Log.d(logTag, ByteUtils.toHexString(value));
                result.add(new GattRequest(characteristic, GattRequest.RequestType.WRITE, value));
            }
        } else {
            result = null;
        }
        return result;
    }

    void unregister() {
        // Stops further callbacks from this charger's session. The queue is left as it is.
        ReaderSession.forStorage(chargerDevice).removeListener(this);
    }

    void enqueueFirst(Message2 message) {
        // Puts the message ahead of everything queued, so it is the next one pollNextMessage
        // considers.
        queue.addFirst(message);
    }

    public boolean isQueueEmpty() {
        return queue.isEmpty();
    }
}
