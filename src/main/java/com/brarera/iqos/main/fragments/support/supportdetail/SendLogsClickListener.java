/*
 * Click listener for the detail screen's send button; each click starts the log-sending flow
 * through the fragment presenter's sendLogs.
 */
package com.brarera.iqos.main.fragments.support.supportdetail;

import android.view.View;

final class SendLogsClickListener implements View.OnClickListener {

    private final SupportDetailFragment fragment;

    private SendLogsClickListener(SupportDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(SupportDetailFragment fragment) {
        return new SendLogsClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.sendLogs();
    }
}
