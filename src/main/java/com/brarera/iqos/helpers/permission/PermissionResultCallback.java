/*
 * Receives the permission names and grant results of one system permission request.
 */
package com.brarera.iqos.helpers.permission;

public interface PermissionResultCallback {
    void onPermissionResult(String[] permissions, int[] grantResults);
}
