package com.newrelic.agent.android.tracing;

// Stand-in for the New Relic agent's @Trace (com.newrelic.agent.android:android-agent, not served
// here): marks a method whose timing the agent would record.

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Trace {
}
