/*
 * Gson-mapped pair of a style name and a copy value, read from the "style" and "copy" keys.
 */
package com.brarera.iqos.helpers.config2;

import com.google.gson.annotations.SerializedName;

public class CopyRef {


    @SerializedName("style")
    String style;

    @SerializedName("copy")
    String copy;

    public String getStyle() {
        return style;
    }

    public String getCopy() {
        return copy;
    }

}
