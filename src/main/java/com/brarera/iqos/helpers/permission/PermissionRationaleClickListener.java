/*
 * Click listener for the rationale dialog: any click calls request() on the owning helper, so the
 * permission flow restarts from the required permissions after the explanation.
 */
package com.brarera.iqos.helpers.permission;

import android.content.DialogInterface;

final class PermissionRationaleClickListener implements DialogInterface.OnClickListener {
    private final PermissionHelper permissionHelper;

    private PermissionRationaleClickListener(PermissionHelper permissionHelper) {
        this.permissionHelper = permissionHelper;
    }

    public static DialogInterface.OnClickListener create(PermissionHelper permissionHelper) {
        return new PermissionRationaleClickListener(permissionHelper);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        permissionHelper.request();
    }
}
