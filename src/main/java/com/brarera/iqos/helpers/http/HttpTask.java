/*
 * Runs one HTTP request as a background task. execute opens an HttpURLConnection with the
 * configured URL, query parameters, method, timeouts and headers, writes any body, and stores the
 * connection in a field. The object load returns is what deliver casts and passes to readResponse.
 * readResponse reads the status and body and reports the result to the ResponseCallback as
 * success, failure or error. A failure while opening or writing goes through onProgress, which
 * turns it into an error callback and yields a null connection, so readResponse only logs and
 * returns. The shared connection is released by disconnect after the response is read or a setup
 * error is reported.
 */
package com.brarera.iqos.helpers.http;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.obdefen.support.task.TaskType;
import com.obdefen.support.imageloader.BackgroundTask;
import com.obdefen.support.webservices.FullCallback;
import com.obdefen.support.webservices.ProgressCallback;
import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.zip.StreamUtils;
import com.obdefen.support.zip.UrlUtils;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.log.AppLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

class HttpTask extends BackgroundTask {

    private static final String TEMP_PREFIX = "temp_binary";
    private static final String GZIP_ENCODING = "gzip";
    private final RequestConfig config;
    private static final String TAG = HttpTask.class.getSimpleName();

    private final Object body;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final ResponseCallback callback;
    private final Context context;
    /**
     * Set by execute and read by disconnect, so disconnect only reaches a connection once execute
     * has stored it.
     */
    private HttpURLConnection connection;


    HttpTask(RequestConfig config, Map<String, String> headers, @Nullable Map<String, String> params,
             @Nullable Object body, ResponseCallback callback, Context context) {
        this.config = config;
        this.callback = callback;
        this.context = context;
        this.headers = headers;
        this.params = params;
        this.body = body;
    }

    @NonNull
    private HttpURLConnection openConnection(
            RequestConfig config,
            @Nullable Map<String, String> params,
            Map<String, String> headers)
            throws IOException {
        String urlWithParams = config.getUrl();
        AppLogger.logDebug(TAG, "Url with params: " + urlWithParams);
        // UrlUtils.addParams appends the parameters here; the value logged above is the config URL
        // before this step.
        String urlFull = UrlUtils.addParams(urlWithParams, params);
        HttpURLConnection conn = (HttpURLConnection) HttpInstrumentation.openConnection(new URL(urlFull).openConnection());
        // The connect timeout is fixed at 7500 ms. The read timeout comes from the config, which
        // is 60000 ms unless the builder changed it.
        conn.setConnectTimeout(7500);
        conn.setReadTimeout(config.getTimeout());
        conn.setRequestMethod(config.getHttpMethod().name());

        // Output is enabled only when writeBody has a body to send.
        conn.setDoOutput(false);
        conn.setDefaultUseCaches(false);

        // With a null header map, only the connection's default headers are sent.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }

        return conn;
    }


    private void writeBody(HttpURLConnection connection, @Nullable Object body) throws IOException {
        if (body != null) {
            OutputStream out = null;
            try {
                connection.setDoOutput(true);
                out = connection.getOutputStream();
                // Strings are encoded as UTF-8 and byte arrays are sent as they are; any other
                // body type opens the output stream but writes nothing.
                if (body instanceof String) {
                    out.write(((String) body).getBytes("UTF-8"));
                } else if (body instanceof byte[]) {
                    out.write((byte[]) body);
                }

                out.flush();
            } finally {
                // Closing in finally releases the stream even when write throws, and the exception
                // still reaches openConnectionAndWriteBody.
                StreamUtils.closeQuietly(out);
            }
        }
    }

    /**
     * Any 2xx status counts as success: for example, 204 is success and 304 is not.
     */
    private boolean isSuccessCode(int responseCode) {
        return responseCode >= 200 && responseCode <= 299;
    }

    private HttpURLConnection openConnectionAndWriteBody() {
        HttpURLConnection connection = null;
        try {
            connection = openConnection(config, params, headers);
            writeBody(connection, body);
        } catch (Exception ex) {
            AppLogger.logError(TAG, "Failed to create connection", ex);
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
            onProgress(ex);
        }
        return connection;
    }

    private void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    private File createTempFile() {
        File out;
        // The file goes to the external cache directory when mocks are disabled, and to the
        // internal cache otherwise. The random UUID suffix keeps concurrent downloads from sharing
        // a name.
        if (BuildFlags.isMockDisabled()) {
            out = new File(context.getExternalCacheDir(), TEMP_PREFIX + UUID.randomUUID());
        } else {
            out = new File(context.getCacheDir(), TEMP_PREFIX + UUID.randomUUID());
        }
        return out;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void deliver(Object data) {
        readResponse((HttpURLConnection) data);
    }

    public void readResponse(HttpURLConnection connection) {
        if (connection == null) {
            AppLogger.logErrorMessage(TAG, "Connection is null");
            return;
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            int status = connection.getResponseCode();
            int length = connection.getContentLength();
            // A length of -1 means there was no Content-Length header. The body is still read,
            // because only an explicit 0 skips the read below.
            if (length == -1) {
                AppLogger.logWarning(TAG, "Content length is unknown");
            }
            if (length != 0) {
                if (config.isVerbose() && isSuccessCode(status)) {
                    // The body is saved to a temporary file and its path is delivered instead
                    System.currentTimeMillis();
                    InputStream in = null;
                    FileOutputStream out = null;
                    try {
                        // Only an exact gzip Content-Encoding is unwrapped; any other encoding is
                        // written to the file as received.
                        if (GZIP_ENCODING.equals(connection.getContentEncoding())) {
                            in = new GZIPInputStream(connection.getInputStream());
                        } else {
                            in = connection.getInputStream();
                        }
                        File file = createTempFile();
                        out = new FileOutputStream(file);
                        // Progress is reported only to a FullCallback, and length may be -1 here
                        // when the server sent no length.
                        if (callback instanceof FullCallback) {
                            StreamUtils.copyWithProgress(in, out, length, (ProgressCallback) callback);
                        } else {
                            StreamUtils.copy(in, out);
                        }
                        sb.append(file.getAbsolutePath());
                    } finally {
                        StreamUtils.closeQuietly(in);
                        StreamUtils.closeQuietly(out);
                    }
                } else {
                    InputStream in;
                    // Non-2xx responses are read from the error stream, so a failure callback
                    // still receives the server's error body.
                    if (isSuccessCode(status)) {
                        in = connection.getInputStream();
                    } else {
                        in = connection.getErrorStream();
                    }
                    try {
                        reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                        String line;
                        // readLine drops line terminators, so a body of "a\nb" arrives as "ab".
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                    } finally {
                        StreamUtils.closeQuietly(reader);
                        StreamUtils.closeQuietly(in);
                    }
                }
            } else {
                // With a Content-Length of 0, a success reports an empty string. A failure still
                // tries the error stream, which may be null.
                if (!isSuccessCode(status)) {
                    reader = null;
                    InputStream in = null;
                    try {
                        in = connection.getErrorStream();
                        if (in != null) {
                            reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                            String line;
                            while ((line = reader.readLine()) != null) {
                                sb.append(line);
                            }
                        }
                    } finally {
                        StreamUtils.closeQuietly(reader);
                        StreamUtils.closeQuietly(in);
                    }
                }
            }

            // The status decides the callback: for example, a 404 with an error body goes to
            // onFailure with that body and 404.
            if (isSuccessCode(status)) {
                callback.onSuccess(sb.toString(), status);
            } else {
                callback.onFailure(sb.toString(), status);
            }
        } catch (Exception ex) {
            // Any exception while reading, including one from getResponseCode, goes to onError
            // instead of success or failure.
            AppLogger.logError(TAG, "Exception on response read", ex);
            callback.onError(ex);
        } finally {
            // Disconnecting in finally frees the connection on every path, including after
            // onError.
            disconnect();
        }
    }

    @Override
    public Object load() {
        return execute();
    }

    @Override
    public void onProgress(Object progress) {
        // Serves as the setup error path: the exception is rewrapped with its toString text as the
        // message, then the connection is released.
        callback.onError(new Exception(progress.toString()));
        disconnect();
    }

    @Override
    public TaskType getType() {
        // The followRedirects flag only picks the task type here; openConnection does not read it.
        return config.isFollowRedirects() ? TaskType.WEB_CONTENT : TaskType.WEB_SERVICE;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public HttpURLConnection execute() {
        AppLogger.profileStart(config.getUrl());
        // Stored in the field so disconnect can release it later; it is null when setup failed.
        connection = openConnectionAndWriteBody();
        AppLogger.profileEnd(TAG, config.getUrl());
        return connection;
    }

    @Override
    protected boolean requiresMainThread() {
        return false;
    }


}
