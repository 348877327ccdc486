/*
 * Loads a remote media file into a View: load() shows it straight from the MediaManager store when
 * it is already downloaded, otherwise posts a placeholder indicator, resolves the media URL
 * through CacheManager or a MediaLinkRequest, downloads it with UrlRequest, moves the file into
 * place and posts ShowMediaRunnable. All view work is posted to a handler on the main looper,
 * while request callbacks only update fields and schedule runnables. The view is held weakly and
 * cancel() sets a flag, and either one stops later steps through isViewValid. Callers build it
 * with forView, set options, then call setMediaUrl, which starts the load.
 */
package com.brarera.iqos.helpers.media.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.obdefen.support.webservices.FullCallback;
import com.brarera.iqos.data.MediaItem;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config2.MediaLoaderConfig;
import com.brarera.iqos.helpers.cache.CacheEntry;
import com.brarera.iqos.helpers.cache.CacheManager;
import com.brarera.iqos.helpers.media.MediaManager;
import com.brarera.iqos.helpers.request.MediaLinkRequest;
import com.brarera.iqos.helpers.request.UrlRequest;
import com.brarera.iqos.helpers.webservices.callbacks.JsonResponseHandler;
import com.brarera.iqos.helpers.webservices.callbacks.ServiceErrorHandler;
import com.brarera.iqos.main.b.PercentageWheelDrawable;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class MediaViewLoader {

    /**
     * Set by ApplyDrawableRunnable; once non-null, showPlaceholder posts no further placeholder.
     */
    Drawable drawable;

    /**
     * Handed to DrawableFactory; starts as ConfigurationManager2's health-warning layout and can
     * be replaced by setQuality or setQualityByName.
     */
    @Nullable
    MediaLoaderConfig quality;

    final Context context;

    MediaItem mediaItem;

    Runnable finishAction;

    /**
     * Set only when a placeholder is shown; ShowMediaRunnable then uses a 250 ms fade and posts
     * finishAction, both of which a load served straight from the stored file skips.
     */
    boolean loading;

    WeakReference<View> targetView = new WeakReference<>(null);
    private String mediaUrl;
    private Runnable startAction;
    private Handler handler;
    private boolean cancelled;
    /**
     * Length reported by onProgress; onFinish posts progress updates only while it is above zero.
     */
    long mediaSize;

    static final String TAG = MediaViewLoader.class.getSimpleName();

    private MediaViewLoader(Context context) {
        // Keeps the application context so the loader does not hold on to the view's own context.
        this.context = context.getApplicationContext();
        quality = ConfigurationManager2.getInstance().getHealthWarningLayout();
    }

    public static MediaViewLoader forView(View v) {
        MediaViewLoader result = new MediaViewLoader(v.getContext());
        result.targetView = new WeakReference<>(v);

        return result;
    }

    private class MediaUrlCallback extends JsonResponseHandler {

        MediaUrlCallback(String url) {
            super(url);
        }

        @Override
        public void onParsed(CacheEntry parsedData) {
            startDownload(parsedData);
        }

        @Override
        public void onFailure(String errorMsg, int status) {
            super.onFailure(errorMsg, status);
            // Missing media is not retried
            if (status != 404) {
                // Other statuses reload after five seconds through DelayedCheckRunnable, with no
                // limit on attempts.
                startRetryThread();
            }
        }

    }

    private void startDownload(CacheEntry entry) {
        // A cancelled loader or collected view drops the download before it starts.
        if (hasValidView()) {
            new UrlRequest(entry.getUrl(), new DownloadCallback(), context).execute();
        }
    }

    private boolean isFileCached() {
        return MediaManager.getInstance().isDownloaded(mediaItem);
    }

    final boolean isViewValid(View view) {
        // A null view covers both a cleared weak reference and a loader built without one.
        return !cancelled && view != null;
    }

    class DownloadCallback extends ServiceErrorHandler implements FullCallback {

        private DownloadCallback() {
        }

        MediaViewLoader getLoader() {
            return MediaViewLoader.this;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(long length) {
            Log.v(TAG, "Media file size: " + length);
            mediaSize = length;
        }

        @Override
        public void onSuccess(String response, int status) {
            super.onSuccess(response, status);

            // The response string is used as the path of the downloaded file.
            File file = new File(response);

            File destFile = MediaManager.getInstance().getFile(mediaItem);

            // refreshKnownMedia runs before showMedia so MediaManager's known media include the
            // moved file; a false renameTo goes to onError instead of showing anything.
            if (file.renameTo(destFile)) {
                MediaManager.getInstance().refreshKnownMedia();
                showMedia();
            } else {
                onError(new IOException("Failed renaming file from '" + file.getAbsolutePath() + "' to '" + destFile.getAbsolutePath() + "'"));
            }
        }

        @Override
        public void onFinish(long bytesLoaded) {
            Log.v(TAG, "Loaded: " + bytesLoaded);
            // Updates are posted only for a percentage wheel indicator and only after onProgress
            // has reported a positive size.
            if (drawable instanceof PercentageWheelDrawable && mediaSize > 0) {
                getHandler().post(UpdateProgressRunnable.create(this, bytesLoaded));
            }
        }

        @Override
        public void onFailure(String errorMsg, int status) {
            super.onFailure(errorMsg, status);
            // Missing media is not retried
            if (status != 404) {
                startRetryThread();
            }
        }

        @Override
        protected boolean isAuthHandled() {
            return true;
        }
    }

    private void startRetryThread() {
        // Each retry gets a new thread because DelayedCheckRunnable blocks for five seconds.
        new Thread(DelayedCheckRunnable.create(MediaViewLoader.this)).start();
    }

    final void load() {
        // A stored file is shown without a placeholder, so loading stays false for this path.
        if (isFileCached()) {
            Log.d(TAG, "File exists");
            showMedia();
        } else {
            showPlaceholder();
            CacheEntry cachedEntry = CacheManager.getInstance().get(mediaUrl);
            // Without a cached entry the media link is requested first, and MediaUrlCallback
            // starts the download with the parsed entry; otherwise the cached entry is downloaded
            // directly.
            if (cachedEntry == null) {
                Log.d(TAG, "Requesting media URL");
                new MediaLinkRequest(mediaUrl, new MediaUrlCallback(mediaUrl), context).execute();
            } else {
                Log.d(TAG, "Downloading media file");
                startDownload(cachedEntry);
            }

        }
    }

    private void showPlaceholder() {
        View view = targetView.get();
        // Once ApplyDrawableRunnable has set drawable, reloads from retries skip the placeholder.
        if (drawable == null && isViewValid(view)) {

            loading = true;
            //There is an optional startup runnable, lets execute it.
            if (startAction != null) {
                // startAction runs synchronously on the calling thread, before the indicator is
                // posted.
                startAction.run();
            }
            getHandler().post(ApplyDrawableRunnable.create(this, view));
        }
    }

    private void clearDrawable() {
        View view = targetView.get();

        if (this.isViewValid(view)) {
            getHandler().post(ClearDrawableRunnable.create(view));
        }
    }

    private void showMedia() {
        getHandler().post(ShowMediaRunnable.create(this));
    }

    final boolean hasValidView() {
        return isViewValid(targetView.get());
    }

    final Handler getHandler() {
        // Creating the handler on the main looper means posts from retry threads and callbacks
        // still run view work on the UI thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public MediaViewLoader setQuality(MediaLoaderConfig quality) {
        this.quality = quality;
        return this;
    }

    public MediaViewLoader setStartAction(Runnable action) {
        this.startAction = action;
        return this;
    }

    public MediaViewLoader setQualityByName(String qualityName) {
        // A name that parseFromSection cannot turn into a config leaves the current quality
        // unchanged.
        MediaLoaderConfig q = MediaLoaderConfig.parseFromSection(qualityName);
        if (q != null) {
            setQuality(q);
        }
        return this;
    }

    public void cancel() {
        // Only sets a flag: requests in flight still complete, but the isViewValid checks then
        // fail, so later downloads, displays and reloads are skipped.
        this.cancelled = true;
    }

    public MediaViewLoader setFinishAction(Runnable finishAction) {
        this.finishAction = finishAction;
        return this;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
        // MediaItem is rebuilt from the same URL for the stored-file check and the move target;
        // load() starts immediately, so options must be set before this call.
        this.mediaItem = new MediaItem(mediaUrl);
        load();
    }

}
