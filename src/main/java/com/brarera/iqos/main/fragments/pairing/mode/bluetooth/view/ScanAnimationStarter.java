package com.brarera.iqos.main.fragments.pairing.mode.bluetooth.view;

/**
 * Runnable that hands the stored presenter to NamingPresenter.onNamingAnimationEnd, so it can be
 * posted to a view or handler.
 */
final class ScanAnimationStarter implements Runnable {

  private final NamingPresenter presenter;

  private ScanAnimationStarter(final NamingPresenter presenter) {
    this.presenter = presenter;
  }

  public static Runnable create(final NamingPresenter presenter) {
    return new ScanAnimationStarter(presenter);
  }

  @Override
  public void run() {
    NamingPresenter.onNamingAnimationEnd(presenter);
  }
}
