/*
 * The embedded configuration is loaded through ConfigurationManager2 under a French default
 * locale. The tests then check section-path lookup, image assets, copy text, text styling and link
 * opening, and that every copy key and link in the shipped configuration.json resolves. The locale
 * is set before each load and restored afterward, because Locale.setDefault is process-wide. Two
 * recursive walkers, one over a Gson JsonElement tree and one over plain Maps and Lists, pull
 * names out of the raw JSON to compare against what the manager serves.
 */
package com.brarera.iqos.helpers.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.brarera.iqos.helpers.navigation.FragmentFactory;
import com.brarera.iqos.helpers.navigation.NavigationCallback;
import com.brarera.iqos.main.fragments.NoSectionFragment;
import com.brarera.iqos.helpers.prefs.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The rules the screens rest on, over the embedded configuration: paths, texts, styles and links. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationRulesTest {

    /**
     * This is captured at construction, before setUp changes it, so restoreLocale can put the
     * original locale back.
     */
    private final Locale deviceLocale = Locale.getDefault();
    private ConfigurationManager2 config;

    @Before
    public void loadEmbeddedConfiguration() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The context is attached before applyConfiguration runs.
        AppPreferences.getInstance().attachContext(app);
        // a device language the configuration has no texts for
        Locale.setDefault(Locale.FRENCH);
        config = ConfigurationManager2.getInstance();
        config.applyConfiguration(app);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(deviceLocale);
    }

    @Test
    public void sectionPathsReachNestedEntries() {
        // Paths step into nested sections with "->". A missing step anywhere in the path yields
        // null rather than an exception.
        assertEquals("AGE_CONFIRM", config.getSectionMap("AGE_VERIFICATION_SCREEN->CONFIRM_BUTTON").get("text"));
        assertEquals("small", config.getSectionValue("GLOBAL->HEALTH_WARNING", "style"));
        assertNull(config.getSectionMap("AGE_VERIFICATION_SCREEN->MISSING->TEXT"));
        assertNull(config.getSectionMap("MISSING"));
        Map<String, String> attributes = new HashMap<>();
        attributes.put("section", "POPUPS");
        attributes.put("controlId", "ERROR_POPUP");
        // findConfigMap picks the map whose section and controlId attributes match both given
        // values.
        assertEquals("ERROR_TITLE", config.findConfigMap(attributes).get("title_text"));
        assertEquals(1, config.getList("LANGUAGE").size());
    }

    /**
     * Every image the configuration names (keys with "image" or "icon", as the configuration
     * report reads them) is in the language's assets file and decodes from its file: a name
     * without one leaves its control 0x0 and unseen.
     */
    @Test
    public void everyConfiguredImageHasAnAssetFile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<String> names = new ArrayList<>();
        // The raw file is read through the manager's own opener, so the names come from the exact
        // text it serves.
        try (InputStream in = ConfigurationManager.getInstance().openConfigStream(app, "configuration.json", false)) {
            collectImageNames(JsonParser.parseReader(new InputStreamReader(in, "UTF-8")), "", names);
        }
        // This guards against the walk finding nothing; without a known name, the loop below would
        // pass on an empty list.
        assertTrue(names.contains("milestone_background"));
        for (String name : names) {
            assertTrue(name + " is no asset", config.hasImageAsset(name));
            // Both the lookup and the decode are checked: BitmapFactory returns null for a stream
            // that is not a decodable image.
            try (InputStream in = ConfigurationManager.getInstance().openAsset(app, config.getImageAssetPath(name))) {
                assertTrue(name + " does not decode", BitmapFactory.decodeStream(in) != null);
            }
        }
    }

    /**
     * Walks depth-first, carrying the nearest object key down. Array items inherit their parent's
     * key, so "images": ["a","b"] yields both a and b. Only string leaves count. Matching is a
     * case-sensitive substring test, so "background_image" matches but "Image" does not.
     */
    private static void collectImageNames(JsonElement element, String key, List<String> names) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                collectImageNames(entry.getValue(), entry.getKey(), names);
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                collectImageNames(item, key, names);
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && (key.contains("image") || key.contains("icon"))) {
            names.add(element.getAsString());
        }
    }

    @Test
    public void copyKeysAreLocalizedInTheDefaultLanguage() {
        // The configuration has no French texts, so the locale code falls back to en.
        assertEquals("en", config.getLocaleCode());
        assertEquals("Please confirm your age", config.getString("AGE_TITLE"));
        // a value that is no copy key is shown as it is
        assertEquals("NOT_A_KEY", config.getString("NOT_A_KEY"));
        // formatText fills the placeholder named "0" from the map, which gives "Error 500." at the
        // end of the message.
        assertEquals("The server could not answer. Error 500.", config.formatText(
                config.getString("MESSAGE_UNKNOWN_SERVER_ERROR"), Collections.singletonMap("0", "500")));
    }

    @Test
    public void stylesGiveSpansAndViewAttributes() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // applyTextStyle sets the text and applies color and weight both as view attributes and as
        // spans.
        config.applyTextStyle(view, config.getSectionMap("AGE_VERIFICATION_SCREEN->TITLE"));

        assertEquals("Please confirm your age", view.getText().toString());
        // The color is checked on the view and again as a span, so both paths must carry it.
        assertEquals(0xFF222222, view.getCurrentTextColor());
        Spanned title = (Spanned) view.getText();
        assertEquals(0xFF222222, title.getSpans(0, title.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(Typeface.BOLD, title.getSpans(0, title.length(), StyleSpan.class)[0].getStyle());

        // With a null first argument, the known style "link" adds an underline. An unknown style
        // leaves no spans at all, since querying Object.class matches every span type.
        Spannable link = config.styleText(null, "link", "OK", false);
        assertEquals(1, link.getSpans(0, link.length(), UnderlineSpan.class).length);
        Spannable plain = config.styleText(null, "no_such_style", "OK", false);
        assertEquals(0, plain.getSpans(0, plain.length(), Object.class).length);
    }

    @Test
    public void linksOpenSectionsAndLocalizedAddresses() {
        // setup() drives the activity through its lifecycle to resumed. NavigatingActivity only
        // records the navigation target.
        NavigatingActivity activity = Robolectric.buildActivity(NavigatingActivity.class).setup().get();
        Map button = config.getSectionMap("AGE_VERIFICATION_SCREEN->CONFIRM_BUTTON");
        assertTrue(ConfigurationManager2.hasLink(button, activity));
        assertFalse(ConfigurationManager2.hasLink(config.getSectionMap("AGE_VERIFICATION_SCREEN->TITLE"), activity));

        // openLink navigates through the activity's NavigationCallback, so the recorded screen
        // name shows where the button leads.
        ConfigurationManager2.openLink(button, activity);
        assertEquals("LANDING_PAGE", activity.screen);

        Map<String, Object> url = new HashMap<>();
        Map<String, String> byLanguage = new HashMap<>();
        byLanguage.put("en", "https://example.com/en");
        byLanguage.put("de", "https://example.com/de");
        url.put("LOCALIZED_URL", byLanguage);
        // A LOCALIZED_URL map is resolved by the current locale code, en after the fallback, and
        // the chosen address is opened as an ACTION_VIEW intent.
        ConfigurationManager2.openLink(url, activity);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/en", opened.getDataString());

        // A phone entry becomes a tel: URI.
        ConfigurationManager2.openLink(Collections.singletonMap("phone", "+41000000000"), activity);
        assertEquals("tel:+41000000000", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void everyCopyKeyOfTheShippedConfigurationIsInBothLanguages() throws Exception {
        List<String> keys = new ArrayList<>();
        collect(shippedConfiguration(), "text", keys);
        List<String> missing = new ArrayList<>();
        for (String key : keys) {
            if (!config.hasText(key)) {
                missing.add("en " + key);
            }
        }
        // Keys of the English copy file are collected first, so German must cover every English
        // key as well as every key the configuration names.
        java.util.Set<String> english = new java.util.HashSet<>(keysOfLanguage("en"));
        // This reloads the texts in German for the rest of this test only; the next test's setUp
        // applies the configuration again under French.
        Locale.setDefault(Locale.GERMAN);
        config.applyConfiguration(RuntimeEnvironment.getApplication());
        assertEquals("de", config.getLocaleCode());
        // Using a set merges keys that appear both in the configuration and in the English file.
        english.addAll(keys);
        for (String key : english) {
            if (!config.hasText(key)) {
                missing.add("de " + key);
            }
        }
        // A floor on the count guards against the walk silently collecting too few keys.
        assertTrue(keys.size() > 100);
        // Comparing against an empty list prints every missing key at once on failure.
        assertEquals(Collections.emptyList(), missing);
    }

    @Test
    public void everyConfiguredLinkNamesAScreenAndItsSection() throws Exception {
        List<String> links = new ArrayList<>();
        collect(shippedConfiguration(), "section_link", links);
        List<String> sections = new ArrayList<>();
        collect(shippedConfiguration(), "config_section", sections);
        List<String> wrong = new ArrayList<>();
        for (String link : links) {
            if (FragmentFactory.createFragment(link, null) instanceof NoSectionFragment) {
                wrong.add(link);
            }
        }
        for (String section : sections) {
            // config_section values are section paths and must resolve to a map, just as in
            // sectionPathsReachNestedEntries.
            if (config.getSectionMap(section) == null) {
                wrong.add("section " + section);
            }
        }
        assertTrue(links.contains("MANAGE_YOUR_PROGRESS"));
        assertEquals(Collections.emptyList(), wrong);
    }

    /**
     * Gson parses into plain Maps, Lists, Strings and Doubles. The asset is opened afresh on every
     * call, so each collect pass reads its own copy.
     */
    private static Object shippedConfiguration() throws Exception {
        try (InputStreamReader reader = new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open("configuration.json"), "UTF-8")) {
            return new Gson().fromJson(reader, Object.class);
        }
    }

    private static Collection<String> keysOfLanguage(String language) throws Exception {
        try (InputStreamReader reader = new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open("copytext_" + language + ".json"), "UTF-8")) {
            // Only the keys of the top-level "text" object count; a file without that object makes
            // get return null and keySet throw.
            return ((Map<String, Object>) new Gson().fromJson(reader, Map.class).get("text")).keySet();
        }
    }

    /**
     * The values under keys ending in name (a copy key: "text", "title_text", ...; a link:
     * "section_link"); for texts only the values that are key names, not literal texts.
     */
    private static void collect(Object node, String name, List<String> found) {
        // For "text", any key ending in "text" in any case counts, such as "title_text" or "TEXT".
        // A value counts only if it looks like a key name: "AGE_TITLE" does, "Please confirm your
        // age" does not. A named value that does not match is recursed into instead, which does
        // nothing for a plain string.
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                String key = String.valueOf(entry.getKey());
                Object value = entry.getValue();
                // For links and sections, the key must equal the name exactly.
                boolean named = "text".equals(name) ? key.toLowerCase(Locale.ROOT).endsWith("text") : key.equals(name);
                if (named && value instanceof String && ((String) value).matches("[A-Z0-9][A-Z0-9_&]*")) {
                    found.add((String) value);
                } else {
                    collect(value, name, found);
                }
            }
        } else if (node instanceof List) {
            for (Object item : (List<?>) node) {
                collect(item, name, found);
            }
        }
    }

    /**
     * A minimal activity that openLink can navigate through; both methods only record the target
     * name and ignore the args and the tag.
     */
    public static class NavigatingActivity extends Activity implements NavigationCallback {
        String screen;

        @Override
        public void navigate(String screenName, Bundle args) {
            screen = screenName;
        }

        @Override
        public void navigateWithTag(String screenName, Bundle args, String tag) {
            screen = screenName;
        }
    }
}
