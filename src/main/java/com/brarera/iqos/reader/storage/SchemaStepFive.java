/*
 * Stateless shared RealmObjectSchema.Function that passes each DynamicRealmObject it is applied to
 * on to RealmHelper._lambda$null$5; getInstance always returns the same object.
 */
package com.brarera.iqos.reader.storage;

import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;

final class SchemaStepFive implements RealmObjectSchema.Function {
    private static final SchemaStepFive INSTANCE = new SchemaStepFive();

    private SchemaStepFive() { }

    public static RealmObjectSchema.Function getInstance() {
        return INSTANCE;
    }

    @Override
    public void apply(DynamicRealmObject obj) {
        RealmHelper._lambda$null$5(obj);
    }
}
