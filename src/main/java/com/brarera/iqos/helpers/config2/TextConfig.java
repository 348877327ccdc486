/*
 * Gson-mapped holder for the "text" JSON object as a string-to-string map.
 */
package com.brarera.iqos.helpers.config2;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class TextConfig {

    @SerializedName("text")
    private HashMap<String, String> text;

    public HashMap<String, String> getText() {
        return text;
    }

}
