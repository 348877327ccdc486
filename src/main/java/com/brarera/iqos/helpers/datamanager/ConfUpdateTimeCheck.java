/*
 * Wraps DataManager.checkConfUpdateTime as a ConfigCheck; each check call asks the held manager
 * again, so no result is cached here.
 */
package com.brarera.iqos.helpers.datamanager;

final class ConfUpdateTimeCheck implements ConfigCheck {
    private final DataManager dataManager;

    private ConfUpdateTimeCheck(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public static ConfigCheck create(DataManager dataManager) {
        return new ConfUpdateTimeCheck(dataManager);
    }

    @Override
    public boolean check() {
        return dataManager.checkConfUpdateTime();
    }
}
