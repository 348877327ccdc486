/*
 * Fills the support home list from the CATEGORIES_LIST entry of the screen's configuration
 * section, with one tile per category, and can add one extra bottom tile. A flag stores the extra
 * tile request, so it takes effect whether it arrives before or after the adapter exists. The
 * adapter builds SupportHomeTile views for categories and asks TileFactory for the bottom tile.
 */
package com.brarera.iqos.main.fragments.supporthome;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedTreeMap;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.iqos.screens.tiles.TileFactory;
import com.brarera.iqos.screens.tiles.TileView;

import java.util.List;

@SuppressWarnings("CanBeFinal")
class SupportHomePresenterImpl extends BaseScreenPresenter<SupportHomeView> implements SupportHomePresenter {
    /**
     * This is null until loadCategories runs, and showExtraTile checks for that.
     */
    private CategoryAdapter categoryAdapter;

    /**
     * Remembers an extra tile request made before the adapter existed, so loadCategories can apply
     * it.
     */
    private boolean extraTileRequested;

    SupportHomePresenterImpl(final SupportHomeView screen) {
        super(screen);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void loadCategories() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        categoryAdapter = new CategoryAdapter(getScreen().getSection(), getActivity());
        // Each call builds a new adapter, so the stored request is applied again here.
        if (extraTileRequested) {
            categoryAdapter.showExtraTile();
        }
        getScreen().getRecyclerView().setAdapter(categoryAdapter);
        getScreen().getRecyclerView().setLayoutManager(layoutManager);
    }

    @Override
    public void goBack() {
        handleBackPress();
    }

    @Override
    public void showExtraTile() {
        // Set first, so that a later loadCategories also shows the tile.
        extraTileRequested = true;
        // A list already shown is told that its items changed.
        if (categoryAdapter != null) {
            categoryAdapter.showExtraTile();
            categoryAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Keeps the tile so onBindViewHolder can pass it its category arguments.
     */
    private static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final TileView tile;

        public CategoryViewHolder(final TileView tile) {
            super(tile.getView());
            this.tile = tile;
        }
    }

    private static class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Activity activity;

        List<LinkedTreeMap> categories;

        private boolean extraTileShown;

        CategoryAdapter(final String section, final Activity activity) {
            this.activity = activity;
            // Categories are read once, when the adapter is built. A later configuration change
            // needs a new adapter.
            categories = JsonUtils.asList(ConfigurationManager2.getInstance().getSectionMap(section).get("CATEGORIES_LIST"), LinkedTreeMap.class);
        }

        @Override
        public int getItemCount() {
            // With the extra tile shown, 3 categories give 4 items, and the last one is the bottom
            // tile.
            return extraTileShown ? categories.size() + 1 : categories.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // The extra bottom tile has no category to bind
            if (extraTileShown && getItemCount() < position + 2) {
                return;
            }
            LinkedTreeMap categoryMap = categories.get(position);

            Bundle args = new Bundle();
            // The tile presenter's bind reads the category map back from this key.
            args.putSerializable("CONFIG_MAP", categoryMap);
            ((CategoryViewHolder) holder).tile.setArguments(args);
        }

        @Override
        public int getItemViewType(final int position) {
            // Uses the same last-position test as onBindViewHolder. The value -1 marks an ordinary
            // category tile, which onCreateViewHolder builds as a SupportHomeTile.
            return extraTileShown && getItemCount() < position + 2 ? TileFactory.typeNameToId("content_bottom") : -1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            TileView tile;
            if (viewType == -1) {
                tile = new SupportHomeTile(activity, parent);
            } else {
                // Since getItemViewType returns only -1 or the content_bottom id, only the bottom
                // tile reaches this branch.
                tile = new TileFactory(activity, parent).createTile(viewType);
            }
            RecyclerView.ViewHolder viewHolder = new CategoryViewHolder(tile);
            return viewHolder;
        }

        void showExtraTile() {
            // This only sets the flag. The caller must notify the RecyclerView for the change to
            // appear.
            extraTileShown = true;
        }
    }
}
