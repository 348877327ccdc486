package com.newrelic.agent.android.instrumentation;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Stand-in for the New Relic Android agent's Gson instrumentation (not served by any registry
 * here): hands each call on to Gson unmeasured.
 */
public final class GsonInstrumentation {

    private GsonInstrumentation() {
    }

    public static <T> T fromJson(Gson gson, String json, Class<T> type) throws JsonSyntaxException {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJson(Gson gson, String json, Type type) throws JsonSyntaxException {
        return gson.fromJson(json, type);
    }

    public static String toJson(Gson gson, Object src) {
        return gson.toJson(src);
    }
}
