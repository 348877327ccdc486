/*
 * Adapts a plain URL to the MediaItem interface: the URL serves as the video URL, and the image is
 * an optional Resource given at construction, null when the one-argument constructor is used.
 */
package com.brarera.iqos.helpers.media.retry;

import android.support.annotation.Nullable;

import com.obdefen.support.task.api.Resource;
import com.brarera.iqos.main.media.MediaItem;

public class UrlSource implements MediaItem {

    private final String url;
    @Nullable
    private final Resource cache;

    public UrlSource(String url) {
        this(url, null);
    }

    public UrlSource(String url, @Nullable Resource cache) {
        this.url = url;
        this.cache = cache;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public
    @Nullable
    Resource getImage() {
        return cache;
    }

    @Override
    public String getVideoUrl() {
        return url;
    }
}
