/*
 * Background task that decodes a bitmap from an input stream in load and caches it in deliver, in
 * ImageCache under the resource's name. The name comes from the supplied Resource or from a
 * ConfigArchiveSource built from a zip file name. It reports the LOCAL type, returns false from
 * requiresMainThread and has no context.
 */
package com.obdefen.support.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.obdefen.support.task.TaskType;
import com.obdefen.support.task.api.Resource;
import com.obdefen.support.zip.ImageCache;
import com.obdefen.support.zip.StreamUtils;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.brarera.iqos.helpers.config.ConfigArchiveSource;

import java.io.InputStream;

public class StreamBitmapTask extends BackgroundTask {

	private final Resource resolver;
	private InputStream stream;

	public StreamBitmapTask(InputStream stream, Resource res) {
		this.resolver = res;
		this.stream = stream;
	}

	public StreamBitmapTask(InputStream stream, String zipFileName) {
		this.resolver = new ConfigArchiveSource(zipFileName);
		this.stream = stream;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onProgress(Object progress) {
	}

	public void storeBitmap(Bitmap bitmap) {
		ImageCache.getInstance().put(resolver.getName(), bitmap);
	}

	@Override
	public void deliver(Object result) {
		// Casts the result of load back to a Bitmap before caching it.
		storeBitmap((Bitmap) result);
	}

	@Override
	public Context getContext() {
		return null;
	}

	public Bitmap decodeBitmap() {
		// The stream is closed whether decoding succeeds or throws, so the task owns the stream
		// and can decode it only once.
		try {
			Bitmap b = BitmapFactoryInstrumentation.decodeStream(stream);
			return b;
		} finally {
			StreamUtils.closeQuietly(stream);
		}
	}

	@Override
	public Object load() {
		return decodeBitmap();
	}

	@Override
	public TaskType getType() {
		return TaskType.LOCAL;
	}

	@Override
	protected boolean requiresMainThread() {
		return false;
	}

}
