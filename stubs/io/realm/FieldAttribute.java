// Stand-in for io.realm.FieldAttribute (Realm Java 4.x): attributes of a field added by a migration.
package io.realm;

/**
 * Realm's REQUIRED attribute has no counterpart in this stub.
 */
public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY
}
