/*
 * Click handler for the PIN row that toggles the soft keyboard; it uses the DynamicPinInput only
 * to reach the InputMethodManager through its context.
 */
package com.brarera.iqos.views.pininput;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class PinInputClickListener implements View.OnClickListener {
    private final DynamicPinInput input;

    private PinInputClickListener(final DynamicPinInput input) {
        this.input = input;
    }

    public static View.OnClickListener create(final DynamicPinInput input) {
        return new PinInputClickListener(input);
    }

    @Override
    public void onClick(View v) {
        final InputMethodManager imm = (InputMethodManager)input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard if it is hidden and hides it if it is shown; HIDE_NOT_ALWAYS does not
        // hide a keyboard that was shown with SHOW_FORCED.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                InputMethodManager.HIDE_NOT_ALWAYS);

    }
}
