/*
 * Turns a section name into a new validator object for that screen, returned through the
 * ValidationResult type. A switch picks the class: most names have their own class, while a few
 * groups of names share one class that is built with the section name. Names the switch does not
 * know are tested against a numbered question pattern, and anything still unmatched is logged and
 * returned as null. Every call builds a new instance, so nothing is shared between callers.
 */
package com.brarera.iqos.helpers.util.analyzer;

import android.util.Log;

import com.brarera.iqos.helpers.util.analyzer.discover.DiscoverProductCustomizerScreen;
import com.brarera.iqos.helpers.util.analyzer.discover.DiscoverProductsScreen;
import com.brarera.iqos.helpers.util.analyzer.discover.DiscoverScreen;
import com.brarera.iqos.helpers.util.analyzer.discover.DiscoverSectionScreen;
import com.brarera.iqos.helpers.util.analyzer.screens.DgtContainerScreen;
import com.brarera.iqos.helpers.util.analyzer.screens.EventScreen;
import com.brarera.iqos.helpers.util.analyzer.screens.HomeScreen;
import com.brarera.iqos.helpers.util.analyzer.screens.MilestoneScreen;
import com.brarera.iqos.helpers.util.analyzer.screens.RrpDetailScreen;
import com.brarera.iqos.helpers.util.analyzer.screens.TriggeredCoachmarksScreen;
import com.brarera.iqos.helpers.screens.main.DynamicScreen;
import com.brarera.iqos.helpers.screens.main.ForgotPasswordScreen;
import com.brarera.iqos.helpers.screens.main.LandingPageScreen;
import com.brarera.iqos.helpers.screens.main.LoginScreen;
import com.brarera.iqos.helpers.screens.main.MoreAboutScreen;
import com.brarera.iqos.helpers.screens.main.SoftGateDatePickerScreen;
import com.brarera.iqos.helpers.screens.main.SoftGateFailureScreen;
import com.brarera.iqos.helpers.screens.main.SoftGateScreen;
import com.brarera.iqos.helpers.menu.LeftMenuScreen;
import com.brarera.iqos.helpers.menu.RightMenuScreen;
import com.brarera.iqos.helpers.pairing.ManualRegisterScreen;
import com.brarera.iqos.helpers.pairing.PairBluetoothConnectScreen;
import com.brarera.iqos.helpers.pairing.PairBluetoothHomeScreen;
import com.brarera.iqos.helpers.pairing.PairBluetoothNamingScreen;
import com.brarera.iqos.helpers.pairing.PairBluetoothScanScreen;
import com.brarera.iqos.helpers.pairing.PairIqosScreen;
import com.brarera.iqos.helpers.pairing.PairingMilestoneScreen;
import com.brarera.iqos.helpers.screens.pin.EnterPinScreen;
import com.brarera.iqos.helpers.screens.pin.SetupPinScreen;
import com.brarera.iqos.helpers.screens.pin.TermsAndConditionsScreen;
import com.brarera.iqos.helpers.profile.AboutScreen;
import com.brarera.iqos.helpers.profile.DeviceDetailScreen;
import com.brarera.iqos.helpers.profile.DeviceListScreen;
import com.brarera.iqos.helpers.profile.DeviceRenameScreen;
import com.brarera.iqos.helpers.profile.GeneralDetailScreen;
import com.brarera.iqos.helpers.profile.GeneralProfileScreen;
import com.brarera.iqos.helpers.profile.InterestsScreen;
import com.brarera.iqos.helpers.profile.ProfileScreen;
import com.brarera.iqos.helpers.profile.SettingsScreen;
import com.brarera.iqos.helpers.screens.profiling.ProfilingDeviceScreen;
import com.brarera.iqos.helpers.screens.profiling.ProfilingManageProgressScreen;
import com.brarera.iqos.helpers.screens.profiling.ProfilingNamedScreen;
import com.brarera.iqos.helpers.screens.profiling.ProfilingProgressBarScreen;
import com.brarera.iqos.helpers.screens.profiling.ProfilingWelcomeScreen;
import com.brarera.iqos.helpers.screens.FaqScreen;
import com.brarera.iqos.helpers.screens.SectionScreen;
import com.brarera.iqos.helpers.screens.SupportContactScreen;
import com.brarera.iqos.helpers.screens.SupportHomeScreen;
import com.brarera.iqos.helpers.tracker.HeatStickConsumptionScreen;
import com.brarera.iqos.helpers.tracker.HeatStickHistoryScreen;
import com.brarera.iqos.helpers.tracker.ManageProgressScreen;

public class AnalyzerFactory {

    /**
     * Tag for Android logging, taken from the simple class name; only the not-found path uses it.
     */
    private static final String tag = AnalyzerFactory.class.getSimpleName();

    /**
     * Private constructor keeps the class static-only, so createAnalyzer is the single entry
     * point.
     */
    private AnalyzerFactory() {
    }

    /**
     * Callers must pass a non-null name, since a switch on a null String throws
     * NullPointerException before any label is compared. Matching is exact and case-sensitive, so
     * "home" or "HOME " reach the null return rather than HomeScreen.
     */
    public static ValidationResult createAnalyzer(String section) {
        // Every label returns directly, so no case falls into the next; stacked labels are the
        // only way several names reach one constructor.
        switch (section) {
            case "SOFT_GATE": {
                return new SoftGateScreen();
            }
            case "SOFT_GATE_DATE_PICKER": {
                return new SoftGateDatePickerScreen();
            }
            case "SOFT_GATE_FAILURE": {
                return new SoftGateFailureScreen();
            }
            case "LANDING_PAGE": {
                return new LandingPageScreen();
            }
            case "LOGIN": {
                return new LoginScreen();
            }
            case "FORGOT_PASSWORD": {
                return new ForgotPasswordScreen();
            }
            case "MORE_ABOUT": {
                return new MoreAboutScreen();
            }
            // Both text variants use the generic dynamic screen and pass it the exact section
            // string, so MORE_ABOUT_TEXT_2 builds new DynamicScreen("MORE_ABOUT_TEXT_2").
            case "MORE_ABOUT_TEXT":
            case "MORE_ABOUT_TEXT_2": {
                return new DynamicScreen(section);
            }
            case "MENU_LEFT": {
                return new LeftMenuScreen();
            }
            case "MENU_RIGHT": {
                return new RightMenuScreen();
            }
            // Labels match the whole string, so PROFILE does not capture PROFILE_GENERAL or the
            // other longer names that start with it.
            case "PROFILE": {
                return new ProfileScreen();
            }
            case "PROFILE_GENERAL": {
                return new GeneralProfileScreen();
            }
            case "PROFILE_GENERAL_DETAIL": {
                return new GeneralDetailScreen();
            }
            case "PROFILE_DEVICE": {
                return new DeviceListScreen();
            }
            case "PROFILE_DEVICE_DETAIL": {
                return new DeviceDetailScreen();
            }
            case "PROFILE_DEVICE_RENAME": {
                return new DeviceRenameScreen();
            }
            case "PROFILE_SETTINGS": {
                return new SettingsScreen();
            }
            case "PROFILE_ABOUT": {
                return new AboutScreen();
            }
            case "PROFILE_INTERESTS": {
                return new InterestsScreen();
            }
            case "HOME": {
                return new HomeScreen();
            }
            case "RRP_DETAIL": {
                return new RrpDetailScreen();
            }
            case "EVENT": {
                return new EventScreen();
            }
            case "MILESTONE": {
                return new MilestoneScreen();
            }
            case "DGT_CONTAINER": {
                return new DgtContainerScreen();
            }
            case "TRIGGERED_COACHMARKS": {
                return new TriggeredCoachmarksScreen();
            }
            case "SUPPORT_HOME": {
                return new SupportHomeScreen();
            }
            // Three support names share the FAQ analyzer. For example, SUPPORT_HEETS skips all
            // earlier labels, lands here and returns new FaqScreen("SUPPORT_HEETS"), so the
            // instance keeps the name.
            case "SUPPORT_CATEGORY":
            case "SUPPORT_CATEGORY_APP":
            case "SUPPORT_HEETS": {
                return new FaqScreen(section);
            }
            case "SUPPORT_CONTACT": {
                return new SupportContactScreen();
            }
            // MANAGE_YOUR_PROGRESS and PROFILING_MANAGE_PROGRESS are separate labels that build
            // different classes, so the two names are not interchangeable.
            case "MANAGE_YOUR_PROGRESS": {
                return new ManageProgressScreen();
            }
            case "HEAT_STICK_TRACKER_CONSUMPTION": {
                return new HeatStickConsumptionScreen();
            }
            case "HEAT_STICK_TRACKER_HISTORY": {
                return new HeatStickHistoryScreen();
            }
            case "PROFILING_WELCOME": {
                return new ProfilingWelcomeScreen();
            }
            case "PROFILING_PROGRESS_BAR": {
                return new ProfilingProgressBarScreen();
            }
            case "PROFILING_MANAGE_PROGRESS": {
                return new ProfilingManageProgressScreen();
            }
            // These two profiling names build the same named screen class and differ only in the
            // section string passed in.
            case "SMOKES_PER_DAY":
            case "COMBUSTIBLE_CONSUMPTION": {
                return new ProfilingNamedScreen(section);
            }
            case "PROFILING_DEVICE": {
                return new ProfilingDeviceScreen();
            }
            case "DISCOVER": {
                return new DiscoverScreen();
            }
            // DISCOVER_DETAIL and DISCOVER_DETAIL1 share one section screen; other suffixes such
            // as DISCOVER_DETAIL2 have no label and end in the null return.
            case "DISCOVER_DETAIL":
            case "DISCOVER_DETAIL1": {
                return new DiscoverSectionScreen(section);
            }
            case "DISCOVER_PRODUCTS": {
                return new DiscoverProductsScreen();
            }
            case "DISCOVER_PRODUCT_CUSTOMIZER": {
                return new DiscoverProductCustomizerScreen();
            }
            case "PAIR_IQOS": {
                return new PairIqosScreen();
            }
            case "DEVICE_MANUALLY_REGISTER": {
                return new ManualRegisterScreen();
            }
            case "PAIR_BLUETOOTH_HOME": {
                return new PairBluetoothHomeScreen();
            }
            case "PAIR_BLUETOOTH_SCAN": {
                return new PairBluetoothScanScreen();
            }
            case "PAIR_BLUETOOTH_CONNECT": {
                return new PairBluetoothConnectScreen();
            }
            case "PAIR_BLUETOOTH_NAMING": {
                return new PairBluetoothNamingScreen();
            }
            case "PAIRING_MILESTONE": {
                return new PairingMilestoneScreen();
            }
            case "ENTER_PIN_SCREEN": {
                return new EnterPinScreen();
            }
            case "SETUP_PIN_SCREEN": {
                return new SetupPinScreen();
            }
            // The ampersand is part of the key, so only the literal TERMS&COND matches; a variant
            // spelled with AND falls through to null.
            case "TERMS&COND": {
                return new TermsAndConditionsScreen();
            }
        }
        // numbered question sections share one analyzer
        if (section.matches("QUESTION_\\d+")) {
            // String.matches requires the whole name to match, so QUESTION_12 builds a
            // SectionScreen, while QUESTION_, QUESTION_1A or a lowercase prefix do not and are
            // logged below.
            return new SectionScreen(section);
        }
        // A missing analyzer is written to the log instead of thrown, so the failure shows only
        // there and in the null result.
        Log.e(tag, "Analyzer not found for section: " + section);
        // Null means no validator exists for the name, and callers must check for it before using
        // the result.
        return null;
    }
}
