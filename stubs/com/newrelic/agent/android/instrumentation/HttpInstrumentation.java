package com.newrelic.agent.android.instrumentation;

import java.net.URLConnection;

/**
 * Stand-in for the New Relic Android agent's HTTP instrumentation (not served by any registry
 * here): gives back the connection unwrapped.
 */
public final class HttpInstrumentation {

    private HttpInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
