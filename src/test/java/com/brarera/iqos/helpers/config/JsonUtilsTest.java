/*
 * JsonUtils list filtering is checked on a mixed list: asMapList keeps the two maps in order, and
 * asList with String keeps only the string. A non-list or null input gives an empty list rather
 * than null or an exception.
 */
package com.brarera.iqos.helpers.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class JsonUtilsTest {

    @Test
    public void configListsKeepOnlyElementsOfTheAskedTypeInOrder() {
        Map<String, Object> first = Collections.<String, Object>singletonMap("text", "A");
        Map<String, Object> second = Collections.<String, Object>singletonMap("text", "B");
        // The null and the Double 3.0 match neither filter and are dropped by both.
        List<Object> items = Arrays.<Object>asList(first, "skip", null, 3.0, second);

        assertEquals(Arrays.asList(first, second), JsonUtils.asMapList(items));
        assertEquals(Collections.singletonList("skip"), JsonUtils.asList(items, String.class));
        // A map passed where a list is expected yields an empty list.
        assertTrue(JsonUtils.asMapList(first).isEmpty());
        assertTrue(JsonUtils.asList(null, String.class).isEmpty());
    }
}
