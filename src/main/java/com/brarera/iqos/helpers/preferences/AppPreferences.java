/*
 * Keeps the app's per-user settings and session state in the private "iqosprefs" SharedPreferences
 * file, reached through one lazily created shared instance. Plain flags, answers and timestamps
 * are read and written there directly, while the PIN and the two user names go through a
 * SecureStore built over the same file. Several values are also cached in fields (auth token,
 * progress message, unregistered flag, fingerprint flag, last timestamp), and release() clears
 * those caches. reset() must run before any PIN or credential method, because it computes the PIN
 * timeout from configuration and creates the SecureStore; until then pinStorage is null.
 */
package com.brarera.iqos.helpers.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.util.Log;

import com.obdefen.support.zip.SecureStore;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.brarera.iqos.data.auth.AuthToken;
import com.brarera.iqos.data.consumer.ExternalConsumerProfile;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.lifecycle.Lifecycle;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.fragments.pairing.ProfileDevelopmentPresenter;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.util.DeviceRepository;
import com.brarera.store.PMIAPPM04624.R;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AppPreferences extends Lifecycle {

    private static final String KEY_AUTH_TOKEN = "authentication_token";
    private static final String KEY_NOTIFICATION_ENABLED = "is_notification_enabled";
    private static final String KEY_NOTIFICATION_N8_SHOWN = "is_notification_n8_shown";
    private static final String KEY_LAST_CONTENT_UPDATE_TIME = "last_content_update_time";
    private static final String KEY_SUBMITTED_SURVEYS = "submittedSurveysGUID";
    private static final String KEY_SUBMITTED_QUESTIONS = "submittedQuestionsGUID";
    private static final String KEY_PIN_USER = "pinu";
    private static final String KEY_LOGIN_USER = "lu";
    private static final String KEY_PUBLIC_USER = "pu";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_IV = "iv";
    private static final String KEY_SEEN_COACHMARKS = "seen_coachmarks";
    private static final String KEY_SEEN_COACHMARKS_UNREG = "seen_coachmarks_unreg";
    private static final String KEY_TERMS_ACCEPT = "TERM_AND_CONDITIONS_ACCEPT";
    private static final String KEY_TERMS_RESPONSE = "TERM_AND_CONDITIONS_RESPONSE";
    public static final String KEY_TOUCH_ID_SWITCH = "touch_id_switch";
    private static final String KEY_PROGRESS_MESSAGE = "progress_message";
    private static final String KEY_DEVICE_REGISTERED = "device_registered_2";
    private static final String KEY_LAST_CONTENT_ID_MODIFY_TIME = "SHARED_PREFERENCES_LAST_CONTENT_ID_MODIFY_TIME";
    private static final String KEY_LAST_TIMESTAMP = "last_ts";
    private static final String KEY_S3_BLE_UPLOAD_LINK = "EXTRAS_S3_BLE_UPLOAD_LINK";
    private static final String KEY_IS_UNREG_USER = "isUNRegUser";
    private static final String KEY_UNREGISTER_USER_TC = "unregister_user_tc";
    private static final String KEY_LOCATION_ALLOWED = "locattion_allowed";
    private static final String KEY_PROFILING_TUTORIAL_COMPLETE = "profiling_tutorial_complete";
    private static final String KEY_HOW_OFTEN_SMOKE = "how_often_smoke_answer";
    private static final String KEY_HOW_MANY_HEAT_STICKS = "how_many_heat_sticks_use";
    private static final String KEY_INTERESTS_ANSWER_ID = "interests_answer_id";
    private static final String KEY_INTRO_SHOWN = "intro_shown";
    private static final String KEY_PAIRING_SKIPPED = "pairing_skipped";

    private static final String LOG_TAG = AppPreferences.class.getSimpleName();

    public static final String KPI_PREFS_NAME = "kpi_iqosprefs";
    public static final String PREFS_NAME = "iqosprefs";

    /**
     * The one shared instance, created on the first getInstance call and never replaced.
     */
    private static AppPreferences instance;

    /**
     * Cached token, filled lazily by getAuthToken or directly by setAuthToken.
     */
    private AuthToken authToken;
    private String progressMessage;
    /**
     * Null until reset() assigns it, so every method that reads the PIN or user names needs
     * reset() to have run first.
     */
    private SecureStore pinStorage;
    /**
     * A Boolean so that null can mean "not read yet"; isUnregisteredUser loads it from preferences
     * once and then returns the cached value.
     */
    private Boolean unregisteredUser;
    /**
     * PIN timeout in milliseconds, computed by reset() from a count of minutes.
     */
    private long pinIntervalMillis;
    /**
     * Time of the last mark in epoch milliseconds; 0 or less makes isTimeoutExpired reload the
     * stored value, and Long.MAX_VALUE keeps the timeout from expiring.
     */
    private long lastTimestamp = 0L;
    private boolean fingerprintEnabled;

    private AppPreferences() {
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private Set<String> getSubmittedSurveys() {
        return getPreferences().getStringSet(KEY_SUBMITTED_SURVEYS, null);
    }

    private Set<String> getSubmittedQuestions() {
        return getPreferences().getStringSet(KEY_SUBMITTED_QUESTIONS, null);
    }

    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    public boolean hasPairedDevices() {
        // True when DeviceRepository reports at least one device.
        return !DeviceRepository.getInstance().getDevices().isEmpty();
    }

    public boolean isPairingSkipped(){
        return getPreferences().getBoolean(KEY_PAIRING_SKIPPED, false);
    }

    /**
     * Clears both the field and the stored value, so the next isTimeoutExpired computes now - 0,
     * which exceeds any realistic interval and reports expired.
     */
    public void resetLastTimestamp() {
        lastTimestamp = 0;
        getPreferences().edit().remove(KEY_LAST_TIMESTAMP).apply();
    }

    public void markTimestampNow() {
        lastTimestamp = System.currentTimeMillis();
        getPreferences().edit().putLong(KEY_LAST_TIMESTAMP, lastTimestamp).apply();
    }

    /**
     * Only the field changes and the stored time stays. now - Long.MAX_VALUE is negative, so
     * isTimeoutExpired returns false until the field is reset or re-marked.
     */
    public void blockTimeout() {
        lastTimestamp = Long.MAX_VALUE;
    }

    public String getLoginUser() {
        // Requires reset() to have created pinStorage.
        return pinStorage.getValue(KEY_LOGIN_USER);
    }

    public String getPublicUser() {
        return pinStorage.getValue(KEY_PUBLIC_USER);
    }

    @Nullable
    public AuthToken getAuthToken() {
        // Only the first call reads storage; if parsing throws JsonParseException the field stays
        // null and the next call tries again.
        if (authToken == null) {
            String json = getPreferences().getString(KEY_AUTH_TOKEN, null);
            if (json != null) {
                try {
                    authToken = new Gson().fromJson(json, AuthToken.class);
                    Log.d(LOG_TAG, "Authentication token restored from preferences.");
                } catch (JsonParseException e) {
                    Log.e(LOG_TAG, "Can't parse authentication token.", e);
                }
            } else {
                Log.i(LOG_TAG, "Authentication token wasn't saved before.");
            }
        }
        return authToken;
    }

    public String getProgressMessage() {
        if (progressMessage == null) {
            progressMessage = getPreferences().getString(KEY_PROGRESS_MESSAGE, null);
        }
        return progressMessage;
    }

    public boolean isFingerprintEnabled() {
        // Reads the stored switch, falling back to the cached field when the key is absent, and
        // refreshes the cache with the result.
        return fingerprintEnabled = getPreferences().getBoolean(KEY_TOUCH_ID_SWITCH, fingerprintEnabled);
    }

    @Nullable
    public String getLanguage() {
        return getPreferences().getString(KEY_LANGUAGE, null);
    }

    public boolean isNotificationN8Shown() {
        return getPreferences().getBoolean(KEY_NOTIFICATION_N8_SHOWN, false);
    }

    public boolean isNotificationEnabled() {
        // Defaults to true when the user has never changed the setting.
        return getPreferences().getBoolean(KEY_NOTIFICATION_ENABLED, true);
    }

    public void clearSubmittedSurveys() {
        // Putting a null set removes the key, so isSurveySubmitted then returns false for every
        // GUID.
        getPreferences().edit().putStringSet(KEY_SUBMITTED_SURVEYS, null).apply();
    }

    public void clearSubmittedQuestions() {
        getPreferences().edit().putStringSet(KEY_SUBMITTED_QUESTIONS, null).apply();
    }

    @Deprecated
    public boolean isLegacyEnabled() {
        return true;
    }

    public boolean isDeviceRegistered() {
        return getPreferences().getBoolean(KEY_DEVICE_REGISTERED, false);
    }

    public long getLastContentUpdateTime() {
        return getPreferences().getLong(KEY_LAST_CONTENT_UPDATE_TIME, 0);
    }

    public long getLastContentIdModifyTime() {
        // Defaults to -1 when unset, unlike the content update time, which defaults to 0.
        return getPreferences().getLong(KEY_LAST_CONTENT_ID_MODIFY_TIME, -1);
    }

    public void setHowOftenSmoke(int howOftenSmoke) {
        getPreferences().edit().putInt(KEY_HOW_OFTEN_SMOKE, howOftenSmoke).apply();
    }

    public void setLastContentUpdateTime(long l) {
        getPreferences().edit().putLong(KEY_LAST_CONTENT_UPDATE_TIME, l).apply();
    }

    public void setAuthToken(AuthToken value) {
        authToken = value;
        String json = new Gson().toJson(value);
        // commit writes synchronously, so the token is on disk before this returns; most other
        // setters use apply, which writes in the background.
        getPreferences().edit().putString(KEY_AUTH_TOKEN, json).commit();
        Log.d(LOG_TAG, "Authentication token saved to preferences.");
    }

    public void saveLoginCredentials(String loginUser, String publicUser) {
        pinStorage.setValue(KEY_LOGIN_USER, loginUser);
        pinStorage.setValue(KEY_PUBLIC_USER, publicUser);
        // The login user is also handed to RealmHelper; clearPin hands it null.
        RealmHelper.setUserName(loginUser);
    }

    public void setInterestsAnswerIds(Set<Integer> answerIds) {
        Set<String> value = null;
        // Null or empty input stores null, which removes the key, so hasInterests then returns
        // false. Example: {3, 7} is stored as {"3", "7"}.
        if (answerIds != null && !answerIds.isEmpty()) {
            value = new HashSet<>();
            for (int id : answerIds) {
                value.add(String.valueOf(id));
            }
        }
        getPreferences().edit().putStringSet(KEY_INTERESTS_ANSWER_ID, value).apply();
        AnalyticsTracker.getInstance().setInterestsProperty();
    }

    public void setLocationAllowed(boolean allowed) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(KEY_LOCATION_ALLOWED, allowed);
        editor.apply();
    }

    public boolean isPinMatching(String pin) {
        String userPin = pinStorage.getValue(KEY_PIN_USER);
        // False when no PIN is stored; otherwise an exact string comparison.
        return userPin != null && userPin.equals(pin);
    }

    @Override
    public void release() {
        // After flush, the cached fields are cleared. unregisteredUser becomes false rather than
        // null, so isUnregisteredUser keeps returning false without rereading the stored flag.
        flush();
        pinIntervalMillis = 0;
        lastTimestamp = 0;
        unregisteredUser = false;
        progressMessage = null;
        fingerprintEnabled = false;
    }

    public void setHowManyHeatSticks(int howManyHeatSticks) {
        getPreferences().edit().putInt(KEY_HOW_MANY_HEAT_STICKS, howManyHeatSticks).apply();
    }

    public void setLastContentIdModifyTime(long l) {
        getPreferences().edit().putLong(KEY_LAST_CONTENT_ID_MODIFY_TIME, l).commit();
    }

    public void setPin(String pin) {
        // Blocks the timeout first, so a freshly set PIN is not requested again right away; the
        // block lives only in memory.
        blockTimeout();
        pinStorage.setValue(KEY_PIN_USER, pin);
    }

    public void setTermsAccepted(boolean value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(KEY_TERMS_ACCEPT, value);
        editor.apply();
    }

    @Override
    public void reset() {
        // The configured value is used only when it is a String, read as minutes; a non-numeric
        // string makes Long.parseLong throw NumberFormatException.
        Object intervalValue = ConfigurationManager2.getInstance().getConfigValue("ENTER_PIN_TIME_INTERVAL");
        Long timeInterval;
        if (intervalValue instanceof String)
            timeInterval = Long.parseLong((String) intervalValue);
        else
            timeInterval = null;

        if (timeInterval != null)
            pinIntervalMillis = timeInterval;
        else
            pinIntervalMillis = context.getResources().getInteger(R.integer.MinutesToRequestPin);

        // Minutes to milliseconds; for example "5" becomes 5 * 60000 = 300000.
        pinIntervalMillis *= 60 * 1000;
        SharedPreferences.Editor editor = getPreferences().edit();

        // The IV string is generated only once, as 25 random characters, and is kept across later
        // resets. apply updates the in-memory preferences at once, so the value is there when the
        // SecureStore below is built.
        if (getPreferences().getString(KEY_IV, null) == null) {
            editor.putString(KEY_IV, SecureStore.generateRandomString(25));
            editor.apply();
        }

        // Rebuilt on every reset over the same file, given the key name under which the IV is
        // stored.
        pinStorage = new SecureStore(context, PREFS_NAME, KEY_IV, true);
    }

    public void setPublicUser(String publicUser) {
        pinStorage.setValue(KEY_PUBLIC_USER, publicUser);
    }

    public void setUnregisterUserTc(boolean unregisterUserTc) {
        getPreferences().edit().putBoolean(KEY_UNREGISTER_USER_TC, unregisterUserTc).apply();
    }

    public void setTermsResponse(String response) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(KEY_TERMS_RESPONSE, response);
        editor.apply();
    }

    public void setCoachmarksSeen(boolean seen) {
        if (isUnregisteredUser()) {
            SharedPreferences.Editor editor = getPreferences().edit();
            // For unregistered users, "seen" is stored only when shouldUnregisterUserTc is also
            // true (it defaults to true); otherwise false is stored and the coachmarks keep
            // showing.
            editor.putBoolean(KEY_SEEN_COACHMARKS_UNREG, shouldUnregisterUserTc() && seen);
            editor.apply();
        } else {
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.putBoolean(KEY_SEEN_COACHMARKS, seen);
            editor.apply();
        }
    }

    public void setProgressMessage(String progressMessage) {
        this.progressMessage = progressMessage;
        Log.d(LOG_TAG, "Progress message set: " + progressMessage);
        getPreferences().edit().putString(KEY_PROGRESS_MESSAGE, progressMessage).apply();
    }

    public void setProfilingTutorialComplete(boolean complete) {
        getPreferences().edit().putBoolean(KEY_PROFILING_TUTORIAL_COMPLETE, complete).apply();
    }

    public void setLanguage(String language) {
        getPreferences().edit().putString(KEY_LANGUAGE, language).apply();
    }

    @Deprecated
    public void setLegacyFlag(boolean hasLegacy) {
    }

    public boolean shouldResetPassword() {
        ExternalConsumerProfile consumerProfileCopy = EncryptedDataManager.getInstance().getExternalConsumerProfileCopy();
        // Needs the forced-reset flag on the profile copy and AVAILABLE equal to Boolean.TRUE in
        // the native form section; a String "true" does not match. Because & does not
        // short-circuit, both sides are always evaluated.
        return (consumerProfileCopy != null && consumerProfileCopy.isForcePwReset())
                & (ConfigurationManager2.getInstance().getSectionMap("RESET_PASSWORD_NATIVE_FORM") != null
                && Boolean.TRUE.equals(ConfigurationManager2.getInstance().getSectionMap("RESET_PASSWORD_NATIVE_FORM").get("AVAILABLE")));
    }


    public void setIntroShown(boolean shown) {
        getPreferences().edit().putBoolean(KEY_INTRO_SHOWN, shown).apply();
    }

    public boolean isUnregisteredUser() {
        if (unregisteredUser == null) {
            // Read once with a default of false, then served from the field.
            unregisteredUser = getPreferences().getBoolean(KEY_IS_UNREG_USER, false);
        }
        return unregisteredUser;
    }

    public boolean isSurveySubmitted(String guid) {
        Set<String> submittedSurveys = getSubmittedSurveys();
        return submittedSurveys != null && submittedSurveys.contains(guid);
    }

    public void addSubmittedSurvey(String guid) {
        Set<String> submittedSurveys = getSubmittedSurveys();
        // The set returned by SharedPreferences must not be modified, so it is copied before the
        // GUID is added; a missing set starts empty.
        if (submittedSurveys == null)
            submittedSurveys = new HashSet<>();
        else
            submittedSurveys = new HashSet<>(submittedSurveys);

        submittedSurveys.add(guid);
        getPreferences().edit().putStringSet(KEY_SUBMITTED_SURVEYS, submittedSurveys).apply();
    }

    public void setPairingSkipped(boolean skipped) {
        getPreferences().edit().putBoolean(KEY_PAIRING_SKIPPED, skipped).apply();
    }

    public boolean isLocationAllowed() {
        SharedPreferences sharedPreferences = getPreferences();
        // Defaults to true when the user has never set it.
        return sharedPreferences != null && sharedPreferences.getBoolean(KEY_LOCATION_ALLOWED, true);
    }

    public void setFingerprintEnabled(boolean fingerprintEnabled) {
        Log.d(LOG_TAG, "fingerprintEnabledByUser set: " + fingerprintEnabled);
        this.fingerprintEnabled = fingerprintEnabled;
        getPreferences().edit().putBoolean(KEY_TOUCH_ID_SWITCH, fingerprintEnabled).apply();
        // Analytics is updated after the new value is written and cached.
        AnalyticsTracker.getInstance().setTouchIdProperty();
    }

    public boolean hasPin() {
        return pinStorage.getValue(KEY_PIN_USER) != null;
    }

    public boolean isQuestionSubmitted(String guid) {
        Set<String> submittedQuestions = getSubmittedQuestions();
        return submittedQuestions != null && submittedQuestions.contains(guid);
    }

    public void addSubmittedQuestion(String guid) {
        Set<String> submittedQuestions = getSubmittedQuestions();
        // Copied for the same reason as in addSubmittedSurvey.
        if (submittedQuestions == null)
            submittedQuestions = new HashSet<>();
        else
            submittedQuestions = new HashSet<>(submittedQuestions);

        submittedQuestions.add(guid);
        getPreferences().edit().putStringSet(KEY_SUBMITTED_QUESTIONS, submittedQuestions).apply();
    }

    public void setNotificationN8Shown(boolean shown) {
        getPreferences().edit().putBoolean(KEY_NOTIFICATION_N8_SHOWN, shown).apply();
    }

    public boolean isTimeoutExpired() {
        // Unregistered users never time out.
        if (isUnregisteredUser()) {
            return false;
        } else {
            // A zeroed field, for example after release(), is reloaded from the last persisted
            // mark.
            if (lastTimestamp <= 0)
                lastTimestamp = getPreferences().getLong(KEY_LAST_TIMESTAMP, 0);
            // Example: with an interval of 300000 and a last mark 6 minutes ago, 360000 > 300000,
            // so it has expired. After blockTimeout the difference is negative, so it has not.
            return System.currentTimeMillis() - lastTimestamp > pinIntervalMillis;
        }
    }

    public void clearPin() {
        Log.d(LOG_TAG, "clearPin");
        // Removes both names and the PIN, so hasPin, hasCredentials and hasPinAndCredentials all
        // return false afterwards.
        pinStorage.remove(KEY_PUBLIC_USER);
        pinStorage.remove(KEY_LOGIN_USER);
        pinStorage.remove(KEY_PIN_USER);
        RealmHelper.setUserName(null);
    }

    public void markTimestamp(String errorId) {
        // The error id itself is the key in the same file; isErrorNotificationDue reads it back.
        getPreferences().edit().putLong(errorId, System.currentTimeMillis()).apply();
    }

    public void setNotificationEnabled(boolean enabled) {
        getPreferences().edit().putBoolean(KEY_NOTIFICATION_ENABLED, enabled).apply();
        AnalyticsTracker.getInstance().setNotificationProperty();
    }

    public void setDeviceRegistered(boolean deviceRegistered) {
        // commit, so the flag is written before this returns.
        getPreferences().edit().putBoolean(KEY_DEVICE_REGISTERED, deviceRegistered).commit();
    }

    public boolean hasCredentials() {
        // Both names must be present; one alone does not count.
        return pinStorage.contains(KEY_PUBLIC_USER) && pinStorage.contains(KEY_LOGIN_USER);
    }

    public boolean isErrorNotificationDue(String errorId) {
        long now = System.currentTimeMillis();
        // Zero when this error was never marked, so the first check is always due.
        long last = getPreferences().getLong(errorId, 0);
        // Interval in minutes, taken from configuration only when it is a Double and 60 otherwise.
        // The default gives 60 * 60 * 1000 = 3600000 ms; a configured 30.0 gives 1800000.
        Double configInterval = JsonUtils.castOrNull(ConfigurationManager2.getInstance().getConfigValue("BLE_ERROR_NOTIFICATION_INTERVAL_M"), Double.class);
        return now - last > (configInterval != null ? configInterval : 60) * 60 * 1000;
    }

    public boolean hasPinAndCredentials() {
        // Needs the PIN plus both user names.
        return pinStorage.contains(KEY_PIN_USER) && hasCredentials();
    }

    @Nullable
    public String getTermsResponse() {
        return getPreferences().getString(KEY_TERMS_RESPONSE, null);
    }

    public boolean isTermsNotAccepted() {
        // Inverted flag: true until terms acceptance has been stored as true.
        return !getPreferences().getBoolean(KEY_TERMS_ACCEPT, false);
    }

    public boolean shouldUnregisterUserTc() {
        // Defaults to true when never set.
        return getPreferences().getBoolean(KEY_UNREGISTER_USER_TC, true);
    }

    /**
     * True while the stored seen flag is not set; with no TRIGGERED_COACHMARKS config section it
     * is always false.
     */
    public boolean shouldShowCoachmarks() {
        if (ConfigurationManager2.getInstance().getSectionMap("TRIGGERED_COACHMARKS") != null) {
            // Chooses the key that matches the user type, the same way setCoachmarksSeen writes
            // them.
            return isUnregisteredUser() ? !getPreferences().getBoolean(KEY_SEEN_COACHMARKS_UNREG, false) :
                    !getPreferences().getBoolean(KEY_SEEN_COACHMARKS, false);
        } else {
            return false;
        }
    }

    public boolean hasHeatStickUsage() {
        // -1 marks an unanswered question, as written by the getter's default.
        return getHowManyHeatSticks() != -1;
    }

    public boolean isProfilingTutorialComplete() {
        return getPreferences().getBoolean(KEY_PROFILING_TUTORIAL_COMPLETE, false);
    }

    public int getHowOftenSmoke() {
        return getPreferences().getInt(KEY_HOW_OFTEN_SMOKE, -1);
    }

    public boolean shouldShowHeatSticksQuestion() {
        // True when the question was answered, or when ProfileDevelopmentPresenter reports no
        // combustible consumption.
        return getHowManyHeatSticks() != -1 || !ProfileDevelopmentPresenter.hasCombustibleConsumption();
    }

    public int getHowManyHeatSticks() {
        return getPreferences().getInt(KEY_HOW_MANY_HEAT_STICKS, -1);
    }

    public boolean hasInterests() {
        // Null only when the key is absent; setInterestsAnswerIds removes the key for empty input.
        return getInterestsAnswerIds() != null;
    }

    @Nullable
    public Set<Integer> getInterestsAnswerIds() {
        Set<Integer> value = null;
        Set<String> saved = getPreferences().getStringSet(KEY_INTERESTS_ANSWER_ID, null);
        if (saved != null) {
            value = new HashSet<>();
            for (String s : saved) {
                // setInterestsAnswerIds writes String.valueOf of each int, so every stored entry
                // parses back to the same number.
                value.add(Integer.parseInt(s));
            }
        }
        return value;
    }

    public boolean shouldSkipIntro() {
        Map<String, Object> introConfig = ConfigurationManager2.getInstance().getSectionMap("INTRO");
        // should_show goes through String.valueOf, so both Boolean true and the string "true" in
        // any letter case count.
        boolean sectionIsAvailable = introConfig != null && (introConfig.get("should_show") != null && Boolean.parseBoolean(String.valueOf(introConfig.get("should_show"))));
        // Skips when the section is missing or disabled, or once the intro has been marked shown.
        return !sectionIsAvailable || getPreferences().getBoolean(KEY_INTRO_SHOWN, false);
    }

}
