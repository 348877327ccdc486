/*
 * Presenter contract for question screens, adding bindContent to fill the screen's views once they
 * exist.
 */
package com.brarera.iqos.main.fragments.question;

import com.brarera.iqos.screens.ScreenPresenter;

public interface QuestionPresenter extends ScreenPresenter {
  void bindContent();
}
