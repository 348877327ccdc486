/*
 * Applied by TokenManager to each queued request when a token request fails with an HTTP error. It
 * passes the same response text and status code to every request's failure callback.
 */
package com.brarera.iqos.helpers.request.token;

import com.annimon.stream.function.Consumer;
import com.obdefen.support.webservices.WebServiceRequest;

final class ErrorConsumer implements Consumer {

    private final String message;
    private final int statusCode;

    private ErrorConsumer(final String message, final int statusCode) {
        this.message = message;
        this.statusCode = statusCode;
    }

    public static Consumer create(final String defaultMessage, final int statusCode) {
        return new ErrorConsumer(defaultMessage, statusCode);
    }

    @Override
    public void accept(final Object request) {
        // Every item must be a WebServiceRequest; any other type throws ClassCastException.
        final WebServiceRequest req = ((WebServiceRequest) request);
        req.getCallback().onFailure(message, statusCode);
    }
}
