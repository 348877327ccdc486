/*
 * First step of sending logs. runWithActivity supplies the current activity. The consumer then
 * asks for write access to external storage as an optional permission and hands the outcome to a
 * LogsEmptyConsumer, which offers the upload. Only activities implementing
 * PermissionCallbackSetable can run the request; for any other activity the call does nothing.
 */
package com.brarera.iqos.main.fragments.support.supportdetail;

import android.Manifest;
import android.app.Activity;

import com.brarera.iqos.helpers.permission.PermissionCallbackSetable;
import com.brarera.iqos.helpers.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

final class LogsConsumer implements com.annimon.stream.function.Consumer {

    private final SupportDetailPresenter presenter;

    private LogsConsumer(SupportDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public static com.annimon.stream.function.Consumer create(SupportDetailPresenter presenter) {
        return new LogsConsumer(presenter);
    }

    @Override
    public void accept(Object activity) {
        Activity activity1 = (Activity) activity;

        List<String> optionalPermissions = new ArrayList<>();
        optionalPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if(activity1 instanceof PermissionCallbackSetable) {
            new PermissionHelper((PermissionCallbackSetable) activity1)
                    .setOptionalPermissions(optionalPermissions)
                    .setResultCallback(LogsEmptyConsumer.create(presenter, activity1))
                    .request();
        }
    }
}
