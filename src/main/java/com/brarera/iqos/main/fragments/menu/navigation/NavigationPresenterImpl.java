/*
 * Drives the navigation menu. setupView fills the list from the configured section map and reads
 * the bottom button's link map. Item and button clicks open their configured links and close the
 * menu. selectSection checks the row whose section matches and keeps the section so
 * restoreSelection can reapply it later. The screen density read in setupView sizes the spacer
 * rows and item padding.
 */
package com.brarera.iqos.main.fragments.menu.navigation;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Space;

import com.obdefen.support.configurable.views.ConfigurableListView;
import com.google.gson.internal.LinkedTreeMap;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.MapEvent;
import com.brarera.iqos.main.adapters.MenuAdapter;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.util.Map;

public class NavigationPresenterImpl extends BaseScreenPresenter<NavigationView>
		implements NavigationPresenter {

	private String selectedSection;
	private Map sectionConfig;

	private float density;

	public NavigationPresenterImpl(NavigationView screen) {
		super(screen);
	}


	/**
	 * The ListView's adapter wraps the menu adapter once header and footer exist, so index i
	 * matches list positions and the spacer rows yield null items that are skipped. A row matches
	 * on config_section, falling back to section_link; matching rows are checked, all others
	 * unchecked. Example: header at 0, first menu entry at 1, so a match there checks position 1.
	 */
	private void markSelectedItem(String section, ListView listView)
	{
		if (listView.getAdapter() != null) {
			for (int i = 0; i < listView.getAdapter().getCount(); i++) {
				LinkedTreeMap dict = (LinkedTreeMap) listView.getAdapter().getItem(i);
				if (dict != null) {
					String itemSection = (String) dict.get("config_section");
					if (itemSection == null) {
						itemSection = (String) dict.get("section_link");
					}
					if (itemSection != null && itemSection.equals(section)) {
						listView.setItemChecked(i, true);
					} else {
						listView.setItemChecked(i, false);
					}
				}
			}
		}
	}

	@Override
	public void restoreSelection() {
		if (selectedSection != null) {
			selectSection(selectedSection);
		}
	}

	@Override
	public void onViewPaused() {

	}

	/**
	 * A GA_EVENT map on the item is tracked when valid. popBackStack only queues a pop, so the
	 * count read each pass stays fixed and one pop is queued per entry before the item's link
	 * opens and the menu closes.
	 */
	public void onItemClick(AdapterView<?> parent, View view, long position, long id) {
		LinkedTreeMap dict = (LinkedTreeMap)parent.getItemAtPosition((int) position);
		// header and footer spacers carry no item data
		if (dict == null) {
			return;
		}

		Map<String, Object> analyticsMap = JsonUtils.asMap(dict.get("GA_EVENT"));
		MapEvent event = new MapEvent(analyticsMap);
		if (event.isValid()) {
			AnalyticsTracker.getInstance().trackEvent(event);
		}

		Activity activity = getActivity();
		FragmentManager fm = activity.getFragmentManager();
		for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
			//Pop back stack if another menu item was clicked
			fm.popBackStack();
		}
		ConfigurationManager2.openLink(dict, activity);

		closeMenu();
	}


	@SuppressWarnings({"rawtypes"})
	@Override
	public void selectSection(String section) {
		selectedSection = section;
		ConfigurableListView listView = getScreen().getListView();
		if (listView != null) {
			markSelectedItem(section, listView);
		}
	}

	/**
	 * Menu adapter keyed by the screen's section that gives each row side padding of 10 dp
	 * converted with density.
	 */
	private class MenuAdapterImpl extends MenuAdapter {

		public MenuAdapterImpl(Map sectionMap)
		{
			super(sectionMap);
		}

		@Override
		@NonNull
		protected String getMenuKey()
		{
			return getScreen().getSection();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);
			v.setPadding((int)(density * 10), 0, (int)( density * 10), 0);
			return v;
		}
	}

	@Override
	public void setupView() {
		// Converts dp to pixels: with density 2.0 the spacers are 100 px tall and rows get 20 px
		// side padding.
		density = getActivity().getResources().getDisplayMetrics().density;

		sectionConfig = ConfigurationManager2.getInstance().getLinkMap(getScreen().getBottomButton().getKey());
		Map sectionMap = ConfigurationManager2.getInstance().getSectionMap(getScreen().getSection());
		if (sectionMap != null) {
			//setup list
			ConfigurableListView listView = getScreen().getListView();
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			listView.setOnItemClickListener(ItemClickForwarder.create(this));

			Space headerSpace = new Space(getActivity());
			Space footerSpace = new Space(getActivity());
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (density * 50));
			headerSpace.setLayoutParams(params);
			footerSpace.setLayoutParams(params);
			// The header shifts every menu row down one position, which markSelectedItem and
			// onItemClick both handle by working in list positions.
			listView.addHeaderView(headerSpace);
			listView.addFooterView(footerSpace);

			listView.setAdapter(new MenuAdapterImpl(sectionMap));
		}
	}

    @Override
    public void onBottomButtonClicked() {
		Activity activity = getActivity();

        ConfigurationManager2.openLink(sectionConfig, activity);
		closeMenu();
    }

	/**
	 * Does nothing unless the activity is a GlobalActivity; then it reports the selection and
	 * hides the menu.
	 */
	private void closeMenu() {
		Activity activity = getActivity();
		if (activity instanceof GlobalActivity) {
			((GlobalActivity)activity).onMenuItemSelected();
			((GlobalActivity)activity).hideMenu();
		}

	}
}
