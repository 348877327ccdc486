package com.newrelic.agent.android.instrumentation;

// Stand-in for the New Relic agent's @Instrumented (com.newrelic.agent.android:android-agent, not
// served here): marks a class that the agent's build plugin has instrumented.

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Instrumented {
}
