/*
 * Type-checking converters for loosely typed values: each one checks the runtime type first and
 * falls back to an empty collection or null.
 */
package com.brarera.iqos.helpers.config;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class JsonUtils {

    private JsonUtils() {
    }

    @Nullable
    public static String join(CharSequence sequence, Iterable<?> iterable) {
        // Both a null and an empty iterable give null rather than an empty string.
        if (iterable != null && iterable.iterator().hasNext()) {
            return TextUtils.join(sequence, iterable);
        } else {
            return null;
        }
    }

    @NonNull
    public static List<Map<String, Object>> asMapList(Object obj) {
        if (obj instanceof List) {
            // select drops non-map elements before the identity map only retypes the rest, so
            // [map, "x", map] yields two maps.
            return (List) Stream.of((List<?>) obj).select(Map.class).map(IdentityMapFunction.getInstance()).collect(Collectors.toList());
        } else {
            return Collections.emptyList();
        }
    }

    @NonNull
    public static <T> List<T> asList(Object obj, Class<T> elementClass) {
        if (obj instanceof List) {
            // Elements that are not instances of elementClass are dropped, so the whole conversion
            // does not fail because of them.
            return (List) Stream.of((List<?>) obj).select(elementClass).collect(Collectors.toList());
        } else {
            return Collections.emptyList();
        }
    }

    @Nullable
    public static <T> T castOrNull(Object obj, Class<T> clazz) {
        return clazz.isInstance(obj) ? clazz.cast(obj) : null;
    }

    @NonNull
    public static Map<String, Object> asMap(Object obj) {
        if (obj instanceof Map) {
            //noinspection unchecked
            return (Map<String, Object>)obj;
        } else {
            // Collections.emptyMap is immutable, so callers must not write into the result when
            // obj was not a map.
            return Collections.emptyMap();
        }
    }
}
