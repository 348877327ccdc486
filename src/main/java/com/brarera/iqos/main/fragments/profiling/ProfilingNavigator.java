/*
 * Decides which profiling step fragment comes next and shows it over a GlobalActivity. It walks a
 * fixed chain guarded by the flags PROFILING_WELCOME, PROFILING_PROGRESS_BAR,
 * PROFILING_MANAGE_PROGRESS, COMBUSTIBLE_CONSUMPTION, SMOKES_PER_DAY and PROFILING_DEVICE,
 * skipping any step whose flag is off. Callers pass the section of the step just finished,
 * fragmentFor resumes the chain after it, and a null result makes handleBackPress remove the
 * overlay and unlock back presses. fragmentFor locks back presses on every call and records
 * tutorial completion and skipped pairing as the walk passes those cases.
 */
package com.brarera.iqos.main.fragments.profiling;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.fragments.ActivityStateFragment;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.counter.SmokesPerDayFragment;
import com.brarera.iqos.main.fragments.profiling.device.ProfilingDeviceFragment;
import com.brarera.iqos.main.fragments.profiling.progress.ProfilingProgressFragment;
import com.brarera.iqos.main.fragments.progress2.ProgressFragment;
import com.brarera.iqos.main.fragments.welcome.WelcomeFragment;

/**
 * Fragment profilingNavigator provides logic for next fragment creation.
 */
public final class ProfilingNavigator {

    private static final String TAG = ProfilingNavigator.class.getSimpleName();

    private ProfilingNavigator() {

    }


    @Nullable
    public static BaseFragment createStartFragment(Activity activity) {
        // A null section becomes the default case, starting at the first enabled step. The result
        // is null only when every flag in the chain is off.
        return fragmentFor(activity, null);
    }

    public static void handleBackPress(Activity activity,
                                       final String section) {
        if (activity instanceof GlobalActivity) {
            GlobalActivity globalActivity = (GlobalActivity) activity;
            // With no section and profiling complete, the chain is not walked and the overlay is
            // closed. Otherwise fragmentFor runs and locks back presses, and a null result unlocks
            // them again below. For example, section SMOKES_PER_DAY with PROFILING_DEVICE off
            // marks pairing skipped, returns null, removes the overlay and unlocks back presses.
            BaseFragment fragment = isProfilingComplete() && section == null ? null
                    : fragmentFor(activity, section);
            if (fragment != null) {
                globalActivity.showOverlay(fragment);
            } else {
                globalActivity.removeOverlay();
                globalActivity.updateContent();
                Log.d(TAG, "Activity back press unlocked");
                globalActivity.setBackLockedForProfiling(false);
            }
        }
    }

    public static boolean isProfilingComplete() {
        ConsumerProfile consumerProfile = EncryptedDataManager.getInstance().getConsumerProfile();
        // A missing profile counts as both values initialized, so it never blocks completion.
        boolean isCCInit = consumerProfile == null || consumerProfile.hasCcInit();
        boolean isHSInit = consumerProfile == null || consumerProfile.hasHsInit();

        // Each requirement is waived when its feature is disabled.
        // COMBUSTIBLE_CONSUMPTION asks for the cigarettes (CC), SMOKES_PER_DAY for the heat sticks
        // (HS), as CounterPresenterImpl stores them.
        boolean ccAllowProfiling = isCCInit || !isFeatureEnabled("COMBUSTIBLE_CONSUMPTION");
        boolean hsAllowProfiling = isHSInit || !isFeatureEnabled("SMOKES_PER_DAY");

        // For example, a profile with CC initialized but not HS, and SMOKES_PER_DAY enabled, gives
        // false. With SMOKES_PER_DAY disabled, the same profile gives true.
        return ccAllowProfiling && hsAllowProfiling;
    }

    private static boolean isFeatureEnabled(final String feature) {
        return ConfigurationManager2.getInstance().isEnabled(feature);
    }

    @Nullable
    private static BaseFragment fragmentFor(Activity activity,
                                            final String section) {
        // A null or unrecognised section lands in the default case and restarts the chain from the
        // welcome step.
        String currentSection = section != null ? section : "";
        ActivityStateFragment fragment = null;

        if (activity instanceof GlobalActivity) {
            GlobalActivity globalActivity = (GlobalActivity) activity;
            // The lock is set before the walk on every call, including calls that end up returning
            // null.
            globalActivity.setBackLockedForProfiling(true);
        }

        // each step falls through to the next one when its feature is disabled
        switch (currentSection) {
            // Placing default first means that, when welcome is disabled, control falls into the
            // PROFILING_WELCOME case and the chain continues.
            default:
                Log.d(TAG, "Checking from start point");
                if (isFeatureEnabled("PROFILING_WELCOME")) {
                    fragment = new WelcomeFragment();
                    break;
                }
            case "PROFILING_WELCOME":
                Log.d(TAG, "Case PROFILING_WELCOME");
                if (isFeatureEnabled("PROFILING_PROGRESS_BAR")) {
                    fragment = new ProgressFragment();
                    break;
                }
            case "PROFILING_PROGRESS_BAR":
                Log.d(TAG, "Case PROFILING_PROGRESS_BAR");
                if (isFeatureEnabled("PROFILING_MANAGE_PROGRESS")) {
                    fragment = new ProfilingProgressFragment();
                    break;
                }
            case "PROFILING_MANAGE_PROGRESS":
                Log.d(TAG, "Case PROFILING_MANAGE_PROGRESS");
                // Set whenever this case is reached, whether directly or by falling through, and
                // before the next step is chosen.
                AppPreferences.getInstance().setProfilingTutorialComplete(true);
                if (isFeatureEnabled("COMBUSTIBLE_CONSUMPTION")) {
                    // Created without arguments, unlike the SMOKES_PER_DAY-configured instance in
                    // the next case.
                    fragment = new SmokesPerDayFragment();
                    break;
                }
            // Uses the "SMOKES_PER_DAY" feature flag and passes "SMOKES_PER_DAY" as the
            // config section.
            case "COMBUSTIBLE_CONSUMPTION":
                Log.d(TAG, "Case COMBUSTIBLE_CONSUMPTION_PER_DAY");
                if (isFeatureEnabled("SMOKES_PER_DAY")) {
                    fragment = new SmokesPerDayFragment();
                    Bundle args = new Bundle();
                    args.putString("config_section", "SMOKES_PER_DAY");
                    fragment.setArguments(args);
                    break;
                }
            case "SMOKES_PER_DAY":
                Log.d(TAG, "Case SMOKES_PER_DAY");
                if (isFeatureEnabled("PROFILING_DEVICE")) {
                    fragment = new ProfilingDeviceFragment();
                    break;
                }
            case "PROFILING_DEVICE":
                Log.d(TAG, "Case PROFILING_DEVICE");
                // End of the chain: pairing is recorded as skipped and fragment stays null, which
                // makes handleBackPress close the overlay.
                AppPreferences.getInstance().setPairingSkipped(true);
        }

        // Null when every step after the given section was skipped.
        return fragment;
    }

}
