/*
 * Fills the small event card from its arguments. CONTENT_TYPE_MAP supplies style maps for the
 * title, subtitle, description and learn-more button. CONTENT_TYPE_HEADER_MAP supplies their text.
 * A text view is hidden when its header key is missing, and all three are hidden when the header
 * map is absent. The learn-more button is never hidden here.
 */
package com.brarera.iqos.main.fragments.event.small;

import android.os.Bundle;
import android.view.View;

import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.iqos.helpers.config.JsonUtils;

import java.util.Map;

class EventSmallPresenterImpl extends BaseScreenPresenter<EventSmallView> implements EventSmallPresenter {
	EventSmallPresenterImpl(EventSmallView screen) {
		super(screen);
	}

	@Override
	public void reload() {
		Bundle bundle = getScreen().getArguments();
		// Without arguments the views keep whatever state they had.
		if (null != bundle) {
			Map contentMap = JsonUtils.castOrNull(bundle.getSerializable("CONTENT_TYPE_MAP"), Map.class);
			if (null != contentMap) {
				// A key that is present but holds a non-Map value passes null to the view.
				if (contentMap.containsKey("TITLE"))
					getScreen().getTitleView().setMapWithoutSetUp(JsonUtils.castOrNull(contentMap.get("TITLE"), Map.class));
				if (contentMap.containsKey("SUBTITLE"))
					getScreen().getSubtitleView().setMapWithoutSetUp(JsonUtils.castOrNull(contentMap.get("SUBTITLE"), Map.class));
				if (contentMap.containsKey("DESCRIPTION"))
					getScreen().getDescriptionView().setMapWithoutSetUp(JsonUtils.castOrNull(contentMap.get("DESCRIPTION"), Map.class));
				// The button takes setMap rather than setMapWithoutSetUp.
				if (contentMap.containsKey("LEARN_MORE"))
					getScreen().getLearnMoreButton().setMap(JsonUtils.castOrNull(contentMap.get("LEARN_MORE"), Map.class));
			}
			Map headerMap = JsonUtils.castOrNull(bundle.getSerializable("CONTENT_TYPE_HEADER_MAP"), Map.class);
			if (null != headerMap) {
				// A present key with a non-String value passes null text instead of hiding the
				// view.
				if (headerMap.containsKey("title_text")) {
					getScreen().getTitleView().setTextSaveStyle(JsonUtils.castOrNull(headerMap.get("title_text"), String.class));
				} else {
					getScreen().getTitleView().setVisibility(View.GONE);
				}
				if (headerMap.containsKey("subtitle_text")) {
					getScreen().getSubtitleView().setTextSaveStyle(JsonUtils.castOrNull(headerMap.get("subtitle_text"), String.class));
				} else {
					getScreen().getSubtitleView().setVisibility(View.GONE);
				}
				if (headerMap.containsKey("description_text")) {
					getScreen().getDescriptionView().setTextSaveStyle(JsonUtils.castOrNull(headerMap.get("description_text"), String.class));
				} else {
					getScreen().getDescriptionView().setVisibility(View.GONE);
				}
			} else {
				getScreen().getTitleView().setVisibility(View.GONE);
				getScreen().getSubtitleView().setVisibility(View.GONE);
				getScreen().getDescriptionView().setVisibility(View.GONE);
			}
		}
	}
}
