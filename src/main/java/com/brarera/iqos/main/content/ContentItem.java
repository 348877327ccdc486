/*
 * Read-only contract for a content entry: tile image, name, enabled state, media gallery, and the
 * headline, subtitle and description texts.
 */
package com.brarera.iqos.main.content;

import com.obdefen.support.task.api.Resource;
import com.brarera.iqos.main.media.MediaItem;

import java.util.List;

public interface ContentItem {
	
	Resource getTileImage();
	
	String getName();
	boolean isEnabled();
	List<? extends MediaItem> getGallery();
	String getHeadline();
	String getSubtitle();
	String getDescription();
}
