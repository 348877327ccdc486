/*
 * Static helpers for streams. closeQuietly closes anything Closeable and logs a failure. The copy
 * methods move bytes through an 8 KB buffer until the end of the stream, flush the output and
 * return the count. Neither copy closes its streams; that is left to the caller.
 */
package com.obdefen.support.zip;

import android.util.Log;

import com.obdefen.support.webservices.ProgressCallback;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream copying and quiet closing.
 */
public final class StreamUtils {

    private static final String TAG = StreamUtils.class.getSimpleName();
    private static final int BUFFER_SIZE = 8192;

    private StreamUtils() {
    }

    /**
     * Closes a stream, reader or writer; null is ignored and a failure is only logged.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.w(TAG, "Close failed", e);
            }
        }
    }

    public static void close(InputStream in) {
        closeQuietly(in);
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long total = 0;
        int read;
        // Loops until read signals the end of the stream with -1; an empty input returns 0 and is
        // still flushed.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            // Counted in a long, so more than 2 GB is counted without overflow.
            total += read;
        }
        out.flush();
        return total;
    }

    /**
     * Copies while reporting to the callback: onStart once, then after each chunk onProgress with
     * the expected length and onFinish with the bytes copied so far (as ProgressPopupHandler and
     * MediaViewLoader read them).
     */
    public static long copy(InputStream in, OutputStream out, long length, ProgressCallback callback)
            throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long total = 0;
        int read;
        // Called even for an empty input, before the first read.
        callback.onStart();
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            total += read;
            callback.onProgress(length);
            callback.onFinish(total);
        }
        out.flush();
        return total;
    }

    /**
     * Only widens the int length; the rest is left to copy.
     */
    public static long copyWithProgress(InputStream in, OutputStream out, int length, ProgressCallback callback)
            throws IOException {
        return copy(in, out, (long) length, callback);
    }
}
