package com.brarera.iqos.main.fragments.question;

import android.view.View;

import com.brarera.iqos.screens.ScreenView;

/**
 * View type for question screens; the presenter reads their content view.
 */
public interface QuestionView extends ScreenView {

    View getContentView();
}
