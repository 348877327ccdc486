/*
 * Lets a holder ask for a rebuild that happens only when its data has changed.
 */
package com.brarera.iqos.main.fragments.progress;

public interface Refreshable {
    void refreshIfChanged();
}
