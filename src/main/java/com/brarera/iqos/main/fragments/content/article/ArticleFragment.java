/*
 * Hosts the article tile and hands content binding to an ArticlePresenterImpl, which reads the
 * widgets back through the ArticleViews getters. The four widget fields are filled in setupViews.
 * setArguments stores the bundle and then calls bindContent, so the widgets must already be looked
 * up before arguments are set, or the presenter reaches null views. postRunnable attaches a
 * runnable to the learn-more button, so it also needs setupViews to have run.
 */
package com.brarera.iqos.main.fragments.content.article;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.tiles.BaseTile;
import com.brarera.store.PMIAPPM04624.R;

/**
 * <b>ArticleFragment is the class that contain layout for article.xml and extends BaseTile and implement ArticleViews</b>
 */
public class ArticleFragment extends BaseTile implements ArticleViews {

    /**
     * Created in the field initializer with this fragment as its screen, so it exists before any
     * constructor body runs and can call back into the fragment for arguments and views.
     */
    private ArticlePresenter presenter = new ArticlePresenterImpl(this);
    private ConfigurableTextView titleView;
    private ConfigurableTextView subtitleView;
    private ConfigurableTextView descriptionView;
    private ConfigurableButton learnMoreButton;

    protected ArticleFragment(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    public ArticleFragment(Activity activity, ViewGroup container, Bundle data) {
        super(activity, container, data);
    }


    @Override
    protected View createView() {
        return activity.getLayoutInflater().inflate(R.layout.article, container, false);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        presenter.bindContent();
    }

    @Override
    public void postRunnable(Runnable runnable) {
        // Each call installs a new listener that replaces the previous one, so only the last
        // runnable passed in runs on click.
        learnMoreButton.setOnClickListener(RunnableClickListener.create(runnable));
    }

    @Override
    protected void setupViews() {
        titleView = (ConfigurableTextView) view.findViewById(R.id.title);
        subtitleView = (ConfigurableTextView) view.findViewById(R.id.subtitle);
        descriptionView = (ConfigurableTextView) view.findViewById(R.id.description);
        learnMoreButton = (ConfigurableButton) view.findViewById(R.id.learn_more_button);
    }

    @Override
    protected String getDefaultSection() {
        return "ARTICLE";
    }

    @Override
    public String getTileId() {
        return "ARTICLE";
    }

    @Override
    public ConfigurableTextView getTitleView() {
        return titleView;
    }

    @Override
    public ConfigurableTextView getSubtitleView() {
        return subtitleView;
    }

    @Override
    public ConfigurableTextView getDescriptionView() {
        return descriptionView;
    }

    @Override
    public ConfigurableButton getLearnMoreButton() {
        return learnMoreButton;
    }


}
