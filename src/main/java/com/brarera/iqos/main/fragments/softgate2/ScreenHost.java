/*
 * Marker view type for the soft-gate presenter; it adds nothing to ScreenView.
 */
package com.brarera.iqos.main.fragments.softgate2;

import com.brarera.iqos.screens.ScreenView;

interface ScreenHost extends ScreenView {
}
