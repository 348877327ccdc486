package com.brarera.iqos.main.adapters;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdefen.support.imageloader.BackgroundStateTask;
import com.obdefen.support.imageloader.StateDrawableTask.DrawableState;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.store.PMIAPPM04624.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a menu from "MENU_LIST" items, subclasses choosing the style section through getMenuKey.
 */
public abstract class MenuAdapter extends BaseAdapter {

    //holds the item's text view and the selection state last applied to it
    private static class MenuItemViewHolder {
        boolean selected;
        TextView view;
    }

    List<Map> items;
    private Map styleMap;

    /**
     * Section-wide style keys are copied onto every item, replacing any value the item had, so
     * items share the section's styling.
     */
    public MenuAdapter(Map map) {
        Map menuMap = (Map) map.get("MENU_LIST");
        items = ((List<Map>) menuMap.get("ITEMS"));

        List<Map> filteredItems = new ArrayList<Map>();

        for (Map item : items) {
            // Items lacking "visible" are kept; only an explicit false hides one, and hidden items
            // still receive the copied styles.
            if (!item.containsKey("visible") || (boolean) item.get("visible"))
                filteredItems.add(item);

            copyIfPresent(map, item, "style");
            copyIfPresent(map, item, "active_style");
            copyIfPresent(map, item, "disabled_style");
            copyIfPresent(map, item, "isReversed");
            copyIfPresent(map, item, "justification");
            copyIfPresent(map, item, "GA_EVENT");
        }

        items = filteredItems;
    }

    /**
     * Copies only keys present in source, so absent ones never overwrite the target with null.
     */
    public void copyIfPresent(Map source, Map target, String attrName) {
        if (source.containsKey(attrName))
            target.put(attrName, source.get(attrName));
    }

    @Override
    public int getCount() {
        int result = 0;

        if (items != null)
            result = items.size();

        return result;
    }

    @NonNull
    protected abstract String getMenuKey();

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemViewHolder itemViewHolder;
        View rootView;

        //reuse view if possible
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            rootView = inflater.inflate(R.layout.menu_item, parent, false);
            itemViewHolder = new MenuItemViewHolder();
            itemViewHolder.view = (TextView) rootView.findViewById(R.id.text);
            rootView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (MenuItemViewHolder) convertView.getTag();
            rootView = convertView;
        }

        ConfigurationManager2 manager = ConfigurationManager2.getInstance();

        // Loaded once on first view and reused for every row.
        if (styleMap == null) {
            styleMap = manager.getSectionMap(getMenuKey());
        }

        Map item = items.get(position);

        boolean itemSelected = manager.isSelected(item);

        //apply active/normal layout style when the selection state changed
        if (itemSelected != itemViewHolder.selected) {
            LinearLayout buttonHusk = (LinearLayout) itemViewHolder.view.getParent();
            manager.applyLayoutStyle(buttonHusk, item);
        }
        itemViewHolder.selected = itemSelected;

        //determine background images
        Map<DrawableState, String> stateImages = new HashMap<>();
        stateImages.put(DrawableState.ACTIVE,
                manager.getImageAssetPath((String) item.get("active_image")));
        stateImages.put(DrawableState.NORMAL,
                manager.getImageAssetPath((String) item.get("image")));
        stateImages.put(DrawableState.DISABLED,
                manager.getImageAssetPath((String) item.get("disabled_image")));

        Map<DrawableState, String> styleImages = new HashMap<>();
        styleImages.put(DrawableState.ACTIVE,
                manager.getImageAssetPath((String) styleMap.get("active_image")));
        styleImages.put(DrawableState.NORMAL,
                manager.getImageAssetPath((String) styleMap.get("image")));

        // Only the section-level images reach the background task; the per-item state images built
        // above are not passed.
        BackgroundStateTask stateTask = new BackgroundStateTask(rootView, styleImages);
        stateTask.run();

        //apply text layout style
        manager.applyMenuTextStyle(itemViewHolder.view, item);

        return rootView;
    }
}
