/*
 * Shows a gate screen with a title, description, accept button and language selector, and hands
 * all behaviour to a presenter built in its constructor. onCreateView looks up the child views and
 * keeps them in fields, so the presenter can read them back through the getter methods. Clicks on
 * the language text and on the accept button are forwarded to the presenter. Each resume asks the
 * presenter to load content. A flag set on save and cleared on view-state restore tells the
 * presenter whether a fragment transaction may still be committed.
 */
package com.brarera.iqos.main.fragments.softgate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

public class SoftGateFragment extends BaseFragment implements SoftGateView {
    SoftGatePresenter presenter;
    /**
     * True from onSaveInstanceState until the next onViewStateRestored; the presenter reads it
     * before removing this fragment.
     */
    private boolean stateSaved;
    private View titleImage;
    private View titleText;
    private View descriptionText;
    private View buttonLayout;
    private View bottomText;
    private View background;
    private ConfigurableTextView languageView;

    /**
     * The presenter is created here, so it exists before onCreateView forwards any clicks to it.
     */
    public SoftGateFragment() {
        presenter = new SoftGatePresenterImpl(this);
        this.screenName = "SOFT_GATE";
    }

    @Override
    public boolean isInstanceStateSaved() {
        return stateSaved;
    }

    @Override
    public View getTitleImage() {
        return titleImage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.soft_gate, container, false);
        titleImage = rootView.findViewById(R.id.soft_gate_title_image);
        titleText = rootView.findViewById(R.id.soft_gate_title_text);
        descriptionText = rootView.findViewById(R.id.description_text);
        buttonLayout = rootView.findViewById(R.id.button_layout);
        bottomText = rootView.findViewById(R.id.bottom_text);
        background = rootView.findViewById(R.id.soft_gate_background);
        languageView = (ConfigurableTextView) rootView.findViewById(R.id.language);
        languageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.showLanguageDialog();
            }
        });
        rootView.findViewById(R.id.accept_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.acceptGate();
            }
        });
        // Must follow the findViewById calls, because the presenter reads languageView back
        // through getLanguageView.
        presenter.updateLanguageText();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Content is loaded on each resume, not once; a landing page already under the gate is
        // reused, any other confirm target is rebuilt.
        presenter.loadContent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        stateSaved = false;
    }

    @Override
    public View getTitleText() {
        return titleText;
    }

    @Override
    public View getDescriptionText() {
        return descriptionText;
    }

    @Override
    public View getButtonLayout() {
        return buttonLayout;
    }

    @Override
    public View getBottomText() {
        return bottomText;
    }

    @Override
    public View getBackground() {
        return background;
    }

    /**
     * Gives the presenter this fragment so it can remove it in a fragment transaction.
     */
    @Override
    public SoftGateFragment getFragment() {
        return this;
    }

    @Override
    public ConfigurableTextView getLanguageView() {
        return languageView;
    }
}
