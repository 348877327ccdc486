/*
 * Fills a template tile from the two maps in its argument bundle. CONTENT_TYPE_MAP supplies the
 * template's base style per element. CONTENT_TYPE_HEADER_MAP supplies the text, image sources and
 * per-element overrides. For each view the screen actually has, the base map is copied, the text
 * set, header overrides laid on top, and the result handed to the view. Images and an optional
 * bottom margin follow.
 */
package com.brarera.iqos.main.fragments.an.template;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config2.TextStyle;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.util.HashMap;
import java.util.Map;

public class TemplatePresenterImpl extends BaseScreenPresenter<TemplateView> implements TemplatePresenter {

    public TemplatePresenterImpl(TemplateView screen) {
        super(screen);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void populate() {
        Bundle b = getScreen().getArguments();
        // No bundle, or either map missing, means nothing on the screen is touched.
        if (b == null) return;

        Map<String, Object> headerMap = (Map) b.getSerializable("CONTENT_TYPE_HEADER_MAP");
        Map<String, Object> templateMap = (Map) b.getSerializable("CONTENT_TYPE_MAP");


        if (templateMap == null || headerMap == null) {
            return;
        }


        if (getScreen().getTitleView() != null) {
            // The base map is copied so put and putAll change only this tile's map; override order
            // means a header TITLE entry with its own text beats title_text, e.g. base {a:1} with
            // header TITLE {a:2} ends as {a:2, text:title_text}.
            Map<String, Object> titleMap = new HashMap<>((Map) templateMap.get("TITLE"));
            titleMap.put("text", headerMap.get("title_text"));
            if (headerMap.containsKey("TITLE"))
                titleMap.putAll((Map<String, Object>) headerMap.get("TITLE"));
            getScreen().getTitleView().setMap(titleMap);

        }

        if (getScreen().getDescriptionView() != null) {
            Map<String, Object> descriptionMap = new HashMap<>((Map) templateMap.get("DESCRIPTION"));
            descriptionMap.put("text", headerMap.get("description_text"));
            if (headerMap.containsKey("DESCRIPTION"))
                descriptionMap.putAll((Map<String, Object>) headerMap.get("DESCRIPTION"));
            getScreen().getDescriptionView().setMap(descriptionMap);
        }

        // The button needs a BUTTON entry in the template map as well as the view itself; the map
        // and click actions from the whole header map are set first, and setUpView runs once after
        // both.
        if (getScreen().getButton() != null && templateMap.containsKey("BUTTON")) {
            Map<String, Object> buttonMap = new HashMap<>((Map) templateMap.get("BUTTON"));
            buttonMap.put("text", headerMap.get("button_text"));
            if (headerMap.containsKey("BUTTON"))
                buttonMap.putAll((Map<String, Object>) headerMap.get("BUTTON"));
            getScreen().getButton().setMapWithoutSetUp(buttonMap);
            getScreen().getButton().addClickActions(headerMap);
            getScreen().getButton().setUpView();
        }

        if (getScreen().getParallax2View() != null) {
            ConfigurationManager2.getInstance().loadImage(getScreen().getParallax2View(), (String) headerMap.get("image_2"), true);
        }

        if (getScreen().getParallax1View() != null) {
            ConfigurationManager2.getInstance().loadImage(getScreen().getParallax1View(), (String) headerMap.get("image_1"), true);
        }

        // The main parallax view and the plain image view both load the same "image" entry; the
        // secondary parallax views use image_1 and image_2.
        if (getScreen().getParallaxMainView() != null) {
            ConfigurationManager2.getInstance().loadImage(getScreen().getParallaxMainView(), (String) headerMap.get("image"), true);
        }

        if (getScreen().getImageView() != null) {
            ConfigurationManager2.getInstance().loadImage(getScreen().getImageView(), (String) headerMap.get("image"), true);
        }


        if (headerMap.containsKey("margin_bottom")) {
            // margin_bottom must be stored as a Double; it is truncated to an int before scaling,
            // so 15.7 with a UNIT_SCALE of 300 gives 15 * 3.0 = 45 px.
            Double marginBottom = (Double) headerMap.get("margin_bottom");
            double unitBot = TextStyle.UNIT_SCALE / 100.0;
            int mb = (int) marginBottom.doubleValue();
            mb = (int) (mb * unitBot);
            // The tile's root must already have RecyclerView layout params, since the cast would
            // fail for any other parent type.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) getScreen().getView().getLayoutParams();
            lp.setMargins(0, 0, 0, mb);

        }
    }


}
