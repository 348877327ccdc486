/*
 * Marker view type for profiling screens that adds nothing to ScreenView but bounds
 * ProfilingBasePresenter's screen type.
 */
package com.brarera.iqos.main.fragments.profiling;

import com.brarera.iqos.screens.ScreenView;

public interface ProfilingHost extends ScreenView {
}
