/*
 * Tracks which media items exist locally and hands out their files and streams through a lazily
 * created singleton. knownMedia maps a key, a file name without its extension, to the full name;
 * refreshKnownMedia rebuilds it from the media directory listing, plus the bundled offline/media
 * assets when BuildFlags.isTestDisabled() returns true. isDownloaded, getFileName and the callback
 * checks all read that map, so every save calls refreshKnownMedia afterwards. completeDownload
 * fires and drops callbacks waiting on a key, and attachContext must supply the context before any
 * method touches files or assets.
 */
package com.brarera.iqos.helpers.media;

import android.content.Context;
import android.content.CursorLoader;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.obdefen.support.zip.ImageUtils;
import com.obdefen.support.zip.StreamUtils;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.brarera.iqos.data.MediaItem;
import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.lifecycle.Lifecycle;
import com.brarera.iqos.helpers.log.AppLogger;
import com.brarera.store.PMIAPPM04624.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MediaManager extends Lifecycle {

    /**
     * Decode budget of 1.5 million pixels used to pick the sample size in saveScaledImage.
     */
    private static final int MAX_DECODE_PIXELS = 1500000;
    private static final String FILE_SCHEME = "file";
    private static final String CONTENT_SCHEME = "content";
    private List<String> pendingFiles;
    private List<MediaCallback> callbacks;
    /**
     * Key, meaning the file name up to its last dot, mapped to the full file name; refreshes
     * replace the whole map rather than editing it.
     */
    private Map<String, String> knownMedia;
    private static MediaManager instance;
    private static final String TAG = MediaManager.class.getSimpleName();

    private MediaManager() {
        pendingFiles = new ArrayList<>();
        callbacks = new ArrayList<>();
        knownMedia = new HashMap<>();
    }

    public static File getMediaDirectory(Context context) {
        File mediaDir;
        // External cache when BuildFlags.isMockDisabled() returns true, internal cache otherwise;
        // the folder is created if absent.
        if (BuildFlags.isMockDisabled()) {
            mediaDir = new File(context.getExternalCacheDir(), context.getString(R.string.MediaStorageDir));
        } else {
            mediaDir = new File(context.getCacheDir(), context.getString(R.string.MediaStorageDir));
        }

        if (!mediaDir.exists()) {
            mediaDir.mkdir();
        }

        return mediaDir;
    }

    @Nullable
    private String getPathFromUri(Uri uri) {
        String path = null;
        try {
            String[] projection = { MediaStore.Images.Media.DATA };
            // Reads the file path behind a content URI from the media store DATA column; gives
            // null when the cursor has no rows, and logs and gives null when the column is
            // unknown.
            CursorLoader loader = new CursorLoader(context, uri, projection, null, null, null);
            Cursor cursor = loader.loadInBackground();
            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    path = cursor.getString(column_index);
                }
            } finally {
                cursor.close();
            }
        } catch (java.lang.IllegalArgumentException exception) {
            Log.e(TAG, "Can't get path from Uri", exception);
        }
        return path;
    }

    private void addToMap(String[] files, Map<String, String> processed) {
        if (files == null) {
            return;
        }
        for (String value : files) {
            // Keys drop everything from the last dot, so photo.v2.jpg maps under photo.v2; each
            // name must contain a dot, since lastIndexOf gives -1 and substring would then throw.
            // A later name with the same key replaces an earlier one.
            int dot = value.lastIndexOf('.');
            String key = value.substring(0, dot);
            processed.put(key, value);
        }
    }

    @NonNull
    private File resolveFile(String filename) {
        return new File(getMediaDir(), filename);
    }

    /**
     * After release clears the field, the next call builds a new manager with empty lists and map.
     */
    public static MediaManager getInstance() {
        if (instance == null) {
            instance = new MediaManager();
        }

        return instance;
    }

    @NonNull
    private File ensureLocalFile(MediaItem media) {
        String name = getFileName(media);
        File out;
        // When BuildFlags.isTestDisabled() returns false the file is simply named inside the media
        // directory, whether or not it exists. Otherwise a bundled asset from offline/media is
        // copied once into a folder under the files directory and reused on later calls.
        if (!BuildFlags.isTestDisabled()) {
            out = resolveFile(name);
        } else {
            out = new File(context.getFilesDir().getAbsolutePath() +
                    "offline/media/", name);
            if (out.exists()) {
                return out;
            } else {
                FileOutputStream fos = null;
                InputStream fis = null;
                try {
                    File folder = new File(context.getFilesDir().getAbsolutePath() +
                            "offline/media/");
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    // false means the file already exists, so it is returned without copying.
                    if (out.createNewFile() == false) {
                        return out;
                    }
                    fis = context.getAssets().open("offline/media/" + name);
                    byte[] buffer = new byte[fis.available()];
                    fis.read(buffer);
                    fos = new FileOutputStream(out);
                    fos.write(buffer);
                } catch (IOException ex) {
                    AppLogger.logException(ex);
                    // A failed copy deletes the partial file and falls back to the file in the
                    // media directory.
                    out.delete();
                    out = resolveFile(name);
                } finally {
                    StreamUtils.closeQuietly(fis);
                    StreamUtils.closeQuietly(fos);
                }
            }
        }

        return out;
    }

    private File getMediaDir() {
        return getMediaDirectory(context);
    }

    /**
     * Fires and drops each callback whose key is already in the current map, then rebuilds the map
     * for later lookups.
     */
    public void processCallbacks() {
        Iterator<MediaCallback> it = callbacks.iterator();
        while (it.hasNext()) {
            MediaCallback callback = it.next();
            if (isKnownId(callback.getGuid())) {
                callback.onComplete();
                it.remove();
            }
        }
        refreshKnownMedia();
    }

    public void saveScaledImage(MediaItem media, Uri uri, int maxDimension) {
        InputStream imageIn = null;
        OutputStream imageOut = null;
        try {
            // 1 is ExifInterface.ORIENTATION_NORMAL, so without a local path or readable EXIF data
            // no rotation is applied.
            int rotation = 1;
            String path = null;
            if (uri.getScheme().equals(FILE_SCHEME)) {
                path = uri.getPath();
            } else if (uri.getScheme().equals(CONTENT_SCHEME)) {
                path = getPathFromUri(uri);
            }
            if (path != null) {
                ExifInterface exifInterface = ImageUtils.getExifInterface(path);
                if (exifInterface != null) {
                    rotation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                }
            }

            //read the inputStream twice, first for the size, second for the content
            int w, h;
            imageIn = context.getContentResolver().openInputStream(uri);

            BitmapFactory.Options info = new BitmapFactory.Options();
            // inJustDecodeBounds fills outWidth and outHeight without allocating pixels, but it
            // still consumes the stream.
            info.inJustDecodeBounds = true;
            BitmapFactoryInstrumentation.decodeStream(imageIn, null, info);
            w = info.outWidth;
            h = info.outHeight;

            StreamUtils.closeQuietly(imageIn);
            imageIn = context.getContentResolver().openInputStream(uri);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Picks a power-of-two sample size that keeps the decoded image near 1.5 megapixels at
            // most. For 4000x3000 = 12M pixels, 2 still leaves 3M pixels, so the value is 4.
            int sample = 1;
            while ((long) (w / sample) * (h / sample) > MAX_DECODE_PIXELS) {
                sample *= 2;
            }
            opts.inSampleSize = sample;

            Bitmap bitmap = BitmapFactoryInstrumentation.decodeStream(imageIn, null, opts);
            // Scales so the longer side equals maxDimension and keeps the aspect ratio: with 1000,
            // 3000x2000 becomes 1000x666, 2000x3000 becomes 666x1000, and a square becomes
            // 1000x1000.
            if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > maxDimension) {
                w = bitmap.getWidth();
                h = bitmap.getHeight();
                int newWidth = w >= h ? maxDimension : (int) (w * ((float) maxDimension / h));
                int newHeight = h > w ? maxDimension : (int) (((float) maxDimension / w) * h);
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                // The source is recycled only when a distinct bitmap came back, so the bitmap
                // still in use is never freed.
                if (scaled != bitmap) {
                    bitmap.recycle();
                    bitmap = scaled;
                }
            }

            // Rotation happens after scaling, so the smaller bitmap is the one transformed.
            if (rotation != ExifInterface.ORIENTATION_NORMAL) {
                Bitmap rotated = ImageUtils.rotateBitmap(bitmap, rotation);
                if (rotated != bitmap) {
                    bitmap.recycle();
                    bitmap = rotated;
                }
            }

            Bitmap.CompressFormat format;
            int quality;
            // PNG keeps transparency, so bitmaps with alpha or a link of image/png are saved
            // losslessly at 100; everything else becomes JPEG at quality 90, and the image type on
            // the item follows the choice.
            if (bitmap.hasAlpha() || "image/png".equals(media.getLink())) {
                format = Bitmap.CompressFormat.PNG;
                quality = 100;
                media.setImageType(MediaItem.ImageType.IMAGE_PNG);
            } else {
                format = Bitmap.CompressFormat.JPEG;
                quality = 90;
                media.setImageType(MediaItem.ImageType.IMAGE_JPG);
            }

            try {
                // Writes straight to the media-directory file, not through ensureLocalFile, so the
                // asset copy path is never used here.
                imageOut = openFileOutputStream(media);
                if (bitmap.compress(format, quality, imageOut) == false) {
                    AppLogger.logErrorMessage("MediaManager", "Failed compressing media content bitmap to target file.");
                }
            } finally {
                StreamUtils.closeQuietly(imageOut);
            }

            // Refreshing makes the saved file visible to isDownloaded and getFileName.
            refreshKnownMedia();
        } catch (FileNotFoundException e) {
            // Only a missing input or output file is caught; the method then returns without
            // saving or refreshing.
            AppLogger.logException(e);
        } finally {
            StreamUtils.closeQuietly(imageIn);
        }
    }

    public void saveStream(MediaItem media, InputStream in) throws IOException {
        OutputStream out = null;
        try {
            out = openOutputStream(media);
            StreamUtils.copy(in, out);
        } finally {
            StreamUtils.closeQuietly(out);
        }
        // The refresh runs only after a full copy; if copying throws, the map keeps its old
        // contents.
        refreshKnownMedia();
    }

    public void addCallback(MediaCallback callback) {
        callbacks.add(callback);
    }

    public void addPendingFile(String filename) {
        pendingFiles.add(filename);
    }

    public void completeDownload(String filename, boolean success) {
        // Removes the first matching name; on failure the waiting callbacks stay registered and
        // none is notified.
        pendingFiles.remove(filename);

        if (!success) {
            return;
        }

        Iterator<MediaCallback> it = callbacks.iterator();
        while (it.hasNext()) {
            MediaCallback callback = it.next();
            // Matching is by key, so several callbacks waiting on one item all fire.
            if (filename.equals(callback.getGuid())) {
                callback.onComplete();
                it.remove();
            }
        }
        refreshKnownMedia();
    }

    public boolean isDownloaded(MediaItem media) {
        return knownMedia.containsKey(media.getKey());
    }

    public OutputStream openOutputStream(MediaItem media) throws FileNotFoundException {
        return new FileOutputStream(ensureLocalFile(media));
    }

    /**
     * flush comes from Lifecycle; clearing the static field lets getInstance start over with fresh
     * state.
     */
    @Override
    public void release() {
        flush();
        instance = null;
    }

    @Override
    public void attachContext(Context context) {
        super.attachContext(context);
    }

    /**
     * Same test as isDownloaded, but on a raw key.
     */
    public boolean isKnownId(String guid) {
        return knownMedia.containsKey(guid);
    }

    public Bitmap loadAssetBitmap(String filename) {
        AssetManager am = context.getAssets();
        InputStream fis = null;
        try {
            // The name is looked up in an assets folder inside the asset tree; a missing asset or
            // undecodable data gives null.
            fis = am.open("assets/" + filename);
            return BitmapFactoryInstrumentation.decodeStream(fis);
        } catch (IOException ioex) {
            // a missing asset yields null
        } finally {
            StreamUtils.closeQuietly(fis);
        }
        return null;
    }

    public OutputStream openFileOutputStream(MediaItem media) throws FileNotFoundException {
        return new FileOutputStream(getMediaFile(media));
    }

    @Override
    public void reset() {
        refreshKnownMedia();
    }

    @NonNull
    public File getMediaFile(MediaItem media) {
        return resolveFile(getFileName(media));
    }

    public InputStream openInputStream(MediaItem media) throws IOException {
        // Goes through ensureLocalFile, so in asset-copy mode the file may be created from the
        // bundle before the existence check.
        File local = ensureLocalFile(media);
        if (!local.exists()) {
            throw new IOException("File " + local.getAbsolutePath() + " not exists!");
        }
        return new FileInputStream(local);
    }

    public File getFile(MediaItem media) {
        return ensureLocalFile(media);
    }

    public String getFileName(MediaItem media) {
        // A file already on disk with this key keeps its real name and extension; otherwise the
        // name is the key followed by the item's name.
        String filename = knownMedia.get(media.getKey());
        if (filename == null) {
            filename = media.getKey() + media.getName();
        }
        return filename;
    }

    public List<String> getPendingFiles() {
        // Returns the manager's own list, so callers see it change and can change it themselves.
        return pendingFiles;
    }

    public void refreshKnownMedia() {
        AppLogger.logDebug("MediaManager", "Updating known media map");
        Map<String, String> processed = new HashMap<>();
        addToMap(getMediaDir().list(), processed);
        // Assets are added after the directory listing, so for a shared key the asset's file name
        // wins.
        if (BuildFlags.isTestDisabled()) {
            try {
                addToMap(context.getAssets().list("offline/media"), processed);
            } catch (IOException ex) {
                AppLogger.logException(ex);
            }
        }
        knownMedia = processed;
    }

    public Collection<String> getKnownIds() {
        // The view stays bound to the map in place at call time, because refreshKnownMedia swaps
        // in a new map rather than editing this one.
        return knownMedia.keySet();
    }

    public interface MediaCallback {
        void onComplete();

        void onError(String mediumGUID);

        String getGuid();
    }
}
