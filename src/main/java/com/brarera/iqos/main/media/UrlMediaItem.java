/*
 * Media entry holding only a video URL; its image is always null.
 */
package com.brarera.iqos.main.media;

import com.obdefen.support.task.api.Resource;

public class UrlMediaItem implements MediaItem {

	private String url;
	
	public UrlMediaItem( String url ) {
		this.url = url;
	}
	
	public Resource getImage() {
		return null;
	}

	public String getVideoUrl() {
		return url;
	}

}
