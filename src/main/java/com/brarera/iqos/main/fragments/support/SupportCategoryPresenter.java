/*
 * Builds the support-category list screen from configuration. The fragment calls setupList once
 * its view exists. setupList inflates a header and a footer, wires the header's back button, and
 * posts a runnable that widens that button's tap area. It reads the sub-category that
 * ItemClickListener later passes on and configures the two watch-video images. Finally it attaches
 * the header, the footer, an adapter over the section's question items and the item click listener
 * to the ListView.
 */
package com.brarera.iqos.main.fragments.support;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableRelativeLayout;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.store.PMIAPPM04624.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SupportCategoryPresenter extends BaseScreenPresenter<SupportCategoryListView> implements SupportCategoryView {

    /**
     * Set in setupList from question_sub_category_1 when the section map exists. It stays null
     * otherwise, and is copied into each detail screen's arguments.
     */
    String subCategory;

    SupportCategoryPresenter(SupportCategoryListView screen) {
        super(screen);
    }

    @Override
    public void setupList() {

        // The fragment's root is passed only for layout params; attachToRoot is false, and the
        // ListView adds the header later.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.support_category_list_header, (ViewGroup) getScreen().getView(), false);

        View backButton = headerView.findViewById(R.id.back_button);
        backButton.setOnClickListener(HeaderBackClickListener.create(this));

        // Posted so the hit-rectangle math runs after the header has been laid out inside the
        // list.
        headerView.post(HeaderPostRunnable.create(this, headerView));

        Map section = ConfigurationManager2.getInstance().getSectionMap(getScreen().getSection());
        if(section != null) {
            subCategory = JsonUtils.castOrNull(section.get("question_sub_category_1"), String.class);
        }

        ConfigurableImageView imageView = (ConfigurableImageView) headerView.findViewById(R.id.watch_video_image);

        imageView.setSection(getScreen().getSection());
        imageView.setControl("WATCH_VIDEO");

        ConfigurableImageView button = (ConfigurableImageView) headerView.findViewById(R.id.watch_video_button);

        // The button reads a nested section named by appending ->WATCH_VIDEO; for example, section
        // SUPPORT_A gives SUPPORT_A->WATCH_VIDEO.
        button.setSection(getScreen().getSection()+"->WATCH_VIDEO");
        button.setControl("WATCH_VIDEO_BUTTON");

        View footer = getActivity().getLayoutInflater().inflate(R.layout.support_category_list_footer, (ViewGroup) getScreen().getView(), false);

        // Header and footer are added before setAdapter, so the ListView wraps the adapter and the
        // header sits at position 0, which ItemClickListener relies on.
        getScreen().getListView().addHeaderView(headerView);
        getScreen().getListView().addFooterView(footer);

        getScreen().getListView().setAdapter(new ItemAdapter(getActivity(), R.layout.support_category_list_item, getScreen().getSection()));

        getScreen().getListView().setOnItemClickListener(ItemClickListener.create(this));
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Array adapter whose own backing array stays empty; getCount, getItem and getView are
     * overridden to serve the items list instead.
     */
    private class ItemAdapter extends ArrayAdapter {

        private List<Map> items = new ArrayList<>();
        String sectionKey;

        ItemAdapter(Context context, int resource, String key) {
            super(context, resource);
            this.sectionKey = key;

            // A null key, missing section, missing QUESTIONS_LIST or missing ITEMS leaves items
            // empty, so the list shows only the header and footer.
            if(this.sectionKey != null) {
                Map map = ConfigurationManager2.getInstance().getSectionMap(this.sectionKey);
                if(map != null) {
                    Map listMap = (Map) map.get("QUESTIONS_LIST");
                    if(listMap != null) {
                        this.items = listMap.get("ITEMS") == null ? new ArrayList<>() : (List<Map>) listMap.get("ITEMS");
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            ItemHolder holder;

            // New rows are inflated once and keep their holder as the view tag; recycled rows skip
            // this block and reuse the tag.
            if (convertView == null) {

                holder = new ItemHolder();

                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.support_category_list_item, parent, false);

                ConfigurableRelativeLayout layout = (ConfigurableRelativeLayout) convertView.findViewById(R.id.item_view);

                ConfigurableTextView text = (ConfigurableTextView) convertView.findViewById(R.id.question_text);

                holder.layout = layout;
                holder.questionText = text;


                convertView.setTag(holder);
            }

            holder = (ItemHolder) convertView.getTag();
            // The same item map is handed to both the row layout and its text view on every bind,
            // including for recycled rows.
            Map map = items.get(position);
            holder.layout.setMap(map);
            holder.questionText.setMap(map);

            return convertView;
        }
    }

    private static class ItemHolder {
        ConfigurableRelativeLayout layout;
        ConfigurableTextView questionText;
    }
}
