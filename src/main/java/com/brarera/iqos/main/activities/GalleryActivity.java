/*
 * Shows one media entry full screen inside a ViewPager. onCreate reads a list key, an optional
 * footer list key and an index from the launching intent. It loads both lists through
 * ConfigurationManager2, appends the footer list after the main list, and puts only the entry at
 * that index into items. The inner adapter reads items and builds a VideoFragment when the entry
 * has a video URL, otherwise a ZoomableImageFragment.
 */
package com.brarera.iqos.main.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.main.fragments.gallery.VideoFragment;
import com.brarera.iqos.main.fragments.gallery.ZoomableImageFragment;
import com.brarera.iqos.main.media.MediaItem;
import com.brarera.store.PMIAPPM04624.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends ProtectedIQOSActivity {
	private List<MediaItem> items = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_HIDE_NAVIGATION );
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);

		String source = (String) getIntent().getSerializableExtra( "list" );
		String sourceFooter = (String) getIntent().getSerializableExtra( "list_footer" );
		
		List<MediaItem> galleryItems = ConfigurationManager2.getInstance().getMediaList( source, true );
		// The index counts across the joined list, so with 4 main entries and 2 footer entries,
		// number 5 selects the second footer entry; the index is 0 when the extra is absent.
		Integer position = getIntent().getIntExtra( "number", 0 );
		
        if( sourceFooter != null ){
			List<MediaItem> additionalItems = 
				ConfigurationManager2.getInstance().getMediaList( sourceFooter, true );
			
			if( additionalItems != null && !additionalItems.isEmpty() )
				galleryItems.addAll( additionalItems );
		}
        
        // items ends up with exactly one entry, so the pager has one page.
        items.add( galleryItems.get( position ) );

		((ViewPager) findViewById(R.id.pager)).setAdapter( new GalleryPagerAdapter( getFragmentManager() ) );
	}
	
	private class GalleryPagerAdapter extends android.support.v13.app.FragmentPagerAdapter {
		
		GalleryPagerAdapter(FragmentManager fm) {
			super( fm );
		}
		
		@Override
		public Fragment getItem(int position) {
			Bundle bundle = new Bundle();
			bundle.putSerializable( "gallery_source", items.get( position ) );
			
			Fragment f;
			if( items.get( position ).getVideoUrl() != null )
				f = new VideoFragment();
			else
				f = new ZoomableImageFragment();
			
			f.setArguments( bundle );
			return f;
		}

		@Override
		public int getCount() {
			return items.size();
		}
		
	}
}
