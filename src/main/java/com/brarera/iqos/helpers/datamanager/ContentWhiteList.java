/*
 * Decides which data categories may be handled, using the CONTENT_WHITE_LIST config list, which is
 * read once when the shared instance is built. An empty list means no restriction; otherwise only
 * listed names that match ContentType entries are allowed. reset forces a fresh read on the next
 * getInstance.
 */
package com.brarera.iqos.helpers.datamanager;

import android.util.Log;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContentWhiteList {

    public enum ContentType {
        PACKAGE,
        CONSUMER_PROFILE
    }

    private static final String TAG = ContentWhiteList.class.getSimpleName();

    private static ContentWhiteList instance;

    /**
     * Null means every category is allowed; an empty set, left when all listed names fail to
     * parse, allows none.
     */
    private Set<ContentType> allowedTypes;

    protected ContentWhiteList() {
        loadAllowedTypes();
    }

    public static ContentWhiteList getInstance() {
        if (instance == null) {
            instance = new ContentWhiteList();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public boolean isAllowed(DataManager.DataCategory dataCategory) {
        // Categories without a ContentType map to null, which the set never contains, so they pass
        // only when there is no whitelist.
        return allowedTypes == null || allowedTypes.contains(toContentType(dataCategory));
    }

    protected ContentType toContentType(DataManager.DataCategory dataCategory) {
        ContentType returnedType = null;
        // PACKAGE and CONSUMER_PROFILE are mapped; every other category gives null.
        switch (dataCategory) {
            case PACKAGE:
                returnedType = ContentType.PACKAGE;
                break;
            case CONSUMER_PROFILE:
                returnedType = ContentType.CONSUMER_PROFILE;
                break;
        }
        return returnedType;
    }

    protected void loadAllowedTypes() {
        List<String> list = JsonUtils.asList(ConfigurationManager2.getInstance().getConfigValue("CONTENT_WHITE_LIST"), String.class);
        if (!list.isEmpty()) {
            allowedTypes = new HashSet<>();
            for (String typeString : list) {
                if (typeString != null) {
                    try {
                        // valueOf needs the exact constant name, so an entry such as package is
                        // logged and skipped.
                        allowedTypes.add(ContentType.valueOf(typeString));
                    } catch (IllegalArgumentException | NullPointerException e) {
                        Log.e(TAG, "Can't parse type: " + typeString, e);
                    }
                }
            }
        }
    }
}
