/*
 * Contract between the age gate presenter and its fragment: the getters give the presenter the
 * fragment's views and the fragment itself. isInstanceStateSaved tells the presenter whether the
 * fragment's state has been saved, in which case it skips its delayed removal of the gate.
 */
package com.brarera.iqos.main.fragments.softgate.datepicker;

import android.view.View;
import android.widget.DatePicker;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.ScreenView;

interface SoftGateView extends ScreenView {
    boolean isInstanceStateSaved();

    View getTitleImage();

    View getTitleText();

    View getDescriptionText();

    View getBottomText();

    View getBackground();

    SoftGateDatePickerFragment getFragment();

    View getBottomButton();

    DatePicker getDatePicker();

    ConfigurableButton getBirthdayButton();

    View getSpace();

    ConfigurableTextView getLanguageView();
}
