package com.brarera.iqos.helpers.datamanager;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.data.content.CampaignContent;

import java.util.Set;

/**
 * Holds the given set and passes each CampaignContent to EncryptedDataManager.matchesType.
 */
final class ExcludedTypeFilter implements Predicate {
    private final Set types;

    private ExcludedTypeFilter(Set set) {
        this.types = set;
    }

    public static Predicate create(Set set) {
        return new ExcludedTypeFilter(set);
    }

    @Override
    public boolean test(Object obj) {
        return EncryptedDataManager.matchesType(types, (CampaignContent) obj);
    }
}
