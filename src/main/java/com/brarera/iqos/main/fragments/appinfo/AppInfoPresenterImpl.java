/*
 * Writes the app name, environment, version and market labels into the view's text fields. The app
 * name is the installed package's label, and the market name comes from a string resource.
 */
package com.brarera.iqos.main.fragments.appinfo;

import android.content.Context;

import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.store.PMIAPPM04624.R;

public class AppInfoPresenterImpl extends BaseScreenPresenter<AppInfoView> implements AppInfoPresenter {

    public AppInfoPresenterImpl(AppInfoView screen) {
        super(screen);
    }

    /**
     * Returns the application label as resolved by the package manager.
     */
    private CharSequence getAppName(final Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager());
    }
    @Override
    public void showInfo() {

        // The context is taken from the app-name view, so the view must already be inflated.
        Context context = getScreen().getAppNameView().getContext();

        // Without a context, none of the four fields is changed.
        if (context != null) {

            getScreen().getVersionView().setTextSaveStyle("App Version: 1.137.0 (45)");
            getScreen().getAppNameView().setTextSaveStyle("App name: " + getAppName(context));
            getScreen().getEnvironmentView().setTextSaveStyle("App environment: STORE");
            getScreen().getMarketView().setTextSaveStyle("App market: " + context.getString(R.string.marketName));
        }
    }

    @Override
    public void hideInfo() {

    }

    @Override
    public void onViewReady() {

    }

    @Override
    public void handleBackPress() {
        super.handleBackPress();
    }
}
