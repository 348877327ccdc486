/*
 * Base for a concrete request. Subclasses supply headers, URL params, extra params and body, and
 * execute gathers them and hands them to a WebServiceClient chosen at construction. An IOException
 * while sending is logged and reported through the callback's onError.
 */
package com.obdefen.support.webservices;

import android.content.Context;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.http.RequestConfig;
import com.brarera.iqos.helpers.http.RequestDispatcher;
import com.brarera.iqos.helpers.log.AppLogger;

import java.io.IOException;
import java.util.Map;

public abstract class WebServiceRequest{

    public enum HttpMethod {
        GET, POST, MERGE, DELETE, PUT
    }
    private static final String TAG = WebServiceRequest.class.getSimpleName();

    protected final Context context;
    private final WebServiceClient service;
    protected final RequestConfig transport;
    protected Object result;
    protected ResponseCallback callback;
    private Map<String, String> urlParams;

    public WebServiceRequest(final RequestConfig transport,  final ResponseCallback callback, final Context context) {
        this.transport = transport;
        this.callback = callback;
        // The application context is kept instead of the one passed in, and a null argument fails
        // here.
        this.context = context.getApplicationContext();
        // When isMetaReady is true, requests go to the mock-backed QueuedWebService; otherwise
        // they go to RequestDispatcher.
        if(ConfigurationManager2.getInstance().isMetaReady()){
            service = QueuedWebService.getInstance();
        } else {
            service = RequestDispatcher.getInstance();
        }
    }

    public ResponseCallback getCallback() {
        return callback;
    }

    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    protected void dispatch() throws IOException{

        result = buildBody();

        final Map<String, String> requestHeaders = getHeaders();
        // Extra params are merged into the header map and replace headers with the same key, so
        // getHeaders must return a mutable, non-null map whenever there are extras.
        Map<String, String> extraParams = getExtraParams();
        if(extraParams != null) {
            requestHeaders.putAll(extraParams);
        }
        service.send(transport , requestHeaders, urlParams, result, callback, context);

        // The built body is dropped after sending, so the request does not keep holding it.
        result = null;
    }

    public void execute(){
        if(context == null){
            callback.onError(new NullPointerException("Context is NULL"));
        }

        // URL params are computed first because dispatch reads this field.
        urlParams = getUrlParams();

        try {
            dispatch();
        } catch (IOException ex){
            AppLogger.logError(TAG, "Exception while sending request", ex);
            callback.onError(ex);
        }
    }

    protected abstract Map<String, String> getHeaders();

    protected abstract Map<String, String> getUrlParams();

    protected abstract Map<String, String> getExtraParams();

    protected abstract Object buildBody();

    public Object getBody(){
        // Builds a fresh body on each call instead of returning the one that was sent.
        return buildBody();
    }
}
