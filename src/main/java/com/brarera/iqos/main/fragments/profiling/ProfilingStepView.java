/*
 * View contract for a profiling step, exposing its content area, footer and next button so that
 * shared code can reach them.
 */
package com.brarera.iqos.main.fragments.profiling;

import android.view.View;

public interface ProfilingStepView extends ProfilingHost {

    ///////////////////////////////////////////////////////////////////////////
    // Views References
    ///////////////////////////////////////////////////////////////////////////

    View getContentView();

    View getFooterView();

    View getNextButton();
}
