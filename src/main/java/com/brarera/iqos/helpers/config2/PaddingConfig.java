/*
 * Gson-mapped padding for one layout entry, where a per-side value overrides the shared "padding"
 * value.
 */
package com.brarera.iqos.helpers.config2;

import com.google.gson.annotations.SerializedName;

public class PaddingConfig {

    @SerializedName("paddingTop")
    private Double paddingTop;

    @SerializedName("paddingLeft")
    private Double paddingLeft;

    @SerializedName("paddingRight")
    private Double paddingRight;

    @SerializedName("paddingBottom")
    private Double paddingBottom;

    @SerializedName("padding")
    private Double padding;


    /**
     * Each side getter falls back to padding; e.g. {"padding": 8, "paddingTop": 4} gives top 4 and
     * left 8, and null when neither key is set.
     */
    public Double getPaddingTop() {
        return paddingTop == null ? padding : paddingTop;
    }

    public Double getPaddingLeft() {
        return paddingLeft == null ? padding : paddingLeft;
    }

    public Double getPaddingRight() {
        return paddingRight == null ? padding : paddingRight;
    }

    public Double getPaddingBottom() {
        return paddingBottom == null ? padding : paddingBottom;
    }
}
