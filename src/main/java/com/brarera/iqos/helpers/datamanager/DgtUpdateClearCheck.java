/*
 * Adapts DataManager.checkDgtUpdateClear to the ConfigCheck interface, keeping only the manager it
 * was created with and asking it on every check.
 */
package com.brarera.iqos.helpers.datamanager;

final class DgtUpdateClearCheck implements ConfigCheck {
    private final DataManager dataManager;

    private DgtUpdateClearCheck(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public static ConfigCheck create(DataManager dataManager) {
        return new DgtUpdateClearCheck(dataManager);
    }

    @Override
    public boolean check() {
        return dataManager.checkDgtUpdateClear();
    }
}
