/*
 * Picks the app language at init and sets it as the default Locale: a language stored in
 * AppPreferences wins, else the device language if the configuration map has a key for it, else a
 * configured default or English.
 */
package com.brarera.iqos.helpers.locale;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.lifecycle.Lifecycle;
import com.brarera.iqos.helpers.preferences.AppPreferences;

import java.util.HashMap;
import java.util.Locale;

public class LocaleManager extends Lifecycle {

    private static LocaleManager instance = null;

    private static final String DEFAULT_LANGUAGE = Locale.UK.getLanguage();

    private String language;

    // Own context reference, separate from the one attached through the lifecycle
    private Context localeContext;

    public static LocaleManager getInstance() {
        if (instance == null) {
            instance = new LocaleManager();
        }
        return instance;
    }

    /**
     * Returns null when init has supplied no context or its resources are missing; on Android N
     * and later the first configured locale is taken.
     */
    private Locale currentLocale() {
        Locale loc = null;
        if (localeContext != null) {
            Resources resources = localeContext.getResources();
            if (resources != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    loc = resources.getConfiguration().getLocales().get(0);
                } else {
                    loc = resources.getConfiguration().locale;
                }
            }
        }
        return loc;
    }

    private String resolveLanguage() {
        Locale loc = currentLocale();
        if (loc != null) {
            HashMap<String,Object> ref = ConfigurationManager2.getInstance().getConfigMap();
            // The device language is accepted only as a key of the config map, e.g. a French
            // device yields fr only if the map contains fr; otherwise the default applies.
            if (ref != null && ref.containsKey(loc.getLanguage())) {
                return loc.getLanguage();
            }
        }
        return getDefaultLocalization();
    }

    public void init(Context context) {
        this.localeContext = context;
        final String storedLanguage = AppPreferences.getInstance().getLanguage();
        if (storedLanguage != null) {
            language = storedLanguage;
            Locale.setDefault(new Locale(language));
        } else {
            language = resolveLanguage();
            if (language != null) {
                Locale.setDefault(new Locale(language));
            }
        }
    }

    @Override
    public void release() {
        flush();
        // Drops the singleton, so the next getInstance builds a new manager whose language stays
        // null until init runs again.
        instance = null;
    }

    public String getLanguage() {
        return language;
    }

    public String getDefaultLocalization() {
        Object value = ConfigurationManager2.getInstance().getConfigValue("DEFAULT_LOCALIZATION");

        // A missing, non-String or empty DEFAULT_LOCALIZATION value falls back to the UK locale's
        // language code, en.
        if (value instanceof String && !((String) value).isEmpty()) {
            return (String) value;
        }

        return DEFAULT_LANGUAGE;
    }
}
