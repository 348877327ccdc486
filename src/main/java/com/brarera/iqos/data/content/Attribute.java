/*
 * Holds one coded attribute from JSON: a code, a text value and optional media. The constants are
 * codes that the toMap methods of the content classes switch on to rename values or to cache
 * media.
 */
package com.brarera.iqos.data.content;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Attribute implements Serializable {
    public static final String HOME_SCREEN_TILE = "HomeScreenTile";
    public static final String HEADLINE = "Headline";
    public static final String SUBTITLE = "Subtitle";
    public static final String DESCRIPTION = "Description";
    public static final String VIDEO = "Video";
    public static final String VIDEO_THUMBNAIL_IMAGE = "VideoThumbnailImage";
    public static final String PICTURE = "Picture";

    @SerializedName("Value")
    private String value;

    @SerializedName("AttributeCode")
    private String code;

    @SerializedName("Media")
    private Media media;

    public String getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }

    public Media getMedia() {
        return media;
    }
}
