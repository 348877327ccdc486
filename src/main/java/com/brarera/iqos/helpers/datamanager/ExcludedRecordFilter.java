/*
 * Stream predicate over campaign content that passes a record list, an id set and each item to
 * EncryptedDataManager.matchesRecord. The matching rule lives there, while this object only
 * carries the two collections.
 */
package com.brarera.iqos.helpers.datamanager;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.data.content.CampaignContent;

import java.util.List;
import java.util.Set;

final class ExcludedRecordFilter implements Predicate<CampaignContent> {
    private final List records;
    private final Set ids;

    private ExcludedRecordFilter(List list, Set set) {
        this.records = list;
        this.ids = set;
    }

    public static Predicate<CampaignContent> create(List list, Set set) {
        return new ExcludedRecordFilter(list, set);
    }

    @Override
    public boolean test(CampaignContent obj) {
        return EncryptedDataManager.matchesRecord(records, ids, obj);
    }
}
