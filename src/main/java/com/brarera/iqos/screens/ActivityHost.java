/*
 * Something that owns an Activity, can launch activities and exposes its presenter.
 */
package com.brarera.iqos.screens;

import android.app.Activity;

public interface ActivityHost {

    void startActivity(Class<? extends Activity> activity);

    Activity getActivity();

    ScreenPresenter getPresenter();
}
