/*
 * Describes one media file linked to content, with its position, captions and thumbnail. It
 * implements CacheSource by exposing the media guid as key together with its URL and expiration
 * date, which CampaignContent.toMap relies on when it passes each item to CacheEntry.cacheFrom.
 */
package com.brarera.iqos.data.content;

import com.google.gson.annotations.SerializedName;
import com.brarera.iqos.helpers.cache.CacheSource;

import java.io.Serializable;

public class RelatedMedia implements CacheSource, Serializable {

    @SerializedName("MediaGuid")
    private String mediaGuid;

    @SerializedName("Url")
    private String url;

    @SerializedName("ExpirationDate")
    private String expirationDate;

    @SerializedName("Position")
    private int position;

    @SerializedName("Headline")
    private String headline;

    @SerializedName("Subtitle")
    private String subtitle;

    @SerializedName("VideoThumbnailImage")
    private Media thumbnailImage;

    /**
     * The media guid serves as the cache key.
     */
    @Override
    public String getKey() {
        return mediaGuid;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getExpirationDate() {
        return expirationDate;
    }

    public int getPosition() {
        return position;
    }

    public String getHeadline() {
        return headline;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Media getThumbnailImage() {
        return thumbnailImage;
    }
}
