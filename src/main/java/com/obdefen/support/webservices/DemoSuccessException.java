package com.obdefen.support.webservices;

import java.io.IOException;

/**
 * Reported by the web service layer when a demo mode (fake) request has been handled successfully.
 */
public class DemoSuccessException extends IOException {

    public DemoSuccessException() {
    }

    public DemoSuccessException(String detailMessage) {
        super(detailMessage);
    }

    public static DemoSuccessException success() {
        return new DemoSuccessException("Demo mode: success");
    }
}
