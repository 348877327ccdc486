/*
 * Shows a progress popup for a download whose callbacks may arrive off the UI thread, so every
 * popup change is posted with runOnUiThread. onStart replaces any popup with a fresh content
 * progress popup and hands it to the subclass. onProgress stores the total size and swaps in a
 * config popup at 100. onFinish turns a size into a percentage and pushes it to the dialog only
 * when it changed. The popup field is shared by these steps and replaced by the first two.
 */
package com.brarera.iqos.helpers.webservices.callbacks;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.util.Log;

import com.obdefen.support.webservices.FullCallback;
import com.brarera.iqos.helpers.log.AppLogger;
import com.brarera.iqos.helpers.popup.dialog.MaxPopupFragment;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;

public abstract class ProgressPopupHandler extends ServiceErrorHandler implements FullCallback {

    private long totalSize;
    final Activity activity;
    protected NoAnimationPopupFragment popup;
    private ProgressBarUpdater progressUpdater;

    static final String LOG_TAG = ProgressPopupHandler.class.getSimpleName();

    protected ProgressPopupHandler(Activity activity, NoAnimationPopupFragment popup) {
        this.activity = activity;
        this.popup = popup;
        progressUpdater = new ProgressBarUpdater();
    }

    private class ConfigProgressTask implements Runnable {

        private final int progress;

        ConfigProgressTask(int progress) { this.progress = progress; }

        @Override
        public void run() {
            if (popup != null) {popup.dismissSafely(); }

            Log.d("mProgressPopup", "dismissIfPossible");

            popup = MaxPopupFragment.newInstance("UPDATING_CONFIG_PROGRESS_POPUP", progress);
            popup.showSafely(activity);
        }
    }

    /**
     * One reusable Runnable; progress holds the last percentage posted and starts at 0.
     */
    private class ProgressBarUpdater implements Runnable {

        private int progress;

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        @Override
        public void run() {
            if (popup != null) {
                if (popup.getShowsDialog()) {
                    // The popup's dialog must be a ProgressDialog here, or the cast throws
                    // ClassCastException.
                    ProgressDialog dialog = (ProgressDialog) popup.getDialog();
                    if (dialog != null) {
                        dialog.setProgress(progress);
                    }
                    Log.v("mProgressPopup", "setProgress");
                }

            }
        }

    }

    @Override
    public void onStart() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {

                    FragmentManager fm = activity.getFragmentManager();

					// dismiss previous
					if (popup != null) { popup.dismissSafely(); }
					popup = NoAnimationPopupFragment.newInstance("UPDATING_CONTENT_PROGRESS_POPUP");
                    // show new

                    popup.show(fm, null);

					onPopupShown(popup);
                } catch (IllegalStateException e) {
                    // Showing a fragment after the activity saved its state throws
                    // IllegalStateException; it is logged, and onPopupShown is skipped.
                    Log.e(LOG_TAG, "Can't recreate popup", e);
                }
            }
        });

    }

    @Override
    public void onProgress(long totalSize) {
        this.totalSize = totalSize;

        activity.runOnUiThread(new ConfigProgressTask(100));

        AppLogger.logDebug("Progress", "Size: " + totalSize);
    }

    protected abstract void onPopupShown(NoAnimationPopupFragment popup);

    @Override
    public void onFinish(long filesize) {

        // Example: filesize 512 with totalSize 2048 gives 0.25 * 100 = 25. If totalSize is still
        // 0, the float division gives Infinity, cast to Integer.MAX_VALUE, or NaN when filesize is
        // also 0, cast to 0.
        int progress = (int) ((float) filesize / totalSize * 100.0f);
        // Equal values are not posted again; a first result of 0 is never posted because the
        // stored value starts at 0.
        if (progress != progressUpdater.getProgress()) {
            progressUpdater.setProgress(progress);
            activity.runOnUiThread(progressUpdater);
        }

    }

}
