/*
 * Screen contract for a form step: exposes the form container and narrows getParams to a
 * String-to-String HashMap.
 */
package com.brarera.iqos.main.fragments.registration.fields;

import com.obdefen.support.configurable.views.ContainerLinearLayout;
import com.brarera.iqos.screens.ScreenView;

import java.util.HashMap;

public interface FieldsView extends ScreenView {
    @Override
    HashMap<String, String> getParams();

    ContainerLinearLayout getContainer ();
}
