/*
 * Exposes what the contact presenter needs from its screen: the container holding the configurable
 * form fields and the save button.
 */
package com.brarera.iqos.main.fragments.supportcontact;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ContainerLinearLayout;
import com.brarera.iqos.screens.ScreenView;

public interface SupportContactView extends ScreenView {

    ContainerLinearLayout getContainer();

    ConfigurableButton getSaveButton();

}
