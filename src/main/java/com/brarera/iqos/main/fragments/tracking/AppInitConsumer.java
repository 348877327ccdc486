package com.brarera.iqos.main.fragments.tracking;

import android.app.Activity;

import com.a.a.a.h;
import com.brarera.iqos.main.application.IQOSApplication;

final class AppInitConsumer implements h {

    private static final AppInitConsumer INSTANCE = new AppInitConsumer();

    private AppInitConsumer() {
    }

    public static h getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) {
        IQOSApplication.startDataScheduler(((Activity) o).getApplicationContext());
    }
}
