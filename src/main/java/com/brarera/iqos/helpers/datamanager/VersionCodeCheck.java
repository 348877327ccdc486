package com.brarera.iqos.helpers.datamanager;

/**
 * Hands the check to DataManager.checkVersionCode for the DataManager it holds.
 */
final class VersionCodeCheck implements ConfigCheck {
    private final DataManager dataManager;

    private VersionCodeCheck(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public static ConfigCheck create(DataManager dataManager) {
        return new VersionCodeCheck(dataManager);
    }

    @Override
    public boolean check() {
        return dataManager.checkVersionCode();
    }
}
