/*
 * Watches a container and, each time a child is added to it, queues a call to the positioner's
 * positionViews on the parent's message queue; removals do nothing.
 */
package com.brarera.iqos.main.fragments.progress2;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

class PositionHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
  final ProgressPositioner positioner;

  PositionHierarchyListener(ProgressPositioner positioner) {
    this.positioner = positioner;
  }

  @Override public void onChildViewAdded(View parent, View child) {
    Log.d(ProgressPositioner.TAG, "Child added");
    // Posting defers measuring until after the current add has returned, instead of measuring in
    // the middle of it.
    parent.post(PositionRunnable.create(this));
  }

  @Override public void onChildViewRemoved(View parent, View child) {
  }
}
