/*
 * Stream predicate that tests each campaign item with EncryptedDataManager.matchesType against the
 * type set given at creation; the set is held, not copied, so later changes to it apply.
 */
package com.brarera.iqos.helpers.datamanager;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.data.content.CampaignContent;

import java.util.Set;

final class ExcludedTypeFilter implements Predicate<CampaignContent> {
    private final Set types;

    private ExcludedTypeFilter(Set set) {
        this.types = set;
    }

    public static Predicate<CampaignContent> create(Set set) {
        return new ExcludedTypeFilter(set);
    }

    @Override
    public boolean test(CampaignContent obj) {
        return EncryptedDataManager.matchesType(types, obj);
    }
}
