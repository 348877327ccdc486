/*
 * Serializable media entry, so activities can pass it in intents and fragment arguments.
 */
package com.brarera.iqos.main.media;

import com.obdefen.support.task.api.Resource;

import java.io.Serializable;

public interface MediaItem extends Serializable {
	
	Resource getImage();
	String getVideoUrl();	
}
