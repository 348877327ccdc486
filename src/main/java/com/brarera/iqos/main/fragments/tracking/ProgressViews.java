/*
 * Declares the views such a screen must expose: header, content and footer areas, name and value
 * edit fields, and save and cancel buttons.
 */
package com.brarera.iqos.main.fragments.tracking;

import android.view.View;

import com.obdefen.support.configurable.views.ConfigurableEditText;
import com.brarera.iqos.screens.ScreenView;

public interface ProgressViews extends ScreenView {
    View getContentView();

    View getHeaderView();

    ConfigurableEditText getNameField();

    View getFooterView();

    View getSaveButton();

    View getCancelButton();

    ConfigurableEditText getValueField();
}
