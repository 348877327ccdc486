/*
 * Turns charger and holder events into phone notifications and into popup data maps for in-app
 * clients. Device status and temperature updates come in through ReaderSession listeners, and
 * other events come in as local broadcasts. Both paths call handlers that build a system banner
 * through sendBanner, a data map for dispatch, or both. Clients register a Messenger for one of
 * two targets through the background handler. A map that cannot be sent right away waits in that
 * target's pending list, which flushPending empties in ascending level order. start() must run
 * before bindTo, because it creates the Messenger and subscribes the chargers.
 */
package com.brarera.iqos.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.annimon.stream.Stream;
import com.brarera.iqos.helpers.BluetoothHelper;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.SplashScreenActivity;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.errors.BluetoothError;
import com.brarera.iqos.main.analytics.errors.ErrorEvent;
import com.brarera.iqos.reader.library.ReaderSession;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.holder.ReaderStore;
import com.brarera.iqos.reader.library.model.ChargerError;
import com.brarera.iqos.reader.library.model.ChargerSystemStatus;
import com.brarera.iqos.reader.library.model.DeviceStatus;
import com.brarera.iqos.reader.library.model.ErrorCategory;
import com.brarera.iqos.reader.library.model.ErrorSubcode;
import com.brarera.iqos.reader.library.model.HolderSystemError;
import com.brarera.iqos.reader.library.model.TemperatureStatus;
import com.brarera.iqos.reader.service.BluetoothLeService;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.storage.model2.OsPairedDevice;
import com.brarera.iqos.reader.storage.realm.ChargerStorage;
import com.brarera.iqos.reader.storage.realm.ErrorStore;
import com.brarera.iqos.reader.util.DeviceRepository;
import com.brarera.store.PMIAPPM04624.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.brarera.iqos.helpers.config.JsonUtils.asMap;
import static com.brarera.iqos.helpers.config.JsonUtils.castOrNull;

public class NotificationService {

    static final String TAG = NotificationService.class.getSimpleName();

    /**
     * The temperature alerts fire only when a reading falls below a threshold that the previous
     * reading was strictly above; rising readings never fire them.
     */
    private static final int UPPER_THRESHOLD = 21;
    private static final int LOWER_THRESHOLD = 5;
    /**
     * Config value in minutes, which start() converts into minIntervalMillis for throttling
     * ambient temperature popups.
     */
    private static final String AMBIENT_INTERVAL_KEY = "AMBIENT_TEMPERATURE_NOTIFICATION_INTERVAL";
    private static final String N11_KEY = "NOTIFICATION_N11";
    private static final String NO_BLUETOOTH_KEY = "NO_BLUETOOTH_ALERT";
    /**
     * Channel used by every sendBanner call; createNotificationChannels registers it on API 26 and
     * later.
     */
    public static final String CHANNEL_ID = "com.brarera.iqos.NOTIFICATION_CHANNEL_ID";
    /**
     * Target values travel in Message.arg1, both when a client registers and when a map is
     * delivered; dispatch and the register handler treat every value other than TARGET_ALL as the
     * banner target.
     */
    public static final int TARGET_ALL = 0;
    public static final int TARGET_BANNER = 1;

    /**
     * Custom notification type codes.
     */
    @SuppressWarnings("unused")
    enum NotificationType {

        NOTIFICATION_1(LEVEL_THREE, -1, 1),
        NOTIFICATION_2(LEVEL_THREE, -1, 2),
        NOTIFICATION_3(LEVEL_THREE, -1, 3),
        NOTIFICATION_4(LEVEL_THREE, -1, 4),

        NOTIFICATION_5(LEVEL_THREE, 3, 5),
        NOTIFICATION_6(LEVEL_TWO, 2, 6),
        NOTIFICATION_7(LEVEL_TWO, 1, 7),
        NOTIFICATION_8(LEVEL_TWO, -1, 8),

        NOTIFICATION_9(4, -1, 9),
        NOTIFICATION_10(4, 3, 10),
        NOTIFICATION_11(4, -1, 11),
        NOTIFICATION_12(4, -1, 12),
        NOTIFICATION_13(4, -1, 13),
        NOTIFICATION_15(4, -1, 15);
        private int level;

        private int section;
        private int code;

        /**
         * level orders pending maps in flushPending (smaller first), code is what clients receive
         * in Message.arg2, and section is only exposed through its getter here.
         */
        NotificationType(int level, int section, int code) {
            this.level = level;
            this.section = section;
            this.code = code;
        }

        @Nullable
        public static NotificationType fromCode(int code) {
            for (NotificationType type : values()) {
                if (type.getCode() == code) {
                    return type;
                }
            }
            return null;
        }

        public int getLevel() {
            return level;
        }

        public int getSection() {
            return section;
        }

        public int getCode() {
            return code;
        }

    }

    /**
     * Created lazily by getInstance; the context from the first call is kept and later contexts
     * are ignored.
     */
    private static NotificationService instance;

    private final Context context;
    /**
     * Last temperature per charger, used to detect a downward crossing; seeded with 100 so that a
     * first real reading below 21 or 5 already counts as a drop.
     */
    private Map<ChargerDevice, Integer> lastTemperatures = new ConcurrentHashMap<>();
    /**
     * Set in start(); bindTo hands out its binder, so it is null before start() runs.
     */
    private Messenger messenger;
    /**
     * Copy-on-write lists, so dispatch can iterate them while the handler thread adds or removes
     * clients.
     */
    private List<Messenger> primaryMessengers = new CopyOnWriteArrayList<>();
    private List<Messenger> secondaryMessengers = new CopyOnWriteArrayList<>();
    /**
     * Maps queued for a target; they go out only in flushPending, once that target has at least
     * one client.
     */
    private List<PendingNotification> pendingPrimary = new CopyOnWriteArrayList<>();
    private List<PendingNotification> pendingSecondary = new CopyOnWriteArrayList<>();
    /**
     * Keyed by ambient temperature status key plus charger name, in milliseconds since the epoch;
     * written by handleAmbientTemperature and by MESSAGE_SEND.
     */
    private Map<String, Long> lastNotifiedTimes = new HashMap<>();
    /**
     * One hour by default, kept when the config value is absent or neither an Integer nor a
     * Double.
     */
    private int minIntervalMillis = 3600000;
    /**
     * what codes for messages that clients send in; outgoing deliveries use what 0 with a
     * different meaning.
     */
    static final int MESSAGE_REGISTER = 0;
    static final int MESSAGE_SEND = 2;
    static final int MESSAGE_UNREGISTER = 1;

    static final int LEVEL_ONE = 1;
    static final int LEVEL_TWO = 2;
    static final int LEVEL_THREE = 3;
    private static final int SECTION_POPUP = 1;
    private static final int SECTION_ALERT = 2;


    private NotificationService(Context context) {
        this.context = context;
    }

    public static NotificationService getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new NotificationService(context);
        }
        return instance;
    }

    /**
     * Resolves the repository's copy of the device before reading its name, giving "" when none is
     * found or it has no name.
     */
    private String getChargerName(Device device) {
        return getDeviceName(DeviceRepository.getInstance().findDevice(device));
    }

    /**
     * Deep-copies nested maps and keeps only String keys, so callers can change the result without
     * touching the config section; other values, lists included, are inserted as they are, and
     * null gives an empty map.
     */
    private Map<String, Object> toStringKeyedMap(Map<Object, Object> map) {
        Map<String, Object> target = new HashMap<>();
        if (map != null) {
            for (Map.Entry<Object, Object> entry : map.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                if (key instanceof String) {
                    if (value instanceof Map) {
                        target.put((String) key, toStringKeyedMap((Map<Object, Object>) value));
                    } else {
                        target.put((String) key, value);
                    }
                }
            }
        }
        return target;
    }

    /**
     * Level 1 uses the NOTIFICATION_1/2 texts and level 2 the NOTIFICATION_3/4 texts; any other
     * level leaves every text empty and the type NOTIFICATION_1. The _2/_4 texts become the system
     * banner, while the _1/_3 texts go to primary clients as a home card.
     */
    private void showChargerNotification(int level, String chargerName) {
        Map<String, Object> helpButtons = Collections.emptyMap();
        NotificationType type = NotificationType.NOTIFICATION_1;

        String bannerTitle = "";
        String bannerText = "";
        String subtitleText = "";
        String titleText = "";

        if (level == 1) {
            bannerTitle = ConfigurationManager2.getInstance().getString("NOTIFICATION_1_TITLE");
            bannerText = ConfigurationManager2.getInstance().getString("NOTIFICATION_1_MESSAGE");

            subtitleText = ConfigurationManager2.getInstance().getString("NOTIFICATION_2_TITLE");
            titleText = ConfigurationManager2.getInstance().getString("NOTIFICATION_2_MESSAGE");

            helpButtons = asMap(getHelpButtons().get("NOTIFICATION_2"));
        } else if (level == 2) {
            type = NotificationType.NOTIFICATION_3;

            bannerTitle = ConfigurationManager2.getInstance().getString("NOTIFICATION_3_TITLE");
            bannerText = ConfigurationManager2.getInstance().getString("NOTIFICATION_3_MESSAGE");

            subtitleText = ConfigurationManager2.getInstance().getString("NOTIFICATION_4_TITLE");
            titleText = ConfigurationManager2.getInstance().getString("NOTIFICATION_4_MESSAGE");

            helpButtons = asMap(getHelpButtons().get("NOTIFICATION_4"));
        }

        if (chargerName == null) {
            chargerName = "";
        }

        bannerTitle = (bannerTitle == null ? "" : bannerTitle).replace("#CHARGER_NAME#", chargerName);
        // Only the home card text gets each '<' turned into " &lt;", with a leading space; the
        // banner texts keep it.
        bannerText = (bannerText == null ? "" : bannerText).replace("#CHARGER_NAME#", chargerName)
                .replaceAll("<", " &lt;");
        titleText = (titleText == null ? "" : titleText).replace("#CHARGER_NAME#", chargerName);
        subtitleText = (subtitleText == null ? "" : subtitleText).replace("#CHARGER_NAME#", chargerName);

        showBanner(subtitleText, titleText, helpButtons);

        Map<String, Object> data = new HashMap<>();
        data.put("subtitle_text", bannerText);
        data.put("title_text", bannerTitle);
        data.put("image", "HOME_NOTIFICATION_BACKGROUND");
        // Not forced, so the card goes straight to registered primary clients or waits in
        // pendingPrimary when there are none.
        dispatchPrimary(data, type, false);
    }

    BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_DEVICE_UPDATE":
                    Log.i(TAG, "ACTION_DEVICE_UPDATE");
                    // Removing before adding means a charger that start() already subscribed does
                    // not get the listener twice, as long as removeListener drops the earlier
                    // registration. Only chargers seen for the first time are seeded with 100;
                    // known ones keep their last reading.
                    List<ChargerDevice> devices = DeviceRepository.getInstance().getChargerDevices();
                    for (ChargerDevice d : devices) {
                        ReaderSession.forStorage(d).removeListener(deviceListener);
                        ReaderSession.forStorage(d).addListener(deviceListener);
                        if (!lastTemperatures.containsKey(d)) {
                            lastTemperatures.put(d, 100);
                        }
                        Log.i(TAG, "device name " + d.getName() + "  device address " + d.getAddress());
                    }
                    break;
                case "CORRUPTED_STORAGE_INTENT":
                    Log.i(TAG, "CORRUPTED_STORAGE_INTENT");
                    String chargerDeviceSerialNumber = intent.getStringExtra("chargerDeviceSerialNumber");
                    if (chargerDeviceSerialNumber != null) {
                        // Without a Double limit in the config, the limit is 0, so any error count
                        // shows the notification. With a limit of 3, a count of 2 shows nothing
                        // and a count of 3 shows it.
                        Double corruptedStorageErrorsLimit = castOrNull(ConfigurationManager2.getInstance().getConfigValue("CORRUPTED_STORAGE_ERRORS_LIMIT"), Double.class);
                        if (corruptedStorageErrorsLimit == null) {
                            corruptedStorageErrorsLimit = 0D;
                        }
                        if (ErrorStore.getInstance().countChargerErrors(chargerDeviceSerialNumber) >= corruptedStorageErrorsLimit) {
                            ChargerDevice chargerDevice = ChargerStorage.getInstance().getChargerBySerialNumber(chargerDeviceSerialNumber);
                            if (chargerDevice != null && chargerDevice.isNotificationEnabled()) {
                                NotificationService.this.showDeviceNameNotification(getDeviceName(chargerDevice));
                            }
                        }
                    } else {
                        Log.e(TAG, "Charger serial number is null in CORRUPTED_STORAGE_INTENT");
                    }
                    break;

                case "ACTION_DEVICE_REGISTRATION_FAIL":
                    String failErrorMessage = intent.getStringExtra("FAIL_MESSAGE_KEY");
                    showRegisterFailPopup(failErrorMessage);
                    break;

                case "ACTION_UNKNOWN_DEVICE_BONDED":
                    final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Only bonded devices whose name fits the helper's pattern produce a banner;
                    // others are ignored.
                    if (BluetoothHelper.matchesPairedNamePattern(device)) {
                        NotificationService.showPairedNotification(context, BluetoothHelper.toStoredDevice(device));
                    }
                    break;
            }
        }
    };

    private ReaderSession.SessionListener deviceListener = new ReaderSession.SessionListener() {
        @Override
        public void onDataSourceChanged(ReaderStore readerStore) {
            // The charger is looked up by serial number, and temperature handling runs only when
            // it exists and has notifications enabled.
            ChargerDevice device = DeviceRepository.getInstance().getBySerialNumber(readerStore.getDevice().getSerialNumber());
            if (device != null && device.isNotificationEnabled()) {
                onTemperatureChanged(device, readerStore.getTemperature());
            }
        }

        @Override
        public void onSessionNameChanged(String s) {
            // no-op
        }

        @Override
        public void onItemChanged(Message2 message2) {
            // no-op
        }

        @Override
        public void onContentSourceChanged(DeviceStatus readerState) {

            ChargerDevice charger = DeviceRepository.getInstance().getBySerialNumber(readerState.getStorage().getSerialNumber());
            // Charger-level checks need charger notifications and the BLE settings switch on; the
            // holder checks below need the holder's own notification flag instead.
            if (charger != null && charger.isNotificationEnabled() && BluetoothLeService.getSettings().enabled) {
                handleHolderSystemError(readerState.getChargerSystemError(), charger);
                handlePinState(readerState.getChargerSystemStatus(), charger);
            }

            if (charger != null && charger.getHolderDevice() != null && charger.getHolderDevice().isNotificationEnabled() && BluetoothLeService.getSettings().enabled) {
                handleTemperatureError(readerState.getHolder1Error(), readerState.getHolder1TemperatureStatus(), charger);
                handleTemperatureError(readerState.getHolder2Error(), readerState.getHolder2TemperatureStatus(), charger);
                handleHolderError(readerState.getHolder1Warning(), charger);
                handleDetailedErrors(readerState.getHolder1SystemError(), charger);
                handleHolderError(readerState.getHolder2Warning(), charger);
                handleDetailedErrors(readerState.getHolder2SystemError(), charger);
            }

            // The alert and popup handlers above queue with force set, so these flushes are what
            // deliver their maps to any registered client after each status update; home checks
            // are skipped here.
            flushPending(TARGET_ALL, false);
            flushPending(TARGET_BANNER, false);
        }
    };

    /**
     * Does nothing while the target has no clients, so pending maps stay queued. The home checks
     * run before the pending list is copied, so the forced maps they queue go out in this same
     * flush. Collections.sort is stable, so maps of equal level keep their arrival order.
     */
    private void flushPending(int target, boolean showHomeNotification) {
        if (target == TARGET_ALL && !primaryMessengers.isEmpty()) {
            if (showHomeNotification) {
                checkPairSuggestion();
            }
            List<PendingNotification> sorted = new ArrayList<>(pendingPrimary);
            Collections.sort(sorted, (first, second) -> first.getType().getLevel() - second.getType().getLevel());
            for (PendingNotification pendingNotification : sorted) {
                dispatch(pendingNotification.getData(), target, pendingNotification.getType(), false);
            }
            pendingPrimary.clear();
        } else if (target == TARGET_BANNER && !secondaryMessengers.isEmpty()) {
            if (showHomeNotification) {
                checkExperienceData();
                checkBluetoothEnabled();
            }
            List<PendingNotification> sorted = new ArrayList<>(pendingSecondary);
            Collections.sort(sorted, (first, second) -> first.getType().getLevel() - second.getType().getLevel());
            for (PendingNotification pendingNotification : sorted) {
                dispatch(pendingNotification.getData(), target, pendingNotification.getType(), false);
            }
            pendingSecondary.clear();
        }
    }

    /**
     * Opens GlobalActivity when a PIN and credentials are stored, otherwise the splash screen, and
     * passes the paired device as an extra; no help button is attached.
     */
    public static void showPairedNotification(Context context, OsPairedDevice device) {
        final String title = ConfigurationManager2.getInstance().getString("OS_PAIRED_NOTIFICATION_TITLE");
        final String text = ConfigurationManager2.getInstance().getString("OS_PAIRED_NOTIFICATION_MESSAGE");
        Intent intent = new Intent(context,
                AppPreferences.getInstance().hasPinAndCredentials() ? GlobalActivity.class : SplashScreenActivity.class
        );

        intent.putExtra("device", device);
        sendBanner(title, text, intent, null, context);
    }

    /**
     * compareTo returns the other level minus this one, so the natural order puts higher levels
     * first; flushPending uses its own ascending comparator instead.
     */
    class PendingNotification implements Comparable {

        private Map data;
        private NotificationType type;

        PendingNotification(Map data, NotificationType type) {
            this.data = data;
            this.type = type;
        }

        public int compareByTime(@NonNull PendingNotification o) {
            return o.getType().getLevel() - type.getLevel();
        }

        public Map getData() {
            return data;
        }

        public NotificationType getType() {
            return type;
        }

        @Override
        public int compareTo(@NonNull Object o) {
            return compareByTime((PendingNotification) o);
        }

    }

    /**
     * Only the two pin-not-connected states alert, and the status's error code and temperature
     * status serve as the title and message config keys.
     */
    private void handlePinState(ChargerSystemStatus chargerSystemError, ChargerDevice charger) {
        if (chargerSystemError != null) {
            ChargerSystemStatus.PinStatus pinStatus = chargerSystemError.getPinStatus();
            if (pinStatus != null) {
                switch (pinStatus) {
                    case RX_PIN_NOT_CONNECTED:
                    case TX_PIN_NOT_CONNECTED:
                        showDeviceAlert(pinStatus.getErrorCode(), pinStatus.getTemperatureStatus(), getChargerName(charger));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * A null or in-range status does nothing. A status is due when it has no timestamp, or when
     * now minus the interval is at least the stored time. For example, with the one-hour default
     * and a last time of 1,000,000, the next popup can fire at 4,600,000. The timestamp is written
     * for any status outside the range, even one that matches neither branch below.
     */
    private void handleAmbientTemperature(TemperatureStatus temperatureStatus, final String name) {
        if (temperatureStatus != null && temperatureStatus != TemperatureStatus.AMBIENT_TEMPERATURE_IN_RANGE) {
            String key = temperatureStatus.getKey() + name;
            if (!lastNotifiedTimes.containsKey(key) || System.currentTimeMillis() - minIntervalMillis >= lastNotifiedTimes.get(key)) {
                lastNotifiedTimes.put(key, System.currentTimeMillis());
                if (temperatureStatus == TemperatureStatus.AMBIENT_TEMPERATURE_TOO_HIGH) {
                    String bannerTitle = ConfigurationManager2.getInstance().getString("NOTIFICATION_10_TITLE");
                    if (bannerTitle == null) {
                        bannerTitle = "";
                    }
                    bannerTitle = bannerTitle.replace("#CHARGER_NAME#", name);
                    String bannerText = ConfigurationManager2.getInstance().getString("NOTIFICATION_10_MESSAGE");
                    if (bannerText == null) {
                        bannerText = "";
                    }
                    bannerText = bannerText.replace("#CHARGER_NAME#", name);
                    showBanner(bannerTitle, bannerText, asMap(getHelpButtons().get("NOTIFICATION_10")));
                }
                // Too high gives a banner plus a NOTIFICATION_9 popup, and too low gives only a
                // NOTIFICATION_5 popup. Both popups are forced, so they wait for the next flush.
                if (temperatureStatus == TemperatureStatus.AMBIENT_TEMPERATURE_TOO_HIGH || temperatureStatus == TemperatureStatus.AMBIENT_TEMPERATURE_TOO_LOW) {
                    String kk = temperatureStatus.getKey();
                    Map<String, Object> target = toStringKeyedMap((Map) getPopups().get(kk));
                    Map<String, Object> buttons = (asMap(getHelpButtons().get(kk)));
                    if (!buttons.isEmpty()) {
                        target.putAll(buttons);
                    }
                    replaceInMap(target, "#CHARGER_NAME#", name);
                    // The same key a client can send back as a String in MESSAGE_SEND to restart
                    // this interval.
                    target.put("notification_key", key);
                    dispatch(target, TARGET_BANNER, temperatureStatus == TemperatureStatus.AMBIENT_TEMPERATURE_TOO_HIGH ? NotificationType.NOTIFICATION_9 : NotificationType.NOTIFICATION_5, true);
                }
            }
        }
    }

    /**
     * A null reading is ignored and not stored. The lower threshold is checked first, so a drop
     * from 30 to 3 gives only the level 2 notification and a drop from 30 to 10 gives level 1.
     * Without an earlier value the reading is only recorded.
     */
    private void onTemperatureChanged(ChargerDevice charger, Integer temperature) {
        Integer oldTemp = lastTemperatures.get(charger);
        if (temperature != null) {
            lastTemperatures.put(charger, temperature);
        } else {
            return;
        }
        if (oldTemp != null) {
            if (temperature < LOWER_THRESHOLD && oldTemp > LOWER_THRESHOLD) {
                showChargerNotification(2, getChargerName(charger));
            } else if (temperature < UPPER_THRESHOLD && oldTemp > UPPER_THRESHOLD) {
                showChargerNotification(1, getChargerName(charger));
            }
        }
    }


    private void handleTemperatureError(Integer errorId, TemperatureStatus temperatureStatus, ChargerDevice chargerDevice) {
        if (errorId != null) {
            // Each category decoded from the code raises an alert except the two excluded ones;
            // the ambient check below runs whenever the code is present, even when it is 0.
            if (errorId > 0) {
                Stream.of(ErrorCategory.fromCode(errorId))
                        .filterNot(category -> ErrorCategory.HOLDER_TEMPERATURE_OUTSIDE_OPERATING_RANGE.equals(category)
                                || ErrorCategory.HOLDER_SYSTEM_DEFECT.equals(category))
                        .forEach(category -> showDeviceAlert(category.getTitleKey(), category.getMessageKey(), getChargerName(chargerDevice)));
            }
            handleAmbientTemperature(temperatureStatus, getChargerName(chargerDevice));
        }
    }

    private void handleHolderError(Integer errorId, ChargerDevice chargerDevice) {
        // Null or non-positive codes are skipped; each subcode decoded from a positive code raises
        // its own alert.
        if (errorId != null && errorId > 0) {
            Stream.of(ErrorSubcode.fromCode(errorId))
                    .forEach(subcode -> showDeviceAlert(subcode.getTitleKey(), subcode.getMessageKey(), getChargerName(chargerDevice)));
        }
    }

    /**
     * Each error decoded from a positive code is logged by its resolved title and raises an alert.
     */
    private void handleDetailedErrors(Long detailedSystemError, ChargerDevice charger) {
        if (detailedSystemError != null && detailedSystemError > 0) {
            Stream.of(HolderSystemError
                    .fromCode(detailedSystemError))
                    .forEach(error -> {
                        Log.d(TAG, "HolderDetailedSystemError found: " + ConfigurationManager2.getInstance().getString(error.getTitleKey()));
                        showDeviceAlert(error.getTitleKey(), error.getMessageKey(), getChargerName(charger));
                    });
        } else {
            Log.d(TAG, "No errors in Holder Detailed System Error response");
        }
    }

    /**
     * The NOTIFICATION_N13 popup, when configured, is sent unforced. Its title is looked up in the
     * config and #NAME# is replaced, giving null text when the lookup fails. The NOTIFICATION_14
     * banner is shown in every case, and its message is passed on even when null.
     */
    private void showDeviceNameNotification(@NonNull String deviceName) {
        Object o = getPopups().get("NOTIFICATION_N13");
        if (o instanceof Map) {
            Map<String, Object> target = toStringKeyedMap((Map) o);
            Map<String, Object> buttons = asMap(getHelpButtons().get("NOTIFICATION_N13"));
            if (!buttons.isEmpty()) {
                target.putAll(buttons);
            }
            Map titleMap = asMap(target.get("TITLE"));
            Object titleText = titleMap.get("text");
            if (titleText instanceof String) {
                String string = ConfigurationManager2.getInstance().getString((String) titleText);
                titleMap.put("text", string != null ? ((String) string).replace("#NAME#", deviceName) : null);
            }

            dispatchSecondary(target, NotificationType.NOTIFICATION_13, false);
        }
        String bannerTitle = ConfigurationManager2.getInstance().getString("NOTIFICATION_14_TITLE");
        String bannerText = ConfigurationManager2.getInstance().getString("NOTIFICATION_14_MESSAGE");

        Map<String, Object> buttons = asMap(getHelpButtons().get("NOTIFICATION_14"));

        bannerTitle = bannerTitle == null ? "" : bannerTitle.replace("#NAME#", deviceName);
        showBanner(bannerTitle, bannerText, buttons);
    }

    /**
     * Uses the context the singleton was created with.
     */
    private void sendNotification(String title, String message, Intent intent, Map buttons) {
            sendBanner(title, message, intent, buttons, context);
    }

    /**
     * Does nothing when app notifications are turned off. Each call takes a new id, used both as
     * the notify id (tagged with the title) and as the PendingIntent request code, so banners do
     * not replace each other. FLAG_IMMUTABLE is added only from API 23 on.
     */
    public static void sendBanner(String title, String message, Intent intent, Map buttons, Context context) {
        if (AppPreferences.getInstance().isNotificationEnabled()) {
            Log.i(TAG, "sendBanner " + title + " : " + message);
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.notification)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setLights(Color.GREEN, 300, 100)
                    .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(message));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            }
            int notificationId = com.brarera.iqos.helpers.prefs.AppPreferences.getInstance().nextNotificationId();
            builder.setVibrate(new long[0]);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(GlobalActivity.class);
            stackBuilder.addNextIntent(intent);
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | (android.os.Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
            builder.setContentIntent(pendingIntent);
            // A help action is added only when buttons holds a BUTTON_HELP_BANNER map with a
            // non-empty text key, which is resolved through the config for the label. The button
            // map is copied into a HashMap, which is Serializable, for the extra. The help intent
            // is appended to the same stack after the content intent and gets another new request
            // code.
            if (buttons != null && !buttons.isEmpty()) {
                Map map = asMap(buttons.get("BUTTON_HELP_BANNER"));
                String text = castOrNull(map.get("text"), String.class);
                if (text != null && !text.isEmpty()) {
                    intent = new Intent(context, GlobalActivity.class);
                    intent.putExtra("BUTTON_HELP_BANNER", new HashMap(map));
                    stackBuilder.addNextIntent(intent);
                    PendingIntent intentButton = stackBuilder.getPendingIntent(com.brarera.iqos.helpers.prefs.AppPreferences.getInstance().nextNotificationId(), PendingIntent.FLAG_UPDATE_CURRENT | (android.os.Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
                    builder.addAction(new NotificationCompat.Action(R.drawable.notification, ConfigurationManager2.getInstance().getString(text), intentButton));
                }
            }
            NotificationManager mNotificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification;
            notification = builder.build();
            // Assigning the flags replaces any the builder set, leaving auto-cancel and lights.
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notification.color = Color.argb(200, 12, 146, 189);
            }
            mNotificationManager.notify(title, notificationId, notification);
        }
    }

    private void showDeviceAlert(String flowKey, String subtitleKey, String chargerName) {
        String bannerTitle = ConfigurationManager2.getInstance().getString(flowKey);
        String bannerText = ConfigurationManager2.getInstance().getString(subtitleKey);
        // The throttle key uses the raw config strings before name substitution. A null title or
        // text becomes "null" in the key, and the replace call below then throws.
        String key = bannerTitle + bannerText + chargerName;
        // isErrorNotificationDue and markTimestamp in AppPreferences do the throttling for this
        // key, separate from the in-memory ambient timestamps.
        if (AppPreferences.getInstance().isErrorNotificationDue(key)) {
            AppPreferences.getInstance().markTimestamp(key);
            // The charger name goes in literally, as in the other texts with names.
            bannerTitle = bannerTitle.replace("#NAME#", chargerName);
            bannerText = bannerText.replace("#NAME#", chargerName);
            // Help buttons are looked up by the title config key, not by a notification name.
            Map<String, Object> buttons = asMap(getHelpButtons().get(flowKey));
            showBanner(bannerTitle, bannerText, buttons);

            Map<String, Object> target = toStringKeyedMap((Map) getPopups().get(N11_KEY));
            Map title = asMap(target.get("TITLE"));
            Map text = asMap(target.get("MESSAGE"));
            title.put("text", bannerTitle);
            text.put("text", bannerText);
            // TITLE and MESSAGE are put back so the new texts end up in target whether or not
            // asMap returned the nested map itself.
            target.put("TITLE", title);
            target.put("MESSAGE", text);
            if (!buttons.isEmpty()) {
                target.putAll(buttons);
            }
            // Forced, so the NOTIFICATION_11 popup waits in pendingSecondary until the next flush.
            dispatchSecondary(target, NotificationType.NOTIFICATION_11, true);
        }

    }

    /**
     * Every banner built here opens GlobalActivity.
     */
    private void showBanner(String title, String message, Map buttons) {
        sendNotification(title, message, new Intent(context, GlobalActivity.class), buttons);
    }

    /**
     * With force set, to stays null, so the map is always queued and leaves only through
     * flushPending. Without force, it goes to each client of the target, or is queued when there
     * are none. A client that throws RemoteException is logged and the rest are still sent to.
     */
    private void dispatch(Map data, int target, NotificationType type, boolean force) {
        List<Messenger> to = null;
        if (!force) {
            if (target == TARGET_ALL) {
                to = primaryMessengers;
            } else {
                to = secondaryMessengers;
            }
        }
        // kept until a client of the same target registers
        if (to == null || to.isEmpty()) {
            if (target == TARGET_ALL) {
                this.pendingPrimary.add(new PendingNotification(data, type));
            } else {
                this.pendingSecondary.add(new PendingNotification(data, type));
            }
        } else {
            for (Messenger messenger : to) {
                try {
                    Message message = new Message();
                    message.obj = (data);
                    message.arg1 = target;
                    message.arg2 = type.getCode();
                    // Outgoing what is 0, arg1 the target, arg2 the type code and obj the data
                    // map.
                    message.what = (0);
                    messenger.send(message);
                } catch (RemoteException e) {
                    Log.e(TAG, "Can't send message", e);
                }
            }
        }
    }

    private void dispatchSecondary(Map data, NotificationType type, boolean force) {
        dispatch(data, TARGET_BANNER, type, force);
    }

    /**
     * Works in place and recurses into nested maps but not into lists. Replacing the value of an
     * existing key is not a structural change to a HashMap, so the put during iteration is
     * allowed.
     */
    private void replaceInMap(Map<String, Object> buttons, String old, String value) {
        for (Map.Entry entry : buttons.entrySet()) {
            Object object = entry.getValue();
            if (object instanceof Map) {
                replaceInMap((Map) object, old, value);
            } else if (object instanceof String) {
                ((Map) buttons).put(entry.getKey(), ((String) object).replace(old, value));
            }
        }
    }

    private String getDeviceName(Device chargerDevice) {
        return chargerDevice != null && chargerDevice.getName() != null ? chargerDevice.getName() : "";
    }


    /**
     * Runs on the HandlerThread created in start(), so registration, dismissal timestamps and
     * removal happen in arrival order off the main thread.
     */
    private class MessageHandler extends Handler {

        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_REGISTER:
                    // The same Messenger registered twice is stored twice and then receives each
                    // map twice. A registration flushes that target with the home checks, which
                    // are not run after status updates.
                    final int target = msg.arg1;
                    if (target == TARGET_ALL) {
                        primaryMessengers.add(msg.replyTo);
                    } else {
                        secondaryMessengers.add(msg.replyTo);
                    }
                    flushPending(target, true);
                    break;

                case MESSAGE_SEND:
                    // A dismissed temperature popup: its throttle interval starts again now.
                    if (msg.obj instanceof String) {
                        lastNotifiedTimes.put((String) msg.obj, System.currentTimeMillis());
                    }
                    break;

                case MESSAGE_UNREGISTER:
                    // Removed from both lists, since the message does not say which target it was
                    // registered for.
                    primaryMessengers.remove(msg.replyTo);
                    secondaryMessengers.remove(msg.replyTo);
                    break;

                default:
                    super.handleMessage(msg);
            }
        }

    }

    /**
     * Creates two channels: the device channel with blue lights and vibration, and a push channel
     * with green lights and no vibration. Nothing happens if the system service is unavailable.
     */
    @RequiresApi(api = 26)
    public static void createNotificationChannels(Context context) {
        final NotificationManager notificationManager = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel;
        if (notificationManager != null) {
            channel = new NotificationChannel(
                    CHANNEL_ID,
                    context.getString(R.string.device_notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            channel.enableVibration(true);

            notificationManager.createNotificationChannel(channel);

            channel = new NotificationChannel(
                    "com.brarera.iqos.PUSH_NOTIFICATION_CHANNEL_ID",
                    context.getString(R.string.push_notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * The analytics event is tracked only when the NOTIFICATION_6 popup is configured. The text
     * uses the ##CHARGER_NAME## placeholder with double hashes, and the charger's serial number is
     * added to the map. The popup is forced, so it goes out in the flush that called
     * checkExperienceData.
     */
    private void showNoExperiencesNotification(ChargerDevice charger) {
        Object o = getPopups().get("NOTIFICATION_6");
        if (o instanceof Map) {
            AnalyticsTracker.getInstance().trackEvent(new ErrorEvent(BluetoothError.NO_EXPERIENCES_READ));
            Map<String, Object> target = toStringKeyedMap((Map) o);
            Map<String, Object> buttons = asMap(getHelpButtons().get("NOTIFICATION_6"));
            if (!buttons.isEmpty()) {
                target.putAll(buttons);
            }
            Map info = asMap(target.get("MESSAGE"));
            Object text = info.get("text");
            if (text instanceof String) {
                String string = ConfigurationManager2.getInstance().getString((String) text);
                info.put("text", string != null ? ((String) string).replace("##CHARGER_NAME##", getChargerName(charger)) : null);
            }

            target.put("INTERNAL_CHARGER_DEVICE_SERIAL_NUMBER", charger.getSerialNumber());
            dispatchSecondary(target, NotificationType.NOTIFICATION_6, true);
        }
    }

    private void handleHolderSystemError(Integer errorId, ChargerDevice chargerDevice) {
        if (errorId != null && errorId > 0) {
            Stream.of(ChargerError.fromCode(errorId))
                    .forEach(error -> showDeviceAlert(error.getTitleKey(), error.getMessageKey(), getChargerName(chargerDevice)));
        }
    }

    /**
     * The error message goes in as the title text as given, with no config lookup; nothing is sent
     * when the popup is not configured.
     */
    private void showRegisterFailPopup(final String errorMessage) {

        Object regFailPopup = asMap(ConfigurationManager2.getInstance().getSectionMap("POPUPS")).get("REGISTER_FAIL_POPUP");

        if (regFailPopup instanceof Map) {
            Map<String, Object> target = toStringKeyedMap((Map) regFailPopup);
            Map info = asMap(target.get("TITLE"));
            info.put("text", errorMessage);
            dispatchSecondary(target, NotificationType.NOTIFICATION_15, false);
        }
    }

    private void dispatchPrimary(Map data, NotificationType type, boolean force) {
        dispatch(data, TARGET_ALL, type, force);
    }

    /**
     * Both sections are read again from the configuration on every call.
     */
    private Map<String, Object> getPopups() {
        return asMap(ConfigurationManager2.getInstance().getSectionMap("POPUPS"));
    }

    private Map<String, Object> getHelpButtons() {
        return asMap(ConfigurationManager2.getInstance().getSectionMap("HELP_BUTTONS_FOR_POPUPS"));
    }

    /**
     * A forced home card with a message and image but no title, queued before the pending copy in
     * flushPending.
     */
    private void showHomeReminder() {
        Map<String, Object> data = new HashMap<>();
        data.put("subtitle_text", ConfigurationManager2.getInstance().getString("NOTIFICATION_8_MESSAGE"));
        data.put("image", "HOME_NOTIFICATION_BACKGROUND");

        dispatchPrimary(data, NotificationType.NOTIFICATION_8, true);
    }

    /**
     * A phone without an adapter gets nothing. The alert needs the adapter off and at least one
     * charger with notifications on whose getPairing is false.
     */
    private void checkBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled() &&
                Stream.of(DeviceRepository.getInstance().getChargerDevices())
                        .anyMatch(device -> device.isNotificationEnabled() && !device.getPairing())) {
            showBluetoothOffAlert();
        }
    }

    private void showBluetoothOffAlert() {
        Map<String, Object> target = toStringKeyedMap((Map) getPopups().get(NO_BLUETOOTH_KEY));
        Map<String, Object> buttons = asMap(getHelpButtons().get(NO_BLUETOOTH_KEY));
        if (!buttons.isEmpty()) {
            target.putAll(buttons);
        }
        dispatchSecondary(target, NotificationType.NOTIFICATION_7, true);
    }

    /**
     * Integer minutes are multiplied in int arithmetic, so 90 gives 5,400,000 ms and values above
     * 35,791 minutes exceed the int range. A Double of 1.5 gives 90,000 ms. The handler thread and
     * Messenger are created before the chargers are subscribed, and every known charger is
     * reseeded with 100.
     */
    public void start() {
        Object value = ConfigurationManager2.getInstance().getConfigValue(AMBIENT_INTERVAL_KEY);
        if (value instanceof Integer) {
            minIntervalMillis = ((Integer) value) * 60 * 1000;
        } else if (value instanceof Double) {
            minIntervalMillis = (int) ((Double) value * 60000.0);
        }
        HandlerThread thread = new HandlerThread("NotificationServiceThread",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        Handler handler = new MessageHandler(thread.getLooper());
        messenger = new Messenger(handler);
        List<ChargerDevice> devices = DeviceRepository.getInstance().getChargerDevices();
        for (ChargerDevice device : devices) {
            ReaderSession.forStorage(device).addListener(deviceListener);
            lastTemperatures.put(device, 100);
        }
        IntentFilter intentFilter = new IntentFilter("ACTION_DEVICE_UPDATE");
        intentFilter.addAction("CORRUPTED_STORAGE_INTENT");
        intentFilter.addAction("ACTION_DEVICE_REGISTRATION_FAIL");
        intentFilter.addAction("ACTION_UNKNOWN_DEVICE_BONDED");

        LocalBroadcastManager.getInstance(context).registerReceiver(deviceReceiver, intentFilter);
    }

    /**
     * Hands the Messenger's binder to the connection directly with a null component name, without
     * a real service bind.
     */
    void bindTo(ServiceConnection connection) {
        connection.onServiceConnected(null, this.messenger.getBinder());
    }

    /**
     * Period in hours, 48 by default, so 172,800,000 ms. A charger qualifies when its reminder
     * flag and notifications are on, its last sync and its last NOTIFICATION_6 are both at least
     * one period old, and its serial is not among those logged within the period. For example, a
     * sync 50 hours ago and a reminder 60 hours ago, with no recent log, trigger the popup.
     */
    public void checkExperienceData() {
        Double blePeriodProperty = castOrNull(ConfigurationManager2.getInstance().getConfigValue("BLE_EXPERIENCE_DATA_PERIOD"), Double.class);
        if (blePeriodProperty == null) {
            blePeriodProperty = 48D;
        }
        final Double blePeriod = blePeriodProperty * 3600000;
        final Long time = System.currentTimeMillis();
        List<ChargerDevice> devices = DeviceRepository.getInstance().getChargerDevices();
        final List<String> logEvents = DeviceRepository.getInstance().getSerialNumbersSince(time - blePeriod.longValue());

        Stream.of(devices)
                .filter(device -> device.getShouldNotification6BeReminded() && device.isNotificationEnabled()
                        && !(time - device.getLastSyncTime() < blePeriod)
                        && !(time - device.getNotification6Timestamp() < blePeriod)
                        && !logEvents.contains(device.getSerialNumber()))
                .forEach(device -> showNoExperiencesNotification(device));
    }

    /**
     * Shown at most once, since the flag is set only after it is shown. The default is 96 hours,
     * or 345,600,000 ms. A missing FIRST_APP_LAUNCH defaults to now, so the difference is 0 and
     * nothing shows. With any charger known, nothing is shown and the check repeats on the next
     * registration.
     */
    public void checkPairSuggestion() {
        if (!AppPreferences.getInstance().isNotificationN8Shown()) {
            Double blePeriodProperty = castOrNull(ConfigurationManager2.getInstance().getConfigValue("BLE_PAIR_DEVICE_SUGGESTION_INTERVAL"), Double.class);
            if (blePeriodProperty == null) {
                blePeriodProperty = 96D;
            }
            final Double blePeriod = blePeriodProperty * 3600000;
            final Long currentTime = System.currentTimeMillis();
            final Long installTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("FIRST_APP_LAUNCH", currentTime);
            if (currentTime - installTime > blePeriod) {
                final List<ChargerDevice> devices = DeviceRepository.getInstance().getChargerDevices();
                if (devices.isEmpty()) {
                    showHomeReminder();
                    AppPreferences.getInstance().setNotificationN8Shown(true);
                }
            }
        }
    }
}
