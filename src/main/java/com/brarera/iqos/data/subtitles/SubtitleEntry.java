/*
 * Gson fills this locale and URL pair by field name, and the class exposes them only through
 * getters.
 */
package com.brarera.iqos.data.subtitles;

/**
 * 'subtitles' field inside subtitle list
 */
class SubtitleEntry {

    private String locale;
    private String url;

    public String getLocale() {
        return locale;
    }

    public String getUrl() {
        return url;
    }
}
