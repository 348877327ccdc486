/*
 * Older, fragment-based host for the same article layout and presenter that ArticleFragment uses.
 * It names its screen ARTICLE in the constructor. onCreateView inflates the layout, looks up the
 * four widgets, and only then calls bindContent, so the presenter sees populated fields. The
 * presenter reads whatever arguments this fragment holds at the time the view is created.
 */
package com.brarera.iqos.main.fragments.content.article;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

/**
 * <b>LegacyArticleFragment is the class that contain layout for article.xml and extends BaseFragment and implement ArticleViews</b>
 */
@Deprecated
public class LegacyArticleFragment extends BaseFragment implements ArticleViews {
    private ArticlePresenter presenter = new ArticlePresenterImpl(this);

    private ConfigurableTextView titleView;
    private ConfigurableTextView subtitleView;
    private ConfigurableTextView descriptionView;
    private ConfigurableButton learnMoreButton;

    public LegacyArticleFragment() {
        screenName = "ARTICLE";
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.article, container, false);

        titleView = (ConfigurableTextView) view.findViewById(R.id.title);
        subtitleView = (ConfigurableTextView) view.findViewById(R.id.subtitle);
        descriptionView = (ConfigurableTextView) view.findViewById(R.id.description);
        learnMoreButton = (ConfigurableButton) view.findViewById(R.id.learn_more_button);

        // Runs on each view creation, so a recreated view is bound again from the arguments.
        // Moving this call above the findViewById lines would hand the presenter null views.
        presenter.bindContent();

        return view;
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
