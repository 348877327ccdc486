/*
 * Click handler for the welcome screen's button; each click calls onNext on the fragment's
 * presenter, read from the fragment at click time.
 */
package com.brarera.iqos.main.fragments.welcome;

import android.view.View;

final class WelcomeButtonListener implements View.OnClickListener {
  private final WelcomeFragment fragment;

  private WelcomeButtonListener(WelcomeFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(WelcomeFragment fragment) {
    return new WelcomeButtonListener(fragment);
  }

  @Override public void onClick(View v) {
    fragment.presenter.onNext();
  }
}
