package com.brarera.iqos.helpers.util.analyzer;

import android.support.annotation.Nullable;

import com.annimon.stream.Stream;

import java.util.Map;

/**
 * computes discrepancies between the actual values and the expected types.
 * root/child/leaf paths are stored in {@link SectionPaths}.
 */
final public class SectionDiff {

    /**
     * Expected keys that are absent become root paths, actual keys that are not expected become
     * child paths, and keys present in both whose value is not an instance of the expected Class
     * become leaf paths. A key present with a null value is a leaf error, since isInstance(null)
     * is false.
     */
    public static SectionPaths buildPaths(Map<String, Object> curr, Map<String, Class> prev, @Nullable String... args) {

        SectionPaths errors = new SectionPaths(args);

        Stream.of(prev.keySet()).filter(MissingKeyPredicate.of(curr)).forEach(RootPathConsumer.of(errors));
        Stream.of(curr.keySet()).filter(UnexpectedKeyPredicate.of(prev)).forEach(ChildPathConsumer.of(errors));
        Stream.of(prev).filter(WrongTypePredicate.of(curr)).map(EntryKeyFunction.getInstance()).forEach(LeafPathConsumer.of(errors));

        return errors;
    }
}
