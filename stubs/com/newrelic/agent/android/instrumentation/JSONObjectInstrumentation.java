package com.newrelic.agent.android.instrumentation;

// Stand-in for the New Relic agent's JSONObjectInstrumentation (com.newrelic.agent.android:
// android-agent, not served here): the agent would time the parse; the stand-in hands it on to
// JSONObject.

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONObjectInstrumentation {
    private JSONObjectInstrumentation() {
    }

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }
}
