/*
 * RealmObjectSchema.Function that keeps the list given to create and calls
 * RealmHelper._lambda$null$7 with that same list and each DynamicRealmObject; create builds one
 * instance per list.
 */
package com.brarera.iqos.reader.storage;

import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;

import java.util.List;

final class SchemaStepSeven implements RealmObjectSchema.Function {
    private final List items;

    private SchemaStepSeven(List items) {
        this.items = items;
    }

    public static RealmObjectSchema.Function create(List items) {
        return new SchemaStepSeven(items);
    }

    @Override
    public void apply(DynamicRealmObject obj) {
        RealmHelper._lambda$null$7(items, obj);
    }
}
