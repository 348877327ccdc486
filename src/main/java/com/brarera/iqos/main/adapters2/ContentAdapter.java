/*
 * Feeds a RecyclerView with tiles described by a configuration section. Each item is a map whose
 * CONTENT_TYPE value chooses two things: the view type, through TileFactory.typeNameToId, and the
 * matching type map from the section's ITEMS list. bindHolder passes the item map and that type
 * map to the tile as arguments. Once showFooter has been called, one extra position at the end is
 * shown as a content_bottom tile with no data bound.
 */
package com.brarera.iqos.main.adapters2;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.screens.tiles.TileFactory;
import com.brarera.iqos.screens.tiles.TileView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContentAdapter extends RecyclerView.Adapter {
	
    private List<Map<String, String>> itemTypeMaps;
    private TileFactory itemFactory;
    private List<Map<String, Object>> items;
    private boolean hasFooter;
    private final Activity activity;
	private String section;
	
    public ContentAdapter( String section, Activity activity ) {
        this.activity = activity;
        this.section = section;
        
        final Map sectionData = ConfigurationManager2.getInstance().getSectionMap( section );

        // Copies the section's ITEMS_DATA into a new list. The other constructor keeps the
        // caller's list itself, so getItems then returns that same list.
        items = new ArrayList<>( (List) sectionData.get( "ITEMS_DATA" ) );
        itemTypeMaps = (List) sectionData.get( "ITEMS" );
    }

    public ContentAdapter( String section, Activity activity, List<Map<String, Object>> properties ) {
        this.activity = activity;
        this.section = section;
        
        final Map sectionData = ConfigurationManager2.getInstance().getSectionMap( section );
        itemTypeMaps = (List) sectionData.get( "ITEMS" );

        items = properties;
    }
    
    private TileFactory getItemFactory( ViewGroup viewGroup ){
    	// Created on first use with the parent from the first view-holder request, then reused for
    	// every later tile.
    	if( itemFactory == null )
        	itemFactory = new TileFactory( activity, viewGroup );
        
        return itemFactory;
    }

    @NonNull
    private String getContentType( Map<String, Object> itemData ){
        Object type = itemData.get( "CONTENT_TYPE" );
        
        // Non-string values are turned into text, so 5 becomes "5" and a missing key becomes
        // "null".
        return type instanceof String ? (String) type : "" + type;
    }
    
    private Map<String, String> findContentTypeMap( String type ){
        // Returns the first type map that has any value equal to type, or null when none matches.
        for( Map<String, String> typeMap : itemTypeMaps )
			if( typeMap.containsValue( type ) )
				return typeMap;
        
        return null;
    }

    @Override
    public int getItemCount(){
        return hasFooter ? items.size() + 1 : items.size();
    }

    public ContentViewHolder createHolder( ViewGroup parent, int viewType ) {
        TileView tile = getItemFactory( parent ).createTile( viewType );
        
        return new ContentViewHolder( tile );
    }

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder( (ContentViewHolder) holder, position );
	}
	
	public void bindHolder( ContentViewHolder holder, int position ) {
		// With 3 items and a footer the count is 4: position 2 gives 4 >= 4 and is bound, while
		// position 3 gives 4 < 5, is the footer and stays unbound.
		if( !hasFooter || getItemCount() >= position + 2 ){
			final Map<String, Object> itemHeadersData = items.get( position );
			final Map<String, String> itemConfig = findContentTypeMap( getContentType( itemHeadersData ) );
			
			final Bundle bundle = new Bundle();
			bundle.putSerializable( "CONTENT_TYPE_HEADER_MAP", (java.io.Serializable) itemHeadersData );
			bundle.putSerializable( "CONTENT_TYPE_MAP", (java.io.Serializable) itemConfig );
			holder.getContent().setArguments( bundle );
		}
	}

	@Override
	public int getItemViewType( int position ) {
		if( hasFooter && getItemCount() < position + 2 )
			return TileFactory.typeNameToId( "content_bottom" );
        
        final String type = getContentType( items.get( position ) );
        
		return TileFactory.typeNameToId( type );
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		return createHolder( arg0, arg1 );
	}

	public List<Map<String, Object>> getItems() {
		return items;
	}

	public void showFooter() {
		hasFooter = true;
	}
}
