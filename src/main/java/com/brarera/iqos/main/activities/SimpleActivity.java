/*
 * Hosts one fragment that FragmentFactory builds from the section_link and config_section intent
 * extras. The fragment's section configuration decides about the back stack: a no_screen_stack
 * value of Boolean true keeps the transaction off it.
 */
package com.brarera.iqos.main.activities;

import android.os.Bundle;

import com.newrelic.agent.android.NewRelic;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.navigation.FragmentFactory;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

import java.util.Map;

public class SimpleActivity extends AbstractIQOSActivity {
	private static final String TAG = SimpleActivity.class.getSimpleName();

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		
		NewRelic.setInteractionName( TAG );
		
		setContentView( R.layout.simple_screen );
		
		// The fragment is built only when the holder is empty, so a recreated activity keeps the
		// fragment that was restored rather than adding a second one.
		if( getFragmentManager().findFragmentById( R.id.holder ) == null ){
			String key = getIntent().getStringExtra( "section_link" );
			String section = getIntent().getStringExtra( "config_section" );

			BaseFragment fragment = FragmentFactory.createFragment( key, section );
			
			final Map<String, Object> config = 
					ConfigurationManager2.getInstance().getSectionMap( fragment.getSection() );
			
			if( config != null && Boolean.TRUE.equals( config.get( "no_screen_stack" ) ) ){
				beginTransaction()
					.replace( R.id.holder, fragment )
					.commit();
			}else{
				beginTransaction()
					.replace( R.id.holder, fragment )
					.addToBackStack( "HOME" )
					.commit();
			}
		}
	}
}
