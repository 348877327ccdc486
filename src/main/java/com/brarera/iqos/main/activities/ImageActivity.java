/*
 * Shows a single image or video full screen by picking a MediaItem from the launching intent and
 * hosting the matching fragment. The item comes from the first of three sources that is present: a
 * configured list with an optional footer list and an index; a MediaItem passed directly under
 * GALLERY_SOURCE_KEY; or a video URL and an image resource wrapped in an anonymous MediaItem. The
 * chosen item goes to a VideoFragment when it has a video URL, otherwise to a
 * ZoomableImageFragment, together with a config_section extra when one is present.
 */
package com.brarera.iqos.main.activities;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;

import com.obdefen.support.task.api.Resource;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.main.fragments.gallery.VideoFragment;
import com.brarera.iqos.main.fragments.gallery.ZoomableImageFragment;
import com.brarera.iqos.main.media.MediaItem;
import com.brarera.store.PMIAPPM04624.R;

import java.io.Serializable;
import java.util.List;

public class ImageActivity extends ProtectedIQOSActivity implements Serializable{
    /**
     * Extra keys read from the launching intent. GALLERY_SOURCE_KEY is also the argument key under
     * which the fragment receives its item.
     */
    public static final String GALLERY_SOURCE_KEY = "gallery_source";
    public static final String IMG_URL_KEY = "img_url";
    public static final String VIDEO_URL_KEY = "video_url";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable( new ColorDrawable( Color.BLACK ) );
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS );
        setContentView( R.layout.image_gallery );
        // switch the window layout flags when the system bars appear or hide
        getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener( visibility -> {
            // A visibility of 0 means no system UI flags are set, so the system bars are showing
            // and the window lays out inside the screen; when the bars hide, the window switches
            // back to edge-to-edge layout.
            if( visibility == 0 ){
                getWindow().clearFlags( WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS );
                getWindow().addFlags( WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN );
            }else{
                getWindow().clearFlags( WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN );
                getWindow().addFlags( WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS );
            }
        } );
        
		MediaItem source;
		
		if( getIntent().getSerializableExtra("list") != null ){
			String list = (String) getIntent().getSerializableExtra("list");
			String footerList = (String) getIntent().getSerializableExtra("list_footer");
			
			List<MediaItem> galleryItems = ConfigurationManager2.getInstance().getMediaList( list, true );
			// As in GalleryActivity, number indexes the main list followed by the footer list, and
			// it is 0 when the extra is absent.
			Integer position = getIntent().getIntExtra( "number", 0 );

            if( footerList != null ){
            	List<MediaItem> additionalItems = ConfigurationManager2.getInstance().getMediaList( footerList, true );

				if( additionalItems != null && !additionalItems.isEmpty() )
					galleryItems.addAll( additionalItems );
            }

            source = galleryItems.get( position );
		}else if( getIntent().getSerializableExtra( GALLERY_SOURCE_KEY ) != null ){
			source  =(MediaItem)getIntent().getSerializableExtra(GALLERY_SOURCE_KEY);
		} else{
            // Either extra may be absent; a null url makes the item an image, which is then shown
            // by ZoomableImageFragment.
            final String url = getIntent().getStringExtra( VIDEO_URL_KEY );
            final Serializable resource = getIntent().getSerializableExtra( IMG_URL_KEY );

            source = new MediaItem(){
                @Override
                public Resource getImage() {
                    return (Resource) resource;
                }

                @Override
                public String getVideoUrl() {
                    return url;
                }
            };
        }
		
		Fragment fragment;
		
		if( source.getVideoUrl() != null )
			fragment = new VideoFragment();
		else
			fragment = new ZoomableImageFragment();
		
        Bundle arguments = new Bundle();
        arguments.putSerializable( GALLERY_SOURCE_KEY, source );

        String section = getIntent().getStringExtra( "config_section" );
        if( section != null )
			arguments.putString("config_section", section);
        
        fragment.setArguments( arguments );
        
        beginTransaction()
        	.replace( R.id.gallery_fragment, fragment )
        	.commit();
    }

}
