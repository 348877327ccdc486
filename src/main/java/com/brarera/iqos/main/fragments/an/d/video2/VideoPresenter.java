/*
 * Sets up the play button from the argument bundle when the header names a video by URL or GUID,
 * plain or localized.
 */
package com.brarera.iqos.main.fragments.an.d.video2;

import android.os.Bundle;

import com.brarera.iqos.main.fragments.an.template.TemplatePresenter;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.util.HashMap;
import java.util.Map;

public class VideoPresenter extends BaseScreenPresenter<VideoView2> implements TemplatePresenter {

    public VideoPresenter(VideoView2 screen) {
        super(screen);
    }

    @Override
    public void populate() {
        Bundle args = getScreen().getArguments();
        if(args != null) {
            Map<String, Object> header = (Map<String, Object>) args.getSerializable("CONTENT_TYPE_HEADER_MAP");
            Map<String, Object> map = (Map<String, Object>) args.getSerializable("CONTENT_TYPE_MAP");
            if(header != null && map != null) {
                // Any one of the four keys is enough, even if its value is null.
                if(header.containsKey("video_url")
                        || header.containsKey("video_guid")
                        || header.containsKey("LOCALIZED_VIDEO_URL")
                        || header.containsKey("LOCALIZED_VIDEO_GUID")
                    ) {

                    Object playButton = map.get("BUTTON");
                    if(playButton instanceof Map) {
                        // The BUTTON map is copied, so adding the video keys leaves the bundle's
                        // map unchanged. All four keys are written: a header with only video_guid
                        // gives that value plus three null entries.
                        Map controlMap = new HashMap((Map) playButton);
                        controlMap.put("video_url", header.get("video_url"));
                        controlMap.put("video_guid", header.get("video_guid"));
                        controlMap.put("LOCALIZED_VIDEO_GUID", header.get("LOCALIZED_VIDEO_GUID"));
                        controlMap.put("LOCALIZED_VIDEO_URL", header.get("LOCALIZED_VIDEO_URL"));

                        // The control map is set before setUpView, the same order the gallery uses
                        // for its background.
                        getScreen().getPlayImage().setControlMap(controlMap);
                        getScreen().getPlayImage().setUpView();
                    }
                }
            }
        }
    }
}
