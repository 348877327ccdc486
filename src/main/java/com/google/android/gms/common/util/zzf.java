/*
 * Builds fixed maps and sets from the given values and returns them wrapped read-only, so callers
 * cannot add or remove entries; the private helpers pick the backing container from the expected
 * size.
 */
package com.google.android.gms.common.util;

import android.support.v4.util.ArrayMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class zzf {
    public static <K, V> Map<K, V> zza(K k, V v, K k2, V v2) {
        // A repeated key overwrites the earlier value, so the map may hold fewer entries than
        // pairs passed; the six-pair form behaves the same way.
        Map map = zzg(2, false);
        map.put(k, v);
        map.put(k2, v2);
        return Collections.unmodifiableMap(map);
    }

    public static <K, V> Map<K, V> zza(K k, V v, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5, K k6, V v6) {
        Map map = zzg(6, false);
        map.put(k, v);
        map.put(k2, v2);
        map.put(k3, v3);
        map.put(k4, v4);
        map.put(k5, v5);
        map.put(k6, v6);
        return Collections.unmodifiableMap(map);
    }

    public static <T> Set<T> zza(T t, T t2, T t3) {
        Set set = zzf(3, false);
        set.add(t);
        set.add(t2);
        set.add(t3);
        return Collections.unmodifiableSet(set);
    }

    /**
     * Picks a result by argument count: zero and one use the shared empty and singleton sets, two
     * to four fill a sized set one by one, more go through Collections.addAll. Duplicates
     * collapse, so zzb(x, x) yields a one-element set.
     */
    public static <T> Set<T> zzb(T... values) {
        switch (values.length) {
            case 0:
                return Collections.emptySet();
            case 1:
                return Collections.singleton(values[0]);
            case 2:
                T t = values[0];
                T t2 = values[1];
                Set set = zzf(2, false);
                set.add(t);
                set.add(t2);
                return Collections.unmodifiableSet(set);
            case 3:
                return zza(values[0], values[1], values[2]);
            case 4:
                t = values[0];
                t2 = values[1];
                Object t3 = values[2];
                Object t4 = values[3];
                set = zzf(4, false);
                set.add(t);
                set.add(t2);
                set.add(t3);
                set.add(t4);
                return Collections.unmodifiableSet(set);
            default:
                Set largeSet = zzf(values.length, false);
                Collections.addAll(largeSet, values);
                return Collections.unmodifiableSet(largeSet);
        }
    }

    // Up to 256 elements use an array-backed container, larger sizes a hash-based one
    private static <T> Set<T> zzf(int i, boolean z) {
        // With load factor 1.0 the hashed set's resize threshold is at least i, so i elements fit
        // without rehashing; the map helper below does the same.
        return i <= 256 ? new zza(i) : new HashSet(i, 1.0f);
    }

    private static <K, V> Map<K, V> zzg(int i, boolean z) {
        return i <= 256 ? new ArrayMap(i) : new HashMap(i, 1.0f);
    }
}
