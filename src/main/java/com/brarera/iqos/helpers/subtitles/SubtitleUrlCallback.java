/*
 * Callback for subtitle lookups; null means none found or failure.
 */
package com.brarera.iqos.helpers.subtitles;

import android.support.annotation.Nullable;

public interface SubtitleUrlCallback {
    void onSubtitleUrlReady(@Nullable String subtitleUrl);
}
