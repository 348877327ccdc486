/*
 * Result callback for the required-permission phase. When every permission is granted it calls
 * notifyResult; otherwise it calls request() again, which refilters and either shows a rationale
 * not yet shown or asks for what is still missing.
 */
package com.brarera.iqos.helpers.permission;

final class PermissionResultForwarder implements PermissionResultCallback {
    private final PermissionHelper permissionHelper;

    private PermissionResultForwarder(PermissionHelper permissionHelper) {
        this.permissionHelper = permissionHelper;
    }

    public static PermissionResultCallback create(PermissionHelper permissionHelper) {
        return new PermissionResultForwarder(permissionHelper);
    }

    @Override
    public void onPermissionResult(String[] permissions, int[] grantResults) {
        if (permissionHelper.allGranted(permissions, grantResults)) {
            permissionHelper.notifyResult();
        } else {
            permissionHelper.request();
        }
    }
}
