/*
 * Builds the openScreen analytics event for a named screen. The constructor records the app
 * language, then looks the screen name up in a fixed table. The table sets a readable title and a
 * primary category, plus a sub-category or screen type for some screens, and a screenID is derived
 * from the title. Callers can override the title or sub-category later through the setters.
 * getParameters stamps a screenInstanceID built from the screen name and an optional suffix each
 * time it is called, so setInstanceSuffix must run before getParameters to take effect.
 */
package com.brarera.iqos.main.analytics.events;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.brarera.iqos.helpers.locale.LocaleManager;

public class OpenScreenEvent implements AnalyticsEvent {

    public static final String KEY_SUB_CATEGORY = "SUB_CATEGORY_KEY";
    /**
     * The screen name given at construction, kept so getParameters can build screenInstanceID from
     * it.
     */
    private final String category;
    private final Bundle parameters = new Bundle();
    /**
     * Optional tail of screenInstanceID; while it is null, the id is just the screen name plus
     * -STORE.
     */
    private String instanceSuffix;

    /**
     * The name must not be null, because it is used directly as a switch key, and switching on a
     * null String throws NullPointerException.
     */
    public OpenScreenEvent(@NonNull final String category) {
        this.category = category;
        // The language is taken from LocaleManager once, when the event is created, not when it is
        // logged.
        parameters.putString("appLanguage", LocaleManager.getInstance().getLanguage());
        populateScreen(category);
    }

    /**
     * Fills screenName and screenTitle, plus primaryCategory, subCategory1, screenID and
     * screenType when the table supplies them. The locals start null so that unmatched names leave
     * the optional keys out.
     */
    private void populateScreen(String screenName) {
        String screenTitle = null;
        String primaryCategory = null;
        String subCategory = null;
        String screenType = null;
        // Several names share one entry by falling through: SETUP_PIN_SCREEN and ENTER_PIN_SCREEN
        // both get the PIN title under Login.
        switch (screenName) {
            case "MENU_RIGHT":
                screenTitle = "Menu - Right Side";
                primaryCategory = "N/A";
                break;
            case "MENU_LEFT":
                screenTitle = "Menu - Left Side";
                primaryCategory = "N/A";
                break;
            // HOME is among the few entries with a sub-category, Feed; most entries set only a
            // title and a primary category.
            case "HOME":
                screenTitle = "Home screen";
                primaryCategory = "Homepage";
                subCategory = "Feed";
                break;
            case "MILESTONE":
                screenTitle = "Home screen - Milestone";
                primaryCategory = "Homepage";
                break;
            case "LANDING_PAGE":
                screenTitle = "Landing page";
                primaryCategory = "Landing";
                break;
            case "LOGIN":
                screenTitle = "Login page";
                primaryCategory = "Login";
                break;
            case "FORGOT_PASSWORD":
                screenTitle = "Forgot Password";
                primaryCategory = "Login";
                break;
            case "TERMS&COND":
                screenTitle = "T&C Approval";
                primaryCategory = "TC";
                break;
            case "SETUP_PIN_SCREEN":
            case "ENTER_PIN_SCREEN":
                screenTitle = "PIN";
                primaryCategory = "Login";
                break;
            case "SOFT_GATE":
                screenTitle = "Soft Gate";
                primaryCategory = "Gate";
                break;
            case "SOFT_GATE_FAILURE":
                screenTitle = "Soft Gate Failure";
                primaryCategory = "Gate";
                break;
            case "SOFT_GATE_DATE_PICKER":
                screenTitle = "Soft Gate Alternative";
                primaryCategory = "Gate";
                break;
            case "MORE_ABOUT":
                screenTitle = "Learn More About iQOS";
                primaryCategory = "Learn More";
                subCategory = "Article";
                break;
            case "MORE_ABOUT_TEXT":
                screenTitle = "Learn more about iQOS 1";
                primaryCategory = "Learn More";
                subCategory = "Article";
                break;
            case "MORE_ABOUT_TEXT_2":
                screenTitle = "Learn more about iQOS 2";
                primaryCategory = "Learn More";
                subCategory = "Article";
                break;
            case "MORE_ABOUT_TEXT_3":
                screenTitle = "Learn more about iQOS 3";
                primaryCategory = "Learn More";
                subCategory = "Article";
                break;
            case "MORE_ABOUT_MAP":
                screenTitle = "Learn More About iQOS Map";
                primaryCategory = "Learn More";
                break;
            case "PROFILE":
                screenTitle = "Profile";
                primaryCategory = "Profile";
                break;
            case "PROFILE_GENERAL":
                screenTitle = "Profile - General";
                primaryCategory = "Profile";
                break;
            case "PROFILE_GENERAL_DETAIL":
                screenTitle = "Profile - General - Detail";
                primaryCategory = "Profile";
                break;
            case "PROFILE_INTERESTS":
                screenTitle = "Profile - Interests";
                primaryCategory = "Profile";
                break;
            case "PROFILE_SETTINGS":
                screenTitle = "Profile - Settings";
                primaryCategory = "Profile";
                break;
            case "PROFILE_DEVICE":
                screenTitle = "Profile - Device";
                primaryCategory = "Profile";
                break;
            case "PROFILE_DEVICE_DETAIL":
                screenTitle = "Profile - Device - Detail";
                primaryCategory = "Profile";
                break;
            case "PROFILE_DEVICE_RENAME":
                screenTitle = "Profile - Device - Rename";
                primaryCategory = "Profile";
                break;
            case "PROFILING_WELCOME":
                screenTitle = "Profiling - Welcome screen";
                primaryCategory = "Profiling";
                break;
            case "SMOKES_PER_DAY":
                screenTitle = "Profiling - HS comsumption input";
                primaryCategory = "Profiling";
                break;
            case "COMBUSTIBLE_CONSUMPTION":
                screenTitle = "Profiling - CC consumption input";
                primaryCategory = "Profiling";
                break;
            case "PROFILING_DEVICE":
                screenTitle = "Profiling - Device registration";
                primaryCategory = "Profiling";
                break;
            case "PROFILING_PROGRESS_BAR":
                screenTitle = "Profiling - Progress bar explanation";
                primaryCategory = "Profiling";
                break;
            case "PROFILING_MANAGE_PROGRESS":
                screenTitle = "Profiling - MYP explanation";
                primaryCategory = "Profiling";
                break;
            // RRP_DETAIL is the only entry in the table that also sets a screenType, here Tile.
            case "RRP_DETAIL":
                screenTitle = "Home screen - Article - Detail";
                primaryCategory = "Homepage";
                subCategory = "Article";
                screenType = "Tile";
                break;
            case "EVENT":
                screenTitle = "Home screen - Event - Detail";
                primaryCategory = "Homepage";
                subCategory = "Event";
                break;
            case "DISCOVER":
                screenTitle = "Discover - Main";
                primaryCategory = "Discover";
                subCategory = "Article";
                break;
            case "DISCOVER_PRODUCTS":
                screenTitle = "Discover - Product";
                primaryCategory = "Discover";
                subCategory = "Article";
                break;
            case "DISCOVER_PRODUCT_CUSTOMIZER":
                screenTitle = "Discover - Product - Customizer";
                primaryCategory = "Discover";
                subCategory = "Article";
                break;
            case "DISCOVER_DETAIL":
            case "DISCOVER_DETAIL1":
                screenTitle = "Discover - Product - Detail";
                primaryCategory = "Discover";
                subCategory = "Article";
                break;
            case "PAIR_IQOS":
                screenTitle = "Device Registration and Pairing - Mode selection";
                primaryCategory = "Devices";
                break;
            case "DEVICE_MANUALLY_REGISTER":
                screenTitle = "Device Registration and Pairing - Code Input";
                primaryCategory = "Devices";
                break;
            case "PAIR_BLUETOOTH_HOME":
                screenTitle = "Device Registration and Pairing - Paring Home";
                primaryCategory = "Devices";
                break;
            case "PAIR_BLUETOOTH_SCAN":
                screenTitle = "Device Registration and Pairing - Pairing - connection 1";
                primaryCategory = "Devices";
                break;
            case "PAIR_BLUETOOTH_CONNECT":
                screenTitle = "Device Registration and Pairing - Pairing - connection 2";
                primaryCategory = "Devices";
                break;
            case "PAIR_BLUETOOTH_NAMING":
                screenTitle = "Device Registration and Pairing - Device name";
                primaryCategory = "Devices";
                break;
            case "SUPPORT_HOME":
                screenTitle = "Support - Home";
                primaryCategory = "Help";
                break;
            case "SUPPORT_CONTACT":
                screenTitle = "Support - Contact";
                primaryCategory = "Help";
                break;
            // Three support screen names share the single Support - Category title under Help.
            case "SUPPORT_CATEGORY":
            case "SUPPORT_HEETS":
            case "SUPPORT_CATEGORY_APP":
                screenTitle = "Support - Category";
                primaryCategory = "Help";
                break;
            case "MANAGE_YOUR_PROGRESS":
                screenTitle = "Home Screen - Manage My Progress - Main";
                primaryCategory = "Progress";
                break;
            case "HEAT_STICK_TRACKER_CONSUMPTION":
                screenTitle = "Home Screen - Manage My Progress - Current";
                primaryCategory = "Progress";
                break;
            case "HEAT_STICK_TRACKER_HISTORY":
                screenTitle = "Home Screen - Manage My Progress - All";
                primaryCategory = "Progress";
                break;
            case "TRIGGERED_COACHMARKS":
                screenTitle = "Triggered Coachmarks";
                primaryCategory = "Help";
                break;
            case "DGT_CONTAINER":
                screenTitle = "DGT Container";
                primaryCategory = "N/A";
                break;
            case "PAIRING_MILESTONE":
                screenTitle = "Device Registration and Pairing - Milestone";
                primaryCategory = "Devices";
                break;
            case "VIDEO_FULLSCREEN":
                screenTitle = "Video";
                primaryCategory = "Video";
                subCategory = "Video";
                break;
            // Names missing from the table are matched against QUESTION_ followed by one or more
            // digits, so QUESTION_12 gets the support detail title. Any other name leaves every
            // field null.
            default:
                if (screenName.matches("QUESTION_\\d{1,}")) {
                    screenTitle = "Support - Category - Detail";
                    primaryCategory = "Help";
                }
        }
        // screenName is always written, and screenTitle is written even when null, which stores a
        // null value under that key.
        parameters.putString("screenName", screenName);
        parameters.putString("screenTitle", screenTitle);
        // Category, sub-category and screen type are written only when the table gave them a
        // value, so unknown screens omit those keys.
        if (primaryCategory != null) {
            parameters.putString("primaryCategory", primaryCategory);
        }
        if (subCategory != null) {
            parameters.putString("subCategory1", subCategory);
        }
        // screenID can only be derived when a title exists.
        if (screenTitle != null) {
            putScreenId(screenTitle);
        }
        if (screenType != null) {
            parameters.putString("screenType", screenType);
        }
    }

    private void putScreenId(final String screenTitle) {
        // Each run of spaces and hyphens becomes one hyphen and the result is lower-cased, so
        // "Profile - Device - Detail" becomes "profile-device-detail".
        parameters.putString("screenID", screenTitle.replaceAll("[ -]{1,}", "-").toLowerCase());
    }

    @Override
    public String getEventName() {
        return "openScreen";
    }

    /**
     * Overrides the table title and recomputes screenID to match; a null argument is ignored, so
     * the table values stay.
     */
    public void setScreenTitle(final String screenTitle) {
        if (screenTitle != null) {
            parameters.putString("screenTitle", screenTitle);
            putScreenId(screenTitle);
        }
    }

    /**
     * Rebuilds screenInstanceID on every call from the screen name: HOME with suffix 3 gives
     * HOME-STORE-3, and without a suffix HOME-STORE. The returned Bundle is the event's own
     * object, so later setter calls also change what earlier callers hold.
     */
    @Override
    public Bundle getParameters() {
        String screenInstanceID = category + "-STORE";
        if (instanceSuffix != null) {
            // The char hyphen joins as text here because the other operand is a String.
            screenInstanceID += '-' + instanceSuffix;
        }
        parameters.putString("screenInstanceID", screenInstanceID);
        return parameters;
    }

    /**
     * The suffix is only read when getParameters builds the id, so it must be set before that call
     * to appear.
     */
    public void setInstanceSuffix(final String suffix) {
        this.instanceSuffix = suffix;
    }

    /**
     * Writes subCategory1 unconditionally, replacing any table value; unlike setScreenTitle it
     * does not skip a null argument.
     */
    public void setSubCategory(String subCategory1) {
        parameters.putString("subCategory1", subCategory1);
    }
}
