/*
 * MediaItem backed by a configuration map: the image comes from the fullscreen_image or image key,
 * and the video URL from video_url.
 */
package com.brarera.iqos.main.media;

import com.obdefen.support.task.api.Resource;
import com.brarera.iqos.helpers.config.ConfigArchiveSource;
import com.brarera.iqos.helpers.config.ConfigurationManager2;

import java.util.Map;

public class MapMediaItem implements MediaItem {
	Map data;
	boolean fullscreen;
	
	public MapMediaItem( Map data ) {
		this.data = data;
	}
	
	public MapMediaItem( Map data, boolean fullscreen ) {
		this( data );
		this.fullscreen = fullscreen;
	}
	
	public Resource getImage() {
		// Uses fullscreen_image only when the item was built with fullscreen true and that key has
		// a value; otherwise it falls back to image.
		if( fullscreen && data.get( "fullscreen_image" ) != null )
			return new ConfigArchiveSource( ConfigurationManager2.getInstance().getImageAssetPath( (String) data.get( "fullscreen_image" ) ) );
		else
			return new ConfigArchiveSource( ConfigurationManager2.getInstance().getImageAssetPath( (String) data.get( "image" ) ) );
	}

	public String getVideoUrl() {
		return data.containsKey( "video_url" ) ? (String) data.get( "video_url" ) : null;
	}
}
