package com.brarera.iqos.main.fragments.question;

import com.brarera.iqos.screens.ScreenView;

/**
 * Marker view type for question screens.
 */
public interface QuestionView extends ScreenView {
}
