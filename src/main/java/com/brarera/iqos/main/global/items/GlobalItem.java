/*
 * Two MediaItem types meet here: the interface extends the media package's MediaItem, while
 * getMedia returns items of the data package's MediaItem.
 */
package com.brarera.iqos.main.global.items;

import com.brarera.iqos.data.MediaItem;

import java.util.ArrayList;

/**
 * A shown item (image or video) that also lists the media files it is made of.
 */
public interface GlobalItem extends com.brarera.iqos.main.media.MediaItem {

    ArrayList<MediaItem> getMedia();
}
