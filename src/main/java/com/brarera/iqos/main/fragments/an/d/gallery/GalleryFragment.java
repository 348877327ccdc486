/*
 * Screen fragment for the tab gallery: it inflates a layout, finds the background, large image,
 * tab strip and title views, and exposes them through GalleryView. Setting arguments builds a
 * GalleryPresenter and has it populate those views at once, so the views must already be found
 * when arguments arrive.
 */
package com.brarera.iqos.main.fragments.an.d.gallery;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.brarera.iqos.main.fragments.an.template.BaseTemplateFragment;
import com.brarera.store.PMIAPPM04624.R;

public class GalleryFragment extends BaseTemplateFragment implements GalleryView {

    /**
     * Replaced by a new presenter each time arguments are set.
     */
    private GalleryPresenter presenter;

    private TabLayout tabLayout;
    private ConfigurableImageView background;
    private ImageView galleryImage;
    private TextView tabTitle;

    protected GalleryFragment(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    public GalleryFragment(Activity activity, ViewGroup container, Bundle bundle) {
        super(activity, container, bundle);
    }

    @Override
    protected View createView() {
        // The inflated root goes into the inherited rootView field, and the four lookups below
        // fill the fields that the GalleryView getters return.
        rootView = activity.getLayoutInflater().inflate(R.layout.tempate_k, container, false);
        background = (ConfigurableImageView) rootView.findViewById(R.id.background);
        galleryImage = (ImageView) rootView.findViewById(R.id.image_gallery);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        tabTitle = (TextView) rootView.findViewById(R.id.tab_title);
        findViews();
        return rootView;
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // Runs after super.setArguments, so populate, which reads getArguments and the views
        // through this screen, sees the state left by this call.
        presenter = new GalleryPresenter(this);
        presenter.populate();
    }

    @Override
    protected String getDefaultSection() {
        return "TEMPLATE_K";
    }

    @Override
    public String getTileId() {
        return "TEMPLATE_K";
    }

    @Override
    public void onVisible() {

    }

    @Override
    public ConfigurableImageView getBackground() {
        return background;
    }

    @Override
    public TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public TextView getTabTitle() {
        return tabTitle;
    }

    @Override
    public ImageView getGalleryImage() {
        return galleryImage;
    }
}
