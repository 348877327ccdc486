package com.newrelic.agent.android;

// Stand-in for the New Relic Android agent (com.newrelic.agent.android:android-agent, not served
// here): no monitoring server can be reached, so the agent only keeps its token and the current
// interaction name and writes them to the log.

import android.content.Context;
import android.util.Log;

public final class NewRelic {
    private static final String TAG = "NewRelic";
    private static volatile boolean started;
    private static volatile String interactionName;

    private final String applicationToken;

    private NewRelic(String applicationToken) {
        this.applicationToken = applicationToken;
    }

    public static NewRelic withApplicationToken(String token) {
        return new NewRelic(token);
    }

    /** Starts the agent once per process; later calls do nothing. */
    public void start(Context context) {
        if (!started) {
            started = true;
            Log.i(TAG, "Agent started for " + context.getPackageName() + " with token "
                    + (applicationToken == null ? "none" : "of " + applicationToken.length() + " characters"));
        }
    }

    public static void setInteractionName(String name) {
        interactionName = name;
        Log.d(TAG, "Interaction " + name);
    }
}
