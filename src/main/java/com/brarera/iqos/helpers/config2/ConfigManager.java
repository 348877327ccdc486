/*
 * Exposes a Gson-deserialized configuration tree by name, from typed objects down to raw nested
 * maps and lists. Gson must fill the configuration field before any call, since no getter checks
 * it for null. getSection walks "->"-separated paths through nested section maps, and
 * getConfigValue reads one key from the map it reaches. The other getters return parts of the
 * RootConfig directly, casting untyped values to the list or map the caller expects.
 */
package com.brarera.iqos.helpers.config2;

import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ConfigManager {

    private static final String LOG_TAG = ConfigManager.class.getSimpleName();

    @SerializedName("configuration")
    private RootConfig configuration;

    /**
     * Null when the root JSON had no MEDIA_LOADER object.
     */
    @Nullable
    public MediaLoaderConfig getMediaLoader() {
        return configuration.mediaLoader;
    }

    /**
     * Null when the section can't be resolved; e.g. ("A->B", "c") reads sections["A"]["B"]["c"].
     */
    public Object getConfigValue(String pathPrefix, String pathSuffix) {
        final Map<String, Object> sectionMap = getSection(pathPrefix);
        return sectionMap == null ? null : sectionMap.get(pathSuffix);
    }

    /**
     * A null path gives null. For "A->B->C", the recursive call looks up "A" among the top-level
     * sections, then the loop descends one nested map per later segment. A missing middle segment
     * causes a NullPointerException on the next step, which is logged and caught so null comes
     * back. A missing last segment returns null directly.
     */
    public Map<String, Object> getSection(String sectionPath) {
        Map<String, Object> sectionMap = null;
        if (sectionPath != null) {
            if (sectionPath.contains("->")) {
                try {
                    String[] headToTail = sectionPath.split("->");
                    sectionMap = getSection(headToTail[0]); // head
                    for (int i = 1; i < headToTail.length; i++) {
                        sectionMap = (Map<String, Object>) sectionMap.get(headToTail[i]);
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Config path exception: " + sectionPath, e);
                }
            } else {
                // This cast is outside the try, so on a direct call a top-level value that isn't a
                // map throws ClassCastException to the caller.
                sectionMap = (Map<String, Object>) configuration.sections.get(sectionPath);
            }
        }
        return sectionMap;
    }

    @Nullable
    public Object getBleWhiteList() {
        return configuration.bleWhiteList;
    }

    /**
     * Raw cast: an absent key gives null, and a value that isn't a list throws ClassCastException.
     */
    public ArrayList getContentCollection(String key) {
        return (ArrayList) configuration.contentCollections.get(key);
    }

    @Nullable
    public Object getBackendContentTags() {
        return configuration.backendContentTags;
    }

    public ArrayList getGallery(String key) {
        return (ArrayList) configuration.gallery.get(key);
    }

    public ArrayList getConsumerProfileOptions(String key) {
        return (ArrayList) configuration.consumerProfileOptions.get(key);
    }

    public Set<String> getSectionKeys() {
        return configuration.sections.keySet();
    }

    public LinkedTreeMap getLocalizationEntry(String locale) {
        return (LinkedTreeMap) configuration.localization.get(locale);
    }

    public HashMap<String, Object> getSettings() {
        return configuration.settings;
    }

    public HashMap<String, Object> getDeviceAssets() {
        return configuration.deviceAssets;
    }

    /**
     * Gathers each locale's copytext_file into a set, so a file shared by several locales appears
     * once, and skips the one equal to excluded. Every localization entry must be a map holding
     * that key, or toString throws.
     */
    public Set<String> getCopytextFilesExcept(String excluded) {
        final Set<String> copytextFiles = new HashSet<>();
        for (String locale : configuration.localization.keySet()) {
            final String copytextFile = ((LinkedTreeMap) configuration.localization.get(locale)).get("copytext_file").toString();
            if (!copytextFile.equals(excluded)) {
                copytextFiles.add(copytextFile);
            }
        }
        return copytextFiles;
    }

    public Map getGalleryMap() {
        return configuration.gallery;
    }

    /**
     * Unlike getCopytextFilesExcept, a non-null excluded name is put in the set first, so the
     * result holds it plus every locale's assets_file; e.g. locales using a.json and b.json with
     * excluded a.json give {a.json, b.json}.
     */
    public Set<String> getAssetsFilesExcept(String excluded) {
        final Set<String> assetsFiles = new HashSet<>();
        if (excluded != null) {
            assetsFiles.add(excluded);
        }
        for (String locale : configuration.localization.keySet()) {
            final String assetsFile = ((LinkedTreeMap) configuration.localization.get(locale)).get("assets_file").toString();
            if (!assetsFile.equals(excluded)) {
                assetsFiles.add(assetsFile);
            }
        }
        return assetsFiles;
    }

    public HashMap<String, Object> getServicesErrors() {
        return configuration.servicesErrors;
    }

    public HashMap<String, Object> getLocalization() {
        return configuration.localization;
    }

    public HashMap<String, Object> getDynamicUrls() {
        return configuration.dynamicUrls;
    }
}
