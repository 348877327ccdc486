/*
 * Shared input filter that rejects any inserted text containing a space character.
 */
package com.brarera.iqos.views.serial_number_input;

import android.text.InputFilter;
import android.text.Spanned;

final class SpaceBlockFilter implements InputFilter {
    private static final SpaceBlockFilter INSTANCE = new SpaceBlockFilter();

    private SpaceBlockFilter() {
    }

    public static InputFilter getInstance() {
        return INSTANCE;
    }

    @Override
    public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend) {
        // Returning an empty string drops the whole insertion, so pasting A B inserts nothing;
        // returning null keeps the source unchanged. Character.isSpaceChar matches Unicode space,
        // line and paragraph separators, not tabs.
        for (int i = start; i < end; i++) {
            if (Character.isSpaceChar(source.charAt(i))) {
                return "";
            }
        }

        return null;
    }
}
