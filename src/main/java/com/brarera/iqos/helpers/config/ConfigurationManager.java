/*
 * Manages the on-disk configuration archive. applyUpdate unzips a downloaded file into a new
 * folder named from the current time in milliseconds, under the configuration storage directory,
 * and keeps the previous folder name in shared preferences. It then asks ConfigurationManager2 to
 * load the new folder, rolls back to the previous folder on failure, and deletes every other
 * folder afterwards. resolveFile and openConfigStream map a relative asset name to the current
 * folder, or to the bundled APK assets when AppPreferences says the file should be replaced. After
 * a successful apply, and only when BuildFlags.isDemoDisabled() is true, scanSections walks every
 * section and style map and writes missing and unused references into the static report string.
 */
package com.brarera.iqos.helpers.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.obdefen.support.zip.CacheManager;
import com.obdefen.support.zip.StreamUtils;
import com.obdefen.support.zip.ZipManager;
import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.log.AppLogger;
import com.brarera.iqos.helpers.prefs.AppPreferences;
import com.brarera.store.PMIAPPM04624.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationManager {

    private static ConfigurationManager instance;
    private static final String TAG = ConfigurationManager.class.getSimpleName();
    private static final String PREFS_NAME = "SHARED_FOLDER_NAME";
    private static final String KEY_CURRENT_FOLDER = "CURRENT_FOLDER";
    private static final String KEY_OLD_NAME = "OLD_NAME";
    public static String report = "";

    /**
     * The test sets record every name referenced during the current scan, so buildReport can ask
     * ConfigurationManager2 which defined names were never used; buildReport swaps them for new
     * empty sets.
     */
    Set<String> testTexts = new HashSet<>();
    Set<String> testStyles = new HashSet<>();
    Set<String> testAssets = new HashSet<>();
    /**
     * The missing sets hold names that ConfigurationManager2 could not resolve during scans, and
     * their contents are printed as totals in buildReport.
     */
    Set<String> missingTexts = new HashSet<>();
    Set<String> missingStyles = new HashSet<>();
    Set<String> missingAssets = new HashSet<>();

    private ConfigurationManager() {
    }

    public static ConfigurationManager getInstance() {
        if (instance == null) {
            instance = new ConfigurationManager();
        }
        return instance;
    }

    public void init(Context context) {

    }

    private void applyFile(Context context, File archive) throws IOException {
        applyStream(context, new FileInputStream(archive));
    }

    /**
     * saveFolderName runs first so that getConfigDir already points at the new folder,
     * storageDir/<millis>, and the archive is unpacked into an empty directory instead of over the
     * folder in use.
     */
    private void applyStream(Context context, InputStream inputStream) throws IOException {
        saveFolderName(String.valueOf(System.currentTimeMillis()), context);
        final File tmpDir = new File(context.getFilesDir(), getConfigDir(context));

        // The folder name is new for each update, so the directory has to be created before
        // unzipping into it.
        if (!tmpDir.exists())
            //noinspection ResultOfMethodCallIgnored
            tmpDir.mkdirs();

        ZipManager.getInstance().unzipStream(inputStream, tmpDir.getAbsolutePath());
    }


    /**
     * Recursively visits a parsed configuration value and builds a path such as "HOME->title_text"
     * for the report. For example, map {"title_text": "abc"} under section HOME calls
     * checkText("abc", "HOME->title_text->abc"). Only String leaves are checked, and the key is
     * classified in this order: style, then text, then icon or image, so a key like "text_style"
     * counts as a style. List elements are named "item 1", "item 2" and so on, which contain none
     * of these words, so a string placed directly in a list is never checked.
     */
    private void scanValue(Context context, Object value, String name, String path) {
        if (value instanceof Map) {
            Map <String, Object> map = (Map)value;
            for (Object key : map.keySet()) {
                scanValue(context, map.get(key), (String)key, path + "->" + key);
            }
        } else if (value instanceof List) {
            int cnt = 0;
            for (Object listItem : (List)value) {
                cnt++;
                scanValue(context, listItem, "item " + cnt, path + "->item " + cnt);
            }
        } else if (value != null){
            if (!(value instanceof String))
                return;
            if (name.contains("style"))
                checkStyle((String) value, path+"->"+value);
            else if (name.contains("text"))
                checkText((String) value, path+"->"+value);
            else if (name.contains("icon") || name.contains("image"))
                checkAsset(context, (String) value, path+"->"+value);
        }
    }

    /**
     * A missing asset is reported and added to missingAssets, while a known one is checked further
     * by checkFile on the path from ConfigurationManager2. Either way the name goes into
     * testAssets, so it is not listed as unused.
     */
    private void checkAsset(Context context, String asset, String path) {
        if (!ConfigurationManager2.getInstance().hasImageAsset(asset)) {
            report = report +  "Assets\t " + path + "\n";
            missingAssets.add(asset);
        } else {
            checkFile(context, ConfigurationManager2.getInstance().getImageAssetPath(asset), path);
        }
        testAssets.add(asset);
    }
    /**
     * The previous current folder is moved to OLD_NAME for rollback. On the first update it is
     * null, and putString with null removes that key. commit writes synchronously, so the switch
     * is persisted before unzipping begins.
     */
    private void saveFolderName(String name, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String old = prefs.getString(KEY_CURRENT_FOLDER, null);
        prefs.edit()
                .putString(KEY_OLD_NAME, old)
                .putString(KEY_CURRENT_FOLDER, name)
                .commit();
    }

    private void checkText(String text, String path) {
        if (!ConfigurationManager2.getInstance().hasText(text)) {
            report = report +  "Text\t " + path + "\n";
            missingTexts.add(text);
        }
        testTexts.add(text);
    }

    // Recursively empties dir, leaving alone a directory named prefName
    public static boolean deleteContents(File dir, Context context, String prefName) {
        boolean success = true;
        if (dir.exists() && (prefName == null || !dir.getName().equals(prefName))) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        success &= deleteContents(file, context, prefName);
                    }
                    if (!file.delete()) {
                        Log.w("deleteContents", "Failed to delete " + file);
                        success = false;
                    }
                }
            }
        }
        return success;
    }

    /**
     * Appends the totals, then the names ConfigurationManager2 defines that no scanned value
     * referenced, and finally clears the test sets so the next scan starts empty.
     */
    private void buildReport() {
        report = report + "\n\n total:\n" +
                " text " + missingTexts + "\n" +
                " style " + missingStyles + "\n" +
                " asset " + missingAssets + "\n";

        report = report + "\n\n unused links:\n";
        report = report + "assets \t" + ConfigurationManager2.getInstance().unusedAssets(testAssets) + "\n\n";
        report = report + "style \t" + ConfigurationManager2.getInstance().unusedStyles(testStyles) + "\n\n";
        report = report + "text \t" + ConfigurationManager2.getInstance().unusedTexts(testTexts) + "\n\n";
        testTexts = new HashSet<>();
        testStyles = new HashSet<>();
        testAssets = new HashSet<>();
    }

    /**
     * Reached only for assets that ConfigurationManager2 knows about, so this reports a name that
     * is declared but whose file cannot be found.
     */
    private void checkFile(Context context, String asset, String path) {
        if (!fileExists(context, asset, true)) {
            report = report + "File\t " + path + " " + asset + "\n\n";
        }
    }

    private void checkStyle(String style, String path) {
        if (!ConfigurationManager2.getInstance().hasStyle(style)) {
            report = report + "Styles\t " + path + "\n";
            missingStyles.add(style);
        }
        testStyles.add(style);
    }

    /**
     * Example: if the storage resource is "conf" and CURRENT_FOLDER is "123", the result is
     * "conf/123". A null or empty folder name gives "conf" alone, which is the state after reset
     * or after a first-time rollback.
     */
    public static String getConfigDir(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String current = prefs.getString(KEY_CURRENT_FOLDER, null);
        String configurationDir = context.getString(R.string.ConfigurationStorageDir);

        if (current != null && !current.isEmpty()) {
            return configurationDir + "/" + current;
        } else {
            return configurationDir;
        }
    }

    /**
     * Uses the same source choice as openConfigStream. When shouldReplaceFile is false it checks
     * the file under the current folder, and otherwise it checks the bundled APK assets by opening
     * the file, with an "assets/" prefix when isAsset is true. An IOException means the asset is
     * absent.
     */
    private boolean fileExists(Context context, String asset, boolean isAsset) {

        if (!AppPreferences.getInstance().shouldReplaceFile(resolveFile(context, asset, isAsset))) {
            return resolveFile(context, asset, isAsset).exists();
        } else{
            // Probe the bundled assets by trying to open the file
            InputStream stream = null;
            boolean assetExists;
            try {
                final String path = isAsset ? "assets" + File.separator + asset : asset;
                stream = context.getAssets().open(path);
                assetExists = true;
            } catch (IOException e) {
                assetExists = false;
            } finally {
                StreamUtils.closeQuietly(stream);
            }
            return assetExists;
        }
    }

    /**
     * Restores OLD_NAME as the current folder. When it is null, as after the first update,
     * putString removes CURRENT_FOLDER, getConfigDir falls back to the base directory, and the
     * embedded configuration is switched back on. The cache is cleared before reloading so stale
     * files from the failed folder are not served.
     */
    private void rollback(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String old = prefs.getString(KEY_OLD_NAME, null);
        if (old == null) { //first time
            AppPreferences.getInstance().setUseEmbeddedConfiguration(true);
        }
        prefs.edit()
                .putString(KEY_CURRENT_FOLDER, old)
                .commit();
        CacheManager.getInstance().clearCache();
        ConfigurationManager2.getInstance().reloadConfiguration(context);
    }

    public InputStream openAsset(Context context, String asset) throws IOException {
        return openConfigStream(context, asset, true);
    }

    /**
     * Reads from the APK assets when shouldReplaceFile approves the resolved file, and otherwise
     * from that file in the current folder; an absent file throws IOException to the caller.
     */
    public InputStream openConfigStream(Context context, String asset, boolean isAsset) throws IOException {
        return AppPreferences.getInstance().shouldReplaceFile(resolveFile(context, asset, isAsset))
                ? context.getAssets().open((isAsset ? "assets" + File.separator : "") + asset)
                : new FileInputStream(resolveFile(context, asset, isAsset));
    }

    /**
     * An IOException while unzipping skips the loading step, and any exception from
     * applyConfiguration is logged; in both cases updateSuccess stays false. Success requires
     * isConfigLoaded() to be true after the apply. cleanup runs on both paths, after any rollback,
     * so it keeps the folder that is current at that moment.
     */
    public boolean applyUpdate(Context context, File downloadedFile, long versionTimestamp, String versionText) {
        boolean updateSuccess = false;
        try {
            applyFile(context, downloadedFile);
            CacheManager.getInstance().clearCache();
            AppPreferences.getInstance().setUseEmbeddedConfiguration(false);
            AppPreferences.getInstance().setConfUpdateInfo(versionTimestamp, versionText);
            try {
                ConfigurationManager2.getInstance().applyConfiguration(context);
                updateSuccess = ConfigurationManager2.getInstance().isConfigLoaded();
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        } catch (IOException e) {
            AppLogger.logException(e);
        }

        Log.d(TAG, "updateSuccess: " + updateSuccess);
        Log.d(TAG, "updateSuccess & !checkCarolina: " + updateSuccess);
        if (updateSuccess) {
            scanSections(context);
            AppLogger.logLevel("Configuration apply success", 1);
        } else {
            rollback(context);
            AppLogger.logLevel("Configuration apply failed!", 1);
        }
        cleanup(context);
        return updateSuccess;
    }

    /**
     * Example: asset "icon.png" with isAsset true resolves to
     * filesDir/<configDir>/assets/icon.png.
     */
    public File resolveFile(Context context, String asset, boolean isAsset) {
        File base = new File(context.getFilesDir(), getConfigDir(context));
        if (isAsset) {
            base = new File(base, "assets");
        }
        return new File(base, asset);
    }

    /**
     * The casts require the MENU section to hold a MENU map whose ITEMS value is a list of maps;
     * any other shape throws out of this method. When the flag is false, report is left empty.
     */
    public void scanSections(Context context) {
        report = "";
        if (BuildFlags.isDemoDisabled()) {

            report = "\nSection\n";
            Map config = ConfigurationManager2.getInstance().getSectionMap("MENU");

            Map menu = (Map) config.get("MENU");
            ArrayList<Map> navigationMenu = (ArrayList<Map>) menu.get("ITEMS");
            Set<String> linked = new HashSet<>();
            Set<String> unlinked = new HashSet<>();
            for (Map m : navigationMenu) {
                linked.add((String) m.get("section_link"));
            }

            // A section that no menu item names in section_link is listed as unlinked, and every
            // section is scanned whether it is linked or not.
            for (String section : ConfigurationManager2.getInstance().getConfigKeys()) {
                if (!linked.contains(section)) {
                    unlinked.add(section);
                }
                scanValue(context, ConfigurationManager2.getInstance().getSectionMap(section), section, section);
            }
            report = report + "\nsection menu \n" + unlinked;

            report = report + "\nGallery\n";
            for (String style : ConfigurationManager2.getInstance().getStyleKeys()) {
                scanValue(context, ConfigurationManager2.getInstance().getStyleMap(style), style, style);
            }

            buildReport();
        }
    }

    /**
     * Unlike rollback, this forgets both folder names and re-enables the embedded configuration.
     * Because CURRENT_FOLDER is removed first, cleanup then has no folder to keep.
     */
    public void reset(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        AppPreferences.getInstance().setUseEmbeddedConfiguration(true);
        prefs.edit().remove(KEY_CURRENT_FOLDER).remove(KEY_OLD_NAME).commit();
        CacheManager.getInstance().clearCache();
        cleanup(context);
    }

    /**
     * Deletes everything under the storage directory except the folder named by CURRENT_FOLDER; a
     * null name protects nothing.
     */
    public void cleanup(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        deleteContents(new File(context.getFilesDir(), context.getString(R.string.ConfigurationStorageDir)), context, prefs.getString(KEY_CURRENT_FOLDER, null));
    }
}
