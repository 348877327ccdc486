/*
 * Pages a list of content maps into a gallery. Each page inflates a layout and loads the map's
 * image, and when the map has a non-null video_url it shows a play icon that opens that URL on
 * tap. The container must be a ConfigurableViewPager, because instantiateItem casts it to read the
 * localized play_image attribute.
 */
package com.brarera.iqos.main.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdefen.support.configurable.views.ConfigurableViewPager;
import com.google.gson.internal.LinkedTreeMap;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.store.PMIAPPM04624.R;

import java.util.ArrayList;
import java.util.Map;

public class GalleryPagerAdapter extends PagerAdapter {

    private final ArrayList<LinkedTreeMap> items;

    public GalleryPagerAdapter(ArrayList<LinkedTreeMap> items) {
        this.items = items;
    }

    /**
     * The click passes the captured URL and the clicked view's context to
     * ConfigurationManager2.openUrl.
     */
    private void bindVideoUrl(View view, final String videoUrl) {
                view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ConfigurationManager2.openUrl(videoUrl, v.getContext());
            }
        });
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();

        // Inflated without a parent and then added to the container by hand below.
        View root = View.inflate(context, R.layout.gallery_item_what_is_iqos, null);
        ImageView imageView;

        //unpack content map and apply style
        LinkedTreeMap contentMap = items.get(position);

        imageView = (ImageView) root.findViewById(R.id.galleryImage);

        ConfigurationManager2.getInstance().loadImage(imageView, contentMap, true);

        ConfigurableViewPager configurableViewPager = (ConfigurableViewPager) container;

        // The pager's attribute map is localized again for every page that is created.
        Map attributeMap = ConfigurationManager2.getInstance().localizeMap(configurableViewPager.getAttributeMap());

        //prepare play overlay
        if (contentMap.containsKey("video_url") && contentMap.get("video_url") != null) {
            ImageView playView = (ImageView) root.findViewById(R.id.galleryIcon);
            ConfigurationManager2.getInstance().loadImage(playView, (String) attributeMap.get("play_image"), false);
            bindVideoUrl(playView, (String) contentMap.get("video_url"));
        }

        // The pager expects instantiateItem to add the view itself; the returned view is also the
        // key that isViewFromObject compares by identity.
        container.addView(root);
        return root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        int result = 0;

        if (items != null)
            result = items.size();

        return result;
    }
}
