/*
 * View contract for the support detail screen. The presenter fills the container, back button,
 * title, root and send button obtained through these getters, on top of what ScreenView provides.
 * It also asks the view to show the send-logs confirmation popup.
 */
package com.brarera.iqos.main.fragments.support.supportdetail;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableRelativeLayout;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.obdefen.support.configurable.views.ContainerLinearLayout;
import com.brarera.iqos.helpers.popup.callback.PopupActionListener;
import com.brarera.iqos.screens.ScreenView;

public interface SupportDetailScreen extends ScreenView {
    /**
     * LogsEmptyConsumer passes a listener whose confirm callback starts the upload.
     */
    void showSendLogsPopup(PopupActionListener listener);

    ContainerLinearLayout getContainer();

    ConfigurableImageView getBackButton();

    ConfigurableTextView getTitleView();

    ConfigurableRelativeLayout getRootView();

    ConfigurableButton getSendButton();


}
