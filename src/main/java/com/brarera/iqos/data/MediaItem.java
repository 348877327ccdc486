/*
 * Media entry keyed by a string, ordered by its order field, and able to stand as a one-item
 * GlobalItem. create builds a new enabled item with a lowercase UUID key, whose name holds the
 * file extension and whose link holds the MIME type, both from ImageType; the String constructor
 * rebuilds a disabled placeholder for a key already cached. getImage wraps the item in a
 * MediaFileSource, and getVideoUrl returns the local path.
 */
package com.brarera.iqos.data;

import android.support.annotation.NonNull;

import com.obdefen.support.task.api.Resource;
import com.brarera.iqos.helpers.media.MediaFileSource;
import com.brarera.iqos.main.global.items.GlobalItem;

import java.util.ArrayList;
import java.util.UUID;

import org.joda.time.DateTime;

public class MediaItem extends AbstractEntity implements GlobalItem, Comparable {

    private static final long serialVersionUID = -3226245513293891853L;
    /**
     * Identity for equals and hashCode via AbstractEntity, so changing it after the item is in a
     * set or map breaks lookups.
     */
    String key;
    int order;
    String localPath;
    boolean ready;
    boolean cached;
    DateTime timestamp;
    String sourceUrl;

    private boolean enabled;


    public MediaItem() {
        super();
        setEnabled(false);
    }

    /**
     * Creates a disabled item of unknown image type for an existing key.
     *
     * @param oldKey existing cached key
     */
    public MediaItem(String oldKey) {
        super();
        setKey(oldKey);

        setName(MediaItem.getExtension(ImageType.IMAGE_UNKNOWN));
        setLink(MediaItem.getMimeType(ImageType.IMAGE_UNKNOWN));
        setThumbnail("Media(guid'" + oldKey + "')/$value");
        setEnabled(false);
    }

    public static MediaItem create(ImageType type) {
        MediaItem item = new MediaItem();
        // Random UUID, lowercased before use; the thumbnail path embeds the same key.
        String newKey = UUID.randomUUID().toString();
        item.setKey(newKey.toLowerCase());
        item.setName(MediaItem.getExtension(type));
        item.setLink(MediaItem.getMimeType(type));
        item.setThumbnail("Media(guid'" + item.getKey() + "')/$value");
        item.setEnabled(true);

        return item;
    }

    /**
     * Unknown types and IMAGE_PNG both map to ".png"; only IMAGE_JPG gives ".jpg".
     */
    protected static String getExtension(ImageType type) {
        String ext;
        switch (type) {
            case IMAGE_JPG:
                ext = ".jpg";
                break;
            case IMAGE_PNG:
            default:
                ext = ".png";
                break;
        }

        return ext;
    }

    protected static String getMimeType(ImageType type) {
        String mimeType;
        switch (type) {
            case IMAGE_PNG:
                mimeType = "image/png";
                break;
            case IMAGE_JPG:
                mimeType = "image/jpeg";
                break;
            case IMAGE_UNKNOWN:
            default:
                mimeType = "image/*";
                break;
        }

        return mimeType;
    }

    @Override
    public String getKey() {
        return key;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Name gets the extension; link and description both get the MIME type, e.g. IMAGE_JPG sets
     * ".jpg", "image/jpeg", "image/jpeg".
     */
    public void setImageType(ImageType type) {
        setName(MediaItem.getExtension(type));
        setLink(MediaItem.getMimeType(type));
        setDescription(MediaItem.getMimeType(type));
    }

    @Override
    public int compareTo(@NonNull Object another) {
        return another instanceof MediaItem ? this.order - ((MediaItem) another).order : -1;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setKey(String key) {
        this.key = key;
    }

    //From GlobalItem
    @Override
    public ArrayList<MediaItem> getMedia() {
        ArrayList<MediaItem> output = new ArrayList<>();
        output.add(this);

        return output;
    }

    public String getLocalPath() {
        return localPath;
    }

    public boolean hasLocalPath() {
        return localPath != null;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isCached() {
        return cached;
    }

    /**
     * Epoch milliseconds; a missing timestamp gives Long.MAX_VALUE, which places the item after
     * every dated one in an ascending sort.
     */
    public long getTimestamp() {
        return timestamp == null ? Long.MAX_VALUE : timestamp.toDate().getTime();
    }

    public boolean isEnabled() {
        return enabled;
    }


    @Override
    public Resource getImage() {
        return new MediaFileSource(this);
    }

    @Override
    public String getVideoUrl() {
        return getLocalPath();
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public enum ImageType {
        IMAGE_UNKNOWN, IMAGE_PNG, IMAGE_JPG
    }
}
