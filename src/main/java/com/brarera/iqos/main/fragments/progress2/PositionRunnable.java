/*
 * Runnable that the hierarchy listener posts; when it runs, it reaches through the listener to its
 * ProgressPositioner and calls positionViews.
 */
package com.brarera.iqos.main.fragments.progress2;

final class PositionRunnable implements Runnable {
  private final PositionHierarchyListener positioner;

  private PositionRunnable(PositionHierarchyListener positioner) {
    this.positioner = positioner;
  }

  public static Runnable create(PositionHierarchyListener positioner) {
    return new PositionRunnable(positioner);
  }

  @Override public void run() {
    positioner.positioner.positionViews();
  }
}
