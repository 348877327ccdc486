/*
 * Screen contract the detail presenter drives: the field container, the save button and a
 * confirmation dialog.
 */
package com.brarera.iqos.main.fragments.profile.detail;

import android.view.View;

import com.obdefen.support.configurable.views.ContainerLinearLayout;
import com.brarera.iqos.helpers.popup.callback.PopupActionListener;
import com.brarera.iqos.screens.ScreenView;

public interface DetailView extends ScreenView {

    void showConfirmDialog(PopupActionListener listener);

    ContainerLinearLayout getContainer();


    /**
     * The presenter enables or disables this button whenever validation changes.
     */
    View getSaveButton();

}
