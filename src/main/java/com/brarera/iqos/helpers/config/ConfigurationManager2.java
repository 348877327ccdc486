/*
 * Process-wide singleton that holds the parsed configuration. It keeps the root model, the service
 * settings and per-language maps of texts, asset paths, styles and layouts. init or
 * applyConfiguration reads every file into locals first and only then swaps the fields, so lookups
 * see either the old set or the new one. Lookup methods return null or a fallback while nothing is
 * loaded. configureView applies an entry's visibility, colour, text style, image and string
 * attributes in a fixed order. openLink turns an entry's keys into navigation, intents or a popup,
 * following a strict priority.
 */
package com.brarera.iqos.helpers.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.brarera.iqos.data.endpoints.EndpointConfig;
import com.brarera.iqos.helpers.config2.AssetsConfig;
import com.brarera.iqos.helpers.config2.ConfigManager;
import com.brarera.iqos.helpers.config2.LayoutConfig;
import com.brarera.iqos.helpers.config2.MediaLoaderConfig;
import com.brarera.iqos.helpers.config2.PaddingConfig;
import com.brarera.iqos.helpers.config2.ServiceConfig;
import com.brarera.iqos.helpers.config2.StylesConfig;
import com.brarera.iqos.helpers.config2.TextConfig;
import com.brarera.iqos.helpers.config2.TextStyle;
import com.brarera.iqos.helpers.navigation.NavigationCallback;
import com.brarera.iqos.helpers.popup.callback.PopupActionListener;
import com.brarera.iqos.helpers.popup.callback.PopupCancelListener;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.requests.CreateLoginTokenRequest;
import com.brarera.iqos.main.activities.GalleryActivity;
import com.brarera.iqos.main.activities.ImageActivity;
import com.brarera.iqos.helpers.media.retry.UrlSource;
import com.brarera.iqos.main.media.MapMediaItem;
import com.brarera.iqos.main.media.MediaItem;
import com.brarera.iqos.main.fragments.webbrowser.WebBrowserPresenter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdefen.support.configurable.callbacks.AttributeReceiver;
import com.obdefen.support.configurable.callbacks.ConfigurableElement;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The app's configuration: loads the root file, the copytext and assets files of the current
 * language, the styles and the layouts through ConfigurationManager (embedded assets or the
 * downloaded folder), answers section, text, style, image and service lookups, and binds the
 * configurable views to their entries (text, style, image, visibility and click actions).
 */
public class ConfigurationManager2 {

    public static final String TAG = ConfigurationManager2.class.getSimpleName();

    /** Files of a configuration; the root file names the copytext and assets files per language. */
    static final String ROOT_FILE = "configuration.json";
    static final String STYLES_FILE = "styles.json";
    static final String LAYOUT_FILE = "layout.json";
    private static final String DEFAULT_LANGUAGE = "en";
    /**
     * Keys read from every view entry map; the same names appear in the popup and link maps.
     */
    private static final String KEY_TEXT = "text";
    private static final String KEY_STYLE = "style";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_VISIBLE = "visible";

    /**
     * Created lazily by getInstance and never replaced; detach only empties its state.
     */
    private static ConfigurationManager2 instance;

    /**
     * Holds the application context when one is available, which outlives any single activity.
     * decode, applyViewStyle and getDensity depend on it, so images and densities are unavailable
     * until init or applyConfiguration has run.
     */
    private Context context;
    /**
     * Null means nothing is loaded. isConfigLoaded tests it, and most lookups return null while it
     * is null.
     */
    private ConfigManager config;
    private ServiceConfig serviceConfig;
    /**
     * These four maps are replaced, never cleared in place, and are non-null after a load because
     * missing sections become empty maps.
     */
    private Map<String, String> texts = new HashMap<>();
    private Map<String, String> assets = new HashMap<>();
    private Map<String, TextStyle> styles = new HashMap<>();
    private Map<String, PaddingConfig> layouts = new HashMap<>();
    /**
     * Null until the first successful load and again after detach. getLocalizedUrl and
     * getLocalizedMap key on it.
     */
    private String language;
    /**
     * Filled by recordEntry and emptied by clearUsedImages; nothing here resets it on reload.
     */
    private final Set<String> usedImages = new HashSet<>();

    /**
     * synchronized, so two threads that call first at the same time still get a single instance.
     */
    public static synchronized ConfigurationManager2 getInstance() {
        if (instance == null) {
            instance = new ConfigurationManager2();
        }
        return instance;
    }

    /**
     * A click listener that ignores a second click within half a second of the first.
     */
    public static abstract class DebouncedClickListener implements View.OnClickListener {
        private static final long INTERVAL_MS = 500;
        /**
         * Starts at 0, so the first click always passes. Each listener instance keeps its own
         * time, and views that share one instance are debounced together.
         */
        private long lastClick;

        @Override
        public void onClick(View v) {
            long now = System.currentTimeMillis();
            // The gap is measured from the last accepted click, not the last tap. Taps at 1000,
            // 1300 and 1600 ms run the action at 1000 and 1600 only, because 300 < 500 but 600 ≥
            // 500.
            if (now - lastClick >= INTERVAL_MS) {
                lastClick = now;
                onDebouncedClick();
            }
        }

        public abstract void onDebouncedClick();
    }

    // ---------------------------------------------------------------- lifecycle and files

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Loads only once, so calling init from every activity does not re-read the files. A new
        // language needs applyLanguage or detach instead.
        if (!isConfigLoaded()) {
            reloadConfiguration(this.context);
        }
    }

    /**
     * Drops the loaded configuration (a sign-out wipes the chosen language with the user's
     * preferences) and reads it again, so the next screens find it in place.
     */
    public void detach(Context context) {
        // Everything is emptied before the reload. If that reload fails, it is logged and
        // swallowed, isConfigLoaded stays false, and lookups see empty maps rather than the
        // previous user's language.
        config = null;
        serviceConfig = null;
        texts = new HashMap<>();
        assets = new HashMap<>();
        styles = new HashMap<>();
        layouts = new HashMap<>();
        language = null;
        reloadConfiguration(context);
    }

    /** Loads the configuration again; a failure is logged and leaves nothing loaded. */
    public void reloadConfiguration(Context context) {
        // Catches every Exception, including Gson's runtime parse errors, so callers never see a
        // failure; they must check isConfigLoaded.
        try {
            applyConfiguration(context);
        } catch (Exception e) {
            Log.e(TAG, "Configuration could not be loaded", e);
        }
    }

    /**
     * Reads the root file, then the language's copytext and assets files, the styles and the
     * layouts. Throws when a file is missing or malformed; the previous configuration is kept then.
     */
    public void applyConfiguration(Context context) throws IOException {
        // Sets the context only when init has not run, so an activity context passed later never
        // replaces the stored one.
        if (this.context == null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        // The language chosen on the language screen (kept in the app's preferences) comes first.
        String chosen = context.getSharedPreferences("iqosprefs", Context.MODE_PRIVATE).getString("language", null);
        if (chosen != null) {
            Locale.setDefault(new Locale(chosen));
        }
        Gson gson = new Gson();
        // The root file is parsed once as JSON and mapped twice: whole into ConfigManager, and its
        // "configuration" member into ServiceConfig.
        JsonObject root = readJson(context, ROOT_FILE).getAsJsonObject();
        ConfigManager newConfig = gson.fromJson(root, ConfigManager.class);
        ServiceConfig newServices = gson.fromJson(root.get("configuration"), ServiceConfig.class);
        String newLanguage = pickLanguage(newConfig);
        Map<?, ?> localization = newConfig.getLocalizationEntry(newLanguage);
        // The copytext and assets file names come from the chosen language's localization entry
        // under "copytext_file" and "assets_file"; the styles and layout files are shared by all
        // languages.
        TextConfig textConfig = gson.fromJson(readJson(context, (String) localization.get("copytext_file")), TextConfig.class);
        AssetsConfig assetsConfig = gson.fromJson(readJson(context, (String) localization.get("assets_file")), AssetsConfig.class);
        StylesConfig stylesConfig = gson.fromJson(readJson(context, STYLES_FILE), StylesConfig.class);
        LayoutConfig layoutConfig = gson.fromJson(readJson(context, LAYOUT_FILE), LayoutConfig.class);

        // Commit point: every read and parse above has succeeded, so the fields change together
        // and a failure earlier leaves the old configuration whole.
        config = newConfig;
        serviceConfig = newServices;
        language = newLanguage;
        // A file that lacks its section yields an empty map, so later get and containsKey calls
        // never meet null.
        texts = textConfig.getText() != null ? textConfig.getText() : new HashMap<String, String>();
        assets = assetsConfig.getAssets() != null ? assetsConfig.getAssets() : new HashMap<String, String>();
        styles = stylesConfig.getStyles() != null ? stylesConfig.getStyles() : new HashMap<String, TextStyle>();
        layouts = layoutConfig.getLayout() != null ? layoutConfig.getLayout() : new HashMap<String, PaddingConfig>();
    }

    private JsonElement readJson(Context context, String file) throws IOException {
        // Opens the file through ConfigurationManager; the reader closes that stream when parsing
        // ends or throws.
        InputStream stream = ConfigurationManager.getInstance().openConfigStream(context, file, false);
        try (Reader reader = new InputStreamReader(stream, "UTF-8")) {
            return JsonParser.parseReader(reader);
        }
    }

    /**
     * The language set as the process default (the stored choice, else the device's) when the
     * configuration has it, else the configured DEFAULT_LOCALIZATION, else "en".
     */
    private static String pickLanguage(ConfigManager cfg) {
        // Worked example. With the default language "fr", a localization holding "en" and "de",
        // and DEFAULT_LOCALIZATION "de", the result is "de". With DEFAULT_LOCALIZATION "it" the
        // result is "en", returned even when the localization has no "en" entry.
        Map<String, Object> localization = cfg.getLocalization();
        String device = Locale.getDefault().getLanguage();
        if (localization != null && localization.containsKey(device)) {
            return device;
        }
        // Only a String setting that is also a localization key is accepted; a number or an
        // unknown code falls through.
        Object fallback = cfg.getSettings() != null ? cfg.getSettings().get("DEFAULT_LOCALIZATION") : null;
        if (fallback instanceof String && localization != null && localization.containsKey(fallback)) {
            return (String) fallback;
        }
        return DEFAULT_LANGUAGE;
    }

    public boolean isConfigLoaded() {
        return config != null;
    }

    /** Reloads the texts and images for the language just chosen. */
    public void applyLanguage(Context context) throws IOException {
        // Unlike reloadConfiguration, this lets the IOException reach the caller, and the old
        // language stays loaded on failure.
        applyConfiguration(context);
    }

    public void clearUsedImages() {
        usedImages.clear();
    }

    /** Records an entry of the archive being unpacked. */
    public void recordEntry(String name) {
        usedImages.add(name);
    }

    /**
     * Logs the unpacked files under the assets folder that the configuration's assets files do not
     * name; label names the check in the log.
     */
    public void startUnusedImageCheck(Context context, Collection files, String folder, String label) {
        Set<String> named = new HashSet<>();
        // Needs a loaded configuration, since config is read directly here. It collects the asset
        // paths named by the assets files getAssetsFilesExcept returns.
        for (String assetsFile : config.getAssetsFilesExcept(null)) {
            try {
                AssetsConfig other = new Gson().fromJson(readJson(context, assetsFile), AssetsConfig.class);
                if (other.getAssets() != null) {
                    for (Object path : Stream.of(other.getAssets().values()).map(ValueTransformer.getInstance()).toList()) {
                        named.add(String.valueOf(path));
                    }
                }
            } catch (IOException e) {
                // An unreadable assets file is logged and skipped, so the check still runs over
                // the others, though its paths then count as not named.
                Log.w(TAG, "Assets file unreadable: " + assetsFile, e);
            }
        }
        // Keeps the entries NonEmptyKeyFilter accepts, then filterNot drops those contained in
        // named. What remains is logged at info level and not returned.
        List<Object> unused = Stream.of((Collection<Object>) files).filter(NonEmptyKeyFilter.getInstance())
                .filterNot(CollectionContainsFilter.create(named)).toList();
        Log.i(TAG, label + " unused in " + folder + ": " + unused);
    }

    static boolean collectionContains(Collection items, String key) {
        return items.contains(key);
    }

    static boolean isNonEmptyKey(String key) {
        // Rejects null, empty names and archive folder entries, which end in "/". "images/" gives
        // false and "images/a.png" gives true.
        return key != null && !key.isEmpty() && !key.endsWith("/");
    }

    /** The file name without folders and extension, lower case. */
    public static String normalizeFileName(String name) {
        if (name == null) {
            return null;
        }
        // Example: "raw/Intro.Video.MP4" keeps "Intro.Video.MP4", cuts at the last dot to
        // "Intro.Video" and returns "intro.video". dot > 0 keeps a name such as ".nomedia" whole
        // instead of emptying it. Locale.US keeps the lower-casing free of locale-specific letter
        // rules.
        String file = name.substring(name.lastIndexOf('/') + 1);
        int dot = file.lastIndexOf('.');
        return (dot > 0 ? file.substring(0, dot) : file).toLowerCase(Locale.US);
    }

    static String toAssetPath(String assetName) {
        return "assets/" + assetName;
    }

    public Set<String> unusedAssets(Set<String> used) {
        return unused(assets.keySet(), used);
    }

    public Set<String> unusedStyles(Set<String> used) {
        return unused(styles.keySet(), used);
    }

    public Set<String> unusedTexts(Set<String> used) {
        return unused(texts.keySet(), used);
    }

    private static Set<String> unused(Set<String> all, Set<String> used) {
        // Copies first because removeAll on a live keySet would delete entries from the
        // configuration maps.
        Set<String> result = new HashSet<>(all);
        result.removeAll(used);
        return result;
    }

    public boolean hasImageAsset(String name) {
        return assets.containsKey(name);
    }

    public boolean hasText(String key) {
        return texts.containsKey(key);
    }

    public boolean hasStyle(String name) {
        return styles.containsKey(name);
    }

    public Set<String> getConfigKeys() {
        return config.getSectionKeys();
    }

    public Set<String> getStyleKeys() {
        // Returns the live key view of styles, so removing from it removes styles until the next
        // load.
        return styles.keySet();
    }

    public TextStyle getStyleMap(String name) {
        return styles.get(name);
    }

    // ---------------------------------------------------------------- sections and values

    /** A section by name or an "A->B" path; null when missing. */
    public Map<String, Object> getSectionMap(String sectionPath) {
        return config == null ? null : config.getSection(sectionPath);
    }

    /** The entry key of the section (or "A->B" path) section as a map; null when missing. */
    public Map<String, Object> getSectionEntry(String section, String key) {
        return JsonUtils.asMap(getSectionValue(section, key));
    }

    /** The value key of the section (or "A->B" path) section; null when missing. */
    public Object getSectionValue(String section, String key) {
        return config == null ? null : config.getConfigValue(section, key);
    }

    /** A value of the configuration's settings. */
    public Object getConfigValue(String key) {
        return config == null || config.getSettings() == null ? null : config.getSettings().get(key);
    }

    /** A device's images and texts from device_assets (DEFAULT_HOLDER, DEFAULT_CHARGER, ...). */
    public Map<String, Object> getConfigEntry(String key) {
        return config == null || config.getDeviceAssets() == null ? null : JsonUtils.asMap(config.getDeviceAssets().get(key));
    }

    /** The localization block: language code to its files. */
    public HashMap<String, Object> getConfigMap() {
        return config == null ? null : config.getLocalization();
    }

    /** The localization entry of the current language. */
    public Map getLocalizedMap() {
        return config == null ? null : config.getLocalizationEntry(language);
    }

    public String getLocaleCode() {
        return language;
    }

    public String getEnvironment() {
        return serviceConfig == null ? null : serviceConfig.getConfigurationName();
    }

    /** A list of the settings, a section or an "A->B" path, such as "LANGUAGE" or "FAQ". */
    public ArrayList<Map> getList(String key) {
        // Settings are tried first, even for arrow keys. Otherwise "FAQ" is read as a section, and
        // "HELP->items" splits at the last arrow into section "HELP" and key "items"; "A->B->C"
        // gives section "A->B" and key "C". A list is copied so callers can change it, and any
        // other value gives null.
        Object value = getConfigValue(key);
        if (value == null && config != null) {
            int arrow = key.lastIndexOf("->");
            value = arrow < 0 ? config.getSection(key) : getSectionValue(key.substring(0, arrow), key.substring(arrow + 2));
        }
        return value instanceof List ? new ArrayList<Map>((List) value) : null;
    }

    public List<Map<String, Object>> getConsumerProfileOptions(String key) {
        return config == null ? null : JsonUtils.asMapList(config.getConsumerProfileOptions(key));
    }

    /** The items of gallery key as media items; fullscreen prefers their fullscreen images. */
    public List<MediaItem> getMediaList(String key, boolean fullscreen) {
        // Always returns a list, empty while nothing is loaded or when the gallery is absent.
        List<MediaItem> items = new ArrayList<>();
        List<Map<String, Object>> gallery = config == null ? null : JsonUtils.asMapList(config.getGallery(key));
        if (gallery != null) {
            for (Map<String, Object> item : gallery) {
                items.add(new MapMediaItem(item, fullscreen));
            }
        }
        return items;
    }

    /** The BLE serial-number white list. */
    public Object getTextConfig() {
        return config == null ? null : config.getBleWhiteList();
    }

    /** The backend content tags (field names the counters leave out). */
    public Object getResourceMap() {
        return config == null ? null : config.getBackendContentTags();
    }

    public Map getLinkMap(String key) {
        // A dynamic_urls entry wins only when it is a map; otherwise the section of the same name
        // is returned.
        Object value = config == null || config.getDynamicUrls() == null ? null : config.getDynamicUrls().get(key);
        return value instanceof Map ? (Map) value : getSectionMap(key);
    }

    public int getConsumptionMaxRecords() {
        return intSetting("CONSUMPTION_MAX_RECORDS_IN_REQUEST", 100);
    }

    public Integer getActiveSessionMinutes() {
        return intSetting("ACTIVE_SESSION_MINUTES", 5);
    }

    public Integer getSleepSessionMinutes() {
        return intSetting("SLEEP_SESSION_MINUTES", 30);
    }

    private int intSetting(String key, int fallback) {
        Object value = getConfigValue(key);
        // Gson reads untyped JSON numbers as Double, hence the Number test. intValue truncates, so
        // 5.9 gives 5, while a string "5" or a missing key gives the fallback.
        return value instanceof Number ? ((Number) value).intValue() : fallback;
    }

    public EndpointConfig getEndpointConfig() {
        return serviceConfig == null ? null : serviceConfig.getServices();
    }

    /** The application code sent as the device-id header. */
    public String getMetaPrimary() {
        return serviceConfig == null ? null : serviceConfig.getApplicationCode();
    }

    /** The client id of the token requests. */
    public String getMetaSecondary() {
        return serviceConfig == null ? null : serviceConfig.getClientId();
    }

    /** The client secret of the token requests. */
    public String getMetaTertiary() {
        return serviceConfig == null ? null : serviceConfig.getClientSecret();
    }

    /** The mock web service's answer delay in milliseconds. */
    public long getMetaVersion() {
        return serviceConfig == null ? 0 : serviceConfig.getMockWebserviceResponseDelayMs();
    }

    /** Whether the web services are mocked. */
    public boolean isMetaReady() {
        return serviceConfig != null && serviceConfig.isMockWebserviceConnection();
    }

    public MediaLoaderConfig getHealthWarningLayout() {
        return config == null ? null : config.getMediaLoader();
    }

    /** The health-warning strip's height: its share of the screen height in GLOBAL. */
    public int getHealthWarningHeight(Activity activity) {
        Object share = getSectionValue("GLOBAL", "health_warning_height");
        // Example: a screen height of 2000 px with the default 0.1 gives 200 px, and a configured
        // 0.08 gives 160. The cast truncates the fraction.
        double ratio = share instanceof Number ? ((Number) share).doubleValue() : 0.1;
        return (int) (getScreenSize(activity).y * ratio);
    }

    public PaddingConfig getLayout(String name) {
        return layouts.get(name);
    }

    public TextStyle getTextStyle(String name) {
        return name == null ? null : styles.get(name);
    }

    /** The screen-width ratio the texts and layouts scale by. */
    public float getScale() {
        return (float) TextStyle.getScaledWidthRatio();
    }

    public float getDensity() {
        // Without a context the density is 1, so dp sizes act as pixels.
        return context == null ? 1f : context.getResources().getDisplayMetrics().density;
    }

    /**
     * One dp in pixels: 2 on a density-2 screen.
     */
    public float getLineStrokeWidth() {
        return getDensity();
    }

    // ---------------------------------------------------------------- texts

    /** The localized text of a copy key; a value that is no key is shown as it is. */
    public String getString(String key) {
        if (key == null) {
            return null;
        }
        String text = texts.get(key);
        // A missing key falls back to itself, so literal texts pass through and an untranslated
        // key shows as written. Callers that need to tell these apart use hasText.
        return text != null ? text : key;
    }

    /** Replaces each "{name}" in text with the named value. */
    public String formatText(String text, Map<String, String> placeholders) {
        if (text == null || placeholders == null) {
            return text;
        }
        String result = text;
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            // String.replace swaps every occurrence. "{count} of {count}" with count=3 gives "3 of
            // 3", a null value gives "", and placeholders absent from the text are ignored. Map
            // order is not fixed, so a value that itself contains "{other}" may or may not be
            // replaced.
            result = result.replace("{" + entry.getKey() + "}", entry.getValue() == null ? "" : entry.getValue());
        }
        return result;
    }

    /** The copy key under "text" of a map. */
    public String getTextValue(Map<String, String> map) {
        return map == null ? null : map.get(KEY_TEXT);
    }

    /** A map with its text values localized. */
    public Map localizeMap(Map<String, String> map) {
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Every value goes through getString, style names included. These come back unchanged
            // unless they happen to match a copy key.
            result.put(entry.getKey(), getString(entry.getValue()));
        }
        return result;
    }

    /** The URL of key in map, or its entry for the current language when it is a map. */
    public static String getLocalizedUrl(Map map, String key) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Map) {
            // A value that is a map is read by the singleton's current language, with no fallback
            // to another one, so a missing language or a non-string value gives null.
            value = ((Map) value).get(getInstance().language);
        }
        return value instanceof String ? (String) value : null;
    }

    // ---------------------------------------------------------------- styles

    /**
     * The localized text of key in the named style: size, colour, bold, italic and underline as
     * spans; with styleView the view also gets the style's size, colour, font, line and letter
     * spacing.
     */
    public Spannable styleText(TextView view, String styleName, String key, boolean styleView) {
        String text = getString(key);
        // A null key or text becomes an empty span string, so callers always get a Spannable.
        SpannableString styled = new SpannableString(text == null ? "" : text);
        TextStyle style = getTextStyle(styleName);
        if (style != null) {
            applyStyleSpans(styled, style);
            if (styleView) {
                applyViewStyle(view, style);
            }
        }
        return styled;
    }

    /** Applies the spans of a named style over the whole of an edited text. */
    public void applyEditableStyle(String styleName, Editable editable) {
        TextStyle style = getTextStyle(styleName);
        if (style != null) {
            applyStyleSpans(editable, style);
        }
    }

    private void applyStyleSpans(Spannable text, TextStyle style) {
        int end = text.length();
        // Inclusive at both ends, so characters typed at the start or end of an Editable styled by
        // applyEditableStyle take the style too.
        int flags = Spanned.SPAN_INCLUSIVE_INCLUSIVE;
        Integer color = parseColorOrNull(style.getColor());
        if (color != null) {
            text.setSpan(new ForegroundColorSpan(color), 0, end, flags);
        }
        if (style.isBold() || style.isItalic()) {
            // Both flags give BOLD_ITALIC, one flag gives that style, and neither flag adds no
            // StyleSpan.
            int typeface = style.isBold() && style.isItalic() ? Typeface.BOLD_ITALIC : style.isBold() ? Typeface.BOLD : Typeface.ITALIC;
            text.setSpan(new StyleSpan(typeface), 0, end, flags);
        }
        if (style.isUnderline()) {
            text.setSpan(new UnderlineSpan(), 0, end, flags);
        }
        Float size = sizeOf(style);
        if (size != null) {
            // AbsoluteSizeSpan(int) takes pixels, so the dp size is multiplied by density. Size 14
            // with scale 1.2 and density 2 gives 16.8 dp, then 33.6 px, rounded to 34.
            text.setSpan(new AbsoluteSizeSpan(Math.round(size * getDensity())), 0, end, flags);
        }
    }

    private Float sizeOf(TextStyle style) {
        // A NumberFormatException from getSizeValue is read as no size, so a malformed size leaves
        // the size alone instead of failing the whole binding.
        try {
            return (float) (style.getSizeValue() * getScale());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void applyViewStyle(TextView view, TextStyle style) {
        if (view == null) {
            return;
        }
        Float size = sizeOf(style);
        if (size != null) {
            // Same scaled dp size as the span, so the view and the span agree: the span's pixels
            // equal this size times density.
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
        Integer color = parseColorOrNull(style.getColor());
        if (color != null) {
            view.setTextColor(color);
        }
        if (style.getFont() != null && context != null) {
            try {
                // A new Typeface is built from assets/fonts/<font> on every call. A missing file
                // throws a RuntimeException, which is logged and leaves the current typeface.
                view.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + style.getFont()));
            } catch (RuntimeException e) {
                Log.w(TAG, "Font missing: " + style.getFont());
            }
        }
        // 0 means unset. The value is added as extra pixels with a multiplier of 1 and is not
        // density-scaled.
        if (style.getLineSpacing() != 0) {
            view.setLineSpacing(style.getLineSpacing(), 1f);
        }
        if (style.getLetterSpacing() != 0) {
            view.setLetterSpacing(style.getLetterSpacing());
        }
        if (style.isUnderline()) {
            // The paint flag persists on the view and is never cleared here, so a reused view
            // stays underlined after its style changes.
            view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    /** Sets the localized, styled text of a map's "text" and "style" on a view. */
    public void applyTextStyle(TextView view, Map map) {
        if (view == null || map == null) {
            return;
        }
        Object text = map.get(KEY_TEXT);
        // Only a text value replaces the view's text. Without one, the view keeps its current text
        // and gets just the view-level style.
        if (text instanceof CharSequence) {
            view.setText(styleText(view, (String) map.get(KEY_STYLE), text.toString(), true));
        } else {
            TextStyle style = getTextStyle((String) map.get(KEY_STYLE));
            if (style != null) {
                applyViewStyle(view, style);
            }
        }
        Object justification = map.get("justification");
        if (justification instanceof String) {
            view.setGravity(gravityOf((String) justification));
        }
    }

    private static int gravityOf(String justification) {
        // START and END follow layout direction, so "right" lands on the left in right-to-left
        // layouts. Any other value, "left" included, gives START.
        switch (justification) {
            case "right":
                return Gravity.END | Gravity.CENTER_VERTICAL;
            case "center":
                return Gravity.CENTER;
            default:
                return Gravity.START | Gravity.CENTER_VERTICAL;
        }
    }

    /** Aligns a layout's children to "left", "center" or "right". */
    public void alignLayout(LinearLayout layout, String justification) {
        layout.setGravity(gravityOf(justification));
    }

    /** Aligns three text views by the map's justification. */
    public void applyJustification(Map map, TextView content, TextView headline, TextView additional) {
        Object justification = map == null ? null : map.get("justification");
        // A missing or non-string justification counts as "left".
        int gravity = gravityOf(justification instanceof String ? (String) justification : "left");
        for (TextView view : new TextView[]{content, headline, additional}) {
            if (view != null) {
                view.setGravity(gravity);
            }
        }
    }

    // ---------------------------------------------------------------- views

    /** The entry controlId of the section named by a view's attributes; null when missing. */
    public Map findConfigMap(Map<String, String> attributes) {
        if (attributes == null) {
            return null;
        }
        // The section attribute may be an "A->B" path, like every section lookup.
        return getSectionEntry(attributes.get("section"), attributes.get("controlId"));
    }

    /** Finds a view's entry by its attributes and configures the view with it. */
    public void bindElement(View view, HashMap<String, String> attributes) {
        configureView(view, findConfigMap(attributes), attributes);
    }

    public void configureView(View view, Map map, HashMap<String, String> attributes) {
        // Synchronous only when the attribute is exactly the string "true".
        configureView(view, map, attributes != null && "true".equals(attributes.get("synchronous")));
    }

    /**
     * Configures a view from its entry: visibility, background colour, text and style (text
     * views), image (image views, else the background) and attributes (AttributeReceiver). Click
     * actions are the views' own (ConfigurableButton) or bindAction's.
     */
    public void configureView(View view, Map map, boolean synchronous) {
        if (view == null) {
            return;
        }
        // A null entry leaves the view untouched. The warning is logged only for configurable
        // views that name a section, so plain views pass silently.
        if (map == null) {
            if (view instanceof ConfigurableElement && ((ConfigurableElement) view).getSection() != null) {
                Log.w(TAG, "Control missing: " + ((ConfigurableElement) view).getAttributes());
            }
            return;
        }
        // GONE rather than INVISIBLE, so a hidden entry takes no layout space.
        view.setVisibility(isVisible(map) ? View.VISIBLE : View.GONE);
        // Runs before the image step, so for a view that is not an ImageView the configured image
        // later replaces this colour background.
        Integer background = parseColorOrNull(map.get("background_color"));
        if (background != null) {
            view.setBackgroundColor(background);
        }
        if (view instanceof TextView) {
            applyTextStyle((TextView) view, map);
            Object hint = map.get("watermark_text");
            // The watermark is localized like the text; keys absent from the copytext show as
            // written.
            if (hint instanceof String) {
                ((TextView) view).setHint(getString((String) hint));
            }
        }
        if (map.get(KEY_IMAGE) instanceof String) {
            loadImage(view, (String) map.get(KEY_IMAGE), synchronous);
        }
        if (view instanceof AttributeReceiver) {
            // Only String values are passed on. Numbers, booleans and nested maps are dropped, and
            // keys are turned into strings.
            Map<String, String> attributes = new HashMap<>();
            for (Object key : map.keySet()) {
                Object value = map.get(key);
                if (value instanceof String) {
                    attributes.put(String.valueOf(key), (String) value);
                }
            }
            ((AttributeReceiver) view).setUpViewWithAttributes(attributes);
        }
    }

    /** Whether an entry is shown: its "visible" flag, true when absent. */
    public boolean isVisible(Map map) {
        // Only Boolean false hides the entry; the string "false" or a missing key leaves it
        // visible.
        return map != null && !Boolean.FALSE.equals(map.get(KEY_VISIBLE));
    }

    /** Whether a feature entry (or the setting of that name) is switched on. */
    public boolean isEnabled(Map<String, Object> map) {
        // Both flags must not be false: an entry with neither key counts as enabled, and
        // "enabled": false or "visible": false disables it.
        return map != null && !Boolean.FALSE.equals(map.get("enabled")) && isVisible(map);
    }

    public boolean isEnabled(String feature) {
        Object value = getConfigValue(feature);
        // A map setting follows the map rules, where absent flags mean on. Any other setting
        // counts only when it is Boolean true, so a missing setting means off.
        return value instanceof Map ? isEnabled(JsonUtils.asMap(value)) : Boolean.TRUE.equals(value);
    }

    public boolean isReversed(Map map) {
        return map != null && Boolean.TRUE.equals(map.get("isReversed"));
    }

    public boolean isSelected(Map map) {
        return map != null && Boolean.TRUE.equals(map.get("selected"));
    }

    // ---------------------------------------------------------------- images

    /** The path of a named image inside the configuration's files; null when unknown. */
    public String getImageAssetPath(String name) {
        return name == null ? null : assets.get(name);
    }

    /** The image of a map's "image" key into a view. */
    public void loadImage(View view, Map map, boolean synchronous) {
        Object name = map == null ? null : map.get(KEY_IMAGE);
        if (name instanceof String) {
            loadImage(view, (String) name, synchronous);
        }
    }

    /**
     * A named configuration image (or the asset path getImageAssetPath gave for one, as some
     * callers pass) into an image view (or a view's background); synchronous loads it now,
     * otherwise it is read on a background thread and set on the main thread.
     */
    public void loadImage(final View view, final String name, boolean synchronous) {
        // Accepts either a name or a path. With assets {"logo": "img/logo.png"}, "logo" is looked
        // up to "img/logo.png", while "img/logo.png" itself is used directly. containsValue scans
        // every asset path on each call.
        final String path = assets.containsValue(name) ? name : getImageAssetPath(name);
        if (view == null || path == null) {
            return;
        }
        if (synchronous) {
            setImage(view, decode(path));
        } else {
            // The handler is bound to the main looper, so this may be called from any thread while
            // setImage still runs on the main thread. Each image gets its own thread, which holds
            // the view until decoding ends.
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                final Bitmap bitmap = decode(path);
                main.post(() -> setImage(view, bitmap));
            }, "config-image").start();
        }
    }

    private Bitmap decode(String path) {
        // Without a context nothing decodes, and setImage then leaves the view as it was.
        if (context == null) {
            return null;
        }
        try (InputStream stream = ConfigurationManager.getInstance().openAsset(context, path)) {
            // decodeStream returns null for data it cannot decode, which setImage also ignores.
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            Log.w(TAG, "Image missing: " + path);
            return null;
        }
    }

    private static void setImage(View view, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            // Replaces whatever background the view had, including the colour configureView just
            // set.
            setBackgroundCompat(view, new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /** "#RRGGBB", "#AARRGGBB" or a colour name as a colour; null when not a colour. */
    public static Integer parseColorOrNull(Object value) {
        // The empty check comes first because Color.parseColor reads the first character. Names
        // outside the colours parseColor knows throw IllegalArgumentException and give null.
        if (!(value instanceof String) || ((String) value).isEmpty()) {
            return null;
        }
        try {
            return Color.parseColor((String) value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Integer getColorFromMap(Map<String, Object> map) {
        return map == null ? null : parseColorOrNull(map.get("color"));
    }

    // ---------------------------------------------------------------- links and popups

    private static final String[] LINK_KEYS = {"section_link", "config_section", "url", "LOCALIZED_URL",
            "url_in_app", "LOCALIZED_URL_IN_APP", "phone", "email", "video_url", "LOCALIZED_VIDEO_URL", "text_popup",
            "sso_link", "LOCALIZED_SSO_LINK", "gallery"};

    /** Whether a map holds a click action. */
    public static boolean hasLink(Map map, Context context) {
        // Any non-null value under an action key counts, whatever its type.
        if (map == null) {
            return false;
        }
        for (String key : LINK_KEYS) {
            if (map.get(key) != null) {
                return true;
            }
        }
        return false;
    }

    /** Makes a click on the view run the map's action. */
    public void bindAction(final View view, final Map<String, Object> map) {
        // Replaces any earlier click listener on the view. The action runs only when the view's
        // context is itself an Activity, so a view inflated with a wrapped context does nothing.
        view.setOnClickListener(v -> {
            Context c = v.getContext();
            if (c instanceof Activity) {
                openLink(map, (Activity) c);
            }
        });
    }

    /**
     * Runs a map's action: a section (section_link, with config_section as its section argument)
     * through the activity's navigation, a web address (an in-app one, url_in_app, in the app's
     * browser BROWSER_WEB_VIEW), a sign-in link (sso_link: the backend makes a login token for
     * the link name and answers the personal address to open), a phone
     * number, a mail address, a video, a text popup or a media list of the configuration (gallery),
     * full screen at the link's item (number, else the first).
     */
    public static void openLink(Map map, Activity activity) {
        if (map == null || activity == null) {
            return;
        }
        String section = (String) map.get("section_link");
        // Each localized key wins over its plain one, and each is read through getLocalizedUrl, so
        // per-language maps are resolved here.
        String url = firstNonNull(getLocalizedUrl(map, "LOCALIZED_URL"), getLocalizedUrl(map, "url"));
        String inAppUrl = firstNonNull(getLocalizedUrl(map, "LOCALIZED_URL_IN_APP"), getLocalizedUrl(map, "url_in_app"));
        String video = firstNonNull(getLocalizedUrl(map, "LOCALIZED_VIDEO_URL"), getLocalizedUrl(map, "video_url"));
        String ssoLink = firstNonNull(getLocalizedUrl(map, "LOCALIZED_SSO_LINK"), getLocalizedUrl(map, "sso_link"));
        // Branch order is the priority. A section wins over every other key, but only in an
        // activity that navigates; elsewhere the section is skipped and the next keys are tried.
        if (section != null && activity instanceof NavigationCallback) {
            Bundle args = new Bundle();
            if (map.get("config_section") instanceof String) {
                args.putString("config_section", (String) map.get("config_section"));
            }
            ((NavigationCallback) activity).navigate(section, args);
        } else if (url == null && inAppUrl != null && activity instanceof NavigationCallback) {
            Bundle args = new Bundle();
            args.putString(WebBrowserPresenter.URL_KEY, inAppUrl);
            ((NavigationCallback) activity).navigate("BROWSER_WEB_VIEW", args);
        } else if (url != null || inAppUrl != null) {
            openUrl(firstNonNull(url, inAppUrl), activity);
        } else if (ssoLink != null) {
            // The progress popup is shown before the request starts and is handed to
            // SsoLinkCallback.
            NoAnimationPopupFragment progress = NoAnimationPopupFragment.newInstance("");
            progress.showSafely(activity);
            new CreateLoginTokenRequest(ssoLink, new SsoLinkCallback(progress, null, activity, progress, activity),
                    activity).execute();
        } else if (video != null) {
            startActivity(activity, new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(video), "video/*"));
        } else if (map.get("phone") instanceof String) {
            // ACTION_DIAL only fills in the dialler and places no call.
            startActivity(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + map.get("phone"))));
        } else if (map.get("email") instanceof String) {
            // SENDTO with a mailto address limits the choice to mail apps.
            startActivity(activity, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + map.get("email"))));
        } else if (map.get("text_popup") instanceof String) {
            HashMap<String, String> attributes = new HashMap<>();
            // Builds the same section and controlId attributes a view would carry, so the popup
            // comes from POPUPS like any other.
            attributes.put("section", "POPUPS");
            attributes.put("controlId", (String) map.get("text_popup"));
            getInstance().createPopupDialog(activity, null, attributes, null, null).show();
        } else if (map.get("gallery") instanceof String) {
            // The gallery opens at "number" when that is numeric, otherwise at item 0.
            startActivity(activity, new Intent(activity, GalleryActivity.class).putExtra("list", (String) map.get("gallery"))
                    .putExtra("number", map.get("number") instanceof Number ? ((Number) map.get("number")).intValue() : 0));
        }
    }

    /** Plays the video of a media guid full screen, with the section the player takes its settings from. */
    public void handleAction(String videoGuid, Activity activity, String section) {
        if (activity != null) {
            // A UrlSource: the player resolves the guid to its address through the media link.
            activity.startActivity(new Intent(activity, ImageActivity.class)
                    .putExtra(ImageActivity.GALLERY_SOURCE_KEY, new UrlSource(videoGuid)).putExtra("config_section", section));
        }
    }

    private static String firstNonNull(String... values) {
        for (String value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    public static void openUrl(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is not
        // an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(context, intent);
    }

    private static void startActivity(Context context, Intent intent) {
        try {
            // A device with no matching app only logs, rather than crashing the click.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "Nothing handles " + intent);
        }
    }

    /** Whether section POPUPS lacks the popup key. */
    public boolean isPopupMissing(String key) {
        return getSectionEntry("POPUPS", key) == null;
    }

    /**
     * A dialog for the popup the attributes name (section and controlId, normally POPUPS): title,
     * message (text, or the given one) with its {name} placeholders filled, and its buttons.
     */
    public Dialog createPopupDialog(Activity activity, PopupCancelListener listener, Map<String, String> attributes,
                                    Map<String, String> placeholders, String text) {
        // a notification hands its popup itself, the texts under TITLE and MESSAGE
        Map popup = attributes != null && ((Map) attributes).get("TITLE") instanceof Map ? attributes : findConfigMap(attributes);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // An explicit text, still run through getString, beats the popup's own. The popup's "text"
        // key wins over MESSAGE.text, and a null message leaves the dialog without one.
        String message = text != null ? getString(text) : popup == null ? null : getString((String) popupText(popup, "text", "MESSAGE"));
        builder.setMessage(formatText(message, placeholders));
        applyPopupStyle(listener, popup, builder);
        return builder.create();
    }

    /** The popup's title and buttons: confirm, cancel (reported to the listener) and retry. */
    public void applyPopupStyle(PopupCancelListener listener, Map popup, AlertDialog.Builder builder) {
        // Without a popup entry the dialog still gets an OK button, so it can be dismissed.
        if (popup == null) {
            builder.setPositiveButton(android.R.string.ok, ConfirmClickListener.create(listener));
            return;
        }
        Object title = popupText(popup, "title_text", "TITLE");
        if (title instanceof String) {
            builder.setTitle(getString((String) title));
        }
        if (popup.get("confirm_text") instanceof String) {
            // Each button exists only when its text is a string, so an entry with none of the
            // three texts yields a dialog without buttons.
            builder.setPositiveButton(getString((String) popup.get("confirm_text")), ConfirmClickListener.create(listener));
        }
        if (popup.get("cancel_text") instanceof String) {
            builder.setNegativeButton(getString((String) popup.get("cancel_text")), CancelClickListener.create(listener));
        }
        if (popup.get("retry_text") instanceof String) {
            builder.setNeutralButton(getString((String) popup.get("retry_text")), RetryClickListener.create(listener));
        }
    }

    /** A popup's text under its key, or as the text of its element (TITLE, MESSAGE). */
    private static Object popupText(Map popup, String key, String element) {
        // Example: {"TITLE": {"text": "k"}} without title_text gives "k". A title_text present
        // wins, and neither key, or a TITLE that is not a map, gives null.
        return popup.get(key) != null || !(popup.get(element) instanceof Map) ? popup.get(key) : ((Map) popup.get(element)).get("text");
    }

    static void handleConfirm(PopupCancelListener listener, DialogInterface dialog, int which) {
        // Dismisses first. Only a PopupActionListener hears about the confirm, so a plain
        // PopupCancelListener gets nothing.
        dialog.dismiss();
        if (listener instanceof PopupActionListener) {
            ((PopupActionListener) listener).onPopupConfirmed();
        }
    }

    static void handleCancel(PopupCancelListener listener, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (listener != null) {
            listener.onPopupCancelled();
        }
    }

    static void handleRetry(PopupCancelListener listener, DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /** Runs the action of item position of a list of entries. */
    static void handleItemClick(ArrayList items, int position, View view) {
        if (view.getContext() instanceof Activity) {
            // Every item must be an entry map, and position must lie within the list.
            openLink((Map) items.get(position), (Activity) view.getContext());
        }
    }

    // ---------------------------------------------------------------- screen

    public static boolean isRightToLeft(Activity activity) {
        return activity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static Point getScreenSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static int dpToPx(View view, double dp) {
        // Example: 16 dp at density 2.75 gives 44 px after rounding.
        return (int) Math.round(dp * view.getResources().getDisplayMetrics().density);
    }

    public static void hideKeyboard(Activity activity, IBinder windowToken) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /** The id of a raw resource by file name (folders and extension dropped); 0 when missing. */
    public static int getRawResourceId(String name, Context context) {
        // getIdentifier returns 0 for no match. "sounds/Beep.mp3" is looked up as the raw resource
        // "beep".
        return context.getResources().getIdentifier(normalizeFileName(name), "raw", context.getPackageName());
    }
}
