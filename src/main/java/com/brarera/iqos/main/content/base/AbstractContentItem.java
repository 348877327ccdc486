/*
 * Implements ContentItem on top of two maps: data holds the entry's own keys, and properties, kept
 * by AbstractStyledItem, holds styling. Text getters take a key from data and resolve it through
 * ConfigurationManager2.getString. The tile image goes through getImageAssetPath into a new
 * ConfigArchiveSource.
 */
package com.brarera.iqos.main.content.base;

import com.obdefen.support.task.api.Resource;
import com.brarera.iqos.helpers.config.ConfigArchiveSource;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.main.media.MediaItem;

import java.util.List;
import java.util.Map;

public abstract class AbstractContentItem extends AbstractStyledItem {

	protected final Map data;
	
	public AbstractContentItem( Map data, Map properties ) {
		super( properties );
		this.data = data;
	}

	public Resource getTileImage() {
		final String key = (String) data.get( "home_screen_tile" );
		return new ConfigArchiveSource( ConfigurationManager2.getInstance().getImageAssetPath( 
				key ) );
	}
	
	public Object getValue( final String key ){
		return data.get( key );
	}
	
	public String getName() {
		return ConfigurationManager2.getInstance().getString( (String) data.get( "name" ) );
	}

	public boolean isEnabled() {
		// Always false unless a subclass overrides it.
		return false;
	}

	public List<? extends MediaItem> getGallery() {
		return ConfigurationManager2.getInstance().getMediaList(
			(String) data.get( "gallery" ), false
		);
	}

	public String getHeadline() {
		return ConfigurationManager2.getInstance().getString( (String) data.get( "headline" ) );
	}

	public String getSubtitle() {
		return ConfigurationManager2.getInstance().getString( (String) data.get( "subtitle" ) );
	}

	public String getDescription() {
		return ConfigurationManager2.getInstance().getString( (String) data.get( "description" ) );
	}
	
	public String getExtraDescription() {
		// Unlike getDescription, this reads description from properties and returns it without
		// resolving it through getString.
		return (String) properties.get( "description" );
	}
	
	public String getKey() {
		return (String) data.get( "key" );
	}
}
