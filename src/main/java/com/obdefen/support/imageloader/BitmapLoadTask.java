/*
 * Loads one bitmap for an ImageView from a named resource. It takes the bitmap from the shared
 * bitmap cache when one is stored under the resource name, and otherwise decodes it from the
 * resource's stream. Subclasses decide in deliver() where on the view the bitmap goes, and the
 * inherited run() hands it over on the main thread.
 */
package com.obdefen.support.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.obdefen.support.task.TaskType;
import com.obdefen.support.task.api.Resource;
import com.obdefen.support.zip.BitmapCache;
import com.obdefen.support.zip.StreamUtils;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.brarera.iqos.helpers.config.ConfigArchiveSource;
import com.brarera.iqos.helpers.log.AppLogger;

import java.io.IOException;
import java.io.InputStream;

abstract public class BitmapLoadTask extends BackgroundTask<Bitmap> {
    protected final ImageView view;
    private final Resource source;

    /**
     * A plain string is wrapped as a ConfigArchiveSource.
     */
    public BitmapLoadTask(ImageView view, String source) {
        this.view = view;
        this.source = new ConfigArchiveSource(source);
    }

    public BitmapLoadTask(ImageView view, Resource source) {
        this.view = view;
        this.source = source;
    }

    @Override
    public void onStart() {}

    @Override
    public Bitmap load() {
        return loadBitmap();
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

    public Bitmap loadBitmap()
    {
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            // A cache hit skips opening any stream; a bitmap decoded below is not put into the
            // cache by this method.
            if (BitmapCache.getInstance().get(source.getName()) != null){
                bitmap = BitmapCache.getInstance().get(source.getName());
            }else{
                is = source.openStream(view.getContext());

                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Asks the decoder for an alpha-only pixel format; this is a preference, so the
                // decoded bitmap may use another config.
                opts.inPreferredConfig = Bitmap.Config.ALPHA_8;
                bitmap = BitmapFactoryInstrumentation.decodeStream(is, null, opts);
            }

        }
        catch (IOException e) {
            // On IOException or NullPointerException the asset is reported as missing and null is
            // returned, so deliver() then receives null.
            AppLogger.logMissingAsset(source.getName(), e, view);
        } catch (NullPointerException e){
            AppLogger.logMissingAsset(source.getName(), e, view);
        }
        finally {
            // Runs on every path, including a cache hit where is is still null.
            StreamUtils.close(is);
        }

        return bitmap;
    }

    @Override
    protected boolean requiresMainThread() {
        return true;
    }
}
