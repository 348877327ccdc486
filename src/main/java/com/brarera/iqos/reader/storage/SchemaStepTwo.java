/*
 * Stateless shared RealmObjectSchema.Function that passes each DynamicRealmObject it is applied to
 * on to RealmHelper._lambda$null$2; getInstance always returns the same object.
 */
package com.brarera.iqos.reader.storage;

import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;

final class SchemaStepTwo implements RealmObjectSchema.Function {
    private static final SchemaStepTwo INSTANCE = new SchemaStepTwo();

    private SchemaStepTwo() { }

    public static RealmObjectSchema.Function getInstance() {
        return INSTANCE;
    }

    @Override
    public void apply(DynamicRealmObject obj) {
        RealmHelper._lambda$null$2(obj);
    }
}
