// Stand-in for io.realm.annotations.Index (Realm Java 4.x): marks an indexed field (the in-memory
// Realm scans, so it only records the intent).
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Index {
}
