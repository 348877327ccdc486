/*
 * Client that logs each request through the base class and then queues a MockWebServiceRequest on
 * the shared task dispatcher, so responses come from bundled mock assets. One instance is created
 * on the first getInstance call and reused after that.
 */
package com.obdefen.support.webservices;

import android.content.Context;

import com.obdefen.support.task.Tasks;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.Map;

class QueuedWebService extends AbstractWebService {

    private static QueuedWebService instance;

    public static WebServiceClient getInstance() {
        if (instance == null) {
            instance = new QueuedWebService();
        }
        return instance;
    }

    private QueuedWebService() {}

    private void enqueue(String url, WebServiceRequest.HttpMethod method, boolean isContentDownload, boolean shouldVerifySSL,
                         ResponseCallback callback, Context context) {
        // Headers, URL params and body are only logged. The mock request receives the URL, the
        // method name, the two transport flags and the callback.
        Tasks.getDispatcher().execute(new MockWebServiceRequest(url, method.name(), isContentDownload, shouldVerifySSL,
                callback, context));
    }

    @Override
    public void send(RequestConfig transport, Map<String, String> headers, Map<String, String> urlParams, Object body, ResponseCallback callback, Context context) {
        super.send(transport, headers, urlParams, body, callback, context);
        enqueue(transport.getUrl(), transport.getHttpMethod(), transport.isFollowRedirects(), transport.isVerbose(), callback, context);
    }
}
