/*
 * Holds media-loader settings, namely an indicator type and two test GUIDs, and can build itself
 * from a named configuration section. parseFromSection fetches that section's MEDIA_LOADER sub-map
 * through the ConfigurationManager2 singleton. It serializes the map back to JSON with Gson and
 * parses the result into this class, so the @SerializedName keys pick which values land in the
 * fields.
 */
package com.brarera.iqos.helpers.config2;

import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.brarera.iqos.helpers.config.ConfigurationManager2;

import java.util.Map;

public class MediaLoaderConfig {

    private static final String TAG = MediaLoaderConfig.class.getSimpleName();

    @SerializedName("indicator_type")
    String indicatorType;

    @SerializedName("test_guid")
    String testGuid;

    @SerializedName("video_test_guid")
    String videoTestGuid;

    /**
     * Logs and returns null when the section has no MEDIA_LOADER entry or its JSON can't be
     * parsed; unknown keys are ignored and absent ones leave fields null.
     */
    @Nullable
    public static MediaLoaderConfig parseFromSection(String sectionName) {
        MediaLoaderConfig mediaLoaderConfig = null;
        Map<String, Object> mediaLoaderSection = ConfigurationManager2.getInstance().getSectionEntry(sectionName, "MEDIA_LOADER");
        if (mediaLoaderSection != null) {
            try {
                Gson gson = new Gson();
                // gson is always a Gson here, so the GsonInstrumentation branch runs each time;
                // the round trip through a string turns the untyped map into typed fields.
                String pureJson = gson instanceof Gson ? GsonInstrumentation.toJson(gson, mediaLoaderSection) : gson.toJson(mediaLoaderSection);
                mediaLoaderConfig = gson instanceof Gson ? GsonInstrumentation.fromJson(gson, pureJson, MediaLoaderConfig.class) : gson.fromJson(pureJson, MediaLoaderConfig.class);
            } catch (JsonParseException e) {
                Log.e(TAG, "Can't parse config from section: " + sectionName, e);
            }
        } else {
            Log.w(TAG, "No MEDIA_LOADER config in section: " + sectionName);
        }
        return mediaLoaderConfig;
    }

    @Nullable
    public String getIndicatorType() {
        return indicatorType;
    }

    public String getTestGuid() {
        return testGuid;
    }

    public String getVideoTestGuid() {
        return videoTestGuid;
    }

}
