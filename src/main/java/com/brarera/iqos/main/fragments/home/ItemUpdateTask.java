/*
 * Runs on the UI thread when a tile is replaced. For a map carrying CONTENT_TYPE it records the
 * current items in the presenter's removedItems, swaps the map into the content list at the tile's
 * slot, redraws that slot and, after one second, opens the detail screen through
 * FragmentReplaceTask; a map without that key changes nothing.
 */
package com.brarera.iqos.main.fragments.home;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import java.util.List;
import java.util.Map;

final class ItemUpdateTask implements Runnable {

    private final FragmentCallback callback;

    private final Map map;

    private final int position;

    private final RecyclerView recyclerView;

    private final Activity activity;

    private ItemUpdateTask(FragmentCallback callback, Map map, int position, RecyclerView recyclerView, Activity activity) {
        this.callback = callback;
        this.map = map;
        this.position = position;
        this.recyclerView = recyclerView;
        this.activity = activity;
    }

    public static Runnable create(FragmentCallback callback, Map map, int position, RecyclerView recyclerView, Activity activity) {
        return new ItemUpdateTask(callback, map, position, recyclerView, activity);
    }

    @Override public void run() {
        if (map.containsKey("CONTENT_TYPE")) {
            List items = callback.presenter.adapter.getItems();
            // Adds every current entry, not only the one being replaced.
            callback.presenter.removedItems.addAll(items);
            // Remove then add keeps the list size the same, so the other positions do not shift.
            // The list holds the content only: the feed's date tile comes before it.
            int index = position - callback.presenter.adapter.getFirstItemPosition();
            // With position 4 and a first item position of 1, index 3 is replaced, while
            // notifyItemChanged below still uses adapter position 4.
            items.remove(index);
            items.add(index, map);
            recyclerView.getAdapter().notifyItemChanged(position);
            // Bound to the calling thread's looper, the UI thread here, so the delayed task also
            // runs there.
            Handler handler = new Handler();
            Runnable task = FragmentReplaceTask.create(callback, items, position, recyclerView, map, activity);
            handler.postDelayed(task, 1000L);
        }
    }
}
