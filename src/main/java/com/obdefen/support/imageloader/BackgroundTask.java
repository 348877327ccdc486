/*
 * Runs one load-then-deliver cycle: load() runs on the thread that calls run(), and deliver() gets
 * the result either inline or posted to the main looper when the subclass requires the main
 * thread. Failures become a message passed to onProgress.
 */
package com.obdefen.support.imageloader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obdefen.support.task.api.Task;

public abstract class BackgroundTask<T> implements Task<T>{

    private static final String TAG = BackgroundTask.class.getSimpleName();

    protected abstract boolean requiresMainThread();

    @Override
    public void run() {
        onStart();
        try {
            T result = load();
            // Looper.myLooper() is null on a thread without a looper, so such threads also post.
            if (requiresMainThread() && !Looper.getMainLooper().equals(Looper.myLooper())) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(ResultPoster.create(this, result));
            }else{
                deliver(result);
            }
        } catch (Exception e) {
            Log.e(TAG, "Task exception", e);
            // Exceptions from load, or from deliver when it runs inline, end up here; a posted
            // deliver runs later and is not covered. An exception with no message reports its
            // class name, e.g. "NullPointerException".
            String progress = e.getMessage();
            if (progress == null) {
                progress = e.getClass().getSimpleName();
            }
            onProgress(progress);
        } catch (Error e) {
            Log.e(TAG, "Task error", e);
            throw e;
        }
    }
}
