/*
 * Configures the play button of a video card: when the header map carries any video URL or GUID
 * key and the content type map has a PLAY_BUTTON entry, populate merges the four video entries
 * into a copy of that entry and hands it to the play image.
 */
package com.brarera.iqos.main.fragments.an.d.video;

import android.os.Bundle;

import com.brarera.iqos.main.fragments.an.template.TemplatePresenter;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter for video card view.
 */

class VideoPresenter extends BaseScreenPresenter<VideoView2> implements TemplatePresenter
{
    VideoPresenter(VideoView2 screen)
    {
        super(screen);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void populate()
    {
        final Bundle args = getScreen().getArguments();
        if (args != null)
        {
            final Map<String, String> headerMap = (Map<String, String>) args.getSerializable("CONTENT_TYPE_HEADER_MAP");
            final Map<String, Object> subTypeMap = (Map<String, Object>) args.getSerializable("CONTENT_TYPE_MAP");
            // Any one of the four keys is enough to continue.
            if (headerMap.containsKey("video_url") || headerMap.containsKey("video_guid")
                    || headerMap.containsKey("LOCALIZED_VIDEO_URL") || headerMap.containsKey("LOCALIZED_VIDEO_GUID"))
            {
                if (subTypeMap.containsKey("PLAY_BUTTON") && getScreen().getPlayImage() != null)
                {
                    // Work on a copy so the original PLAY_BUTTON map stays unchanged
                    Map<String, Object> playButtonMap = new HashMap<>((Map<String, Object>) subTypeMap.get("PLAY_BUTTON"));
                    // All four keys are written even when only one was present, each taking what
                    // the header map returns for it.
                    playButtonMap.put("video_url", headerMap.get("video_url"));
                    playButtonMap.put("video_guid", headerMap.get("video_guid"));
                    playButtonMap.put("LOCALIZED_VIDEO_URL", headerMap.get("LOCALIZED_VIDEO_URL"));
                    playButtonMap.put("LOCALIZED_VIDEO_GUID", headerMap.get("LOCALIZED_VIDEO_GUID"));
                    getScreen().getPlayImage().setControlMap(playButtonMap);
                    // setUpView is called only once the merged map has been set.
                    getScreen().getPlayImage().setUpView();
                }
            }
        }
    }
}
