/*
 * Builds one carousel page from a config map. It inflates carousel_item and loads the "image"
 * value into the image view. It shows "title_text" through setTextSaveStyle, or hides the title,
 * and binds the item's action to the page when ConfigurationManager2 finds a link.
 */
package com.brarera.iqos.main.fragments.an.d.carousel;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.store.PMIAPPM04624.R;

import java.util.Map;

/**
 * One page of the carousel (template J): the item's image, its title_text and, when the item
 * carries a link, its action on a tap. The item comes as argument "CONFIG_MAP".
 */
public class CarouselItemFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.carousel_item, container, false);
        Map<String, Object> item = getArguments() != null
                ? JsonUtils.asMap(getArguments().getSerializable("CONFIG_MAP")) : null;
        // With no arguments or no usable map, the inflated layout is returned unfilled.
        if (item == null) {
            return view;
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        ConfigurationManager2.getInstance().loadImage(imageView, JsonUtils.castOrNull(item.get("image"), String.class), false);

        ConfigurableTextView titleView = (ConfigurableTextView) view.findViewById(R.id.title);
        String title = JsonUtils.castOrNull(item.get("title_text"), String.class);
        if (title != null) {
            titleView.setTextSaveStyle(title);
        } else {
            // GONE rather than INVISIBLE, so a missing title takes up no space.
            titleView.setVisibility(View.GONE);
        }

        if (ConfigurationManager2.hasLink(item, getActivity())) {
            // The action is bound to the page's root view, not to the image alone.
            ConfigurationManager2.getInstance().bindAction(view, item);
        }
        return view;
    }
}
