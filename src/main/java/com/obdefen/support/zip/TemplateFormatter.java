/*
 * A single static method that fills the placeholders one map entry after another, by plain text
 * replacement.
 */
package com.obdefen.support.zip;

import java.util.Map;

/**
 * Fills "{key}" placeholders of a text with values.
 */
public final class TemplateFormatter {

    private TemplateFormatter() {
    }

    /**
     * A null template gives null; placeholders without a value are left as they are.
     */
    public static String format(String template, Map<String, String> values) {
        if (template == null || values == null) {
            return template;
        }
        String result = template;
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // Every occurrence is replaced, and a null value becomes "null"; with key n and value
            // 5, "{n} items" gives "5 items".
            result = result.replace("{" + entry.getKey() + "}", String.valueOf(entry.getValue()));
        }
        return result;
    }
}
