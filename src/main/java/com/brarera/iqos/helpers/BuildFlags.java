/*
 * Build switches whose checks each compare two fixed literals or return a literal, so every result
 * is constant at runtime. hasDebugOverride is the only check that reads runtime state. Among the
 * comparisons, only isMarketCh and isStoreBuild evaluate to true.
 */
package com.brarera.iqos.helpers;

import com.brarera.iqos.helpers.prefs.AppPreferences;
import com.brarera.iqos.main.activities.debug.DebugConfig;

// Market and store checks; this build's market code is "Ch" and its store is "STORE".
public class BuildFlags {

    /**
     * Private, so the class is used only through its static checks.
     */
    private BuildFlags() {
    }

    /**
     * Always true, so code gated on it runs in every build.
     */
    public static boolean isEnabled() {
        return true;
    }

    public static boolean isDisabled() {
        return false;
    }

    public static boolean isMarketRu() {
        return "Ru".equals("Ch");
    }

    public static boolean isMarketKr() {
        return "Kr".equals("Ch");
    }

    public static boolean isMarketUa() {
        return "Ua".equals("Ch");
    }

    public static boolean isMarketJp() {
        return "Jp".equals("Ch");
    }

    public static boolean isMarketCh() {
        return "Ch".equals("Ch");
    }

    public static boolean isMarketPrimary() {
        return "Pmi".equals("Ch");
    }

    public static boolean isMarketRo() {
        return "Ro".equals("Ch");
    }

    public static boolean isMarketCz() {
        return "Cz".equals("Ch");
    }

    public static boolean isMarketFr() {
        return "Fr".equals("Ch");
    }

    public static boolean isMarketSk() {
        return "Sk".equals("Ch");
    }

    public static boolean isMarketGt() {
        return "Gt".equals("Ch");
    }

    public static boolean isMarketKz() {
        return "Kz".equals("Ch");
    }

    public static boolean isMarketCo() {
        return "Co".equals("Ch");
    }

    public static boolean isDevStore() {
        return "DEV".equals("STORE");
    }

    public static boolean isDebugDisabled() {
        return false;
    }

    public static boolean isStagingStore() {
        return "STAGING".equals("STORE");
    }

    public static boolean isQasStore() {
        return "QAS".equals("STORE");
    }

    public static boolean isPrdStore() {
        return "PRD".equals("STORE");
    }

    public static boolean isStoreBuild() {
        return "STORE".equals("STORE");
    }

    public static boolean isMockDisabled() {
        return false;
    }

    public static boolean isTestDisabled() {
        return false;
    }

    public static boolean isDemoDisabled() {
        return false;
    }

    /**
     * True only when saved debug preferences exist and ask to use the embedded configuration.
     */
    public static boolean hasDebugOverride() {
        DebugConfig debug = AppPreferences.getInstance().getDebugConfig();
        return debug != null && debug.isUseEmbeddedConfiguration();
    }

    /**
     * Delegates to isTestDisabled, so it returns false here.
     */
    public static boolean isTestBuild() {
        return isTestDisabled();
    }
}
