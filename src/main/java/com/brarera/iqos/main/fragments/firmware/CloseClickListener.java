/*
 * Runs the firmware presenter's handleBackPress when the close button is clicked; startUpdate
 * installs it, and the button stays hidden until the update finishes or fails.
 */
package com.brarera.iqos.main.fragments.firmware;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private final FirmwarePresenterImpl presenter;

    private CloseClickListener(FirmwarePresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(FirmwarePresenterImpl presenter) {
        return new CloseClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        presenter.handleBackPress();
    }

}
