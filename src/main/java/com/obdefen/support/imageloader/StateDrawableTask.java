/*
 * Builds a StateListDrawable for a view from a map of state to asset name. Each asset is decoded,
 * through the shared bitmap cache, when load() runs, and subclasses decide in deliver() where the
 * result goes. createStateDrawable adds entries through overridable hooks in a fixed order:
 * disabled, then active, then normal. Subclasses override those hooks to change which view states
 * pick which image.
 */
package com.obdefen.support.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.obdefen.support.task.TaskType;
import com.obdefen.support.zip.BitmapCache;
import com.obdefen.support.zip.BitmapDrawables;
import com.obdefen.support.zip.StreamUtils;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.log.AppLogger;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public abstract class StateDrawableTask extends BackgroundTask<StateListDrawable>{

    /**
     * createStateDrawable does not read INVALID; ValidatedEditTextTask does.
     */
    public enum DrawableState
    {
        NORMAL,
        ACTIVE,
        DISABLED,
        INVALID
    }

    protected final View view;
    protected final Map<DrawableState, String> stateUrls;

    public StateDrawableTask(View view, Map<DrawableState, String> stateUrls)
    {
        this.view = view;
        this.stateUrls = stateUrls;
    }

    /**
     * On a cache miss the asset is opened, decoded at full size and stored under its name, so
     * later tasks with the same name reuse the bitmap. On IOException or NullPointerException the
     * asset is logged as missing and the bitmap stays null, yet the return still goes through
     * BitmapDrawables.toDrawable.
     */
    protected Drawable loadDrawable(String asset)
    {
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapCache.getInstance().get(asset);
            if (bitmap == null){
                is = ConfigurationManager.getInstance().openAsset(view.getContext(), asset);

                bitmap = BitmapFactoryInstrumentation.decodeStream(is);

                BitmapCache.getInstance().put(asset, bitmap);
            }
        }
        catch (IOException e) {
            AppLogger.logMissingAsset(asset, e, view);
        } catch (NullPointerException e){
            AppLogger.logMissingAsset(asset, e, view);
        }
        finally {
            StreamUtils.close(is);
        }
        return BitmapDrawables.toDrawable(bitmap, view);
    }

    @Override
    public void onStart() {

    }

    protected void addActiveStates(StateListDrawable stateList, Drawable drawable) {
        stateList.addState(new int[]{ android.R.attr.state_pressed }, drawable);
        stateList.addState(new int[]{ android.R.attr.state_activated }, drawable);
        stateList.addState(new int[]{ android.R.attr.state_selected }, drawable);
        stateList.addState(new int[]{ android.R.attr.state_checked }, drawable);
        stateList.addState(new int[]{ android.R.attr.state_focused }, drawable);
    }

    protected void addDisabledState(StateListDrawable stateList, Drawable drawable) {
        // A negative attribute means the state must be absent, so this entry matches any view that
        // is not enabled.
        stateList.addState(new int[] { -android.R.attr.state_enabled }, drawable);
    }

    protected void addNormalState(StateListDrawable stateList, Drawable drawable) {
        // An empty state set matches every state, so this entry has to be added last: any entry
        // added after it would never be chosen.
        stateList.addState(new int[] { }, drawable);
    }

    @Override
    public StateListDrawable load()
    {
        return createStateDrawable();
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

    public StateListDrawable createStateDrawable()
    {
        String pressed = stateUrls.get(DrawableState.ACTIVE);
        String normal = stateUrls.get(DrawableState.NORMAL);
        String disabled = stateUrls.get(DrawableState.DISABLED);

        // StateListDrawable picks the first entry whose states all match, so the order of
        // insertion sets priority. For example, a disabled view that is also pressed shows the
        // disabled image because that entry was added first. With no NORMAL asset, a view in none
        // of the listed states matches no entry.
        StateListDrawable sld = new StateListDrawable();

        if (disabled != null) {
            addDisabledState(sld, loadDrawable(disabled));
        }
        if (pressed != null) {
            addActiveStates(sld, loadDrawable(pressed));
        }
        if (normal != null) {
            addNormalState(sld, loadDrawable(normal));
        }

        return sld;
    }
}
