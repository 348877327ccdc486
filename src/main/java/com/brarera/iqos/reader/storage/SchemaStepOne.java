/*
 * RealmObjectSchema.Function that keeps the list given to create and calls
 * RealmHelper._lambda$null$1 with that list and each DynamicRealmObject; create builds one
 * instance per list.
 */
package com.brarera.iqos.reader.storage;

import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;

import java.util.List;

final class SchemaStepOne implements RealmObjectSchema.Function {
    private final List items;

    private SchemaStepOne(List items) {
        this.items = items;
    }

    public static RealmObjectSchema.Function create(List items) {
        return new SchemaStepOne(items);
    }

    @Override
    public void apply(DynamicRealmObject obj) {
        RealmHelper._lambda$null$1(items, obj);
    }
}
