/*
 * Runs a holder firmware update and mirrors its progress on screen and in a system notification.
 * startUpdate reads the charger device and file name from the fragment arguments, hides the close
 * button, locks back navigation on GlobalActivity and starts a FirmwareUpdater. The updater's
 * callbacks post view changes with runOnUiThread and notifications through runWithActivity.
 * onAdvance moves from preparing to updating, onProgress reports percentages, and onFinished or
 * onError show the close button again and unlock back navigation.
 */
package com.brarera.iqos.main.fragments.firmware;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.util.FirmwareUpdater;
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.store.PMIAPPM04624.R;

public class FirmwarePresenterImpl extends BaseScreenPresenter<FirmwareUpdateView> implements FirmwarePresenter {


    /**
     * Shared by all instances; built once from the first context passed in and reused for every
     * later notification.
     */
    private static PendingIntent notificationIntent;

    FirmwarePresenterImpl(FirmwareUpdateView screen) {
        super(screen);
    }

    private static PendingIntent getNotificationIntent(Context context) {
        if (notificationIntent == null) {
            final Intent notificationIntent = new Intent(context, GlobalActivity.class);
            // Request code 0 and an intent opening GlobalActivity; FLAG_IMMUTABLE is applied only
            // on API 23 and above.
            FirmwarePresenterImpl.notificationIntent = PendingIntent.getActivity(context, 0, notificationIntent, android.os.Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        }
        return notificationIntent;
    }


    /**
     * Posts under the fixed id 1 on the BLUETOOTH_SERVICE_CHANNEL channel id, so each call
     * replaces the previous update notification instead of adding one; the big-text style lets
     * long error messages show in full.
     */
    static void showNotification(String title, String message, Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.brarera.iqos.BLUETOOTH_SERVICE_CHANNEL")
                .setSmallIcon(R.drawable.notification)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(message));

        if (android.os.Build.VERSION.SDK_INT >= 16) {
            // Priority 1 is the high priority level of NotificationCompat.
            builder.setPriority(1);
        }

        builder.setContentIntent(getNotificationIntent(context));

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, builder.build());
    }

    @Override
    public void startUpdate() {

        getScreen().getCloseButton().setOnClickListener(CloseClickListener.create(this));

        // Both values must be present in the fragment arguments under these keys; they go straight
        // to the FirmwareUpdater.
        ChargerDevice chargerDevice = (ChargerDevice) getScreen().getArguments().getSerializable("KEY_CHARGER_DEVICE");
        String firmwareFileName = getScreen().getArguments().getString("firmware_file_name");

        // Stays hidden until onFinished or onError shows it again.
        getScreen().getCloseButton().setVisibility(View.GONE);

        Activity activity = getActivity();
        // Flag is cleared in onFinished and onError.
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).setBackLockedForUpdate(true);
        }

        getScreen().getProgressMessage().setTextSaveStyle("Preparing...");


        FirmwareUpdater firmwareUpdater = new FirmwareUpdater(getActivity(), chargerDevice, firmwareFileName, false);
        firmwareUpdater.setCallback(new FirmwareUpdater.UpdateCallback() {

            private int lastPercent = -1;

            @Override
            public void onProgress(int percent) {
                // Only a changed percentage updates the views and notification; for reports 5, 5,
                // 6 the second 5 is skipped, giving two updates.
                if (lastPercent != percent) {

                    runOnUiThread(() -> {
                        getScreen().getProgressBar().setProgress(percent);
                        getScreen().getProgressPercentage().setTextSaveStyle(percent + "%");
                    });
                    runWithActivity(activity1 -> showNotification("Updating firmware...", percent + "%", activity1));
                }
                lastPercent = percent;
            }

            @Override
            public void onError(String error, int stat) {
                // The error text is appended under a fixed failure line, and the close button
                // returns so the screen can be left.
                runOnUiThread(() -> {
                    getScreen().getProgressMessage().setTextSaveStyle("Firmware update failed!\n" + error);
                    getScreen().getCloseButton().setVisibility(View.VISIBLE);
                });

                runWithActivity(activity1 -> {
                    showNotification("Firmware update failed!", error, activity1);
                    if (activity1 instanceof GlobalActivity) {
                        ((GlobalActivity) activity1).setBackLockedForUpdate(false);
                    }
                });
            }

            @Override
            public void onAdvance() {
                runOnUiThread(() -> {
                    getScreen().getProgressMessage().setTextSaveStyle("Updating firmware...");
                    getScreen().getProgressPercentage().setTextSaveStyle("0%");
                });
                runWithActivity(activity1 -> showNotification("Updating firmware...", "0%", activity1));
            }

            @Override
            public void onFinished() {

                runOnUiThread(() -> {
                    // The bar and label are set to 100 even if the last progress report was lower.
                    getScreen().getProgressMessage().setTextSaveStyle("Firmware updated successfully!\nPlease re-insert the holder.");
                    getScreen().getProgressBar().setProgress(100);
                    getScreen().getProgressPercentage().setTextSaveStyle("100%");
                    getScreen().getCloseButton().setVisibility(View.VISIBLE);
                });

                runWithActivity(activity1 -> {
                    showNotification("Firmware updated successfully!", "Please re-insert the holder.", activity1);
                    if (activity1 instanceof GlobalActivity) {
                        ((GlobalActivity) activity1).setBackLockedForUpdate(false);
                    }
                });
            }

        });
        firmwareUpdater.start();

    }
}
