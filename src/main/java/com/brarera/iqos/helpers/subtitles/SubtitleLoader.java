/*
 * Finds and fetches subtitles for a video in two requests. The constructor splits the video URL
 * into scheme, host, video id and file name, and accepts only URLs that contain the configured
 * VIDEO_HOST. loadSubtitles asks SubtitleRequest for that video's subtitle list, picks the entry
 * for the configured locale code, puts the same scheme and host in front of its path, and fetches
 * the result with UrlRequest. The outcome goes to the SubtitleUrlCallback, with null for a failure
 * at any step.
 */
package com.brarera.iqos.helpers.subtitles;

import android.content.Context;
import android.util.Log;

import com.brarera.iqos.data.subtitles.SubtitleList;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.request.SubtitleRequest;
import com.brarera.iqos.helpers.request.UrlRequest;
import com.brarera.iqos.helpers.webservices.callbacks.ServiceErrorHandler;

public class SubtitleLoader {

    private final static String LOG_TAG = SubtitleLoader.class.getSimpleName();
    private String scheme, host, videoId, fileName, subdomain;
    /**
     * Set by loadSubtitles and read by fetchSubtitles' handlers, so loadSubtitles must come before
     * any fetch.
     */
    private Context context;
    private SubtitleUrlCallback callback;

    /**
     * Only URLs containing the video host (setting VIDEO_HOST) are parsed; any other URL, or one
     * with fewer than six "/" segments or no dot in the host, leaves all fields null, so
     * loadSubtitles reports null.
     */
    public SubtitleLoader(String videoUrl) {
        Object videoHost = ConfigurationManager2.getInstance().getConfigValue("VIDEO_HOST");
        if (videoUrl != null && videoHost instanceof String && videoUrl.contains((String) videoHost)) {
            // segments: scheme, empty, host, path, videoId, fileName
            String segments[] = videoUrl.split("/");
            try {
                if (segments.length >= 6 && segments[2].indexOf('.') > -1) {
                    scheme = segments[0];
                    host = segments[2];
                    // The subdomain is used only as a completeness check in loadSubtitles.
                    subdomain = segments[2].substring(0, segments[2].indexOf('.'));
                    videoId = segments[4];
                    fileName = segments[5];
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "Failed to parse video Url for subtitles: " + videoUrl, e);
            }
        } else {
            Log.w(LOG_TAG, "Video Url is not valid to get subtitles form 23 Video");
        }
    }

    private void fetchSubtitles(String url) {
        new UrlRequest(url, new ServiceErrorHandler() {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                // Any error or failure reports null, so the caller is always answered.
                callback.onSubtitleUrlReady(null);
            }

            @Override
            public void onSuccess(String result, int code) {
                super.onSuccess(result, code);
                // The callback gets the result text UrlRequest delivers for the address, not the
                // address itself.
                callback.onSubtitleUrlReady(result);
            }

            @Override
            public void onFailure(String errorMessage, int code) {
                super.onFailure(errorMessage, code);
                callback.onSubtitleUrlReady(null);
            }

            @Override
            protected boolean isAuthHandled() {
                return true;
            }
        }, context).execute();
    }

    public String getVideoId() {
        // Null when the constructor could not parse the URL.
        return videoId;
    }

    public void loadSubtitles(SubtitleUrlCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
        final String locale = ConfigurationManager2.getInstance().getLocaleCode();
        if (locale != null) {
            Log.d(LOG_TAG, "23_locale for subtitles: " + locale);
            // All three values come from the constructor; any of them null means the URL was
            // rejected or too short.
            if (subdomain != null && videoId != null && fileName != null) {
                new SubtitleRequest(scheme + "//" + host, videoId, fileName, new ServiceErrorHandler() {
                    @Override
                    public void onSuccess(String result, int code) {
                        super.onSuccess(result, code);
                        SubtitleList list = SubtitleList.parse(result);
                        if (list != null) {
                            // Null when the list has no entry for the locale, which falls through
                            // to a null report.
                            String url = list.findUrlForLocale(locale);
                            if (url != null) {
                                // The list entry is a path, so it is appended to the video's own
                                // scheme and host.
                                url = scheme + "//" + host + url;
                                Log.d(LOG_TAG, "Subtitles url: " + url);
                                fetchSubtitles(url);
                                return;
                            }
                        }
                        callback.onSubtitleUrlReady(null);
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        callback.onSubtitleUrlReady(null);
                    }

                    @Override
                    public void onFailure(String errorMessage, int code) {
                        super.onFailure(errorMessage, code);
                        callback.onSubtitleUrlReady(null);
                    }

                    @Override
                    protected boolean isAuthHandled() {
                        return true;
                    }
                }, context).execute();
                // Returns so the null report at the end does not fire; the handlers above answer
                // instead.
                return;
            } else {
                Log.w(LOG_TAG, "Not enough data to request subtitles");
            }
        } else {
            Log.w(LOG_TAG, "23_locale value is null");
        }
        // Reached only when no request was sent, so the callback still gets exactly one answer.
        callback.onSubtitleUrlReady(null);
    }
}
