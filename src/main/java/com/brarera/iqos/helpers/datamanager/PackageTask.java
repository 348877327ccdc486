/*
 * ConfigCheck that DataSyncManager builds for the PACKAGE content type; check returns the owning
 * manager's isPackageUpToDate result.
 */
package com.brarera.iqos.helpers.datamanager;

final class PackageTask implements ConfigCheck {

    private final DataSyncManager owner;

    private PackageTask(DataSyncManager owner) {
        this.owner = owner;
    }

    public static ConfigCheck create(DataSyncManager owner) {
        return new PackageTask(owner);
    }

    @Override
    public boolean check() {
        return owner.isPackageUpToDate();
    }
}
