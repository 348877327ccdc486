/*
 * Contract for stored models that convert themselves to JSON, optionally anonymized and with a
 * user pin, and that carry a synchronized flag.
 */
package com.brarera.iqos.reader.storage.model;

import org.json.JSONObject;

public interface Synchronizable {

    JSONObject convertToJson (String type, String userId, boolean shouldAnonymize);

    JSONObject convertToJson (String type, String userId, boolean shouldAnonymize, String userPin);

    boolean isSynchronized();

    void setSynchronized(boolean synchronized_);
}
