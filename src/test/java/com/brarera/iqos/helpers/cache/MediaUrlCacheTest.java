/*
 * Content Attributes are built from JSON through Gson, and their Media is handed to
 * CacheEntry.cacheFrom. CacheManager's singleton is then read by guid to check that a URL expiring
 * in 60 s is kept and one expiring in 3 s is not.
 */
package com.brarera.iqos.helpers.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brarera.iqos.data.content.Attribute;
import com.google.gson.Gson;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Media URLs that content answers carry are kept by media guid until 5 s before they expire.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaUrlCacheTest {

    private static Attribute attribute(String guid, long expiresAt) {
        // The expiry is written as a UTC timestamp with milliseconds. The URL embeds the guid so
        // each entry's URL can be told apart.
        String date = new DateTime(expiresAt, DateTimeZone.UTC).toString("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        String json = "{\"AttributeCode\":\"Picture\",\"Media\":{\"MediaGuid\":\"" + guid
                + "\",\"Url\":\"http://127.0.0.1/files/media/" + guid + "\",\"ExpirationDate\":\"" + date + "\"}}";
        return new Gson().fromJson(json, Attribute.class);
    }

    @Test
    public void mediaUrlIsKeptUntilShortlyBeforeExpiry() {
        CacheEntry.cacheFrom(attribute("g1", System.currentTimeMillis() + 60000).getMedia());
        // 3 s is inside the 5 s margin, so this entry is never served; 60 s is well outside it.
        CacheEntry.cacheFrom(attribute("g2", System.currentTimeMillis() + 3000).getMedia());

        assertEquals("http://127.0.0.1/files/media/g1", CacheManager.getInstance().get("g1").getUrl());
        assertNull(CacheManager.getInstance().get("g2"));
    }
}
