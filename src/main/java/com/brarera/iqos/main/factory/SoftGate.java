/*
 * Decides, from two values in the default shared preferences and a configured interval, whether
 * the soft gate should appear. The gate appears once the configured number of minutes has passed
 * since the saved launch time, provided first login is not marked done and the interval is
 * non-zero.
 */
package com.brarera.iqos.main.factory;

import android.content.Context;
import android.preference.PreferenceManager;

import com.brarera.iqos.helpers.config.ConfigurationManager2;

public class SoftGate {

    private static final String LAUNCH_TIME_KEY = "SOFT_GATE_LAUNCH_TIME";
    private static final String FIRST_LOGIN_KEY = "IS_FIRST_LOGIN_DONE";

    public static void saveLaunchTime(final Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(LAUNCH_TIME_KEY, System.currentTimeMillis()).apply();
    }

    public static void saveFirstLoginDone(final Context context, final boolean flag) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(FIRST_LOGIN_KEY, flag).apply();
    }

    public static void clearPreferences(final Context context) {
        // commit() writes synchronously, unlike the apply() calls used by the save methods.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(LAUNCH_TIME_KEY).remove(FIRST_LOGIN_KEY).commit();
    }

    public static boolean shouldShowSoftGate(final Context context) {
        final Object intervalObject = ConfigurationManager2.getInstance().getConfigValue("SOFT_GATE_TIME_INTERVAL");
        // The config value is minutes given as a String. For "5" the interval is 5 * 60 * 1000 =
        // 300000 ms. Any non-String value gives 0, which keeps the gate hidden. A non-numeric
        // String throws NumberFormatException.
        final Long interval = intervalObject instanceof String ? Long.parseLong((String)intervalObject) * 60 * 1000 : 0L;

        return !isFirstLoginDone(context) && interval != 0 && System.currentTimeMillis() - getLaunchTime(context) >= interval;
    }

    private static long getLaunchTime(final Context context) {
        // With no launch time saved, Long.MAX_VALUE makes the elapsed time negative. The gate
        // therefore stays hidden until saveLaunchTime has run.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(LAUNCH_TIME_KEY, Long.MAX_VALUE);
    }

    private static boolean isFirstLoginDone(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(FIRST_LOGIN_KEY, false);
    }
}
