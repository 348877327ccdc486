package com.brarera.iqos.helpers.datamanager;

import com.a.a.a.ap;
import com.brarera.iqos.data.content.CampaignContent;

import java.util.Set;

/**
 * Holds the given set and passes each CampaignContent to EncryptedDataManager.matchesType.
 */
final class ExcludedTypeFilter implements ap {
    private final Set types;

    private ExcludedTypeFilter(Set set) {
        this.types = set;
    }

    public static ap create(Set set) {
        return new ExcludedTypeFilter(set);
    }

    @Override
    public boolean test(Object obj) {
        return EncryptedDataManager.matchesType(types, (CampaignContent) obj);
    }
}
