package com.brarera.iqos.helpers.request.token;

import com.a.a.a.h;
import com.obdefen.support.webservices.WebServiceRequest;

/**
 * Stateless, so one shared instance serves every pending request.
 */
final class FinishConsumer implements h {

    private static final FinishConsumer INSTANCE = new FinishConsumer();

    private FinishConsumer() {
    }

    public static h getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(final Object request) {
        final WebServiceRequest req = ((WebServiceRequest) request);
        // Sends the queued request again; its dispatch repeats the token check.
        req.execute();
    }
}
