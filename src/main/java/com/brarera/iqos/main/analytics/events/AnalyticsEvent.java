/*
 * Contract for one analytics event: its name plus an optional parameter Bundle.
 */
package com.brarera.iqos.main.analytics.events;

import android.os.Bundle;

public interface AnalyticsEvent {
    String getEventName();
    Bundle getParameters();
}
