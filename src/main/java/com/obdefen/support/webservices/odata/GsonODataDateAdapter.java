/*
 * Lets Gson read and write Joda DateTime values as strings by delegating to ODataUtils; the
 * untyped deserialize and serialize overrides forward to typed helpers, so the adapter fits only
 * DateTime fields.
 */
package com.obdefen.support.webservices.odata;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

public class GsonODataDateAdapter
    implements JsonDeserializer, JsonSerializer
{
    // Fields
    // ------------------------------------------------------------------------

    private static final String TAG = GsonODataDateAdapter.class.getSimpleName();

    // Serialization
    // ------------------------------------------------------------------------

    public JsonElement serializeDateTime(DateTime dateTime, Type type, JsonSerializationContext context)
    {
        return new JsonPrimitive(ODataUtils.formatDateTime(dateTime));
    }

    // Deserialization
    // ------------------------------------------------------------------------

    public DateTime deserializeDateTime(JsonElement je, Type type, JsonDeserializationContext jdc)
            throws JsonParseException
    {
        try {
            // An unparsable string does not throw here: parseDateTime logs and returns null, so
            // Gson receives a null DateTime; other failures, such as a null element, reach the
            // catch.
            return ODataUtils.parseDateTime(je.getAsString());
        } catch (Exception e) {
            Log.e(TAG, "Can't parse JsonElement: " + (je == null ? null : je.getAsString()));
            // Keeps the original cause and turns any failure into the exception type Gson expects
            // from a deserializer.
            throw new JsonParseException(e);
        }
    }

    // Implementation
    // ------------------------------------------------------------------------

    @Override
    public Object deserialize(JsonElement je, Type type, JsonDeserializationContext jdc)
    {
        return deserializeDateTime(je, type, jdc);
    }

    @Override
    public JsonElement serialize(Object o, Type type, JsonSerializationContext jsc)
    {
        // An object that is not a DateTime throws ClassCastException here.
        return serializeDateTime((DateTime)o, type, jsc);
    }
}
