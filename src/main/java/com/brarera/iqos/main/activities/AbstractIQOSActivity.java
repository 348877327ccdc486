/*
 * Shared base that connects Android callbacks to the app's hooks. onCreate and onResume register
 * the activity with AppLifecycleDispatcher, onRestart calls onRoutingRequested and onNewIntent
 * calls onNavigationRequested. A stateSaved flag is set in onSaveInstanceState and cleared on
 * resume. One pending PermissionResultCallback receives the next permission result and is then
 * dropped. goTo builds screens through FragmentFactory and swaps them into R.id.holder.
 */
package com.brarera.iqos.main.activities;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.brarera.iqos.helpers.lifecycle.AppLifecycleDispatcher;
import com.brarera.iqos.helpers.lifecycle.Lifecycle;
import com.brarera.iqos.helpers.navigation.FragmentFactory;
import com.brarera.iqos.helpers.permission.PermissionCallbackSetable;
import com.brarera.iqos.helpers.permission.PermissionResultCallback;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.screens.ActivityHost;
import com.brarera.iqos.screens.ScreenPresenter;
import com.brarera.store.PMIAPPM04624.R;

/**
 * Base of the app's activities: makes itself the current activity of the helpers, remembers
 * whether its state was saved, hands permission results to the waiting callback and opens
 * screens by name through FragmentFactory.
 */
public abstract class AbstractIQOSActivity extends Activity implements ActivityHost, PermissionCallbackSetable {
    private static final String TAG = AbstractIQOSActivity.class.getSimpleName();

    private boolean stateSaved;
    private PermissionResultCallback permissionResultCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered both here and in onResume, so the helpers point at it while
        // it is created and each time it returns to the front.
        AppLifecycleDispatcher.setActivity(this);
        initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before onDisplayed runs, so code reached from that hook sees the state as not
        // saved.
        stateSaved = false;
        AppLifecycleDispatcher.setActivity(this);
        onDisplayed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        onRoutingRequested();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onNavigationRequested();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Set after the superclass saves state; from here until the next onResume, a fragment
        // transaction commit can throw IllegalStateException.
        stateSaved = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The callback answers one request only.
        PermissionResultCallback callback = permissionResultCallback;
        // The field is cleared before the callback runs, so a callback that sets a new one for a
        // follow-up request does not have it wiped.
        permissionResultCallback = null;
        if (callback != null) {
            callback.onPermissionResult(permissions, grantResults);
        }
    }

    @Override
    public void setPermissionResultCallback(PermissionResultCallback callback) {
        // A later call replaces a callback that is still waiting; only the last one set hears the
        // next result.
        permissionResultCallback = callback;
    }

    /**
     * Runs from onCreate, before the subclass sets its content view.
     */
    protected void initialize() {
        setupLayout();
    }

    protected void setupLayout() {
        // requestWindowFeature must come before setContentView or Android throws, which is why
        // this runs from onCreate through initialize.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Called by subclasses at the end of their onCreate.
     */
    protected void finishSetup() {
    }

    /**
     * Called each time the activity comes to the front.
     */
    protected void onDisplayed() {
    }

    /**
     * Called when a new intent reaches the running activity.
     */
    protected void onNavigationRequested() {
    }

    /**
     * Called when the stopped activity is started again.
     */
    protected void onRoutingRequested() {
    }

    public void onRefresh() {
    }

    public View getHealthWarningView() {
        return null;
    }

    public void navigateToMain() {
        startActivity(GlobalActivity.class);
        // Finishing after the start removes this activity from the task, so back does not return
        // to it.
        finish();
    }

    public void navigate(String screenName, Bundle args) {
        goTo(screenName, args, null);
    }

    /**
     * Replaces the content of R.id.holder with the named screen and puts it on the back stack
     * under its screen tag; activities without that holder ignore the call.
     */
    public void goTo(String screenName, Bundle args, String configSection) {
        // The holder is checked before FragmentFactory runs, so no fragment is built when there is
        // nowhere to put it.
        if (findViewById(R.id.holder) == null) {
            Log.w(TAG, "No screen holder for " + screenName);
            return;
        }
        try {
            BaseFragment fragment = FragmentFactory.createFragment(screenName, configSection);
            if (args != null) {
                if (fragment.getArguments() != null) {
                    // The factory's arguments are copied over the caller's, so on a shared key the
                    // factory's value wins. Example: caller x=1 and factory x=2 leave x=2. The
                    // caller's Bundle itself is changed and becomes the fragment's arguments. With
                    // null args, the factory's arguments are kept unchanged.
                    args.putAll(fragment.getArguments());
                }
                fragment.setArguments(args);
            }
            // Each screen sets its own transition through withAnimations, and the back stack entry
            // is named by its screen tag.
            fragment.withAnimations(beginTransaction())
                    .replace(R.id.holder, fragment)
                    .addToBackStack(fragment.getScreenTag())
                    .commit();
        } catch (IllegalStateException e) {
            // A commit after state is saved throws IllegalStateException, as can the steps above;
            // the exception is logged and the navigation is dropped.
            Log.e(TAG, "Goto called after onPause", e);
        }
    }

    public FragmentTransaction beginTransaction() {
        return getFragmentManager().beginTransaction();
    }

    public boolean isStateSaved() {
        return stateSaved;
    }

    /**
     * The current activity of the helpers, or null when it is not one of the app's activities.
     */
    public AbstractIQOSActivity getCurrentActivity() {
        Activity activity = Lifecycle.getCurrentActivity();
        // Lifecycle holds the activity registered last, which need not be this one; an activity
        // not derived from this base gives null.
        return activity instanceof AbstractIQOSActivity ? (AbstractIQOSActivity) activity : null;
    }

    @Override
    public void startActivity(Class<? extends Activity> activity) {
        startActivity(new Intent(this, activity));
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ScreenPresenter getPresenter() {
        return null;
    }
}
