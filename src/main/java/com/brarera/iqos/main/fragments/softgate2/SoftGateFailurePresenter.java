/*
 * Presenter bound to a ScreenHost that reports a legal-age gateway event with a false flag when
 * asked to track the screen, and leaves back presses to the base presenter.
 */
package com.brarera.iqos.main.fragments.softgate2;

import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.GatewayLegalAgeEvent;
import com.brarera.iqos.screens.BaseScreenPresenter;

class SoftGateFailurePresenter extends BaseScreenPresenter<ScreenHost> implements ScreenContract {

    SoftGateFailurePresenter(ScreenHost screen) {
        super(screen);
    }

    @Override
    public void trackScreen() {
        // A new event object is built for each call, so each call of trackScreen hands one event
        // to the tracker.
        AnalyticsTracker.getInstance().trackEvent(new GatewayLegalAgeEvent(false));
    }

    @Override
    public void handleBackPress() {
        // Overridden only to expose the base behaviour through ScreenContract.
        super.handleBackPress();
    }
}
