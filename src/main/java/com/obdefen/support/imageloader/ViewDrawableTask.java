/*
 * Loads one image for any view, downsampled toward the view's fixed layout size or else the screen
 * size, and installs it as the view's background with its padding kept. The bitmap comes from the
 * shared cache, a config archive stream, a resolved config file or the resource's cache file, and
 * a newly decoded bitmap is cached under the source name. If loading fails for an unknown name
 * that parses as a UUID while the device is online, the media is downloaded and a new task is
 * dispatched for the same view and source.
 */
package com.obdefen.support.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdefen.support.task.TaskType;
import com.obdefen.support.task.Tasks;
import com.obdefen.support.task.api.Resource;
import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.zip.BitmapCache;
import com.obdefen.support.zip.BitmapDrawables;
import com.obdefen.support.zip.StreamUtils;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.brarera.iqos.data.MediaItem;
import com.brarera.iqos.helpers.config.ConfigArchiveSource;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.datamanager.DataManager;
import com.brarera.iqos.helpers.datamanager.NetworkStateHelper;
import com.brarera.iqos.helpers.log.AppLogger;
import com.brarera.iqos.helpers.media.MediaManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Extends the raw BackgroundTask type, so load returns Object and deliver casts it to Drawable.
 */
public class ViewDrawableTask extends BackgroundTask {
    private static final String LOG_TAG = ViewDrawableTask.class.getSimpleName();

    protected final View view;
    private final Resource source;

    public ViewDrawableTask(View view, String source) {
        this.view = view;
        this.source = new ConfigArchiveSource(source);
    }

    public ViewDrawableTask(View view, Resource source) {
        this.view = view;
        this.source = source;
    }

    /**
     * Returns a power-of-two sample factor from the bounds in options. Only when the image exceeds
     * the request in either dimension does it halve both dimensions and then keep doubling. E.g.
     * 4000x4000 with a 500x500 request: halves of 2000 give 2, then 4, and it stops because 500 is
     * not above 500, so the image decodes at 1000x1000. For 4000x3000 with 1080x1920 the factor
     * stays 1, since 1500 is not above 1920.
     */
    public int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = height / 2;
            final int widthRatio = width / 2;

            // Keep doubling while both halved dimensions still exceed the requested size
            while ((heightRatio / inSampleSize) > reqHeight && (widthRatio / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public Bitmap decodeFile(File file, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds pass fills outWidth and outHeight without allocating pixels. A null file
        // throws NullPointerException here, which loadDrawable catches.
        options.inJustDecodeBounds = true;
        BitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath(), options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath(), options);
    }

    public Bitmap decodeStream(InputStream stream, int reqWidth, int reqHeight) throws IOException {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactoryInstrumentation.decodeStream(stream, null, options);
        // The same stream is read twice, so it has to rewind to the start of the image; an
        // IOException from reset goes to loadDrawable.
        stream.reset();

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactoryInstrumentation.decodeStream(stream, null, options);
    }

    @Override
    public void onStart() {

    }

    /**
     * Subclasses change how the drawable is shown by overriding setDrawablePreservingPadding, as
     * FadeInImageTask does.
     */
    public void applyDrawable(Drawable drawable) {
            setDrawablePreservingPadding(drawable);
        }

    @Override
    public void deliver(Object result) {
        applyDrawable((Drawable) result);
    }

    @Override
    public Object load() {
        return loadDrawable();
    }


    protected void setDrawablePreservingPadding(Drawable drawable) {
        int pL = view.getPaddingLeft();
        int pR = view.getPaddingRight();
        int pT = view.getPaddingTop();
        int pB = view.getPaddingBottom();
        // Setting a background can replace the padding with the drawable's own padding, so the
        // saved values are restored in left, top, right, bottom order.
        ConfigurationManager2.setBackgroundCompat(view, drawable);
        view.setPadding(pL, pT, pR, pB);
    }

    @Override
    public void onProgress(Object progress) {

    }

    @Override
    public TaskType getType() {
        return TaskType.LOCAL;
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    public Drawable loadDrawable()
    {
        InputStream is = null;
        Drawable result = null;
        Exception error = null;
        String name = source.getName();
        try {
            Bitmap bitmap;
            // A cache hit skips decoding and never starts the download fallback, because error
            // stays null.
            if (BitmapCache.getInstance().get(source.getName()) != null){
                bitmap = BitmapCache.getInstance().get(name);
            }else if (name != null){
                ViewGroup.LayoutParams lp = this.view.getLayoutParams();
                int targetHeight = this.view.getContext().getResources().getDisplayMetrics().heightPixels;
                int targetWidth = this.view.getContext().getResources().getDisplayMetrics().widthPixels;
                if (lp != null){
                    // Only positive sizes count: MATCH_PARENT and WRAP_CONTENT are negative, so
                    // they fall back to the screen size. E.g. a width of 300 with WRAP_CONTENT
                    // height targets 300 by the screen height.
                    targetHeight = lp.height > 0 ? lp.height : view.getContext().getResources().getDisplayMetrics().heightPixels;
                    targetWidth = lp.width > 0 ? lp.width : view.getContext().getResources().getDisplayMetrics().widthPixels;
                }

                // A config archive source is read from the archive when loadArchive succeeds, and
                // otherwise from the file resolved for its name; any other resource is decoded
                // from its cache file.
                if (this.source instanceof ConfigArchiveSource){
                    if (((ConfigArchiveSource) this.source).loadArchive(view.getContext())){
                        is = this.source.openStream(view.getContext());
                        bitmap = decodeStream(is, targetWidth, targetHeight);
                    }else{
                        File file = ConfigurationManager.getInstance().resolveFile(view.getContext(), source.getName(), true);
                        bitmap = decodeFile(file, targetWidth, targetHeight);
                    }
                }else{
                    bitmap = decodeFile(this.source.getCacheFile(view.getContext()), targetWidth, targetHeight);
                }

                if (bitmap != null){
                    BitmapCache.getInstance().put(source.getName(), bitmap);
                } else {
                    // A failed decode is only recorded here, not logged, and the result below is
                    // still built from the null bitmap.
                    error = new IOException("Unable to decode image " + name);
                }
            }else {
                // With no name nothing is decoded and error stays null, so no download is tried.
                bitmap = null;
            }

            result = BitmapDrawables.toDrawable(bitmap, view);

        }
        catch (IOException e) {
            Log.e(LOG_TAG, "Execute exception", e);
            error = e;
        } catch (NullPointerException e){
            Log.e(LOG_TAG, "Execute exception", e);
            error = e;
        }
        finally {
            StreamUtils.close(is);
        }
        // On a failed load, an unknown media id is downloaded and the view reloaded
        if (error != null && name != null && !MediaManager.getInstance().isKnownId(name) && NetworkStateHelper.isOnline()){

            // Runs only while online and only for names MediaManager does not know. The drawable
            // from this attempt is still returned and delivered at once, before any download
            // finishes.
            try {
                // Only names that parse as a UUID are downloaded; any other name throws here and
                // is logged as a missing asset.
                UUID.fromString(name);

                Log.d(LOG_TAG, "downloading media using uuid");
                Log.d(LOG_TAG, "asset is " + (ConfigurationManager2.getInstance().getImageAssetPath(name) != null ? "not null" : "null"));
                DataManager.getInstance().loadMedia(new ResponseCallback() {
                    @Override
                    public void onSuccess(String guid, int responseCode) {
                        Log.d(LOG_TAG, "IMAGE RELOADED");
                        // The retry shows an ImageView's image as its content through
                        // FadeInImageTask, with no fade because its duration stays 0. Other views
                        // get a new background through a new ViewDrawableTask.
                        if (view instanceof ImageView) {
                            Tasks.getDispatcher().execute(new FadeInImageTask((ImageView) view, source));
                        }else{
                            Tasks.getDispatcher().execute(new ViewDrawableTask(view, source));
                        }
                    }

                    // A failed download is ignored, and the view keeps whatever this attempt
                    // delivered.
                    @Override
                    public void onFailure(String guid, int responseCode) {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                }, new MediaItem(name));
            }catch(IllegalArgumentException e){
                //failed parse
                AppLogger.logMissingAsset(name, error, this.view);
            }
        }
        return result;
    }

    @Override
    protected boolean requiresMainThread() {
        return true;
    }
}
