/*
 * Checks a value map against a schema map and records every problem in one SectionPaths:
 * wrong-typed or wrong-shaped entries as leaf paths, absent entries as root paths, and unknown
 * value keys as child paths. A schema entry may be a Class, a nested Map, a List holding an
 * element Class, a ComponentBuilder or a ValueMatcher, and nested results are merged with addAll.
 */
package com.brarera.iqos.helpers.util.analyzer;

import com.annimon.stream.Stream;
import com.brarera.iqos.helpers.layout.builders.ComponentBuilder;
import com.brarera.iqos.helpers.layout.builders.HardwareComponentBuilder;
import com.brarera.iqos.helpers.layout.builders.ValueMatcher;

import java.util.List;
import java.util.Map;

public class MapValidator {

    // Checks the values against the schema, collecting missing keys, type mismatches and keys the schema does not know.
    @SuppressWarnings("unchecked")
    public static SectionPaths validate( Map<String, Object> values,  Map<String, Object> schema,  String... rootPaths) {
        // Every finding goes into this one collector; nested results are merged into it through
        // addAll.
        SectionPaths paths = new SectionPaths(rootPaths);
        for (Map.Entry<String, Object> schemaEntry : schema.entrySet()) {
             String name = schemaEntry.getKey();
             Object type = schemaEntry.getValue();
            // A key mapped to null is treated the same as a key that is absent.
            Object value =  values.get(name);
            if (value != null) {
                if (type instanceof Class) {
                    if (!((Class) type).isInstance(value)) {
                        paths.addLeafPath(name);
                    }
                } else if (type instanceof Map) {
                    if (value instanceof Map) {
                        paths.addAll(validate((Map) value, (Map) type, buildPath(paths, name)));
                    } else {
                        paths.addLeafPath(name);
                    }
                } else if (type instanceof List) {
                    if (value instanceof List) {
                        // Only the first element of the schema list is used as the element type;
                        // an empty schema list throws here.
                        Object listType = ((List) type).get(0);
                        if (listType instanceof Class) {
                            // The predicate is negated, so this flags the entry when any element,
                            // null included, is not a listType; an empty value list passes.
                            if (Stream.of((List<Object>) value).anyMatch(IsInstancePredicate.of(listType))) {
                                paths.addLeafPath(name);
                            }
                        } else {
                            paths.addLeafPath(name);
                        }
                    } else {
                        paths.addLeafPath(name);
                    }
                } else if (type instanceof ComponentBuilder) {
                    if (value instanceof Map) {
                        paths.addAll(((ComponentBuilder) type).build((Map<String, Object>) value, buildPath(paths, name)));
                    } else {
                        paths.addLeafPath(name);
                    }
                } else if (type instanceof ValueMatcher) {
                    // ValueMatcher receives every non-null value, whatever its type, and decides
                    // itself what to report.
                    paths.addAll(((ValueMatcher) type).buildFor(value, buildPath(paths, name)));
                } else {
                    paths.addLeafPath(name);
                }
            } else if (!(type instanceof HardwareComponentBuilder)) {
                // entries of this kind may be absent
                paths.addRootPath(name);
            }
        }
        // Runs after the schema loop, so unknown keys are added after all of the schema findings.
        Stream.of(values.keySet()).filter(MissingKeyPredicate2.of(schema)).forEach(ErrorRecordingConsumer.of(paths));
        return paths;
    }

    private static String buildPath(SectionPaths paths,  String name) {
        // No separator is added: a prefix "a." with name "b" gives "a.b", and a null prefix yields
        // an empty string rather than the bare name.
        return paths.getPrefix() == null ? "" : paths.getPrefix() + name;
    }
}
