/*
 * Wraps a TileView in a RecyclerView view holder and acts as the parallax listener for the tile's
 * image. It reports where the item sits inside its list and tells the tile when the parallax
 * changes.
 */
package com.brarera.iqos.main.adapters2;

import android.support.v7.widget.RecyclerView;

import com.brarera.iqos.screens.tiles.TileView;
import com.brarera.iqos.views.parallax_recycler_view.ParallaxImageView;

class ContentViewHolder extends RecyclerView.ViewHolder implements ParallaxImageView.ParallaxListener {
    private TileView content;

    ContentViewHolder(TileView itemView) {
        super(itemView.getView());
        content = itemView;
        content.setImageListener(this);
    }

    TileView getContent() {
        return content;
    }

    @Override
    public int[] getParallaxBounds(){
        // Returns null while the item has no parent; otherwise the parent is treated as a
        // RecyclerView.
        if( itemView.getParent() == null )
            return null;
        
        int[] imageXY = new int[2]; 
        itemView.getLocationOnScreen( imageXY );
		
        int[] recyclerXY = new int[2]; 
        ((RecyclerView) itemView.getParent() ).getLocationOnScreen( recyclerXY );
		
        // item height, item top, list height, list top
        final int[] parameters = new int[]{
        	itemView.getMeasuredHeight(),
        	imageXY[1], 
        	((RecyclerView) itemView.getParent() ).getMeasuredHeight(),
        	recyclerXY[1] 
        };
        
        return parameters;
    }

	@Override
	public void onParallaxChanged() {
		content.onVisible();
	}
}
