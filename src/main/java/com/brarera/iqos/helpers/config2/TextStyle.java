/*
 * Gson-mapped text style (font, size, color, emphasis, spacing) plus static scale factors shared
 * by all styles. The public BASE_* statics are mutable, while the ratio methods divide them by
 * private copies of their initial values. The ratios therefore stay 1.0 until other code assigns
 * new base values.
 */
package com.brarera.iqos.helpers.config2;

import com.google.gson.annotations.SerializedName;

public class TextStyle {

    public static double BASE_WIDTH = 4.85;
    public static double UNIT_SCALE = 1.0;

    public static double BASE_HEIGHT = 17.23561134873512;
    public static double BASE_DENSITY = 6.348812650323055;


    private static double BASE_WIDTH_REF = 4.85;

    private static double BASE_HEIGHT_REF = 17.23561134873512;
    private static double BASE_DENSITY_REF = 6.348812650323055;

    public static double getWidthRatio() {
        return BASE_WIDTH / BASE_WIDTH_REF;
    }

    /**
     * Ratios below 1 are softened by a square root; e.g. BASE_WIDTH 3.88 gives 0.8, returned as
     * about 0.894, while a ratio of 1.2 is returned unchanged.
     */
    public static double getScaledWidthRatio() {
        double width = BASE_WIDTH / BASE_WIDTH_REF;
        return width < 1f ? Math.sqrt(width) : width;
    }

    public static double getHeightRatio() {
        return BASE_HEIGHT / BASE_HEIGHT_REF;
    }



    @SerializedName("spacing")
    private int spacing;

    @SerializedName("line")
    private int line;

    @SerializedName("font")
    private String font;

    @SerializedName("size")
    private String size;

    @SerializedName("color")
    private String color;

    @SerializedName("bold")
    private boolean bold;

    @SerializedName("italic")
    private boolean italic;

    @SerializedName("underline")
    private boolean underline;

    @SerializedName("lineSpacing")
    private float lineSpacing;

    @SerializedName("letterSpacing")
    private float letterSpacing;

    private float offset = 0f;

    public int getSpacing() {
        return spacing;
    }

    public int getLine() {
        return line;
    }

    public String getFont() {
        return font;
    }

    /**
     * size holds an integer as a string, scaled by 0.45; e.g. "20" gives 9.0. A null or
     * non-numeric size throws NumberFormatException.
     */
    public float getSizeValue() {
        return Integer.parseInt(size) * 0.45f;
    }

    public String getColor() {
        return color;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isUnderline() {
        return underline;
    }


    public float getLineSpacing() {
        return lineSpacing;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

}
