/*
 * Hosts the small card tile and lets a CardPresenterImpl bind it through the CardViews getters.
 * Unlike the article tile, it looks up its widgets inside createView, right after inflating
 * small_card, and setupViews does nothing. setArguments stores the bundle and then calls
 * bindContent, which needs those fields to be set already. postRunnable does nothing, because the
 * presenter sets the button's click actions from the header map.
 */
package com.brarera.iqos.main.fragments.content.card;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.tiles.BaseTile;
import com.brarera.store.PMIAPPM04624.R;

/**
 * <b>CardFragment is the class that contain layout for small_card.xml and extends BaseTile and implement CardViews</b>
 */
public class CardFragment extends BaseTile implements CardViews {
    private CardPresenter presenter = new CardPresenterImpl(this);

    private ConfigurableTextView titleView;
    private ConfigurableTextView subtitleView;
    private ConfigurableTextView descriptionView;
    private ConfigurableButton button;

    protected CardFragment(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    public CardFragment(Activity activity, ViewGroup container, Bundle data) {
        super(activity, container, data);
    }


    @Override
    protected View createView() {
        View v = activity.getLayoutInflater().inflate(R.layout.small_card, container, false);

        // The fields are assigned here from the newly inflated view rather than in setupViews, so
        // they are set as soon as the view exists.
        titleView = (ConfigurableTextView) v.findViewById(R.id.title);
        subtitleView = (ConfigurableTextView) v.findViewById(R.id.subtitle);
        descriptionView = (ConfigurableTextView) v.findViewById(R.id.description);
        button= (ConfigurableButton) v.findViewById(R.id.button);

        return v;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        presenter.bindContent();
    }

    @Override
    public void postRunnable(Runnable runnable) {
        // nothing to bind to the runnable
    }

    @Override
    protected void setupViews() {
        // no specific view setup
    }

    @Override
    protected String getDefaultSection() {
        return "CARD";
    }

    @Override
    public String getTileId() {
        return "CARD";
    }

    @Override
    public ConfigurableTextView getTitleView() {
        return titleView;
    }

    /**
     * Returns the text view found under R.id.subtitle. The presenter sends both the SUBTITLE
     * configuration and subtitle_text to it through this getter.
     */
    @Override
    public ConfigurableTextView getIconImage() {
        return subtitleView;
    }

    @Override
    public ConfigurableTextView getDescriptionView() {
        return descriptionView;
    }

    @Override
    public ConfigurableButton getButton() {
        return button;
    }


}
