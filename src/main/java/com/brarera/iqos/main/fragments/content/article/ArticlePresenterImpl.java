/*
 * Fills an article screen from two maps in its arguments bundle: CONTENT_TYPE_MAP holds per-widget
 * configuration maps and CONTENT_TYPE_HEADER_MAP holds the texts. Configuration is applied first,
 * then the texts. A text view whose key is missing from the header is set to GONE, and all three
 * are hidden when the header is absent. With no arguments bundle nothing is touched.
 */
package com.brarera.iqos.main.fragments.content.article;

import android.os.Bundle;
import android.view.View;

import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.util.Map;

/**
 * <b>ArticlePresenterImpl is a class which extends BaseScreenPresenter</b>
 * <p>
 * At this presenter user can see the article(article.xml layout)
 */
public class ArticlePresenterImpl extends BaseScreenPresenter<ArticleViews> implements ArticlePresenter {

    ArticlePresenterImpl(ArticleViews screen) {
        super(screen);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindContent() {
        Bundle args = getScreen().getArguments();
        //get the configuration maps from the screen
        if (args != null) {
            Map<String, Object> contentMap = JsonUtils.castOrNull(args.getSerializable("CONTENT_TYPE_MAP"), Map.class);
            Map<String, Object> headerMap = JsonUtils.castOrNull(args.getSerializable("CONTENT_TYPE_HEADER_MAP"), Map.class);
            // The video variant of the button is chosen only when the header names a video_guid.
            // For example, content with both READ_MORE_VIDEO and READ_MORE uses READ_MORE_VIDEO
            // under a header with video_guid. The same content uses READ_MORE under a header
            // without video_guid or under a null header.
            boolean hasVideo = headerMap != null && headerMap.containsKey("video_guid");
            if (contentMap != null) {
                // if the content map has a title map then set its config
                if (contentMap.containsKey("TITLE")) {
                    getScreen().getTitleView().setMapWithoutSetUp(JsonUtils.castOrNull(contentMap.get("TITLE"), Map.class));
                }
                if (contentMap.containsKey("SUBTITLE")) {
                    getScreen().getSubtitleView().setMapWithoutSetUp(JsonUtils.castOrNull(contentMap.get("SUBTITLE"), Map.class));
                }
                if (contentMap.containsKey("DESCRIPTION")) {
                    getScreen().getDescriptionView().setMapWithoutSetUp(JsonUtils.castOrNull(contentMap.get("DESCRIPTION"), Map.class));
                }
                // If hasVideo is true but READ_MORE_VIDEO is missing, control falls to the
                // READ_MORE branch. If neither key matches, the button keeps whatever
                // configuration it already had.
                if (contentMap.containsKey("READ_MORE_VIDEO") && hasVideo) {
                    getScreen().getLearnMoreButton().setMap(JsonUtils.castOrNull(contentMap.get("READ_MORE_VIDEO"), Map.class));
                }else if(contentMap.containsKey("READ_MORE")){
                    getScreen().getLearnMoreButton().setMap(JsonUtils.castOrNull(contentMap.get("READ_MORE"), Map.class));
                }

            }
            // This method only ever sets GONE and never VISIBLE, so a view hidden by an earlier
            // bind stays hidden even when a later header supplies its text. The learn-more
            // button's visibility is not changed here.
            if (headerMap != null) {
                // if the header map has a title text then set it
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
