/*
 * Fills the event screen in two passes. The first pass applies style maps from the configuration
 * section for TITLE, DATE, PLACE and DESCRIPTION. The second applies plain text from the header
 * map in the arguments, which comes after and so is written last. Before the text is set, the
 * header map gets a GA_EVENT entry: an eventRSVPClick event whose eventId is content_id. The RSVP
 * button is then given the header map's click actions if it holds a link, and hidden otherwise.
 * refresh just delegates to handleBackPress.
 */
package com.brarera.iqos.main.fragments.event;

import android.os.Bundle;
import android.view.View;

import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class EventPresenterImpl extends BaseScreenPresenter<EventView> implements EventPresenter {

	private Map contentMap = null;
	private Map headerMap = null;

	public EventPresenterImpl(EventView screen) {
		super(screen);
	}

	@Override
	public void refresh() {
		handleBackPress();
	}

	@Override
	public void loadContent() {
		EventView eventView = getScreen();
		Bundle bundle = eventView.getArguments();
		// Without arguments no view is touched, even though the section map might exist.
		if (null != bundle) {
			contentMap = ConfigurationManager2.getInstance().getSectionMap(eventView.getSection());
			headerMap = (Map) bundle.getSerializable("CONTENT_TYPE_HEADER_MAP");
			// Each configuration key is applied only if its value is a Map; other values are
			// ignored.
			if (null != contentMap) {
				Object title = contentMap.get("TITLE");
				if (title instanceof Map) {
					eventView.getTitleView().setMapWithoutSetUp((Map) title);
				}

				Object subtitle = contentMap.get("DATE");
				if (subtitle instanceof Map) {
					eventView.getSubtitleView().setMapWithoutSetUp((Map) subtitle);
				}

				Object location = contentMap.get("PLACE");
				if (location instanceof Map) {
					eventView.getLocationView().setMapWithoutSetUp((Map) location);
				}

				Object body = contentMap.get("DESCRIPTION");
				if (body instanceof Map) {
					eventView.getBodyView().setMapWithoutSetUp((Map) body);
				}

				final Object rsvpButton = contentMap.get("RSVP_BUTTON");
				if (rsvpButton instanceof Map) {
				}
			}
			if (null != headerMap) {
				// castOrNull yields null when content_id is missing or not a String, so eventId is
				// then null.
				String contenID = JsonUtils.castOrNull(headerMap.get("content_id"), String.class);

				Map<String, Object> parameters = new HashMap<>();
				parameters.put("eventId", contenID);

				Map<String, Object> map = new HashMap<>();
				map.put("name", "eventRSVPClick");
				map.put("PARAMETERS", parameters);

				// Added before addClickActions below, which receives this same map including
				// GA_EVENT.
				headerMap.put("GA_EVENT", map);

				final Object title = headerMap.get("title_text");
				if (title instanceof String) {
					eventView.getTitleView().setTextSaveStyle((String) title);
				}

				final Object subtitle = headerMap.get("subtitle_text");
				if (subtitle instanceof String) {
					eventView.getSubtitleView().setTextSaveStyle((String) subtitle);
				}

				final Object location = headerMap.get("Address");
				if (location instanceof String) {
					eventView.getLocationView().setTextSaveStyle((String) location);
				}

				final Object body = headerMap.get("Body");
				if (body instanceof String) {
					eventView.getBodyView().setTextSaveStyle((String) body);
				}

				final Object rsvpButton = headerMap.get("ActionButtonText");
				if (rsvpButton instanceof String) {
					eventView.getRsvpButton().setTextSaveStyle((String) rsvpButton);
				}

				// When there is no link the button is hidden, but its text from ActionButtonText
				// is still set.
				if (ConfigurationManager2.hasLink(headerMap, getActivity())) {
					eventView.getRsvpButton().addClickActions(headerMap);
					eventView.getRsvpButton().setUpView();
				} else {
					eventView.getRsvpButton().setVisibility(View.GONE);
				}
			}
		}
	}
}
