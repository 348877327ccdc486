/*
 * Gson target for the top-level configuration object that ConfigManager reads. Most entries stay
 * untyped maps of Gson's generic values (nested maps, lists, strings, numbers), which callers cast
 * themselves. Only MEDIA_LOADER binds to a typed class, and BLE_WHITE_LIST and
 * BACKEND_CONTENT_TAGS stay plain Object.
 */
package com.brarera.iqos.helpers.config2;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class RootConfig {

    @SerializedName("settings")
    HashMap<String, Object> settings;

    @SerializedName("device_assets")
    HashMap<String, Object> deviceAssets;

    /**
     * Keyed by section name; ConfigManager.getSection starts every "->" path lookup in this map.
     */
    @SerializedName("sections")
    HashMap<String, Object> sections;
    @SerializedName("content_collections")
    HashMap<String, Object> contentCollections;
    @SerializedName("gallery")
    HashMap<String, Object> gallery;
    @SerializedName("consumer_profile_options")
    HashMap<String, Object> consumerProfileOptions;
    @SerializedName("services_errors")
    HashMap<String, Object> servicesErrors;
    @SerializedName("localization")
    HashMap<String, Object> localization;

    @SerializedName("dynamic_urls")
    HashMap<String, Object> dynamicUrls;
    @SerializedName("MEDIA_LOADER")
    MediaLoaderConfig mediaLoader;

    @SerializedName("BLE_WHITE_LIST")
    Object bleWhiteList;
    @SerializedName("BACKEND_CONTENT_TAGS")
    Object backendContentTags;

}
