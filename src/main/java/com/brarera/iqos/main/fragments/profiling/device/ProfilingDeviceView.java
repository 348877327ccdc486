/*
 * Screen contract for device profiling: the profiling host plus an animation trigger.
 */
package com.brarera.iqos.main.fragments.profiling.device;

import com.brarera.iqos.main.fragments.profiling.ProfilingHost;

public interface ProfilingDeviceView extends ProfilingHost {
    void startAnimation();
}
