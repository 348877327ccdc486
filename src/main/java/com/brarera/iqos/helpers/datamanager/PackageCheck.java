package com.brarera.iqos.helpers.datamanager;

/**
 * Hands the check to DataManager.checkPackage for the DataManager it holds.
 */
final class PackageCheck implements ConfigCheck {
    private final DataManager dataManager;

    private PackageCheck(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public static ConfigCheck create(DataManager dataManager) {
        return new PackageCheck(dataManager);
    }

    @Override
    public boolean check() {
        return dataManager.checkPackage();
    }
}
