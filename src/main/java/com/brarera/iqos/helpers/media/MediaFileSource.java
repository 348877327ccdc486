/*
 * Exposes one media item as a resource backed by the file the media manager keeps for it. Opening
 * the stream checks the manager's known-media map first, so an item not yet recorded there is
 * logged and reported as an IOException.
 */
package com.brarera.iqos.helpers.media;

import android.content.Context;

import com.obdefen.support.task.api.Resource;
import com.brarera.iqos.data.MediaItem;
import com.brarera.iqos.helpers.log.AppLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MediaFileSource implements Resource {

    private final MediaItem media;

    public MediaFileSource(MediaItem m) {
        this.media = m;
    }

    @Override
    public InputStream openStream(Context context) throws IOException {
        if (!MediaManager.getInstance().isDownloaded(media)) {
            String message = "Missing media file for GUID: " + media.getKey();
            AppLogger.logErrorMessage("MEDIA", message);
            throw new IOException(message);
        }

        return MediaManager.getInstance().openInputStream(media);
    }

    @Override
    public String getName() {
        return media.getKey();
    }

    @Override
    public File getCacheFile(Context context) {
        // Gives the item's local file, which may not exist yet when the item has not been
        // downloaded.
        return MediaManager.getInstance().getFile(media);
    }

}
