/*
 * Turns holder charging broadcasts into user notifications. onReceive passes through several
 * gates: the app-wide notification preference, a ChargerDevice in the intent, that device's own
 * notification switch, and a non-null action. The device's current copy from DeviceRepository
 * supplies the flags. The action then picks a title and text from ConfigurationManager2, and the
 * matching per-event flag decides whether the notification is shown. Each notification opens
 * GlobalActivity with the device. It also carries a "do not show again" button that hands the
 * action and address to DoNotShowNotificationBroadcastReceiver.
 */
package com.brarera.iqos.helpers.broadcastreceivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.util.DeviceRepository;
import com.brarera.store.PMIAPPM04624.R;

public class HolderChargingBroadcastReceiver extends BroadcastReceiver {

    /**
     * Also used as the notification tag, paired with id 0. Each new notification therefore
     * replaces the previous one, and DoNotShowNotificationBroadcastReceiver can cancel it by the
     * same pair.
     */
    public static final String TAG = HolderChargingBroadcastReceiver.class.getSimpleName();

    /**
     * Extra key shared with DoNotShowNotificationBroadcastReceiver. It tells that receiver which
     * event's flag to turn off.
     */
    public static final String INITIAL_ACTION_EXTRA = "EXTRA_INITIAL_ACTION";

    private void showNotification(Context context, Device device, String title, String text, String initialAction) {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.brarera.iqos.NOTIFICATION_CHANNEL_ID");

        Intent activityIntent = new Intent(context, GlobalActivity.class);
        activityIntent.putExtra("EXTRA_CHARGER_DEVICE", device);
        activityIntent.setAction(Intent.ACTION_MAIN);
        activityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // CLEAR_TOP together with NEW_TASK brings an existing GlobalActivity to the front instead
        // of stacking another copy. NEW_TASK is needed because the launch comes from outside an
        // activity.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        // Adds the parent activities declared for GlobalActivity before the target intent, so Back
        // from the opened screen follows that hierarchy.
        taskStackBuilder.addParentStack(GlobalActivity.class);
        taskStackBuilder.addNextIntent(activityIntent);
        // FLAG_IMMUTABLE is only ORed in on API 23 and above, where the constant exists.
        // FLAG_UPDATE_CURRENT with request code 0 makes a later notification overwrite the extras
        // of the pending intent created before it.
        PendingIntent activityPendingIntent =
                taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | (android.os.Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));


        Intent closeIntent = new Intent(context, DoNotShowNotificationBroadcastReceiver.class);
        closeIntent.putExtra(INITIAL_ACTION_EXTRA, initialAction);
        // The address is the only device data the close receiver reads. It rebuilds the device
        // from that address.
        closeIntent.putExtra("address", device.getAddress());
        NotificationCompat.Action action = new NotificationCompat.Action(
                R.drawable.ic_stat_close,
                ConfigurationManager2.getInstance().getString("DO_NOT_SHOW_AGAIN_NOTIFICATION_BUTTON"),
                PendingIntent.getBroadcast(context, 0, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT | (android.os.Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0)));

        // Auto-cancel removes the notification when its content is tapped. The action button only
        // dismisses it through the close receiver's explicit cancel.
        builder.setSmallIcon(R.drawable.notification).setTicker(title)
                .setLights(Color.BLUE, 300, 300).setAutoCancel(true).setDefaults(3)
                .setContentTitle(title).setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(text))
                .addAction(action)
                .setContentIntent(activityPendingIntent);

        Notification notification = builder.build();
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(TAG, 0, notification);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This global switch is checked before any intent data is read, so nothing is parsed when
        // notifications are off.
        if (!AppPreferences.getInstance().isNotificationEnabled()) {
            Log.d(TAG, "Notifications are disabled for user");
            return;
        }
        ChargerDevice device = JsonUtils.castOrNull(intent.getSerializableExtra("EXTRA_CHARGER_DEVICE"), ChargerDevice.class);
        // A missing extra, or one that is not a ChargerDevice, ends handling here without a
        // notification.
        if (device == null) {
            Log.e(TAG, "ChargerDevice is null");
            return;
        }

        // Flags are read from the repository's copy, not from the serialized device in the intent.
        // Flags cleared after the intent was built are therefore respected.
        ChargerDevice chargerDevice = DeviceRepository.getInstance().getLatestDevice(device);
        if (!chargerDevice.isNotificationEnabled()) {
            Log.d(TAG, "Notifications are disabled for device");
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            Log.e(TAG, "Intent action is null");
            return;
        }

        // Any action other than the three cases shows nothing.
        switch (action) {
            case "ACTION_HOLDER_CHARGED":
                if (chargerDevice.getNotifyHolderCharged()) {
                    showNotification(context, chargerDevice,
                            ConfigurationManager2.getInstance().getString("HOLDER_IS_CHARGED_NOTIFICATION_TITLE"),
                            ConfigurationManager2.getInstance().getString("HOLDER_IS_CHARGED_NOTIFICATION_TEXT"),
                            action);
                }

                break;
            case "ACTION_HOLDER_CHARGING_TIMEOUT":
                if (chargerDevice.getNotifyHolderNotCharging()) {
                    showNotification(context, chargerDevice,
                            ConfigurationManager2.getInstance().getString("HOLDER_NOT_CHARGING_NOTIFICATION_TITLE"),
                            ConfigurationManager2.getInstance().getString("HOLDER_NOT_CHARGING_NOTIFICATION_TEXT"),
                            action);
                }
                break;
            case "ACTION_HOLDER_EJECTED_TIMEOUT":
                // The ejected timeout is gated by the same not-charging flag as the charging
                // timeout. Turning off either notification therefore silences both.
                if (chargerDevice.getNotifyHolderNotCharging()) {
                    showNotification(context, chargerDevice,
                            ConfigurationManager2.getInstance().getString("HOLDER_EJECTED_TIMEOUT_NOTIFICATION_TITLE"),
                            ConfigurationManager2.getInstance().getString("HOLDER_EJECTED_TIMEOUT_NOTIFICATION_TEXT"),
                            action);
                }
                break;
        }
    }
}
