/*
 * Binds a card screen from the CONTENT_TYPE_MAP and CONTENT_TYPE_HEADER_MAP entries of its
 * arguments, in the same shape as the article presenter, but also drives the action button.
 * Content configuration is applied first, then the header texts, and last the button. The button
 * is shown and given click actions only when ConfigurationManager2.hasLink accepts the header. A
 * missing header hides all four widgets, and a missing arguments bundle leaves everything
 * untouched.
 */
package com.brarera.iqos.main.fragments.content.card;

import android.os.Bundle;
import android.view.View;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * <b>CardPresenterImpl is the class that extends BaseScreenPresenter and implements CardPresenter</b>
 */
class CardPresenterImpl extends BaseScreenPresenter<CardViews> implements CardPresenter {

    CardPresenterImpl(CardViews screen) {
        super(screen);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindContent() {
        Bundle args = getScreen().getArguments();
        //get the configuration maps from the screen
        if (args != null) {
            Map<String, Object> contentMap = JsonUtils.castOrNull(args.getSerializable("CONTENT_TYPE_MAP"), Map.class);
            Map<String, Object> headerMap;

            if (contentMap != null) {
                // if the content map has a title map then set its config
                if (contentMap.containsKey("TITLE")) {
                    getScreen().getTitleView().setMapWithoutSetUp(JsonUtils.castOrNull(contentMap.get("TITLE"), Map.class));
                }
                if (contentMap.containsKey("SUBTITLE")) {
                    getScreen().getIconImage().setMapWithoutSetUp(JsonUtils.castOrNull(contentMap.get("SUBTITLE"), Map.class));
                }
                if (contentMap.containsKey("DESCRIPTION")) {
                    getScreen().getDescriptionView().setMapWithoutSetUp(JsonUtils.castOrNull(contentMap.get("DESCRIPTION"), Map.class));
                }
                if (contentMap.containsKey("BUTTON")) {
                    Map<String, Object> button = JsonUtils.castOrNull(contentMap.get("BUTTON"), Map.class);
                    // A null result is replaced by an empty map and a non-null one by a shallow
                    // HashMap copy. The button therefore never receives null from this path, and
                    // any entries it adds or removes stay out of the map held in the arguments.
                    if (button == null) {
                        button = new HashMap<>();
                    }else{
                        button = new HashMap<>(button);
                    }
                    getScreen().getButton().setMapWithoutSetUp(button);
                }
            }
            headerMap = JsonUtils.castOrNull(args.getSerializable("CONTENT_TYPE_HEADER_MAP"), Map.class);

            if (headerMap != null) {
                // if the header map has a title text then set it
                if (headerMap.containsKey("title_text")) {
                    getScreen().getTitleView().setTextSaveStyle(JsonUtils.castOrNull(headerMap.get("title_text"), String.class));
                } else {
                    getScreen().getTitleView().setVisibility(View.GONE);
                }


                if (headerMap.containsKey("subtitle_text")) {
                    getScreen().getIconImage().setTextSaveStyle(JsonUtils.castOrNull(headerMap.get("subtitle_text"), String.class));
                } else {
                    getScreen().getIconImage().setVisibility(View.GONE);
                }

                if (headerMap.containsKey("description_text")) {
                    getScreen().getDescriptionView().setTextSaveStyle(JsonUtils.castOrNull(headerMap.get("description_text"), String.class));
                } else {
                    getScreen().getDescriptionView().setVisibility(View.GONE);
                }

                ConfigurableButton button = getScreen().getButton();
                // Unlike the text views, the button is set VISIBLE explicitly when a link exists,
                // so a button hidden by an earlier bind comes back. Example: a header with
                // title_text "Offer", ActionButtonText "Go" and a link that hasLink accepts shows
                // the title, hides the subtitle and description, and shows the button labelled Go.
                // Without ActionButtonText, the label is left as it was.
                if(ConfigurationManager2.hasLink(headerMap, getActivity())){
                    button.setVisibility(View.VISIBLE);
                    button.addClickActions(headerMap);
                    String text = JsonUtils.castOrNull(headerMap.get("ActionButtonText"), String.class);
                    if(text != null){
                        button.setTextSaveStyle(text);
                    }
                    // setUpView runs after the click actions and any new label have been applied
                    // to the button.
                    button.setUpView();
                }else{
                    button.setVisibility(View.GONE);
                }

            }else{
                getScreen().getTitleView().setVisibility(View.GONE);
                getScreen().getIconImage().setVisibility(View.GONE);
                getScreen().getDescriptionView().setVisibility(View.GONE);
                getScreen().getButton().setVisibility(View.GONE);
            }
        }
    }

}
