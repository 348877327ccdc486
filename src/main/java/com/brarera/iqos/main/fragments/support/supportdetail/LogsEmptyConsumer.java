/*
 * Receives the list of permissions denied by the request made in LogsConsumer. Only when that list
 * is empty does it show the send-logs popup. Only the popup's confirm callback starts
 * presenter.uploadLogs with the stored activity. Cancelling, or any denied permission, ends the
 * flow without further action.
 */
package com.brarera.iqos.main.fragments.support.supportdetail;

import android.app.Activity;

import com.brarera.iqos.helpers.popup.callback.PopupActionListener;

import java.util.List;

final class LogsEmptyConsumer implements com.annimon.stream.function.Consumer {

    private final SupportDetailPresenter presenter;
    private final Activity activity;

    private LogsEmptyConsumer(SupportDetailPresenter presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    public static com.annimon.stream.function.Consumer create(SupportDetailPresenter presenter, Activity activity) {
        return new LogsEmptyConsumer(presenter, activity);
    }

    @Override
    public void accept(Object v) {
        List<String> deniedPermissions = (List<String>) v;

        if (deniedPermissions.isEmpty()) {

            presenter.getScreen().showSendLogsPopup(new PopupActionListener() {

                @Override
                public void onPopupConfirmed() {
                    presenter.uploadLogs(activity);

                }

                @Override
                public void onPopupCancelled() {

                }
            });
        }
    }
}
