/*
 * Gson-mapped holder for the "styles" JSON object, each value parsed into a TextStyle keyed by
 * style name.
 */
package com.brarera.iqos.helpers.config2;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class StylesConfig {

    @SerializedName("styles")
    private HashMap<String, TextStyle> styles;

    public HashMap<String, TextStyle> getStyles() {
        return styles;
    }

}
