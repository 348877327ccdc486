/*
 * Base web service client whose send only writes a description of the request to the app log under
 * the SERVICES tag. Subclasses call super.send first and then do the actual dispatch. It also
 * reports whether the device has an active network.
 */
package com.obdefen.support.webservices;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brarera.iqos.helpers.http.RequestConfig;
import com.brarera.iqos.helpers.log.AppLogger;

import java.util.Map;

public abstract class AbstractWebService implements WebServiceClient{

    private void logRequest(final RequestConfig transport, String method, Map<String, String> headers, Map<String, String> urlParams, Object body) {
        // The two flag lines print transport.isFollowRedirects and transport.isVerbose under the
        // labels shown.
        StringBuilder logText = new StringBuilder()
                .append("URL: ").append(transport.getUrl())
                .append("\nMETHOD: ").append(method)
                .append("\nIS CONTENT DOWNLOAD: ").append(transport.isFollowRedirects())
                .append("\nSHOULD STREAM RESPONSE: ").append(transport.isVerbose())
                .append("\nHEADERS:\n");
        // Null headers or params leave their sections empty instead of failing.
        if(headers !=null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                logText.append(header.getKey()).append(" = ").append(header.getValue()).append("\n");
            }
        }
        logText.append("\nURL PARAMS:\n");
        if(urlParams != null) {
            for (Map.Entry<String, String> param : urlParams.entrySet()) {
                logText.append(param.getKey()).append(" = ").append(param.getValue()).append("\n");
            }
        }
        // append(Object) prints the body's toString, or the text null when there is no body.
        logText.append("\nBODY:\n").append(body).append("\n");
        AppLogger.logInfoLine("SERVICES", "Queuing request:\n" + logText.toString());

    }

    @Override
    public void send(final RequestConfig transport, final Map<String, String> headers, final Map<String, String> urlParams,
                     Object body, ResponseCallback callback, final Context context){

        // The callback and context are not used here, and this base send produces no response.
        logRequest(transport, transport.getHttpMethod().name(), headers, urlParams, body);
    }

    @SuppressWarnings("all")
    @Override
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives false; otherwise a network that is still connecting already
        // counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
