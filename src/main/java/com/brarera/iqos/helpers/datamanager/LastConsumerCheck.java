/*
 * Wraps DataManager.checkLastConsumer as a ConfigCheck; check forwards to the manager supplied at
 * creation and returns its result.
 */
package com.brarera.iqos.helpers.datamanager;

final class LastConsumerCheck implements ConfigCheck {
    private final DataManager dataManager;

    private LastConsumerCheck(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public static ConfigCheck create(DataManager dataManager) {
        return new LastConsumerCheck(dataManager);
    }

    @Override
    public boolean check() {
        return dataManager.checkLastConsumer();
    }
}
