/*
 * Exposes the view that the shadow presenter colors.
 */
package com.brarera.iqos.main.fragments.an.d.shadow;

import android.view.View;

import com.brarera.iqos.screens.ScreenView;

public interface ShadowView extends ScreenView
{
    View getShadowView();
}
