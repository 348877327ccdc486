package com.newrelic.agent.android.instrumentation;

// Stand-in for the New Relic agent's HttpInstrumentation (com.newrelic.agent.android:android-agent,
// not served here): the agent would wrap the connection to time its requests; the stand-in hands
// the URLConnection back unchanged.

import java.net.URLConnection;

public final class HttpInstrumentation {
    private HttpInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
