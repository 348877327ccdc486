/*
 * Unwraps a JSON object whose "items" array holds the elements. It parses with a Gson that reads
 * Joda DateTime values through the OData date adapter.
 */
package com.brarera.iqos.data.auth;

import com.obdefen.support.webservices.odata.GsonODataDateAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.List;

import org.joda.time.DateTime;

public class ODataCollection<T> {
    List<T> items;

    public List<T> getItems() {
        return items;
    }

    /**
     * listType must describe ODataCollection<T> itself, not List<T>, because the JSON is read as
     * the wrapper and only its items are returned.
     */
    public static <T> List<T> parseList(String json, Type listType) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(DateTime.class, new GsonODataDateAdapter())
                .create();
        ODataCollection<T> collection = gson.fromJson(json, listType);
        return collection.items;
    }
}
