/*
 * Fills a SmallVideoView from two maps in its argument bundle: CONTENT_TYPE_MAP holds a style map
 * per view and CONTENT_TYPE_HEADER_MAP holds the texts and the video_guid. Style maps are applied
 * first, then texts through setTextSaveStyle, and a view whose text key is absent from the header
 * map is hidden. Without a bundle nothing is changed, and when either map comes back null only its
 * own block is skipped.
 */
package com.brarera.iqos.main.fragments.smallvideo;

import android.os.Bundle;
import android.view.View;

import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.util.HashMap;
import java.util.Map;

public class SmallVideoPresenterImpl extends BaseScreenPresenter<SmallVideoView> implements SmallVideoPresenter
{
    public SmallVideoPresenterImpl(final SmallVideoView screen)
    {
        super(screen);
    }

    @Override
    public void bindContent()
    {
        Bundle bundle = getScreen().getArguments();
        // No arguments: the views keep their layout defaults.
        if (bundle == null)
        {
            return;
        }
        // Each lookup may yield null; the two blocks below check map and headerMap separately.
        Map<String, ?> map = JsonUtils.castOrNull(bundle.getSerializable("CONTENT_TYPE_MAP"), Map.class);
        Map<String, ?> headerMap = JsonUtils.castOrNull(bundle.getSerializable("CONTENT_TYPE_HEADER_MAP"), Map.class);

        if (map != null)
        {
            if (map.containsKey("TITLE"))
            {
                getScreen().getTitleView().setMap(JsonUtils.castOrNull(map.get("TITLE"), Map.class));
            }
            if (map.containsKey("SUBTITLE"))
            {
                getScreen().getSubtitleView().setMap(JsonUtils.castOrNull(map.get("SUBTITLE"), Map.class));
            }
            if (map.containsKey("DESCRIPTION"))
            {
                getScreen().getDescriptionView().setMap(JsonUtils.castOrNull(map.get("DESCRIPTION"), Map.class));
            }
            if (map.containsKey("WATCH_VIDEO_BUTTON"))
            {
                // Copied into a new map so adding video_guid does not change the map stored in the
                // arguments. A missing or non-Map value leaves the copy empty.
                Map videoSmallPlayButtonMap = new HashMap<>();
                Map buttonStyleMap = JsonUtils.castOrNull(map.get("WATCH_VIDEO_BUTTON"), Map.class);
                if (buttonStyleMap != null)
                {
                    videoSmallPlayButtonMap.putAll(buttonStyleMap);
                }
                // For example, a WATCH_VIDEO_BUTTON style map plus a header map with video_guid
                // gives the button one map holding the style keys and that guid.
                if (headerMap != null && headerMap.containsKey("video_guid"))
                {
                    videoSmallPlayButtonMap.put("video_guid", headerMap.get("video_guid"));
                }
                getScreen().getPlayButton().setMap(videoSmallPlayButtonMap);
            }
            else
            {
                // Only a content map without WATCH_VIDEO_BUTTON hides the button; when the content
                // map itself is absent the button keeps its layout visibility.
                getScreen().getPlayButton().setVisibility(View.GONE);
            }
        }
        if (headerMap != null)
        {
            if (headerMap.containsKey("title_text"))
            {
                getScreen().getTitleView().setTextSaveStyle(JsonUtils.castOrNull(headerMap.get("title_text"), String.class));
            }
            else
            {
                // Hidden when title_text is missing, even if a TITLE style map was applied above.
                getScreen().getTitleView().setVisibility(View.GONE);
            }
            if (headerMap.containsKey("subtitle_text"))
            {
                getScreen().getSubtitleView().setTextSaveStyle(JsonUtils.castOrNull(headerMap.get("subtitle_text"), String.class));
            }
            else
            {
                getScreen().getSubtitleView().setVisibility(View.GONE);
            }
            if (headerMap.containsKey("description_text"))
            {
                getScreen().getDescriptionView().setTextSaveStyle(JsonUtils.castOrNull(headerMap.get("description_text"), String.class));
            }
            else
            {
                getScreen().getDescriptionView().setVisibility(View.GONE);
            }
        }
    }
}
