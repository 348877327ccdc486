package com.newrelic.agent.android.instrumentation;

// Stand-in for the New Relic agent's JSONArrayInstrumentation (com.newrelic.agent.android:
// android-agent, not served here): the agent would time the parse; the stand-in hands it on to
// JSONArray.

import org.json.JSONArray;
import org.json.JSONException;

public final class JSONArrayInstrumentation {
    private JSONArrayInstrumentation() {
    }

    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }
}
