/*
 * Supplies the health warning view to callers without exposing which screen holds it.
 */
package com.brarera.iqos.main.activities;

import android.view.View;

public interface ViewProvider {
	View getHealthWarningView();
}
