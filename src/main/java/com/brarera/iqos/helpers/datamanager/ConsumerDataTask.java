/*
 * One of the two checks DataSyncManager builds for the consumer profile type; check asks the
 * owning manager whether its consumer data is up to date.
 */
package com.brarera.iqos.helpers.datamanager;

final class ConsumerDataTask implements ConfigCheck {

    private final DataSyncManager owner;

    private ConsumerDataTask(DataSyncManager owner) {
        this.owner = owner;
    }

    public static ConfigCheck create(DataSyncManager owner) {
        return new ConsumerDataTask(owner);
    }

    @Override
    public boolean check() {
        return owner.isConsumerUpToDate();
    }
}
