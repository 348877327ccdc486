/*
 * Builds the profile options list from the configuration section named by the screen. initialize
 * first records the display density, then styles the list divider from the section's "SEPARATOR"
 * entry, fills an ItemAdapter with the maps under "ITEMS" and opens each clicked item's link
 * through ConfigurationManager2. Every row is drawn from its item map: the text style comes from
 * the map, and an arrow image is shown only when the map has an "ARROW" map. For right-to-left
 * layouts the whole list is rotated 180 degrees.
 */
package com.brarera.iqos.main.fragments.profile.general;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.store.PMIAPPM04624.R;

import java.util.List;
import java.util.Map;

public class GeneralPresenter extends BaseScreenPresenter<GeneralView> implements GeneralPresenterContract {

    private static final String TAG = ItemAdapter.class.getSimpleName();

    /**
     * Display density, read in initialize before applyDivider uses it as the divider height.
     */
    private float density;

    public GeneralPresenter(GeneralView screen) {
        super(screen);
    }

    /**
     * Needs both a SEPARATOR map and a color from it; with no color the list keeps its default
     * divider and nothing is logged.
     */
    private void applyDivider() {

        Map<String, Object> separatorMap = ConfigurationManager2.getInstance().getSectionEntry(getScreen().getSection(), "SEPARATOR");
        if (separatorMap != null) {
            Integer color = ConfigurationManager2.getColorFromMap(separatorMap);
            if (color != null) {
                ListView listView = getScreen().getListView();
                listView.setDivider(new ColorDrawable(color));
                // The density is truncated to whole pixels, so 2.75 gives 2 and 0.75 gives 0,
                // which is a zero-height divider.
                listView.setDividerHeight((int) density);
            }
        }
        else {
            Log.w(TAG, "No SEPARATOR map");
        }
    }

    /**
     * If the section is missing, only an error is logged and the list keeps whatever adapter it
     * had.
     */
    private void populateList() {

        Map<String, Object> section = ConfigurationManager2.getInstance().getSectionMap(getScreen().getSection());
        if (section != null) {
            final List<Map<String, Object>> items = JsonUtils.asMapList(section.get("ITEMS"));

            ItemAdapter adapter = new ItemAdapter(items);
            getScreen().getListView().setAdapter(adapter);
        }
        else {
            Log.e(TAG, "Missing section in config: " + getScreen().getSection());
        }
    }

    @Override
    public void initialize() {

        // Must run before applyDivider, which reads density.
        density = getActivity().getResources().getDisplayMetrics().density;
        applyDivider();
        populateList();
        getScreen().getListView().setOnItemClickListener((parent, v, position, id) -> {
            // The adapter's getItem returns the raw item map, so the cast matches what
            // populateList supplied.
            Map<String, Object> itemMap = (Map<String, Object>) parent.getItemAtPosition(position);
            ConfigurationManager2.openLink(itemMap, getActivity());
        });
        if (ConfigurationManager2.isRightToLeft(getActivity())) {
            getScreen().getListView().setRotation(180);
            getScreen().getListView().invalidate();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Adapter over the configured item maps; position indexes straight into the list.
     */
    private class ItemAdapter extends BaseAdapter {

        private final List<Map<String, Object>> items;

        private LayoutInflater inflater;

        ItemAdapter(List<Map<String, Object>> items) {

            this.items = items;
            inflater = LayoutInflater.from(getActivity());
        }

        public Map<String, Object> getItemAt(int position) {

            return this.items.get(position);
        }

        @Override
        public int getCount() {

            return items.size();
        }

        @Override
        public Object getItem(int position) {

            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        /**
         * Recycles rows through the ViewHolder stored in the view tag, so each child view is
         * looked up only once per inflated row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ConfigurationManager2 configurationManager2 = ConfigurationManager2.getInstance();
            Map<String, Object> itemMap = getItemAt(position);

            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.profile_general_item, parent, false);
                holder = new ViewHolder();
                holder.arrowView = (ImageView) convertView.findViewById(R.id.image);
                holder.textView = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            Object arrowMap = itemMap.get("ARROW");
            // Visibility is set in both branches, because a recycled row may still show the arrow
            // of the item it showed before.
            if (arrowMap instanceof Map) {
                configurationManager2.loadImage(holder.arrowView, (Map<String, Object>) arrowMap, true);
                holder.arrowView.setVisibility(View.VISIBLE);
            }
            else {
                holder.arrowView.setVisibility(View.GONE);
            }
            configurationManager2.applyTextStyle(holder.textView, itemMap);

            return convertView;
        }


    }

    /**
     * Keeps a row's image and text views so recycled rows can reuse them.
     */
    static private class ViewHolder {

        ImageView arrowView;
        TextView textView;

    }
}
