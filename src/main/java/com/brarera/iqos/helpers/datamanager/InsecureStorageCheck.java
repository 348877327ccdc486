/*
 * Adapts DataManager.checkInsecureStorage to ConfigCheck, holding only the manager given to create
 * and delegating to it on each check call.
 */
package com.brarera.iqos.helpers.datamanager;

final class InsecureStorageCheck implements ConfigCheck {
    private final DataManager dataManager;

    private InsecureStorageCheck(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public static ConfigCheck create(DataManager dataManager) {
        return new InsecureStorageCheck(dataManager);
    }

    @Override
    public boolean check() {
        return dataManager.checkInsecureStorage();
    }
}
