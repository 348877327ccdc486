/*
 * Reads the Version and CriticalVersion strings from the JSON reply of a version check and
 * compares each with the fixed local version 1.137.0. Depending on the result it either shows an
 * update popup or lets SplashScreenActivity begin startup. A newer CriticalVersion wins and shows
 * a popup whose only action opens the DownloadUrl. Otherwise a newer Version shows a popup that
 * lets the user update or continue. Errors, failures and replies with nothing newer fall through
 * to startup when the activity is a SplashScreenActivity.
 */
package com.brarera.iqos.helpers.requests;

import android.app.Activity;
import android.util.Log;

import com.obdefen.support.webservices.WebServiceException;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.popup.callback.PopupActionListener;
import com.brarera.iqos.helpers.popup.callback.PopupCancelListener;
import com.brarera.iqos.helpers.popup.dialog.PopupTextFragment;
import com.brarera.iqos.helpers.webservices.callbacks.ServiceErrorHandler;
import com.brarera.iqos.main.activities.SplashScreenActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppVersionCheckHandler extends ServiceErrorHandler {

    private static final String VERSION_KEY = "Version";
    private static final String CRITICAL_VERSION_KEY = "CriticalVersion";

    /**
     * Set by parseVersionInfo and read right after it in onSuccess; both keep their earlier values
     * when parsing fails.
     */
    private boolean forceUpdate = false;
    private boolean updateAvailable = false;
    private Activity activity;

    private static final String LOG_TAG = AppVersionCheckHandler.class.getSimpleName();

    public AppVersionCheckHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Packs the first three dot parts into one int as major*1000000 + minor*1000 + patch, so
     * comparing the ints matches comparing versions while minor and patch stay below 1000; parts
     * after the third are ignored. Fewer than three parts, or a part that is not an integer,
     * raises WebServiceException.
     */
    private int parseVersion(List<String> versionArray) throws WebServiceException {
        if (versionArray.size() < 3) {
            throw new WebServiceException("Incorrect version format, version too short");
        }

        int major, minor, patch;
        try {
            major = Integer.parseInt(versionArray.get(0));
            minor = Integer.parseInt(versionArray.get(1));
            patch = Integer.parseInt(versionArray.get(2));
        } catch (NumberFormatException e) {
            throw new WebServiceException("Incorrect version format can't parse numbers");
        }

        // Example: "1.137.0" gives 1000000 + 137000 + 0 = 1137000, and "1.138.2" gives 1138002.
        return (major * 1000000) + (minor * 1000) + patch;
    }

    /**
     * JSONObject.getString throws when a key is missing, so a reply lacking either key changes
     * neither flag; the exception is only logged.
     */
    private void parseVersionInfo(String jsonResponse) {
        try {
            JSONObject json = new JSONObject(jsonResponse);
            String appVersion = json.getString(VERSION_KEY);
            String criticalVersion = json.getString(CRITICAL_VERSION_KEY);

            // A flag is set only when the remote string differs from 1.137.0 and parses to a
            // larger number, e.g. Version "1.138.0" sets updateAvailable while "1.136.9" leaves it
            // false.
            updateAvailable = (appVersion != null && !"1.137.0".equals(appVersion) && isOlderVersion("1.137.0", appVersion));
            forceUpdate = (criticalVersion != null && !"1.137.0".equals(criticalVersion) && isOlderVersion("1.137.0", criticalVersion));
        } catch (JSONException ex) {
            Log.e(LOG_TAG, "" + ex.getMessage(), ex);
        }
    }

    private void storeAndDismiss(String url, PopupTextFragment popup) {
        ConfigurationManager2.getInstance().openUrl(url, activity);
        popup.dismissSafely();
    }


    private boolean isOlderVersion(String compareVersion, String toCompareVersion) {
        try {
            // split takes a regex, so the dot is escaped; an unescaped dot would match every
            // character and leave no parts.
            List<String> currentVersionArray = Arrays.asList(compareVersion.split("\\."));
            List<String> remoteVersionArray = Arrays.asList(toCompareVersion.split("\\."));

            int currentVersion = parseVersion(currentVersionArray);
            int remoteVersion = parseVersion(remoteVersionArray);

            if (currentVersion < remoteVersion) {
                return true;
            }
        } catch (Exception e) {
            // Any parse problem in either string is logged and the method returns false, so a
            // malformed remote version never counts as newer.
            Log.e(LOG_TAG, "Failed to check if version is higher for " + compareVersion + " and " + toCompareVersion, e);
        }

        return false;
    }

    /**
     * True only when the POPUPS section of the configuration holds a non-null entry under the
     * given key; a missing section gives false.
     */
    private boolean wasPopupShown(String popupKey) {
        Map<String, Object> popups = ConfigurationManager2.getInstance().getSectionMap("POPUPS");
        return popups != null && popups.get(popupKey) != null;
    }

    /**
     * Confirming opens DownloadUrl; cancelling dismisses the popup and continues startup. Without
     * a configured popup entry startup continues directly, and with a null activity or empty URL
     * nothing follows.
     */
    private void showForceUpdate(String jsonResponse) {
        try {
            JSONObject json = new JSONObject(jsonResponse);
            final String actionUrl = json.getString("DownloadUrl");
            String errorMessage = json.getString("Message");

            if (activity != null && actionUrl != null && !actionUrl.isEmpty()) {
                if (wasPopupShown("FORCE_UPDATE_POPUP")) {
                    final PopupTextFragment popup = PopupTextFragment.newInstanceWithText("FORCE_UPDATE_POPUP", false, errorMessage);
                    popup.setCancelListener(new PopupActionListener() {
                        @Override
                        public void onPopupConfirmed() {
                            storeAndDismiss(actionUrl, popup);
                        }

                        @Override
                        public void onPopupCancelled() {
                            popup.dismissSafely();
                            if (activity instanceof SplashScreenActivity) {
                                ((SplashScreenActivity)activity).beginStartup();
                            }
                        }
                    });
                    popup.setCancelable(false);

                    popup.showSafely(activity,"FORCE_UPDATE_POPUP");
                } else {
                    if (activity instanceof SplashScreenActivity) {
                        ((SplashScreenActivity)activity).beginStartup();
                    }
                }
            }
        } catch (JSONException ex) {
            Log.e(LOG_TAG, "" + ex.getMessage(), ex);
        }
    }

    /**
     * The cancel callback opens DownloadUrl and dismisses the popup, and no path from this popup
     * calls beginStartup. Without a configured popup entry startup continues as normal.
     */
    private void showCriticalUpdate(String jsonResponse) {
        try {
            JSONObject json = new JSONObject(jsonResponse);
            final String actionUrl = json.getString("DownloadUrl");
            String errorMessage = json.getString("Message");

            if (activity != null && actionUrl != null && !actionUrl.isEmpty()) {
                if (wasPopupShown("FORCE_CRITICAL_UPDATE_POPUP")) {
                    final PopupTextFragment popup = PopupTextFragment.newInstanceWithText("FORCE_CRITICAL_UPDATE_POPUP", false, errorMessage);
                    popup.setCancelListener(new PopupCancelListener() {
                        @Override
                        public void onPopupCancelled() {
                            storeAndDismiss(actionUrl, popup);
                        }
                    });
                    popup.setCancelable(false);

                    popup.showSafely(activity,"FORCE_CRITICAL_UPDATE_POPUP");
                } else {
                    if (activity instanceof SplashScreenActivity) {
                        ((SplashScreenActivity)activity).beginStartup();
                    }
                }
            }
        } catch (JSONException ex) {
            Log.e(LOG_TAG, "" + ex.getMessage(), ex);
        }
    }

    /**
     * After the base class logs and reports the exception, startup still begins, so a failed check
     * does not hold the splash screen.
     */
    @Override
    public void onError(Exception ex) {
        super.onError(ex);

        if (activity instanceof SplashScreenActivity) {
            ((SplashScreenActivity)activity).beginStartup();
        }
    }

    @Override
    public void onSuccess(String response, int code) {
        super.onSuccess(response, code);
        parseVersionInfo(response);

        // forceUpdate is checked first, so when both flags are set only the critical popup
        // appears.
        if (forceUpdate) {
            showCriticalUpdate(response);
        } else if (updateAvailable) {
            showForceUpdate(response);
        } else {
            if (activity instanceof SplashScreenActivity) {
                ((SplashScreenActivity) activity).beginStartup();
            }
        }
    }

    @Override
    public void onFailure(String response, int code) {
        super.onFailure(response, code);

        if (activity instanceof SplashScreenActivity) {
            ((SplashScreenActivity)activity).beginStartup();
        }

    }

}
