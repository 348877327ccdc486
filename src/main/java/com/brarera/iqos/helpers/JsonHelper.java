/*
 * Central Gson setup: createGson builds a fresh instance that reads and writes Joda DateTime
 * through the OData adapter. parseJson and toJson each use such an instance.
 */
package com.brarera.iqos.helpers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.obdefen.support.webservices.odata.GsonODataDateAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import org.joda.time.DateTime;

public final class JsonHelper {

    private static final String LOG_TAG = JsonHelper.class.getSimpleName();

    private JsonHelper() {
    }

    @NonNull
    public static Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapter(DateTime.class, new GsonODataDateAdapter())
                .create();
    }

    /**
     * Only JsonParseException is logged and turned into null, and Gson's syntax errors are
     * included in it. Other runtime exceptions still propagate, and empty input also yields null.
     */
    @Nullable
    public static <T> T parseJson(String json, Class<T> type) {
        T result = null;
        try {
            Gson gson = createGson();
            result = gson.fromJson(json, type);
        } catch (JsonParseException e) {
            Log.e(LOG_TAG, "Can't pare json", e);
        }
        return result;
    }

    /**
     * Builds a new Gson per call, and by Gson's default null fields are left out of the output.
     */
    public static String toJson(Object value) {
        Gson gson = createGson();
        return gson.toJson(value);
    }
}
