/*
 * Extends ContentItem with styling: a style name, a separator image, extra and styled description
 * text, and right, active-right and claimed images.
 */
package com.brarera.iqos.main.content;

import com.obdefen.support.task.api.Resource;

public interface StyledContentItem extends ContentItem {

	String getStyle();
	Resource getSeparatorImage();
	String getExtraDescription();
	String getDescriptionStyle();

	Resource getRightImage();
	Resource getActiveRightImage();
	Resource getClaimedImage();
}
