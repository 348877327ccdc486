/*
 * Opens the detail screen for a tile that ItemUpdateTask has just swapped in. It reads the item at
 * the adapter position, captures the tile's background through AnimationContainerView into the
 * argument bundle, picks either a configured background asset or the item's detail picture, copies
 * the config section and the item map, and replaces the fragment in the holder container, adding
 * the transaction to the back stack under the new fragment's section.
 */
package com.brarera.iqos.main.fragments.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.obdefen.support.configurable.views.AnimationContainerView;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.navigation.FragmentFactory;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

final class FragmentReplaceTask implements Runnable {

    private final FragmentCallback callback;

    private final List items;

    private final int position;

    private final RecyclerView recyclerView;

    private final Map map;

    private final Activity activity;

    private FragmentReplaceTask(FragmentCallback callback, List items, int position, RecyclerView recyclerView, Map map, Activity activity) {
        this.callback = callback;
        this.items = items;
        this.position = position;
        this.recyclerView = recyclerView;
        this.map = map;
        this.activity = activity;
    }

    public static Runnable create(FragmentCallback callback, List items, int position, RecyclerView recyclerView, Map map, Activity activity) {
        return new FragmentReplaceTask(callback, items, position, recyclerView, map, activity);
    }

    @Override public void run() {
        // The adapter position is shifted by the first item position to index the content list;
        // this lookup sits outside the try, so an out-of-range index is not caught below.
        Map item = (Map) items.get(position - callback.presenter.adapter.getFirstItemPosition());
        BaseFragment fragment = FragmentFactory.createFragment("RRP_DETAIL", null);
        // Null when that position has no laid-out holder; then holder.container throws and the
        // catch logs the failure instead of navigating.
        HomeFragment.ContentViewHolder holder = (HomeFragment.ContentViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        Bundle bundle;
        try {
            View view = holder.container;
            View rootView = ((HomeView) callback.presenter.getView()).getRootView();
            bundle = AnimationContainerView.captureBackground(view, recyclerView, rootView);
            String backgroundUrl = (String) map.get("image");
            // A local asset for the image key wins; otherwise the remote DETAIL_PICTURE value is
            // passed as IMAGE_VALUE.
            if (ConfigurationManager2.getInstance().getImageAssetPath(backgroundUrl) == null) {
                String imageUrl = (String) map.get("DETAIL_PICTURE");
                bundle.putString("IMAGE_VALUE", imageUrl);
            } else {
                backgroundUrl = ConfigurationManager2.getInstance().getImageAssetPath(backgroundUrl);
                bundle.putString("BACKGROUND_IMAGE_VALUE", backgroundUrl);
            }
            if (map.containsKey("config_section")) {
                String section = (String) map.get("config_section");
                bundle.putString("config_section", section);
            }
            if (map.containsKey("config_section")) {
                String section = (String) map.get("config_section");
                bundle.putString("config_section", section);
            }
            // The cast throws ClassCastException if the map is not Serializable, which the catch
            // also handles.
            bundle.putSerializable("CONTENT_TYPE_HEADER_MAP", (Serializable) item);
            fragment.setArguments(bundle);
            activity.getFragmentManager().beginTransaction()
                    .replace(R.id.holder, fragment)
                    .addToBackStack(fragment.getSection())
                    .commit();
        } catch (Exception e) {
            Log.e(HomePresenter.TAG, "Can't replace fragment", e);
        }
    }
}
