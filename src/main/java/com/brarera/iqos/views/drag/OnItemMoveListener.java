/*
 * Its one method carries the moved holder with its old and new adapter positions, so an
 * implementation can reorder its data.
 */
package com.brarera.iqos.views.drag;

/**
 * Told when a dragged item was dropped at another adapter position.
 */
public interface OnItemMoveListener {

    void onItemMoved(DragViewHolder viewHolder, int fromPosition, int toPosition);
}
