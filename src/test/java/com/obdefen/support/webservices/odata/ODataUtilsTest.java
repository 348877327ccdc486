/*
 * Checks that ODataUtils.parseDateTime reads ISO timestamps of any fraction length to millisecond
 * precision, takes a timestamp without a zone as UTC and gives null for impossible fields. It also
 * checks that GsonODataDateAdapter writes a DateTime in UTC without a zone suffix and reads it
 * back.
 */
package com.obdefen.support.webservices.odata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ODataUtilsTest {

    private static final long INSTANT = new DateTime(2018, 1, 1, 10, 0, 0, 500, DateTimeZone.UTC).getMillis();

    @Test
    public void parsesEveryFractionLengthToTheSameInstant() {
        assertEquals(INSTANT, ODataUtils.parseDateTime("2018-01-01T10:00:00.5Z").getMillis());
        assertEquals(INSTANT, ODataUtils.parseDateTime("2018-01-01T10:00:00.500Z").getMillis());
        // Digits past the third are dropped: 0.5004567 s gives the same 500 ms.
        assertEquals(INSTANT, ODataUtils.parseDateTime("2018-01-01T10:00:00.5004567Z").getMillis());
        assertEquals(INSTANT - 500, ODataUtils.parseDateTime("2018-01-01T10:00:00").getMillis());
        assertNull(ODataUtils.parseDateTime("2018-13-45T99:00:00Z"));
    }

    @Test
    public void gsonAdapterWritesUtcAndReadsItBack() {
        Gson gson = new GsonBuilder().registerTypeAdapter(DateTime.class, new GsonODataDateAdapter()).create();
        // In +02:00 the same instant reads 12:00:00.500 locally, yet the JSON holds 10:00:00.500,
        // so the adapter converts to UTC.
        DateTime local = new DateTime(INSTANT, DateTimeZone.forOffsetHours(2));
        String json = gson.toJson(local);
        assertEquals("\"2018-01-01T10:00:00.500\"", json);
        assertEquals(INSTANT, gson.fromJson(json, DateTime.class).getMillis());
    }
}
