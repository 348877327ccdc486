/*
 * Receives a request's outcome: either an exception, or response text with its status code.
 */
package com.obdefen.support.webservices;

public interface ResponseCallback {

    void onError(Exception ex);

    void onSuccess(String response, int statusCode);

    void onFailure(String response, int statusCode);
}
