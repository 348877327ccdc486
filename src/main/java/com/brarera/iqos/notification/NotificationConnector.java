/*
 * Connects a UI context to NotificationService through Messenger IPC and turns the service's
 * replies into listener calls, some with popup actions. connect stores the context, picks or
 * creates a looper, builds a ServiceConnection and has the service bind it. Once connected, it
 * sends one registration message per requested type with a shared reply Messenger. Replies reach
 * NotificationHandler on that looper, which chooses by notification section what confirming or
 * cancelling the popup does. disconnect sends what = 1 and clears the connection, and it must run
 * before connect is called again.
 */
package com.brarera.iqos.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.helpers.navigation.NavigationCallback;
import com.brarera.iqos.helpers.popup.callback.PopupActionListener;
import com.brarera.iqos.helpers.popup.callback.PopupCancelListener;
import com.brarera.iqos.main.activities.ProtectedIQOSActivity;
import com.brarera.iqos.main.activities.SimpleActivity;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.realm.ChargerStorage;

import java.util.List;
import java.util.Map;

public class NotificationConnector {
    private static final String tag = NotificationConnector.class.getSimpleName();

    /**
     * Set only in onServiceConnected and cleared by disconnect; null until the service has
     * connected.
     */
    private Messenger serviceMessenger;
    /**
     * Non-null from connect until disconnect; connect throws while it is set, so the two calls
     * must alternate.
     */
    private ServiceConnection serviceConnection;
    /**
     * Given to the service as replyTo in every registration message and in the what = 1 message,
     * and wraps the NotificationHandler.
     */
    private Messenger replyMessenger;
    private Listener listener;

    private int[] messageTypes;

    /**
     * Set by connect and read by the handler to navigate, start activities and check for
     * ProtectedIQOSActivity; disconnect does not clear it.
     */
    Context context;

    /**
     * Stores the listener and types only; nothing is sent until the service connects. An empty
     * type list binds but registers nothing.
     */
    public NotificationConnector(Listener listener, int... messageTypes) {

        this.messageTypes = messageTypes;
        this.listener = listener;
    }

    /**
     * Before the service has connected, nothing is sent, but both fields are still cleared.
     */
    public void disconnect() {
        if (serviceConnection != null) {

            // Unlike the what = 0 registration messages, this carries no type, only the reply
            // Messenger.
            Message msg = new Message();
            msg.what = 1;
            msg.replyTo = replyMessenger;
            try {
                if (serviceMessenger != null) {
                    this.serviceMessenger.send(msg);
                }

            } catch (RemoteException e) {

                e.printStackTrace();
            }
        }

        // Cleared even when the send failed, so a later connect is allowed.
        serviceMessenger = null;
        serviceConnection = null;

    }

    /**
     * Runs on the looper passed to connect or on the background HandlerThread, so listener
     * callbacks need not be on the main thread.
     */
    class NotificationHandler extends Handler {
        Listener listener;

        NotificationHandler(Looper looper, Listener listener) {

            super(looper);
            this.listener = listener;

        }

        /**
         * Follows the link in one button map and does nothing when the map or its section_link is
         * null. A NavigationCallback context navigates in place with config_section as extra; any
         * other context starts SimpleActivity with both values as intent extras.
         */
        final void dispatchLink(final Map map) {
            if (null != map && null != map.get("section_link")) {
                final String extra = (String) map.get("config_section");
                if (NotificationConnector.this.context instanceof NavigationCallback) {
                    ((NavigationCallback) NotificationConnector.this.context).navigateWithTag(map.get("section_link").toString(), null, extra);
                } else {
                    final Intent intent = new Intent(NotificationConnector.this.context, SimpleActivity.class);
                    intent.putExtra("section_link", map.get("section_link").toString());
                    intent.putExtra("config_section", extra);
                    NotificationConnector.this.context.startActivity(intent);
                }
            }
        }


        @Override
        public void handleMessage(Message msg) {
            // Only what = 0 is handled here; other codes go to the default Handler behaviour.
            switch (msg.what) {
                case 0:
                    if (msg.obj instanceof Map<?, ?>) {
                        // arg1 0 is a plain message; arg1 1 carries a notification code in arg2
                        // whose section picks the popup actions. Other arg1 values do nothing, and
                        // non-Map payloads are dropped.
                        switch (msg.arg1) {
                            case 0:
                                listener.onMessage((Map<String, String>) msg.obj);
                                break;
                            case 1: {
                                PopupActionListener rr = null;
                                // Stays -1 when arg2 maps to no NotificationType, which leads to
                                // the last branch with a null action listener.
                                int type = -1;
                                final NotificationService.NotificationType notificationType = NotificationService.NotificationType.fromCode((msg.arg2 ));
                                if (notificationType != null)
                                    type = notificationType.getSection();
                                if (type == 1) //bluetooth
                                {
                                    // Section 1: confirming does nothing, and cancelling opens the
                                    // system Bluetooth settings.
                                    rr = new PopupActionListener() {

                                        @Override
                                        public void onPopupConfirmed() {

                                        }

                                        @Override
                                        public void onPopupCancelled() {
                                            Intent intentOpenBluetoothSettings = new Intent();
                                            intentOpenBluetoothSettings.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                                            context.startActivity(intentOpenBluetoothSettings);
                                        }
                                    };

                                    listener.onMessageWithAction((Map<String, String>) msg.obj, rr);

                                } else if (type == 2)
                                {
                                    // With a ProtectedIQOSActivity context, at most one popup per
                                    // notification code is shown at a time. The code is tracked
                                    // here and untracked on confirm or cancel, so a repeat message
                                    // in between is dropped with no listener call. Other contexts
                                    // always show it.
                                    boolean should = true;
                                    if (context instanceof ProtectedIQOSActivity) {
                                        should = !((ProtectedIQOSActivity) context).hasRequestCode(notificationType.getCode());
                                        if (should)
                                            ((ProtectedIQOSActivity) context).trackRequestCode(notificationType.getCode());
                                    }

                                    if (should) {
                                        final String serial = (String) ((Map<String, String>) msg.obj).get("INTERNAL_CHARGER_DEVICE_SERIAL_NUMBER");

                                        // The record found by serial is the object that both popup
                                        // actions change and hand to the repository.
                                        final ChargerDevice chargerDevice = ChargerStorage.getInstance().getChargerBySerialNumber(serial);
                                        final List<Map<String, Object>> buttons = JsonUtils.asMapList(((Map<String, String>) msg.obj).get("BUTTONS"));

                                        Map <String, Object> right = null;
                                        Map <String, Object> left = null;
                                        // With no buttons, rr stays null and the listener receives
                                        // no action.
                                        if (!buttons.isEmpty()) {
                                            // The first button is used on cancel and the second on
                                            // confirm. Example: a single entry sets only right, so
                                            // confirming still stores the timestamp, but
                                            // dispatchLink(null) navigates nowhere.
                                            Object r =  buttons.get(0);
                                            if (r instanceof Map) right = (Map<String, Object>) r;
                                            if (buttons.size() > 1) {
                                                r = buttons.get(1);
                                                if (r instanceof Map) left = (Map<String, Object>) r;
                                            }
                                            // Repository calls are posted to the main looper, so
                                            // they run on the main thread even when this handler
                                            // runs on a background thread.
                                            final Handler handler = new Handler(Looper.getMainLooper());

                                            final Map<String, Object> finalRight = right;
                                            final Map<String, Object> finalLeft = left;

                                            rr = new PopupActionListener() {

                                                @Override
                                                public void onPopupConfirmed() {
                                                    // Confirm stamps the time and stores it in the
                                                    // charger record, then follows the second button's link.
                                                    chargerDevice.setNotification6Timestamp(System.currentTimeMillis());
                                                    handler.post(DeleteItemRunnable.create(chargerDevice));
                                                    dispatchLink(finalLeft);

                                                    if (context instanceof ProtectedIQOSActivity) {
                                                        ((ProtectedIQOSActivity) context).untrackRequestCode(notificationType.getCode());
                                                    }

                                                }

                                                @Override
                                                public void onPopupCancelled() {
                                                    // Cancel turns the remind flag off, posts
                                                    // SaveItemRunnable to hand the record to the
                                                    // repository, and follows the first button's link.
                                                    chargerDevice.setShouldNotification6BeReminded(false);
                                                    handler.post(SaveItemRunnable.create(chargerDevice));
                                                    dispatchLink(finalRight);

                                                    if (context instanceof ProtectedIQOSActivity) {
                                                        ((ProtectedIQOSActivity) context).untrackRequestCode(notificationType.getCode());
                                                    }
                                                }
                                            };

                                        }
                                        listener.onMessageWithAction((Map<String, String>) msg.obj, rr);
                                    }
                                } else if (type == 3) {
                                    // Section 3: the key is read now so that a cancel can name
                                    // this notification to the service.
                                    final String notificationKey = ((Map<String, String>) msg.obj).get("notification_key");
                                    rr = new PopupActionListener() {

                                        @Override
                                        public void onPopupConfirmed() {

                                        }

                                        @Override
                                        public void onPopupCancelled() {

                                            // Cancel sends what = 2 with the key as obj; any
                                            // exception from the send is printed and ignored.
                                            // Confirm does nothing.
                                            Message msg1 = new Message();
                                            msg1.what = 2;
                                            try {
                                                msg1.obj = notificationKey;
                                                serviceMessenger.send(msg1);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    };
                                    listener.onMessageWithAction((Map<String, String>) msg.obj, rr);

                                } else
                                    listener.onMessageWithAction((Map<String, String>) msg.obj, rr);
                            }
                            break;
                        }
                    }
                    break;

                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * With a null looper, a new background HandlerThread is started for replies on each such call.
     * connect must not run twice without a disconnect in between.
     */
    public void connect(@Nullable Looper looper, Context context) {

        this.context = context;

        if (looper == null) {
            HandlerThread handlerThread = new HandlerThread("NotificationThread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();
            looper = handlerThread.getLooper();
        }

        if (serviceConnection != null) {
            throw new RuntimeException("connectorNotification IN NOT NULL, please call ONPAUSE");
        } else {
            final Looper l = looper;

            serviceConnection = new ServiceConnection() {

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // A null binder leaves serviceMessenger null and registers nothing.
                    if (service != null) {
                        serviceMessenger = new Messenger(service);
                        // One reply handler registered for every type, so disconnect
                        // unregisters all of them.
                        replyMessenger = new Messenger(new NotificationHandler(l, listener));
                        // Sends one what = 0 message per type, with the type in arg1. Example:
                        // types 3 and 5 send arg1 3, then arg1 5. A failed send is printed and the
                        // loop goes on.
                        for (int messageType : messageTypes)

                        {
                            Message msg = new Message();
                            msg.what = 0;
                            msg.arg1 = messageType;
                            msg.replyTo = replyMessenger;

                            try {
                                serviceMessenger.send(msg);
                            } catch (RemoteException e) {
                                e.printStackTrace();

                            }
                        }
                    }

                }
            };
        }
        // Only requests the binding; registration happens later, in onServiceConnected.
        NotificationService.getInstance(context).bindTo(serviceConnection);
    }


    /**
     * onMessage receives arg1 0 messages; onMessageWithAction receives arg1 1 messages together
     * with the section's popup listener, which may be null.
     */
    public interface Listener {
        public void onMessage(Map<String, String> map);

        public void onMessageWithAction(Map<String, String> map, PopupCancelListener actionListener);

    }
}
