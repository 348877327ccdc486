/*
 * Fills the gallery screen from the argument bundle: the gallery header block gives a list of
 * items and a title style, and each item becomes one tab with state icons. Selecting a tab shows
 * that item's large image, title and description, and the first item is shown as soon as the tabs
 * are built. A shadow background block styles the background view. While the screen view is
 * attached, the presenter is registered with CallbackRegistry, and each onChanged call resets the
 * view's top padding from its position on screen.
 */
package com.brarera.iqos.main.fragments.an.d.gallery;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.imageloader.ImageViewStateTask;
import com.obdefen.support.imageloader.StateDrawableTask;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.main.fragments.an.template.BaseTemplateFragment;
import com.brarera.iqos.main.fragments.an.template.TemplatePresenter;
import com.brarera.iqos.main.fragments.home.CallbackRegistry;
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.store.PMIAPPM04624.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryPresenter extends BaseScreenPresenter<GalleryView> implements TemplatePresenter, CallbackRegistry.Callback {

    private static final String TAG = GalleryPresenter.class.getSimpleName();

    /**
     * Parsed from the ITEMS list and null until populate finds a gallery block; tab positions
     * index into it.
     */
    private List<Map<String, Object>> items;
    /**
     * Base text style for the title; each item's text goes into a copy, so this map is never
     * written to.
     */
    private Map<String, Object> titleMap;
    /**
     * Top padding captured on first attach and null until then; onChanged adds to this fixed base
     * instead of to the current padding, so the offsets never pile up.
     */
    private Integer basePaddingTop;
    /**
     * Screen height in pixels, read again on each populate.
     */
    private int screenHeight;

    public GalleryPresenter(GalleryView screen) {
        super(screen);
    }

    /**
     * id is a tab position, so it ranges from 0 to items.size() - 1.
     */
    private void showItem(int id) {
        loadBigImage(items.get(id));
    }

    private void applyShadowControl(Map control) {
        ConfigurableImageView view = getScreen().getBackground();
        view.setControlMap(control);
        view.setUpView();
    }

    private void loadBigImage(Map<String, Object> item) {
        ImageView imageView = getScreen().getGalleryImage();
        // Only the image key is set, taking the item's visual_big_image value, which is null when
        // the item lacks it.
        Map control = new HashMap<>();
        control.put("image", item.get("visual_big_image"));
        ConfigurationManager2.getInstance().configureView(imageView, control, true);
    }

    private void setupTabs() {
        TabLayout tabs = getScreen().getTabLayout();
        // The tabs are only built when the count differs from the item count, so a repeated call
        // with tabs already in place adds none. A partial mismatch clears the existing tabs before
        // a full set is built.
        if(tabs.getTabCount() != items.size()) {
            tabs.clearOnTabSelectedListeners();
            tabs.removeAllTabs();
            for (int i = 0; i < items.size(); i++) {
                tabs.addTab(tabs.newTab());
            }
            LayoutInflater inflater = getActivity().getLayoutInflater();
            for (int i = 0; i < items.size(); i++) {
                final TabLayout.Tab tab = tabs.getTabAt(i);
                if (tab != null) {
                    ImageView iconView = (ImageView) inflater.inflate(R.layout.tempate_k_tab_item, tabs, false /* attachToRoot */);
                    loadTabIcon(iconView, items.get(i));
                    tab.setCustomView(iconView);
                }
            }
            // The listener is attached only after the tabs exist, so adding them does not go
            // through it; the first item is shown directly below.
            tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab selectedTab) {
                    int id = selectedTab.getPosition();
                    GalleryPresenter.this.showItem(id);
                    showTitle(id);
                    showDescription(id);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // The indicator line is hidden, so the selection shows only through the tab icons'
            // state images.
            tabs.setSelectedTabIndicatorColor(Color.TRANSPARENT);
            TabLayout.Tab firstTab = tabs.getTabAt(0);
            if(firstTab != null) {
                View firstTabView = firstTab.getCustomView();
                if(firstTabView != null) {
                    // Marks the first icon view as selected and shows item 0 without going through
                    // the listener.
                    firstTabView.setSelected(true);
                    Map<String, Object> item = items.get(0);
                    loadBigImage(item);
                    setTitleText(item);
                    showDescription(0);
                }
            }
        }
    }

    private void showTitle(int id) {
        setTitleText(items.get(id));
    }

    private void setTitleText(Map<String, Object> item) {
        TextView title = getScreen().getTabTitle();
        // A copy, so one item's text never stays in titleMap for the next item.
        Map control = new HashMap(titleMap);
        control.put("text", item.get("title_text"));
        ConfigurationManager2.getInstance().applyTextStyle(title, control);
    }

    private void showDescription(int id) {
        // A missing or non-string description leaves the description view showing the previous
        // text.
        String description = JsonUtils.castOrNull(items.get(id).get("description_text"), String.class);
        if(description != null) {
            ((BaseTemplateFragment)getScreen()).getDescriptionView().setTextSaveStyle(description);
        }
    }

    @Override
    public void populate() {
        Bundle args = getScreen().getArguments();
        // The items == null check means the parsing runs at most once; later calls only read the
        // screen size again and add an attach listener.
        if(args != null && items == null) {
            Map<String, Object> header = (Map<String, Object>) args.getSerializable("CONTENT_TYPE_HEADER_MAP");
            Map<String, Object> map = (Map<String, Object>) args.getSerializable("CONTENT_TYPE_MAP");
            if (header != null && map != null) {
                Object gallery = header.get("CAROUSEL_BUTTONS_GALLERY");
                // Anything other than a map under CAROUSEL_BUTTONS_GALLERY skips the tabs, but the
                // shadow background is still applied.
                if (gallery instanceof Map) {
                    items = JsonUtils.asMapList(((Map)gallery).get("ITEMS"));
                    titleMap = JsonUtils.asMap(((Map)gallery).get("TITLE"));
                    if(!items.isEmpty()) {
                        setupTabs();
                    }
                }
                Object shadowBackground = map.get("SHADOW_BACKGROUND");
                if (shadowBackground instanceof Map) {
                    applyShadowControl((Map) shadowBackground);
                }
            }
        }
        android.graphics.Point p = ConfigurationManager2.getScreenSize(getActivity());
        screenHeight = p.y;
        // Registering on attach and removing on detach limits onChanged calls to the time the view
        // is in a window.
        getScreen().getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                CallbackRegistry.getInstance().addListener(GalleryPresenter.this);
                if(basePaddingTop == null) {
                    View layout = getScreen().getView();
                    basePaddingTop = layout.getPaddingTop();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                CallbackRegistry.getInstance().removeListener(GalleryPresenter.this);
            }
        });
    }

    /**
     * Maps active_image to the ACTIVE state and image to NORMAL, each turned into an asset path.
     * Non-string values are ignored, and with neither present no task runs and the view keeps its
     * inflated content.
     */
    public void loadTabIcon(ImageView imageView, Map<String, Object> item) {
        ConfigurationManager2 confManager = ConfigurationManager2.getInstance();
        Map<StateDrawableTask.DrawableState, String> imageMap = new HashMap();
        Object activeImage = item.get("active_image");
        if (activeImage instanceof String) {
            imageMap.put(StateDrawableTask.DrawableState.ACTIVE, confManager.getImageAssetPath((String) activeImage));
        }
        Object image = item.get("image");
        if (image instanceof String) {
            imageMap.put(StateDrawableTask.DrawableState.NORMAL, confManager.getImageAssetPath((String) image));
        }
        if (!imageMap.isEmpty()) {
            new ImageViewStateTask(imageView, imageMap).run();
        }
    }

    @Override
    public void onChanged() {
        // Top padding grows as the view moves up the screen
        int[] coordinates = new int[2];
        View layout = getScreen().getView();
        layout.getLocationOnScreen(coordinates);
        int Y = coordinates[1];
        // Integer division truncates toward zero: base 20, screen 1920 and Y 420 give 20 + 1500 /
        // 15 = 120; Y 2070, below the screen, gives 20 - 150 / 15 = 10.
        int padding = basePaddingTop + (screenHeight - Y) / 15;
        layout.setPadding(layout.getPaddingLeft(), padding, layout.getPaddingRight(), layout.getPaddingBottom());
    }
}
