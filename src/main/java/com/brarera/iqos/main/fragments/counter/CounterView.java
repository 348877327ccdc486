/*
 * Widgets and one hook the counter presenter uses; showSmokesPerDay is called when both submitted
 * counts are zero or less.
 */
package com.brarera.iqos.main.fragments.counter;

import android.view.View;
import android.widget.TextView;

import com.brarera.iqos.screens.ScreenView;

public interface CounterView extends ScreenView {

    void showSmokesPerDay();

    TextView getValueText();

    TextView getMockValueText();

    View getSubmitButton();
}
