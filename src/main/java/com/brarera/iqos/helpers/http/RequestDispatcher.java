/*
 * Sends requests through one shared instance. After the superclass send, it stops with an error
 * callback in demo mode or when there is no network. Otherwise it queues an HttpTask on the shared
 * task dispatcher.
 */
package com.brarera.iqos.helpers.http;

import android.content.Context;

import com.obdefen.support.task.Tasks;
import com.obdefen.support.webservices.AbstractWebService;
import com.obdefen.support.webservices.DemoSuccessException;
import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceClient;
import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.config.ConfigurationManager2;

import java.net.ConnectException;
import java.util.Map;

public class RequestDispatcher extends AbstractWebService {

    private static RequestDispatcher instance;
    private static final String TAG = RequestDispatcher.class.getSimpleName();

    /**
     * Created on the first call and reused after that.
     */
    public static WebServiceClient getInstance() {
        if (instance == null) {
            instance = new RequestDispatcher();
        }

        return instance;
    }

    @Override
    public void send(RequestConfig requestConfig, Map<String, String> headers,
                     Map<String, String> urlParams, Object body, ResponseCallback callback, Context activity) {
        super.send(requestConfig, headers, urlParams, body, callback, activity);

        // When this flag is set, no request is made, and the callback's onError receives a
        // DemoSuccessException.
        if (BuildFlags.isTestDisabled()) {
            callback.onError(new DemoSuccessException("Demo mode: success"));
            return;
        }

        // The no-connection message is looked up from configuration by its key.
        if (!isNetworkAvailable(activity)) {
            callback.onError(new ConnectException(ConfigurationManager2.getInstance().getString("MESSAGE_NO_INTERNET")));
            return;
        }

        HttpTask task = new HttpTask(requestConfig, headers, urlParams, body, callback, activity);
        Tasks.getDispatcher().execute(task);
    }
}
