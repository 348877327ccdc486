package com.brarera.iqos.helpers.navigation;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.NoSectionFragment;
import com.brarera.iqos.main.fragments.RrpAboutFragment;
import com.brarera.iqos.main.fragments.RrpSupportFragment;
import com.brarera.iqos.main.fragments.RrpDeviceManagementFragment;
import com.brarera.iqos.main.fragments.RrpProfileManagementFragment;
import com.brarera.iqos.main.fragments.RrpSupportContactFragment;
import com.brarera.iqos.main.fragments.counters.TodayProgressFragment;
import com.brarera.iqos.main.fragments.RrpHowToFragment;
import com.brarera.iqos.main.fragments.RrpUserManualFragment;
import com.brarera.iqos.main.fragments.RrpStoreFragment;
import com.brarera.iqos.main.fragments.RrpTroubleshootingFragment;
import com.brarera.iqos.main.fragments.RrpContactFragment;
import com.brarera.iqos.main.fragments.RrpLegalFragment;
import com.brarera.iqos.main.fragments.RrpCatalogFragment;
import com.brarera.iqos.main.fragments.RrpEventsFragment;
import com.brarera.iqos.main.fragments.RrpMapFragment;
import com.brarera.iqos.main.fragments.RrpFindStoreFragment;
import com.brarera.iqos.main.fragments.discover.product.ProductFragment;
import com.brarera.iqos.main.fragments.home.HomeFragment;
import com.brarera.iqos.main.fragments.appinfo.AppInfoFragment;
import com.brarera.iqos.main.fragments.progress.ProgressContainerFragment;
import com.brarera.iqos.main.fragments.history.SmokeHistoryFragment;
import com.brarera.iqos.main.fragments.discover.DiscoverFragment;
import com.brarera.iqos.main.fragments.discover.b.NewsEventsFragment;
import com.brarera.iqos.main.fragments.discover.product.detail.ProductDetailFragment;
import com.brarera.iqos.main.fragments.discover.product.customizer.DeviceCustomizerFragment;
import com.brarera.iqos.main.fragments.profile.ProfileFragment;
import com.brarera.iqos.main.fragments.profile.general.GeneralFragment;
import com.brarera.iqos.main.fragments.profile.devices.DevicesFragment;
import com.brarera.iqos.main.fragments.device.DeviceDetailFragment;
import com.brarera.iqos.main.fragments.devicerename.DeviceRenameFragment;
import com.brarera.iqos.main.fragments.profile.detail.ProfileDetailFragment;
import com.brarera.iqos.main.fragments.profile.interests.ProfileInterestsFragment;
import com.brarera.iqos.main.fragments.question2.QuestionFragment;
import com.brarera.iqos.main.fragments.question.multiple.MultipleChoiceFragment;
import com.brarera.iqos.main.fragments.lifestyle.RrpLifestyleFragment;
import com.brarera.iqos.main.fragments.registration.RegistrationFragment;
import com.brarera.iqos.main.fragments.registration.fields.FieldsFragment;
import com.brarera.iqos.main.fragments.marketing.MarketingFragment;
import com.brarera.iqos.main.fragments.rrpgeneral.RrpGeneralFragment;
import com.brarera.iqos.main.fragments.tumbler.TumblerFragment;
import com.brarera.iqos.main.fragments.n.MilestoneFragment;
import com.brarera.iqos.main.fragments.testimonials.TestimonialsFragment;
import com.brarera.iqos.main.fragments.softgate.SoftGateFragment;
import com.brarera.iqos.main.fragments.softgate.datepicker.SoftGateDatePickerFragment;
import com.brarera.iqos.main.fragments.softgate2.SoftGateFailureFragment;
import com.brarera.iqos.main.fragments.rrpdetail.RrpDetailFragment;
import com.brarera.iqos.main.fragments.moreabout.MoreAboutFragment;
import com.brarera.iqos.main.fragments.ac.moreabouttext.MoreAboutTextFragment;
import com.brarera.iqos.main.fragments.pairing.ProfileDevelopmentFragment;
import com.brarera.iqos.main.fragments.counter.SmokesPerDayFragment;
import com.brarera.iqos.main.fragments.cloud.InterestsFragment;
import com.brarera.iqos.main.fragments.pairing2.PairIqosFragment;
import com.brarera.iqos.main.fragments.pairing.mode.manual.ManualRegisterFragment;
import com.brarera.iqos.main.fragments.pairing.bluetooth.home.PairBluetoothHomeFragment;
import com.brarera.iqos.main.fragments.pairing.connect.BluetoothConnectFragment;
import com.brarera.iqos.main.fragments.pairing.mode.bluetooth.view.NamingFragment;
import com.brarera.iqos.main.fragments.pairing.mode.bluetooth.scan.BluetoothScanFragment;
import com.brarera.iqos.main.fragments.resetpassword.ResetPasswordFragment;
import com.brarera.iqos.main.fragments.event.EventFragment;
import com.brarera.iqos.main.fragments.event.small.EventSmallFragment;
import com.brarera.iqos.main.fragments.testscreens.MediaLoaderTestFragment;
import com.brarera.iqos.main.fragments.testscreens.VideoTestFragment;
import com.brarera.iqos.main.fragments.forgotpassword.ForgotPasswordFragment;
import com.brarera.iqos.main.fragments.tracking.LoginFragment;
import com.brarera.iqos.main.fragments.landing.LandingFragment;
import com.brarera.iqos.main.fragments.verifyage.VerifyAgeFragment;
import com.brarera.iqos.main.fragments.onboarding.OnboardingFragment;
import com.brarera.iqos.main.fragments.onboardingimage.OnboardingImageFragment;
import com.brarera.iqos.main.fragments.onboardingvideo.OnboardingVideoFragment;
import com.brarera.iqos.main.fragments.am.TermsFragment;
import com.brarera.iqos.main.fragments.am.AcceptedTermsFragment;
import com.brarera.iqos.main.fragments.supporthome.SupportHomeFragment;
import com.brarera.iqos.main.fragments.support.SupportCategoryFragment;
import com.brarera.iqos.main.fragments.support.supportdetail.SupportDetailFragment;
import com.brarera.iqos.main.fragments.intro.IntroFragment;
import com.brarera.iqos.main.fragments.supportcontact.SupportContactFragment;
import com.brarera.iqos.main.fragments.pin.setup.SetupPinFragment;
import com.brarera.iqos.main.fragments.pin.screen.PinFragment;
import com.brarera.iqos.main.fragments.profilesettings.ProfileSettingsFragment;
import com.brarera.iqos.main.fragments.dgt.DgtFragment;
import com.brarera.iqos.main.fragments.coachmarks.CoachmarksFragment;
import com.brarera.iqos.main.fragments.webbrowser.WebBrowserFragment;
import com.brarera.iqos.main.fragments.firmware.FirmwareUpdateFragment;

/**
 * All members are static and it has no fields. Section names are plain string literals repeated
 * across three switches, so renaming a section means editing every switch that lists it.
 */
public class FragmentFactory {

    /**
     * Same as the two-argument form with a null config id, so this factory sets no arguments
     * Bundle on the returned fragment.
     */
    @Deprecated
    public static BaseFragment createFragment(String sectionName) {
        return createFragment(sectionName, null);
    }

    public static BaseFragment createFragment(String sectionName, @Nullable String configSectionId) {
        // Assigned on every path through the switch, including default, which lets the compiler
        // prove it is set before use after the switch.
        BaseFragment fragment;
        // A String switch matches with equals, so matching is exact and case-sensitive. Duplicate
        // labels would not compile, so each name maps to exactly one class.
        switch (sectionName) {
            case "HOME":
                fragment = new HomeFragment();
                break;
            case "SUPPORT_APP":
                fragment = new AppInfoFragment();
                break;
            // Also listed in hasFullScreenLayout, so this section reports a full-screen layout.
            case "MANAGE_YOUR_PROGRESS":
                fragment = new ProgressContainerFragment();
                break;
            case "HEAT_STICK_TRACKER_HISTORY":
                fragment = new SmokeHistoryFragment();
                break;
            case "HEAT_STICK_TRACKER_CONSUMPTION":
                fragment = new TodayProgressFragment();
                break;
            case "DISCOVER":
                fragment = new DiscoverFragment();
                break;
            case "DISCOVER_NEWS_EVENTS":
                fragment = new NewsEventsFragment();
                break;
            case "DISCOVER_PRODUCTS":
                fragment = new ProductFragment();
                break;
            case "DISCOVER_DETAIL":
                fragment = new ProductDetailFragment();
                break;
            case "RRP_ABOUT":
                fragment = new RrpAboutFragment();
                break;
            case "RRP_SUPPORT":
                fragment = new RrpSupportFragment();
                break;
            // The only name for which isProfileScreen returns true; the other PROFILE_ sections
            // below return false there.
            case "PROFILE":
                fragment = new ProfileFragment();
                break;
            case "PROFILE_GENERAL":
                fragment = new GeneralFragment();
                break;
            case "PROFILE_DEVICE":
                fragment = new DevicesFragment();
                break;
            case "PROFILE_DEVICE_DETAIL":
                fragment = new DeviceDetailFragment();
                break;
            case "PROFILE_DEVICE_RENAME":
                fragment = new DeviceRenameFragment();
                break;
            case "RRP_TROUBLESHOOTING":
                fragment = new RrpTroubleshootingFragment();
                break;
            case "RRP_CONTACT":
                fragment = new RrpContactFragment();
                break;
            case "RRP_LEGAL":
                fragment = new RrpLegalFragment();
                break;
            case "RRP_CATALOG":
                fragment = new RrpCatalogFragment();
                break;
            case "RRP_EVENTS":
                fragment = new RrpEventsFragment();
                break;
            case "RRP_MAP":
                fragment = new RrpMapFragment();
                break;
            case "RRP_FIND_STORE":
                fragment = new RrpFindStoreFragment();
                break;
            case "RRP_DEVICE_MANAGEMENT":
                fragment = new RrpDeviceManagementFragment();
                break;
            case "RRP_PROFILE_MANAGEMENT":
                fragment = new RrpProfileManagementFragment();
                break;
            case "RRP_SUPPORT_CONTACT_OPTIONS":
                fragment = new RrpSupportContactFragment();
                break;
            case "RRP_HOW_TO":
                fragment = new RrpHowToFragment();
                break;
            case "RRP_USER_MANUAL":
                fragment = new RrpUserManualFragment();
                break;
            case "RRP_STORE":
                fragment = new RrpStoreFragment();
                break;
            case "QUESTION_TYPE_SINGLE":
                fragment = new QuestionFragment();
                break;
            case "QUESTION_TYPE_MULTIPLE":
                fragment = new MultipleChoiceFragment();
                break;
            // Two names fall through to the same fragment class. The instance cannot tell which
            // name was used, because the section name itself is never put into the arguments; only
            // the config id is.
            case "RRP_LIFESTYLE":
            case "DISCOVER_LIFESTYLE":
                fragment = new RrpLifestyleFragment();
                break;
            case "VERTICAL_LINEAR_CONTENT":
                fragment = new FieldsFragment();
                break;
            case "RRP_PRODUCT_MARKETING":
                fragment = new MarketingFragment();
                break;
            case "RRP_GENERAL":
                fragment = new RrpGeneralFragment();
                break;
            case "QUESTION_TYPE_TUMBLER":
                fragment = new TumblerFragment();
                break;
            case "MILESTONE":
                fragment = new MilestoneFragment();
                break;
            case "RRP_TESTIMONIAL":
                fragment = new TestimonialsFragment();
                break;
            case "SOFT_GATE":
                fragment = new SoftGateFragment();
                break;
            case "SOFT_GATE_DATE_PICKER":
                fragment = new SoftGateDatePickerFragment();
                break;
            case "SOFT_GATE_FAILURE":
                fragment = new SoftGateFailureFragment();
                break;
            // Three names share RrpDetailFragment by fall-through, and as with the lifestyle pair
            // the chosen name is not passed on.
            case "ARTICLE":
            case "CARD":
            case "RRP_DETAIL":
                fragment = new RrpDetailFragment();
                break;
            case "MORE_ABOUT":
                fragment = new MoreAboutFragment();
                break;
            case "PROFILE_DEVELOPMENT":
                fragment = new ProfileDevelopmentFragment();
                break;
            case "COMBUSTIBLE_CONSUMPTION":
                fragment = new SmokesPerDayFragment();
                break;
            case "INTERESTS":
                fragment = new InterestsFragment();
                break;
            case "PROFILE_INTERESTS":
                fragment = new ProfileInterestsFragment();
                break;
            case "MORE_ABOUT_TEXT":
                fragment = new MoreAboutTextFragment();
                break;
            case "RESET_PASSWORD":
                fragment = new ResetPasswordFragment();
                break;
            case "REGISTRATION":
                fragment = new RegistrationFragment();
                break;
            case "EVENT":
                fragment = new EventFragment();
                break;
            // Test screens are created by name exactly like the others, so any caller that
            // supplies these strings gets them.
            case "MEDIA_LOADER_TEST_SCREEN":
                fragment = new MediaLoaderTestFragment();
                break;
            case "23_VIDEO_TEST_SCREEN":
                fragment = new VideoTestFragment();
                break;
            case "FORGOT_PASSWORD":
                fragment = new ForgotPasswordFragment();
                break;
            case "LOGIN":
                fragment = new LoginFragment();
                break;
            case "LANDING_PAGE":
                fragment = new LandingFragment();
                break;
            case "VERIFY_AGE":
                fragment = new VerifyAgeFragment();
                break;
            case "ONBOARDING":
                fragment = new OnboardingFragment();
                break;
            case "ONBOARDING_IMAGE":
                fragment = new OnboardingImageFragment();
                break;
            case "ONBOARDING_VIDEO_TEXT":
                fragment = new OnboardingVideoFragment();
                break;
            // The ampersand is part of the label, so the caller must send "TERMS&COND" with it
            // literally, not in an encoded or spelled-out form.
            case "TERMS&COND":
                fragment = new TermsFragment();
                break;
            case "ACCEPTED_TERMS&COND":
                fragment = new AcceptedTermsFragment();
                break;
            case "PAIR_IQOS":
                fragment = new PairIqosFragment();
                break;
            // One of the three names for which hasFullScreenLayout returns true.
            case "DEVICE_MANUALLY_REGISTER":
                fragment = new ManualRegisterFragment();
                break;
            // Also returns true from hasFullScreenLayout, unlike the other PAIR_BLUETOOTH_
            // sections.
            case "PAIR_BLUETOOTH_HOME":
                fragment = new PairBluetoothHomeFragment();
                break;
            case "PAIR_BLUETOOTH_CONNECT":
                fragment = new BluetoothConnectFragment();
                break;
            case "PAIR_BLUETOOTH_NAMING":
                fragment = new NamingFragment();
                break;
            case "PAIR_BLUETOOTH_SCAN":
                fragment = new BluetoothScanFragment();
                break;
            case "PROFILE_GENERAL_DETAIL":
                fragment = new ProfileDetailFragment();
                break;
            case "EVENT_SMALL":
                fragment = new EventSmallFragment();
                break;
            case "SUPPORT_HOME":
                fragment = new SupportHomeFragment();
                break;
            case "SUPPORT_CATEGORY":
                fragment = new SupportCategoryFragment();
                break;
            case "INTRO":
                fragment = new IntroFragment();
                break;
            case "SUPPORT_CONTACT":
                fragment = new SupportContactFragment();
                break;
            case "SETUP_PIN_SCREEN":
                fragment = new SetupPinFragment();
                break;
            case "ENTER_PIN_SCREEN":
                fragment = new PinFragment();
                break;
            case "PROFILE_SETTINGS":
                fragment = new ProfileSettingsFragment();
                break;
            case "DGT_CONTAINER":
                fragment = new DgtFragment();
                break;
            case "DISCOVER_PRODUCT_CUSTOMIZER":
                fragment = new DeviceCustomizerFragment();
                break;
            case "TRIGGERED_COACHMARKS":
                fragment = new CoachmarksFragment();
                break;
            // Fully qualified because a different class also named RegistrationFragment, from the
            // registration package, is imported for "REGISTRATION". The two names open different
            // classes.
            case "REGISTER_WEB_VIEW":
                fragment = new com.brarera.iqos.main.fragments.registration2.RegistrationFragment();
                break;
            case "SUPPORT_CATEGORY_DETAIL":
                fragment = new SupportDetailFragment();
                break;
            case "BROWSER_WEB_VIEW":
                fragment = new WebBrowserFragment();
                break;
            case "HOLDER_FW_UPDATE":
                fragment = new FirmwareUpdateFragment();
                break;
            case "SECTION_NOT_FOUND":
            default:
                fragment = new NoSectionFragment();
                break;
        }
        // The config section id reaches the fragment through its arguments
        if (configSectionId != null) {
            // A new Bundle holding only the config_section key is built on each call. With a null
            // id no Bundle is set, and the factory leaves the fragment's arguments untouched.
            // Example: createFragment("CARD", "42") returns an RrpDetailFragment whose arguments
            // hold config_section = "42".
            Bundle args = new Bundle();
            // This key string is the contract with whatever reads the id back from the arguments,
            // so it must be changed on both sides together.
            args.putString("config_section", configSectionId);
            // setArguments replaces any arguments already on the fragment rather than merging with
            // them.
            fragment.setArguments(args);
        }

        // A new instance on every call, so repeated calls with one name never return the same
        // fragment.
        return fragment;
    }

    /**
     * Returns true for exactly three section names, using the same exact, case-sensitive matching
     * as createFragment. Every other value, including null and unknown names, gives false. The
     * list is not derived from the factory, so making another section full screen means adding its
     * name here.
     */
    public static boolean hasFullScreenLayout(String sectionName) {
        // This guard is needed because switching on a null String would throw
        // NullPointerException.
        if (sectionName == null) {
            return false;
        }
        // Example: "PAIR_BLUETOOTH_HOME" returns true, while "PAIR_BLUETOOTH_SCAN", another
        // pairing section, returns false.
        switch (sectionName) {
            case "PAIR_BLUETOOTH_HOME":
            case "DEVICE_MANUALLY_REGISTER":
            case "MANAGE_YOUR_PROGRESS":
                return true;
            default:
                return false;
        }
    }

    /**
     * True only for the exact name "PROFILE". Sub-sections such as "PROFILE_GENERAL" or
     * "PROFILE_SETTINGS" return false, as does null.
     */
    public static boolean isProfileScreen(String sectionName) {
        if (sectionName == null) {
            return false;
        }
        // After the null check, this one-case switch behaves like "PROFILE".equals(sectionName).
        // Any extra case labels placed above default would also return true.
        switch (sectionName) {
            case "PROFILE":
                return true;
            default:
                return false;
        }
    }

}
