/*
 * Wraps DataManager.checkConfUpdateClear as a ConfigCheck, so the check can be held and run later;
 * it keeps no state of its own besides the manager.
 */
package com.brarera.iqos.helpers.datamanager;

final class ConfUpdateClearCheck implements ConfigCheck {
    private final DataManager dataManager;

    private ConfUpdateClearCheck(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public static ConfigCheck create(DataManager dataManager) {
        return new ConfUpdateClearCheck(dataManager);
    }

    @Override
    public boolean check() {
        return dataManager.checkConfUpdateClear();
    }
}
