/*
 * Base dialog fragment for configured popups. It identifies itself to ConfigurationManager2 by the
 * POPUPS section and its key, and builds the dialog from that configuration. It forwards
 * cancellation to an optional PopupCancelListener when the subclass's shouldCancelOnDismiss
 * allows. onStart and onStop report to ApplicationStateMonitor as activity starts and stops.
 * showSafely and dismissSafely guard the fragment transactions against states in which they cannot
 * run.
 */
package com.brarera.iqos.helpers.popup.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.obdefen.support.configurable.callbacks.ConfigurableElement;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.popup.callback.PopupCancelListener;
import com.brarera.iqos.main.activities.AbstractIQOSActivity;

import java.util.HashMap;

@Instrumented
public abstract class BasePopupFragment extends DialogFragment implements ConfigurableElement, TraceFieldInterface {

    private static final String TAG = BasePopupFragment.class.getSimpleName();

    /**
     * Bundle key under which the subclasses' factories store the popup key; their onCreate methods
     * copy it into key.
     */
    protected static final String ARG_KEY = "KEY";

    /**
     * Null until a subclass sets it; getAttributes then puts null as the controlId.
     */
    protected String key;

    /**
     * Reported through isReversed(); setReversed ignores a null value.
     */
    private boolean reversed = false;

    protected PopupCancelListener cancelListener;

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStopped in onStop.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }

    /**
     * Decides whether onCancel notifies the cancel listener.
     */
    protected abstract boolean shouldCancelOnDismiss();

    /**
     * Shows dialog safely (in to transactions are not allowed)
     *
     */
    public void showSafely(Activity activity) {
        showSafely(activity, null);
    }

    /**
     * Shows only when the activity is an AbstractIQOSActivity whose state is not yet saved.
     * Nothing is shown for any other activity, and a remaining IllegalStateException is logged.
     */
    public void showSafely(Activity activity, String tag) {
        if (activity instanceof AbstractIQOSActivity) {
            if (!((AbstractIQOSActivity)activity).isStateSaved()) {
                try {
                    show(activity.getFragmentManager(), tag);
                } catch (IllegalStateException ex) {
                    Log.e(TAG, "Failed to show", ex);
                }
            }
        }
    }

    protected PopupCancelListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(PopupCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Passes no placeholders and no custom text.
        return ConfigurationManager2.getInstance().createPopupDialog(getActivity(), getCancelListener(), getAttributes(), null, null);
    }

    @Override
    public HashMap<String, String> getAttributes() {

        // Builds a new map on each call; section POPUPS and controlId key select this popup's
        // configuration.
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("section", "POPUPS");
        attributes.put("controlId", this.getKey());

        return attributes;
    }

    @Override
    @Nullable
    public String getSection() {
        return "POPUPS";
    }

    /**
     * The section is fixed to POPUPS, so setting it has no effect.
     */
    @Override
    public void setSection(String section) {
    }

    public String getKey() {
        return this.key;
    }

    @Override
    public boolean isReversed() { return reversed;}

    @Override
    public void setReversed(Boolean reversed) {
        if(reversed != null) {
            this.reversed = reversed;
        }
    }

    @Override
    public void setUpView() {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // Only a cancel, such as a back press or an outside touch, reaches here, not a plain
        // dismiss.
        if (shouldCancelOnDismiss() && getCancelListener() != null) {
            getCancelListener().onPopupCancelled();
        }
    }

    public void dismissSafely() {
        // Without a fragment manager the fragment is not attached and there is nothing to dismiss.
        // Allowing state loss avoids a throw after state was saved.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }
}
