/*
 * Base for StyledContentItem implementations that read every style value from one properties map.
 * String getters return the raw map value. Image getters take a key from the map, turn it into an
 * asset path through ConfigurationManager2, and wrap it in a new ConfigArchiveSource on each call.
 */
package com.brarera.iqos.main.content.base;

import com.obdefen.support.task.api.Resource;
import com.brarera.iqos.helpers.config.ConfigArchiveSource;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.main.content.StyledContentItem;

import java.util.Map;

public abstract class AbstractStyledItem implements StyledContentItem {

	protected Map properties;
	
	/**
	 * Leaves properties null; a subclass using this constructor must assign properties before any
	 * getter runs, because every getter reads the map.
	 */
	protected AbstractStyledItem() {
	}
	
	public AbstractStyledItem( Map properties ) {
		this.properties = properties;
	}

	/* (non-Javadoc)
	 * @see com.brarera.iqos.main.content.StyledContentItem#getStyle()
	 */
	@Override
	public String getStyle() {
		// The cast expects a String; a value of any other type under this key throws
		// ClassCastException.
		return (String) properties.get( "style" );
	}
	
	/* (non-Javadoc)
	 * @see com.brarera.iqos.main.content.StyledContentItem#getSeparatorImage()
	 */
	@Override
	public Resource getSeparatorImage(){
		final String key = (String) properties.get( "separator_image" );
		return new ConfigArchiveSource(
			ConfigurationManager2.getInstance().getImageAssetPath( key ) 
		);

	}
	
	/* (non-Javadoc)
	 * @see com.brarera.iqos.main.content.StyledContentItem#getExtraDescription()
	 */
	@Override
	public String getExtraDescription() {
		// Null by default; AbstractContentItem overrides it to read description from properties.
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.brarera.iqos.main.content.StyledContentItem#getDescriptionStyle()
	 */
	@Override
	public String getDescriptionStyle(){
		return (String) properties.get( "description_style" );
	}
	
	/* (non-Javadoc)
	 * @see com.brarera.iqos.main.content.StyledContentItem#getRightImage()
	 */
	@Override
	public Resource getRightImage() {
		final String key = (String) properties.get( "right_image" );
		return new ConfigArchiveSource( ConfigurationManager2.getInstance().getImageAssetPath( key ) );
	}
	
	/* (non-Javadoc)
	 * @see com.brarera.iqos.main.content.StyledContentItem#getActiveRightImage()
	 */
	@Override
	public Resource getActiveRightImage() {
		final String key = (String) properties.get( "active_right_image" );
		return new ConfigArchiveSource( ConfigurationManager2.getInstance().getImageAssetPath( key ) );
	}
	
	/* (non-Javadoc)
	 * @see com.brarera.iqos.main.content.StyledContentItem#getClaimedImage()
	 */
	@Override
	public Resource getClaimedImage() {
		final String key = (String) properties.get( "claimed_image" );
		return new ConfigArchiveSource( ConfigurationManager2.getInstance().getImageAssetPath( key ) );
	}
	
	/**
	 * Returns the map itself, so changes made by the caller show up in every later getter call.
	 */
	public Map getProperties(){
		return properties;
	}
}
