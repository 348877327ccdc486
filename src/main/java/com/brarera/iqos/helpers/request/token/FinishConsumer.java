/*
 * Holds no state, so one shared instance serves every refresh. TokenManager applies it to each
 * queued request once a token has been saved, running that request again.
 */
package com.brarera.iqos.helpers.request.token;

import com.annimon.stream.function.Consumer;
import com.obdefen.support.webservices.WebServiceRequest;

final class FinishConsumer implements Consumer {

    private static final FinishConsumer INSTANCE = new FinishConsumer();

    private FinishConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(final Object request) {
        final WebServiceRequest req = ((WebServiceRequest) request);
        req.execute();
    }
}
