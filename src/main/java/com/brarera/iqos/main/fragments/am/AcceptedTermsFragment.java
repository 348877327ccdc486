/*
 * Read-only terms screen that shares the terms presenter with the full terms fragment. It inflates
 * a layout with a back button and terms text, then hands its arguments to the presenter. Because
 * this screen is not a TermsFragment, the presenter fetches the accepted terms itself. The popup
 * and accepted-flag methods do nothing, and the checkbox and agree-button getters return null.
 */
package com.brarera.iqos.main.fragments.am;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.popup.callback.PopupActionListener;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

public class AcceptedTermsFragment extends BaseFragment implements TermsView {

    TermsPresenter presenter = new TermsPresenterImpl(this);
    private ConfigurableTextView termsText;

    public AcceptedTermsFragment() {
        // The screen name is set in the constructor, so it is present before any lifecycle
        // callback runs.
        screenName = "ACCEPTED_TERMS&COND";
    }

    @Override
    public void showAcceptPopup(PopupActionListener listener) {
        //not used
    }

    @Override
    public void showCancelPopup(PopupActionListener listener) {
        //not used
    }

    @Override
    public void setAccepted(boolean accepted) {
        //not used
    }

    public TermsPresenter getPresenter() {
        return presenter;
    }

    @Override
    public ConfigurableTextView getTermsText() {
        return termsText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.accepted_terms_and_conditions, container, false);
    }

    @Override
    @Nullable
    public View getInsideCheckboxContainer() {
        // Returning null from these three getters makes restoreState skip all checkbox and
        // agree-button wiring.
        return null;
    }

    @Override
    @Nullable
    public View getOutsideCheckboxContainer() {
        return null;
    }

    @Override
    @Nullable
    public View getAgreeButton() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onBack();
            }
        });
        // Assigned before onRestore, because the presenter later writes the fetched terms into
        // this view.
        termsText = (ConfigurableTextView) view.findViewById(R.id.terms_text);
        // Arguments may be null here; the presenter's request path does not read them for this
        // screen.
        presenter.onRestore(getArguments());
    }
}
