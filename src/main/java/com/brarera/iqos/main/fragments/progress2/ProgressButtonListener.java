/*
 * Click handler for the progress screen's button that sends each click to the fragment's presenter
 * as onNext, reading the presenter field at click time.
 */
package com.brarera.iqos.main.fragments.progress2;

import android.view.View;

final class ProgressButtonListener implements View.OnClickListener {
  private final ProgressFragment fragment;

  private ProgressButtonListener(ProgressFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(ProgressFragment fragment) {
    return new ProgressButtonListener(fragment);
  }

  @Override public void onClick(View v) {
    fragment.presenter.onNext();
  }
}
