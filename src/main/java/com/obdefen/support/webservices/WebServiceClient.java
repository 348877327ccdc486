/*
 * Contract for request clients: send takes a request configuration with headers, URL params, body,
 * callback and context, and isNetworkAvailable reports connectivity. The constants are shared
 * timeout values.
 */
package com.obdefen.support.webservices;

import android.content.Context;

import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.Map;

public interface WebServiceClient {

    int SHORT_TIMEOUT = 7500;
    int READ_TIMEOUT = 7500;
    int LONG_TIMEOUT = 60000;
    int VERY_LONG_TIMEOUT = 180000;

    void send(final RequestConfig transport,
              final Map<String, String> headers,
              final Map<String, String> urlParams,
              final Object body,
              final ResponseCallback callback,
              final Context context);

    boolean isNetworkAvailable(Context context);
}
