/*
 * Background task that passes a file, its maximum age and a key to
 * ConfigurationManager.applyUpdate in load, then runs the given callback in deliver. It has no
 * start or progress work, reports the LOCAL type and returns true from requiresMainThread.
 */
package com.obdefen.support.imageloader;

import android.content.Context;

import com.obdefen.support.task.TaskType;
import com.brarera.iqos.helpers.config.ConfigurationManager;

import java.io.File;

public class CacheWriteTask extends BackgroundTask<Object> {

	private final Context context;
	private final File file;
	private final long maxAgeMillis;
	private final Runnable callback;
	private final String key;

	public CacheWriteTask(Context context, File file, long maxAgeMillis, String key, Runnable deliverer) {
		this.context = context;
		this.file = file;
		this.maxAgeMillis = maxAgeMillis;
		this.callback = deliverer;
		this.key = key;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onProgress(Object progress) {
	}

	@Override
	public void deliver(Object result) {
		// deliver calls the callback with no check, so the callback passed to the constructor must
		// not be null.
		callback.run();
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public Object load() {
		// The result is always null; only the callback tells the caller the update finished.
		ConfigurationManager.getInstance().applyUpdate(context, file, maxAgeMillis, key);
		return null;
	}

	@Override
	public TaskType getType() {
		return TaskType.LOCAL;
	}

	@Override
	protected boolean requiresMainThread() {
		return true;
	}

}
