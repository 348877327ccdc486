/*
 * ConfigCheck built together with ConsumerDataTask for the CONSUMER_PROFILE type; check returns
 * whether the owning DataSyncManager's profile data is up to date.
 */
package com.brarera.iqos.helpers.datamanager;

final class ProfileDataTask implements ConfigCheck {

    private final DataSyncManager owner;

    private ProfileDataTask(DataSyncManager owner) {
        this.owner = owner;
    }

    public static ConfigCheck create(DataSyncManager owner) {
        return new ProfileDataTask(owner);
    }

    @Override
    public boolean check() {
        return owner.isProfileUpToDate();
    }
}
