/*
 * Receives a transfer's start, its running downloaded byte counts and its final total.
 */
package com.obdefen.support.webservices;

public interface ProgressCallback {

    void onStart();

    void onProgress(long downloadedBytes);

    void onFinish(long totalBytes);
}
