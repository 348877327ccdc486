/*
 * Downloads one or more media items and files each one where the media manager expects it. Both
 * constructors key pending items by media key, so items sharing a key collapse to the last one
 * added. startDownloads issues one content request per pending item, each with its own callback;
 * every callback removes its item from the shared pending map, refreshes the manager's known-media
 * map and reports the result to the manager before notifying the optional listener.
 */
package com.brarera.iqos.helpers.media;

import android.content.Context;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.MediaItem;
import com.brarera.iqos.helpers.request.ContentRequest;
import com.brarera.iqos.helpers.webservices.callbacks.ServiceErrorHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class MediaDownloader {

    /**
     * Items still awaiting a result; a success that leaves this map empty marks the whole batch as
     * done.
     */
    private HashMap<String, MediaItem> pending;
    private ResponseCallback listener;
    private Context context;

    public MediaDownloader(MediaItem mediaItem, ResponseCallback callback, Context context) {
        this.listener = callback;
        this.context = context;
        pending = new HashMap<>();
        pending.put(mediaItem.getKey(), mediaItem);
    }

    public MediaDownloader(Set<MediaItem> files, ResponseCallback callback, Context context) {
        this.listener = callback;
        this.context = context;
        pending = new HashMap<>();
        for (MediaItem item : files) {
            pending.put(item.getKey(), item);
        }
    }

    public void startDownloads() {
        ArrayList<WebServiceRequest> requests = new ArrayList<>();
        // Requests are all built before any runs, so a callback that finishes during execute does
        // not change the map while its values are being iterated.
        for (MediaItem item : pending.values()) {
            WebServiceRequest request = new ContentRequest(item, new DownloadCallback(item), context);
            requests.add(request);
        }
        for (WebServiceRequest r : requests) {
            r.execute();
        }
    }

    private class DownloadCallback extends ServiceErrorHandler {

        private MediaItem media;

        public DownloadCallback(MediaItem item) {
            this.media = item;
        }

        @Override
        public void onError(Exception ex) {
            pending.remove(media.getKey());
            MediaManager.getInstance().refreshKnownMedia();
            MediaManager.getInstance().completeDownload(media.getKey(), false);

            if (listener != null) {
                // Each error notifies the listener at once with a null response and status 0, even
                // while other items are still pending.
                listener.onSuccess(null, 0);
            }
        }

        @Override
        public void onSuccess(String response, int status) {
            super.onSuccess(response, status);
            // The response is taken as the path of the downloaded file, which is moved onto the
            // manager's file for this item.
            File downloaded = new File(response);
            File target = MediaManager.getInstance().getFile(media);
            if (downloaded.renameTo(target) == false) {
                // When the rename fails the error path runs and the item is not completed again.
                onError(new IOException("Failed renaming file from '"
                        + downloaded.getAbsolutePath() + "' to '" + target.getAbsolutePath() + "'"));
                return;
            }
            pending.remove(media.getKey());
            MediaManager.getInstance().refreshKnownMedia();
            MediaManager.getInstance().completeDownload(media.getKey(), true);

            // The listener hears a success once, from whichever download empties the pending map;
            // with 3 items, only the third success triggers it.
            if (pending.size() == 0 && listener != null) {
                listener.onSuccess(response, status);
            }
        }

        @Override
        public void onFailure(String message, int status) {
            pending.remove(media.getKey());
            MediaManager.getInstance().refreshKnownMedia();
            MediaManager.getInstance().completeDownload(media.getKey(), false);

            if (listener != null) {
                // Like onError, this reports through onSuccess with a null response, but passes
                // the status on.
                listener.onSuccess(null, status);
            }
        }
    }

}
