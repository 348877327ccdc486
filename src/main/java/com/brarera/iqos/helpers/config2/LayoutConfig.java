/*
 * Gson-mapped holder for a "layout" JSON object whose values each parse into a PaddingConfig,
 * keyed by name.
 */
package com.brarera.iqos.helpers.config2;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class LayoutConfig {

    @SerializedName("layout")
    private HashMap<String, PaddingConfig> layout;


    public HashMap<String, PaddingConfig> getLayout() {
        return layout;
    }

}
