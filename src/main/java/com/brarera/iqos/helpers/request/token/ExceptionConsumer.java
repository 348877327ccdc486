/*
 * Applied by TokenManager to each queued request when a token request raises an exception. Every
 * request's onError receives the same exception instance.
 */
package com.brarera.iqos.helpers.request.token;

import com.annimon.stream.function.Consumer;
import com.obdefen.support.webservices.WebServiceRequest;

final class ExceptionConsumer implements Consumer {

    private final Exception exception;

    private ExceptionConsumer(final Exception exception) {
        this.exception = exception;
    }

    public static Consumer create(final Exception defaultException) {
        return new ExceptionConsumer(defaultException);
    }

    @Override
    public void accept(final Object request) {
        // Every item must be a WebServiceRequest; any other type throws ClassCastException.
        final WebServiceRequest req = ((WebServiceRequest) request);
        req.getCallback().onError(exception);
    }
}
