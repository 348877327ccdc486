/*
 * Lets the permission helper register the callback for the next permission result.
 */
package com.brarera.iqos.helpers.permission;

public interface PermissionCallbackSetable {
    void setPermissionResultCallback(PermissionResultCallback callback);
}
