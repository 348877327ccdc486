package com.brarera.iqos.views.scroll;

import android.view.View;

/**
 * Represents views that can tell whether they are scrolled to either end of their content.
 */
public interface ScrollBoundsChecker {

    /**
     * Determines whether the view is scrolled to the start of its content.
     *
     * @return true if no scrollable content lies before the viewport, or false.
     */
    boolean canScrollBackward();

    /**
     * Determines whether the view is scrolled to the end of its content.
     *
     * @return true if no scrollable content lies after the viewport, or false.
     */
    boolean canScrollForward();

    /**
     * Retrieves the view that contains this {@link ScrollBoundsChecker}.
     *
     * @return the View containing this {@link ScrollBoundsChecker}
     */
    View getView();

}
