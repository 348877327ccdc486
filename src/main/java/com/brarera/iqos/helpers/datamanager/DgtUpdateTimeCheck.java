/*
 * Adapts DataManager.checkDgtUpdateTime to ConfigCheck; the result is never cached, so each check
 * reflects the manager's state at that moment.
 */
package com.brarera.iqos.helpers.datamanager;

final class DgtUpdateTimeCheck implements ConfigCheck {
    private final DataManager dataManager;

    private DgtUpdateTimeCheck(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public static ConfigCheck create(DataManager dataManager) {
        return new DgtUpdateTimeCheck(dataManager);
    }

    @Override
    public boolean check() {
        return dataManager.checkDgtUpdateTime();
    }
}
