/*
 * Adds nothing to RecyclerView.ViewHolder; this subtype is what OnItemMoveListener.onItemMoved
 * receives for a moved item.
 */
package com.brarera.iqos.views.drag;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of a list item that can be dragged to another place in the list.
 */
public class DragViewHolder extends RecyclerView.ViewHolder {

    public DragViewHolder(View itemView) {
        super(itemView);
    }
}
