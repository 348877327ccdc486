/*
 * Gson-mapped holder whose one field receives the JSON "assets" object as a string-to-string map.
 */
package com.brarera.iqos.helpers.config2;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class AssetsConfig {

    @SerializedName("assets")
    HashMap<String, String> assets;

    public HashMap<String, String> getAssets() {
        return assets;
    }

}
