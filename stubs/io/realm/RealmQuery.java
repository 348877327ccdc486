// Stand-in for io.realm.RealmQuery (Realm Java 4.x): conditions on the models' own field names,
// read by reflection, over the stored objects of one class.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Conditions are checked only when a find, count, max or min call scans a copy of the rows.
 * Results are therefore not live as Realm's are. A dotted link path also fails with
 * IllegalArgumentException here, where Realm follows it.
 */
public class RealmQuery<E> {

    private interface Condition {
        boolean test(Object value);
    }

    private final RealmStore store;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    private RealmQuery<E> add(String fieldName, Condition condition) {
        fields.add(RealmStore.field(clazz, fieldName));
        conditions.add(condition);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        return add(fieldName, v -> {
            for (Long value : values) {
                if (same(v, value)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        // A field value that is not a Number makes the condition false here, where Realm rejects a
        // numeric comparison on a field of another type.
        return add(fieldName, v -> v instanceof Number && ((Number) v).longValue() < value);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return add(fieldName, v -> v instanceof Number && ((Number) v).longValue() > value);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, int value) {
        return add(fieldName, v -> v instanceof Number && ((Number) v).longValue() <= value);
    }

    @SuppressWarnings("unchecked")
    private List<E> matches() {
        List<E> found = new ArrayList<>();
        for (Object row : store.rows(clazz)) {
            boolean match = true;
            for (int i = 0; i < conditions.size() && match; i++) {
                match = conditions.get(i).test(RealmStore.read(row, fields.get(i)));
            }
            if (match) {
                found.add((E) row);
            }
        }
        return found;
    }

    /**
     * Returns a fixed list that later writes do not refresh, unlike Realm's auto-updating results.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(store, matches());
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        RealmResults<E> results = findAll();
        sort(results, fieldName, sortOrder);
        return results;
    }

    /** The first match, or null when none. */
    public E findFirst() {
        List<E> found = matches();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return matches().size();
    }

    /** The largest value of a number field, or null when nothing matches. */
    public Number max(String fieldName) {
        return extreme(fieldName, 1);
    }

    /** The smallest value of a number field, or null when nothing matches. */
    public Number min(String fieldName) {
        return extreme(fieldName, -1);
    }

    private Number extreme(String fieldName, int sign) {
        Field f = RealmStore.field(clazz, fieldName);
        Number best = null;
        for (E row : matches()) {
            Object v = RealmStore.read(row, f);
            if (v instanceof Number && (best == null || sign * compare((Number) v, best) > 0)) {
                best = (Number) v;
            }
        }
        if (best instanceof Double || best instanceof Float) {
            return best.doubleValue();
        }
        return best == null ? null : (Number) best.longValue();
    }

    static int compare(Number a, Number b) {
        if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
            return Double.compare(a.doubleValue(), b.doubleValue());
        }
        return Long.compare(a.longValue(), b.longValue());
    }

    /** Realm's equality: numbers by value whatever their boxed type, others by equals. */
    static boolean same(Object stored, Object value) {
        if (stored == null || value == null) {
            return stored == value;
        }
        if (stored instanceof Number && value instanceof Number) {
            return compare((Number) stored, (Number) value) == 0;
        }
        return stored.equals(value);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> void sort(List<T> rows, String fieldName, Sort sortOrder) {
        if (rows.isEmpty()) {
            return;
        }
        Field f = RealmStore.field(rows.get(0).getClass(), fieldName);
        int sign = sortOrder == Sort.DESCENDING ? -1 : 1;
        Collections.sort(rows, (a, b) -> {
            Object x = RealmStore.read(a, f);
            Object y = RealmStore.read(b, f);
            if (x == null || y == null) {
                return sign * ((x == null ? 0 : 1) - (y == null ? 0 : 1));
            }
            if (x instanceof Number && y instanceof Number) {
                return sign * compare((Number) x, (Number) y);
            }
            return sign * ((Comparable) x).compareTo(y);
        });
    }
}
