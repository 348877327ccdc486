// Stand-in for io.realm.annotations.PrimaryKey (Realm Java 4.x). Kept at run time, since the
// in-memory Realm finds primary keys by reflection.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
