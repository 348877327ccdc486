/*
 * Reports app events and user properties to Firebase Analytics through one shared instance created
 * by init; getInstance returns null until init runs. Every logged event carries the market name
 * and the configured environment. updateAffiliation caches whether credentials are stored, and the
 * property setters read that cached flag, so sendAllProperties refreshes it first, then pushes the
 * other properties unless BuildFlags.isDebugDisabled() is true; AnalyticsReceiver calls single
 * setters on device or Bluetooth changes. Properties without a value are sent as null to clear
 * them, and per-device property names are kept in trackedProperties so the next update can clear
 * them.
 */
package com.brarera.iqos.main.analytics;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.annimon.stream.function.BiConsumer;
import com.annimon.stream.Stream;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.data.consumer.ExternalConsumerProfile;
import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.analytics.events.AnalyticsEvent;
import com.brarera.iqos.reader.service.BluetoothLeService;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.storage.model2.DeviceType;
import com.brarera.iqos.reader.util.BluetoothBondHelper;
import com.brarera.iqos.reader.util.DeviceRepository;
import com.brarera.store.PMIAPPM04624.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AnalyticsTracker {

    /**
     * Package-visible so the property callbacks can write through it.
     */
    final FirebaseAnalytics firebase;
    private final String marketName;
    /**
     * Cached by updateAffiliation and false until it first runs, so setters called earlier treat
     * the user as anonymous.
     */
    private boolean registered;
    /**
     * Names of per-device properties set by the last setDeviceSerialProperties run, filled through
     * PropertyPairCallback and cleared at the start of the next run.
     */
    List<String> trackedProperties = new ArrayList<>();

    private AnalyticsTracker(Context context) {
        this.marketName = context.getString(R.string.marketName);
        this.firebase = FirebaseAnalytics.getInstance(context);
    }

    @Nullable
    private static String integerToString(Integer integer) {
        // Keeps null as null rather than the text "null", so a missing value clears the property.
        return integer == null ? null : "" + integer;
    }

    private static AnalyticsTracker instance;

    public static void init(@NonNull Context context) {
        // Each call replaces the shared instance.
        instance = new AnalyticsTracker(context);
    }

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    private boolean isRegistered() {
        return registered;
    }

    private synchronized void updateAffiliation() {
        this.registered = AppPreferences.getInstance().hasCredentials();
        this.firebase.setUserProperty("affiliation", this.registered ? "Registered" : "Anonymous");
    }

    public void sendAllProperties() {
        updateAffiliation();
        // When BuildFlags.isDebugDisabled() is true only affiliation is sent; otherwise every
        // setter follows, after the registered flag is refreshed.
        if (!BuildFlags.isDebugDisabled()) {
            setConsumerProperties();
            setBirthYearProperty();
            setTouchIdProperty();
            setNotificationProperty();
            setInterestsProperty();
            setConnectedDevicesProperty();
            setRegisteredDevicesProperty();
            setDeviceSerialProperties();
            setBluetoothStatusProperty();
        }
    }

    public synchronized void trackEvent(AnalyticsEvent event) {
        logEvent(event.getEventName(), event.getParameters());
    }

    public synchronized void logEvent(String eventName, Bundle payload) {
        // A given Bundle is modified in place, so the caller's Bundle also gains the country and
        // environment keys.
        if (payload == null) payload = new Bundle();
        payload.putString("country", this.marketName);
        payload.putString("environment", ConfigurationManager2.getInstance().getEnvironment());
        firebase.logEvent(eventName, payload);
    }

    public synchronized void setConsumerProperties() {
        String userId = null;
        String dailyCigsManual = null;
        String dailyHeetsManual = null;
        String dailySticksSync = null;
        String conversionStage = null;
        String converted = null;

        if (isRegistered()) {
            ConsumerProfile consumerProfile = EncryptedDataManager.getInstance().getConsumerProfile();
            if (consumerProfile != null) {
                String externalId = consumerProfile.getExternalConsumerId();
                // Without an external id the internal consumer id is used, unless
                // BuildFlags.isEnabled() is true, in which case UserID is sent as null.
                if (externalId == null) {
                    if (!BuildFlags.isEnabled()) externalId = consumerProfile.getConsumerId();
                }
                userId = externalId;

                dailyCigsManual = integerToString(consumerProfile.getCcCurrent());

                dailyHeetsManual = integerToString(consumerProfile.getHsManual());

                dailySticksSync = integerToString(consumerProfile.getHsBle());

                // For example 250 becomes "2.5" and 95 becomes "0.95", while 1 stays "1".
                int csAvg = consumerProfile.getCSAvg();
                // 0 and 1 are reported as is, other values as a fraction of 100
                switch (csAvg) {
                    case 0:
                    case 1:
                        conversionStage = Integer.toString(csAvg);
                        break;
                    default:
                        conversionStage = Float.toString(csAvg / 100f);
                        break;
                }

                // The threshold uses the raw value, so 95 gives "yes" and 94 gives "no".
                converted = (csAvg >= 95) ? "yes" : "no";
            }

            firebase.setUserProperty("UserID", userId);
            // Consumption values are sent only when the config value is exactly Boolean.TRUE; a
            // missing value or any other type clears all five. A registered user with no stored
            // profile gets UserID and all five sent as null.
            if (Boolean.TRUE.equals(ConfigurationManager2.getInstance().getConfigValue("CONSUMPTION_ANALYTICS_ENABLED"))) {
                firebase.setUserProperty("dailyCCManual", dailyCigsManual);
                firebase.setUserProperty("dailyHeetsManual", dailyHeetsManual);
                firebase.setUserProperty("dailyHeetsSync", dailySticksSync);
                firebase.setUserProperty("conversionStage", conversionStage);
                firebase.setUserProperty("converted", converted);
            } else {
                Stream.of(
                        "dailyCCManual",
                        "dailyHeetsManual",
                        "dailyHeetsSync",
                        "conversionStage",
                        "converted"
                ).forEach(
                        PropertyResetCallbackOne.create(this)
                );
            }
        } else {
            // Anonymous users have every consumer property cleared, UserID included.
            Stream.of(
                    "UserID",
                    "dailyCCManual",
                    "dailyHeetsManual",
                    "dailyHeetsSync",
                    "conversionStage",
                    "converted"
            ).forEach(
                    PropertyResetCallbackTwo.create(this)
            );
        }
    }

    public synchronized void setBirthYearProperty() {
        String birthYear = null;

        // Cleared when BuildFlags.isEnabled() is true or the user is anonymous; also null when no
        // external profile or birth date is stored.
        if (BuildFlags.isEnabled() || !isRegistered()) {
            this.firebase.setUserProperty("birthYear", birthYear);
            return;
        }

        ExternalConsumerProfile externalConsumerProfile = EncryptedDataManager.getInstance().getExternalConsumerProfileCopy();
        if (externalConsumerProfile != null) {
            if (externalConsumerProfile.getDateOfBirth() != null) {
                birthYear = "" + externalConsumerProfile.getDateOfBirth().getYear();
            }
        }

        this.firebase.setUserProperty("birthYear", birthYear);
    }

    public synchronized void setTouchIdProperty() {
        String touchIdEnabled = null;
        if (this.isRegistered()) {
            // Sent as "true" or "false" for registered users, null otherwise.
            touchIdEnabled = Boolean.toString(AppPreferences.getInstance().isFingerprintEnabled());
        }
        this.firebase.setUserProperty("touchId", touchIdEnabled);
    }

    public synchronized void setNotificationProperty() {
        String notificationsEnabled = null;
        if (this.isRegistered()) {
            notificationsEnabled = AppPreferences.getInstance().isNotificationEnabled() ? "enabled" : "disabled";
        }
        this.firebase.setUserProperty("notificationApp", notificationsEnabled);
    }

    public synchronized void setInterestsProperty() {
        String interestsProperty = null;
        Set<Integer> interestsSet = AppPreferences.getInstance().getInterestsAnswerIds();

        // A null or empty set, or an anonymous user, leaves the property null.
        if (interestsSet != null && isRegistered()) {
            if (interestsSet.size() == 1) {
                // A single interest is sent as the bare number, without brackets.
                interestsProperty = "" + interestsSet.iterator().next();
            } else if (!interestsSet.isEmpty()) {
                // Comma separated list in brackets, limited to 36 characters
                StringBuilder interestsBuilder = new StringBuilder("[");
                for (Integer interest : interestsSet) {
                    String interestWithComma = interest + ",";
                    // Items that would push the text past 36 characters are skipped, yet later
                    // shorter ones can still fit. The trailing comma is then swapped for the
                    // closing bracket, so the result stays within 36; for 3 and 12 the builder
                    // goes "[3," then "[3,12," and ends as "[3,12]". Order follows the set's
                    // iteration order.
                    if (interestsBuilder.length() + interestWithComma.length() <= 36) {
                        interestsBuilder.append(interestWithComma);
                    }
                }
                interestsBuilder.deleteCharAt(interestsBuilder.length() - 1);
                interestsBuilder.append("]");
                interestsProperty = interestsBuilder.toString();
            }
        }
        this.firebase.setUserProperty("userInterests", interestsProperty);
    }

    synchronized void setConnectedDevicesProperty() {
        // Anonymous users report "0" rather than clearing the property; the registered-device
        // count below does the same.
        String devicesConnected = "0";
        if (this.isRegistered()) {
            devicesConnected = "" + BluetoothLeService.getConnectedCount();
        }
        firebase.setUserProperty("devicesConnected", devicesConnected);
    }

    synchronized void setRegisteredDevicesProperty() {
        String devicesRegistered = "0";
        if (this.isRegistered()) {
            devicesRegistered = "" + DeviceRepository.getInstance().getRegisteredDevices().size();
        }
        this.firebase.setUserProperty("devicesRegistered", devicesRegistered);
    }

    synchronized void setDeviceSerialProperties() {
        // Clears properties set by the previous run before setting new ones, so devices gone since
        // then keep no stale values.
        Stream.of(trackedProperties).forEach(PropertyResetCallbackThree.create(this));
        trackedProperties.clear();
        if (this.isRegistered()) {
            BiConsumer propSetter = PropertyPairCallback.create(this);
            List<Device> devices = DeviceRepository.getInstance().getDevices();
            for (int i = 0; i < devices.size(); ++i) {
                Device device = devices.get(i);
                if (device.getSerialNumber() != null && device.getStatus() == Device.Status.REGISTERED) {
                    // The number is the device's 1-based position in the full list, so skipped
                    // devices leave gaps: an unregistered first device and a registered second
                    // give iQOSSerialNumbers2 and devicesType2.
                    int index = i + 1;
                    propSetter.accept("iQOSSerialNumbers" + index, device.getSerialNumber());
                    final String deviceType;
                    // Any source other than DeviceType.HOLDER is labelled "charger".
                    if (DeviceType.HOLDER.equals(device.getSource())) {
                        deviceType = "holder";
                    } else {
                        deviceType = "charger";
                    }
                    propSetter.accept("devicesType" + index, deviceType);
                }
            }
        }
    }

    /**
     * Does not depend on the registered flag, so anonymous users report Bluetooth state too. The
     * LE support flag is read from the helpers.prefs AppPreferences, not the preferences class
     * used elsewhere here.
     */
    synchronized void setBluetoothStatusProperty() {
        String bleStatus;
        // Reports "On" only when the adapter is enabled and the phone supports Bluetooth LE.
        if (BluetoothBondHelper.isAdapterEnabled() && com.brarera.iqos.helpers.prefs.AppPreferences.getInstance().isBluetoothLeSupported()) {
            bleStatus = "On";
        } else {
            bleStatus = "Off";
        }
        this.firebase.setUserProperty("bluetoothStatus", bleStatus);
    }
}
