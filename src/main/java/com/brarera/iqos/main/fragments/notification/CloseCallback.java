/*
 * Callback interface a notification view calls when its close button requests dismissal.
 */
package com.brarera.iqos.main.fragments.notification;

public interface CloseCallback {
    void onCloseRequested();
}
