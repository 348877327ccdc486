/*
 * Wraps DataManager.checkDgtPackage as a ConfigCheck; each check call delegates to the held
 * manager and returns its answer unchanged.
 */
package com.brarera.iqos.helpers.datamanager;

final class DgtPackageCheck implements ConfigCheck {
    private final DataManager dataManager;

    private DgtPackageCheck(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public static ConfigCheck create(DataManager dataManager) {
        return new DgtPackageCheck(dataManager);
    }

    @Override
    public boolean check() {
        return dataManager.checkDgtPackage();
    }
}
