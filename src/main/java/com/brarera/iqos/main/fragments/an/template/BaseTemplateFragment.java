/*
 * Shared base for the template tiles. Each subclass inflates its own layout into rootView in
 * createView and then calls findViews. findViews looks up whichever title, description, button and
 * image views that layout contains, leaving the rest null. setArguments forwards to a
 * TemplatePresenterImpl built with this tile. The presenter reads the found views back through the
 * TemplateView getters and fills them from the bundle. The parallax listener is kept in a field so
 * subclasses can read it back through getIconImage.
 */
package com.brarera.iqos.main.fragments.an.template;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.store.PMIAPPM04624.R;
import com.brarera.iqos.screens.tiles.BaseTile;
import com.brarera.iqos.views.parallax_recycler_view.ParallaxImageView;

public abstract class BaseTemplateFragment extends BaseTile implements TemplateView {
    private ConfigurableButton button;
    private ConfigurableTextView titleView;
    private ConfigurableTextView descriptionView;
    private ParallaxImageView.ParallaxListener parallaxListener;
    private ParallaxImageView parallaxMain;
    private ParallaxImageView parallax1;
    private ImageView imageView;
    private ParallaxImageView parallax2;
    /**
     * Created with this tile at field initialisation, so the presenter exists before any
     * constructor body or setArguments call runs.
     */
    private TemplatePresenter presenter = new TemplatePresenterImpl(this);

    /**
     * Set by each subclass's createView; findViews and getView read this field.
     */
    protected View rootView;


    protected BaseTemplateFragment(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    public BaseTemplateFragment(Activity activity, ViewGroup container, Bundle b) {
        super(activity, container, b);
    }


    @Override
    public void postRunnable(Runnable r) {

    }

    /**
     * super.setArguments runs first so that populate, which reads the bundle back through
     * getArguments, sees the new one; views not yet found are null and populate skips them.
     */
    @Override
    public void setArguments(Bundle b) {
        super.setArguments(b);

        presenter.populate();
    }

    /**
     * Applies the listener and restarts parallax on each parallax view that has been found; when
     * called before findViews the listener is only stored, and findViews does not apply it later.
     */
    @Override
    public void setImageListener(ParallaxImageView.ParallaxListener pl) {
        parallaxListener = pl;
        if (parallaxMain != null) {
            parallaxMain.setListener(pl);
            parallaxMain.initParallax();
        }
        if (parallax1 != null) {
            parallax1.setListener(pl);
            parallax1.initParallax();
        }

        if (parallax2 != null) {
            parallax2.setListener(pl);
            parallax2.initParallax();
        }

    }

    @Override
    protected String getDefaultSection() {
        return "NONE";
    }

    @Override
    protected void setupViews() {

    }

    @Override
    public String getTileId() {
        return "NONE";
    }


    /**
     * Returns the stored parallax listener, which is null until setImageListener has been called.
     */
    public ParallaxImageView.ParallaxListener getIconImage() {
        return parallaxListener;
    }


    /**
     * Must run after rootView is inflated; an id missing from the layout leaves its field null,
     * which the presenter's null checks rely on.
     */
    protected void findViews() {
        button = (ConfigurableButton) rootView.findViewById(R.id.button);
        parallaxMain = (ParallaxImageView) rootView.findViewById(com.brarera.store.PMIAPPM04624.R.id.parallax_main);
        parallax1 = (ParallaxImageView) rootView.findViewById(com.brarera.store.PMIAPPM04624.R.id.parallax_1);
        parallax2 = (ParallaxImageView) rootView.findViewById(com.brarera.store.PMIAPPM04624.R.id.parallax_2);
        titleView = (ConfigurableTextView) rootView.findViewById(com.brarera.store.PMIAPPM04624.R.id.title);
        descriptionView = (ConfigurableTextView) rootView.findViewById(com.brarera.store.PMIAPPM04624.R.id.description);
        imageView = (ImageView) rootView.findViewById(com.brarera.store.PMIAPPM04624.R.id.image);

    }

    @Override
    public View getView() {
        return rootView;
    }


    @Override
    public ConfigurableTextView getTitleView() {
        return titleView;
    }

    @Override
    public ConfigurableTextView getDescriptionView() {
        return descriptionView;
    }

    @Override
    public ConfigurableButton getButton() {
        return button;
    }

    public ParallaxImageView getParallaxMain() {
        return parallaxMain;
    }

    public ParallaxImageView getParallax1() {
        return parallax1;
    }

    @Override
    public ImageView getImageView() {
        return imageView;
    }

    public ParallaxImageView getParallax2() {
        return parallax2;
    }

    /**
     * The three parallax getters expose the views as plain ImageView so the presenter can load
     * images into them through the TemplateView contract.
     */
    @Override
    public ImageView getParallaxMainView() {
        return getParallaxMain();
    }

    @Override
    public ImageView getParallax2View() {
        return getParallax2();
    }

    @Override
    public ImageView getParallax1View() {
        return getParallax1();
    }

}
