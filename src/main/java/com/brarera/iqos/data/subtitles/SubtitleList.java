/*
 * Parses a JSON response holding a "subtitles" array and looks up the URL for one locale, logging
 * the outcome. Both steps return null instead of throwing.
 */
package com.brarera.iqos.data.subtitles;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubtitleList {

    private static final String TAG = SubtitleList.class.getSimpleName();

    @SerializedName("subtitles")
    List<SubtitleEntry> subtitles;

    /**
     * Any exception from Gson is logged and turned into null. Gson also yields null for empty
     * input, so callers must null-check before calling findUrlForLocale.
     */
    @Nullable
    public static SubtitleList parse(String json) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(json, SubtitleList.class);
        } catch (Exception e) {
            Log.e(TAG, "Can't parse subtitle list response", e);
        }
        return null;
    }

    /**
     * Matching uses case-sensitive equals and the first matching entry wins, so "en" does not
     * match "en_US". The result is null when the array is missing or no entry matches.
     */
    @Nullable
    public String findUrlForLocale(@NonNull String locale) {
        if (null != subtitles) {
            for (SubtitleEntry subtitleEntry : subtitles) {
                if (locale.equals(subtitleEntry.getLocale())) {
                    Log.d(TAG, "Subtitles found for locale: " + locale);
                    return subtitleEntry.getUrl();
                }
            }
            Log.d(TAG, "Subtitles not found");
        } else {
            Log.e(TAG, "Subtitles list is null");
        }
        return null;
    }
}
