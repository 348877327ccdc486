/*
 * Hosts the screens shown before sign-up in one fragment container and picks the first screen when
 * created: the intro if it hasn't been skipped, else the configured age-verification screen while
 * the SHOULD_SHOW_SOFT_GATE_KEY preference is true or unset, else the landing page. Navigation
 * requests arrive through navigateWithTag or goTo. goTo turns a request for the previous screen
 * into a back press, blocks or warns on some screens when offline, and then calls showFragment to
 * swap the fragment and record a back-stack entry named screen name plus config section.
 * onBackPressed checks the fragment last shown to apply screen-specific back rules, and onResume
 * can send the user back to the age gate.
 */
package com.brarera.iqos.main.activities.pre_sign_up;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.lifecycle.LifecycleManager;
import com.newrelic.agent.android.NewRelic;
import com.newrelic.agent.android.tracing.Trace;
import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.datamanager.NetworkStateHelper;
import com.brarera.iqos.helpers.navigation.FragmentFactory;
import com.brarera.iqos.helpers.navigation.FragmentHost;
import com.brarera.iqos.helpers.navigation.NavigationCallback;
import com.brarera.iqos.helpers.popup.PopupHelper;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.AbstractIQOSActivity;
import com.brarera.iqos.main.activities.ViewProvider;
import com.brarera.iqos.main.factory.SoftGate;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.am.TermsFragment;
import com.brarera.iqos.main.fragments.pin.setup.SetupPinFragment;
import com.brarera.iqos.main.fragments.softgate.datepicker.SoftGateDatePickerFragment;
import com.brarera.store.PMIAPPM04624.R;

public class PreSignUpActivity extends AbstractIQOSActivity implements FragmentHost, ViewProvider, PreSignUpView, NavigationCallback {
    private static final String TAG = PreSignUpActivity.class.getSimpleName();
    private boolean backDisabled;
    /**
     * True until the first showFragment call, so the first screen is committed without a
     * back-stack entry and later screens are stacked on top of it.
     */
    private boolean firstTransaction = true;
    /**
     * Set only in showFragment; onBackPressed checks its type to choose the back behaviour.
     */
    private BaseFragment currentFragment;

    private View healthWarningView;
    /**
     * Container id supplied through setTitleRes; navigateReplace does nothing while it is 0 or no
     * view with this id is in the layout.
     */
    @IdRes
    int holderViewId;

    /**
     * The back-stack name is screenName + configSection, and a null section becomes the text
     * "null", so LANDING_PAGE with no section is stored as "LANDING_PAGEnull"; goTo compares
     * against names built the same way.
     */
    private void showFragment(String screenName, Bundle args, @Nullable String configSection) {
        BaseFragment newFragment = FragmentFactory.createFragment(screenName, configSection);
        boolean isConfirmPinScreen = false;

        if (args != null) {
            newFragment.setArguments(args);
            // A missing IS_CONFIRM_SCREEN key reads as false, so ordinary screens replace the
            // current one.
            isConfirmPinScreen = args.getBoolean("IS_CONFIRM_SCREEN");
        }

        currentFragment = newFragment;
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // The confirm screen is stacked on top of the previous fragment instead of replacing it
        if (!isConfirmPinScreen) {
            fragmentTransaction.replace(R.id.holder, newFragment);
        } else {
            fragmentTransaction.add(R.id.holder, newFragment );
        }
        if (firstTransaction) {
            firstTransaction = false;
        } else {
            fragmentTransaction.addToBackStack(screenName + configSection);
        }
        // commit throws IllegalStateException once the activity state is saved; goTo catches it.
        fragmentTransaction.commit();
    }

    @Override
    public View getHealthWarningView() {
        return healthWarningView;
    }

    @Override
    public void setTitleRes(@IdRes int titleRes) {
        // Stores the id as the container that navigateReplace fills; no title is changed here.
        holderViewId = titleRes;
    }

    @Override
    public void goTo(String fragName, Bundle args, @Nullable String configSection) {
        try {
            // Index of the entry just below the top, which names the screen shown before the
            // current one; negative when fewer than two entries exist. With entries "Anull",
            // "Bnull" the index is 0, so goTo("A", null, null) matches and becomes a back press
            // instead of pushing a second copy of A.
            int backstackCount = getFragmentManager().getBackStackEntryCount() - 2;
            if (backstackCount >= 0) {
                FragmentManager.BackStackEntry backStackEntry = getFragmentManager().getBackStackEntryAt(backstackCount);

                if ((fragName + configSection).equals(backStackEntry.getName())) {
                    onBackPressed();
                    return;
                }
            }

            // Offline handling is skipped when BuildFlags.isTestDisabled() is true. Full-screen
            // screens show the default popup and are not opened; profile screens show the offline
            // popup and still open.
            if (!NetworkStateHelper.isOnline() && !BuildFlags.isTestDisabled()) {
                if (FragmentFactory.hasFullScreenLayout(fragName)) {
                    PopupHelper.showDefaultPopup(this);
                    return;
                } else if (FragmentFactory.isProfileScreen(fragName)) {
                    PopupHelper.showOfflineUserScenarios2(this);
                }
            }

            showFragment(fragName, args, configSection);

        } catch (IllegalStateException ignored) {
            Log.e(TAG, "Goto called after onPause", ignored);
        }

    }

    /** Screens and configured links navigate here by name, with their config section. */
    @Override
    public void navigateWithTag(String screenName, Bundle args, @Nullable String configSection) {
        // Delegates unchanged, so the back-match and offline rules of goTo apply here too.
        goTo(screenName, args, configSection);
    }

    @Override
    protected void initialize() {
        setupLayout();
    }

    @Override
    public void navigateReplace(String toState, Bundle args, String configSection) {
        // Unlike showFragment, this passes the section in the "config_section" argument rather
        // than to the factory, and leaves currentFragment and firstTransaction untouched. A
        // caller's Bundle is modified in place.
        if (holderViewId != 0 && findViewById(holderViewId) != null) {
            BaseFragment baseFragment = FragmentFactory.createFragment(toState,null);
            if (args == null) {
                args = new Bundle();
            }
            args.putString("config_section", configSection);
            baseFragment.setArguments(args);
            getFragmentManager().beginTransaction().replace(holderViewId, baseFragment).addToBackStack(toState + configSection).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // A visible date picker consumes the back press: the picked date is confirmed and the
        // screen stays.
        if (currentFragment instanceof SoftGateDatePickerFragment && (((SoftGateDatePickerFragment) currentFragment).getDatePicker().getVisibility() == View.VISIBLE)) {
            ((SoftGateDatePickerFragment) currentFragment).onDatePicked();
        } else if (!backDisabled) {
            if (currentFragment instanceof TermsFragment) {
                // With the terms box unchecked the presenter handles back and the activity stays;
                // once checked, back proceeds to the inherited handling.
                if (!((TermsFragment) currentFragment).isChecked()) {
                    ((TermsFragment) currentFragment).getPresenter().onBack();
                    return;
                }
            } else if (currentFragment instanceof SetupPinFragment) {
                Bundle args = currentFragment.getArguments();

                if (args != null) {
                    // Leaving the first PIN entry screen discards the stored PIN; leaving the
                    // confirm screen keeps it, and null arguments clear nothing.
                    if (!args.getBoolean("IS_CONFIRM_SCREEN")) {
                        AppPreferences.getInstance().clearPin();
                    }
                }
            } else if ((getFragmentManager().getBackStackEntryCount() >= 2)
                    && (getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 2).getName().contains("MORE_ABOUT"))) {
                // Skip back over the "more about" screen as well
                getFragmentManager().popBackStackImmediate();
                // Two pops drop the current screen and the "more about" screen, landing on the
                // screen before "more about".
                getFragmentManager().popBackStackImmediate();
                return;
            }
            // Every case that did not return above ends in the inherited back handling.
            super.onBackPressed();
        }
    }

    @Override
    @Trace
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewRelic.setInteractionName(TAG);
        setContentView(R.layout.pre_sign_up);

        healthWarningView = findViewById(R.id.health_warning);
        // The health-warning strip height comes from configuration and is applied before any
        // screen is chosen.
        ViewGroup.LayoutParams layoutParams = healthWarningView.getLayoutParams();
        layoutParams.height = ConfigurationManager2.getInstance().getHealthWarningHeight(this);
        healthWarningView.setLayoutParams(layoutParams);

        // SHOULD_SHOW_SOFT_GATE_KEY defaults to true, so with no stored value the age gate is
        // shown.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (!AppPreferences.getInstance().shouldSkipIntro()) {
            // The intro comes once, before the gate; its button opens the gate.
            navigate("INTRO", null);
        } else if (sharedPreferences.getBoolean("SHOULD_SHOW_SOFT_GATE_KEY", true)) {
            // The configured screen is used only when the config value is a String; anything else
            // falls back to the date-picker gate.
            Object ageVerificationScreen = ConfigurationManager2.getInstance().getConfigValue("AGE_VERIFICATION_SCREEN");
            navigate(ageVerificationScreen instanceof String ? (String) ageVerificationScreen : "SOFT_GATE_DATE_PICKER", null);
        } else {
            Bundle b = new Bundle();
            // The landing page receives the key as false in its arguments.
            b.putBoolean("SHOULD_SHOW_SOFT_GATE_KEY", false);
            navigate("LANDING_PAGE", b);
        }
        finishSetup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LifecycleManager.getInstance().release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves a launch time through SoftGate on every pause; onResume later consults
        // SoftGate.shouldShowSoftGate.
        SoftGate.saveLaunchTime(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Users with both a PIN and credentials never get the gate here. Otherwise, when SoftGate
        // asks for it, the preference is set to true before navigating, so a later onCreate with
        // the intro skipped also starts at the gate.
        if (!AppPreferences.getInstance().hasPinAndCredentials() && SoftGate.shouldShowSoftGate(this)) {
            Object configuredScreen = ConfigurationManager2.getInstance().getConfigValue("AGE_VERIFICATION_SCREEN");
            String ageVerificationScreen = configuredScreen instanceof String ? (String) configuredScreen : "SOFT_GATE_DATE_PICKER";
            PreferenceManager
                    .getDefaultSharedPreferences(PreSignUpActivity.this)
                    .edit()
                    .putBoolean("SHOULD_SHOW_SOFT_GATE_KEY", true)
                    .apply();
            navigate(ageVerificationScreen, null);
        }
    }
}
