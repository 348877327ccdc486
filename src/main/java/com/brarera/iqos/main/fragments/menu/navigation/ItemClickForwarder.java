/*
 * Routes list item clicks to NavigationPresenterImpl.onItemClick with parent, view, position and
 * id unchanged; the int position widens to that method's long parameter.
 */
package com.brarera.iqos.main.fragments.menu.navigation;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickForwarder implements AdapterView.OnItemClickListener{
	private final NavigationPresenterImpl presenter;
	private ItemClickForwarder(final NavigationPresenterImpl presenter){
		this.presenter = presenter;
	}

	/**
	 * Callers only ever see the listener interface.
	 */
	public static AdapterView.OnItemClickListener create(NavigationPresenterImpl presenter){
		return new ItemClickForwarder(presenter);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id){
		presenter.onItemClick(parent, view, position, id);
	}
}
