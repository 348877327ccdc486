package com.newrelic.agent.android.background;

// Stand-in for the New Relic agent's ApplicationStateMonitor (com.newrelic.agent.android:
// android-agent, not served here): counts started screens to tell when the app goes to the
// foreground or the background, and logs each change.

import android.util.Log;

public class ApplicationStateMonitor {
    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();
    private int started;

    public static ApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void activityStarted() {
        // The change is only logged here and no application state listeners are told, unlike the
        // agent's monitor.
        if (started++ == 0) {
            Log.d("NewRelic", "Application in foreground");
        }
    }

    public synchronized void activityStopped() {
        if (started > 0 && --started == 0) {
            Log.d("NewRelic", "Application in background");
        }
    }
}
