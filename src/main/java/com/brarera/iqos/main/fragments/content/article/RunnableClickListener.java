package com.brarera.iqos.main.fragments.content.article;

import android.view.View;

/**
 * <b>RunnableClickListener is the class that implement View.OnClickListener</b>
 * <p>
 * Runs the given runnable when the view is clicked
 */
final class RunnableClickListener implements View.OnClickListener {

    private final Runnable runnable;

    private RunnableClickListener(Runnable runnable) {
        this.runnable = runnable;
    }

    /**
     * Each call wraps the runnable in a new listener; the runnable runs on every click, on the
     * thread delivering the click.
     */
    public static View.OnClickListener create(Runnable runnable) {
        return new RunnableClickListener(runnable);
    }

    @Override
    public void onClick(View v) {
        runnable.run();
    }
}
