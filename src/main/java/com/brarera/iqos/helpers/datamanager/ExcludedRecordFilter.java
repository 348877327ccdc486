package com.brarera.iqos.helpers.datamanager;

import com.a.a.a.ap;
import com.brarera.iqos.data.content.CampaignContent;

import java.util.List;
import java.util.Set;

/**
 * Keeps the given list and set, not copies, and passes each CampaignContent to
 * EncryptedDataManager.matchesRecord.
 */
final class ExcludedRecordFilter implements ap {
    private final List records;
    private final Set ids;

    private ExcludedRecordFilter(List list, Set set) {
        this.records = list;
        this.ids = set;
    }

    public static ap create(List list, Set set) {
        return new ExcludedRecordFilter(list, set);
    }

    @Override
    public boolean test(Object obj) {
        return EncryptedDataManager.matchesRecord(records, ids, (CampaignContent) obj);
    }
}
