package com.newrelic.agent.android.api.v2;

// Stand-in for the New Relic agent's TraceFieldInterface (com.newrelic.agent.android:android-agent,
// not served here): the marker an instrumented class carries; the app calls none of its members.

public interface TraceFieldInterface {
}
