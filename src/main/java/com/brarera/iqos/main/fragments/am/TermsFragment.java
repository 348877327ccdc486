/*
 * Full terms screen that the user must accept or decline. It inflates the terms layout and
 * collects the terms text, the two checkbox containers and the agree button. Agree, back and close
 * clicks go to the presenter. The presenter then drives this fragment back through the TermsView
 * methods: it fills the text, shows the confirmation popups and sets the accepted flag. Popup
 * texts come from the POPUPS map of this screen's configuration section.
 */
package com.brarera.iqos.main.fragments.am;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.google.gson.internal.LinkedTreeMap;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.popup.callback.PopupActionListener;
import com.brarera.iqos.helpers.popup.dialog.PopupTextFragment;
import com.brarera.iqos.main.fragments.ActivityStateFragment;
import com.brarera.store.PMIAPPM04624.R;

public class TermsFragment extends ActivityStateFragment implements TermsView {

    private View outsideCheckboxContainer;
    private View insideCheckboxContainer;
    private ConfigurableButton agreeButton;
    private ConfigurableTextView termsText;
    /**
     * Set by the presenter: true while a confirmation popup is up or after acceptance succeeds,
     * and false again when a popup is cancelled; exposed through isChecked.
     */
    private boolean accepted;
    TermsPresenter presenter = new TermsPresenterImpl(this);

    public TermsFragment() {
        screenName = "TERMS&COND";
    }

    @Override
    public void showAcceptPopup(PopupActionListener listener) {
        // Precondition: the section map holds a POPUPS entry that Gson deserialized as a
        // LinkedTreeMap, with a string under accept_popup; without it this call chain fails.
        LinkedTreeMap popupMap = (LinkedTreeMap) ConfigurationManager2.getInstance().getSectionMap(getSection()).get("POPUPS");
        PopupTextFragment content = PopupTextFragment.newInstance((String) popupMap.get("accept_popup"), false);
        content.setCancelListener(listener);
        // Not cancelable, so the user must answer through the popup's own actions rather than
        // dismissing it with back or an outside tap.
        content.setCancelable(false);
        content.show(getFragmentManager(), null);
    }

    @Override
    public void showCancelPopup(PopupActionListener listener) {
        LinkedTreeMap popupMap = (LinkedTreeMap) ConfigurationManager2.getInstance().getSectionMap(getSection()).get("POPUPS");
        // Same flow as the accept popup, reading the cancel_popup text instead.
        PopupTextFragment content = PopupTextFragment.newInstance((String) popupMap.get("cancel_popup"), false);
        content.setCancelListener(listener);
        content.setCancelable(false);
        content.show(getFragmentManager(), null);
    }

    @Override
    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public boolean isChecked() {
        return accepted;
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
        return inflater.inflate(R.layout.terms_and_conditions, container, false);
    }

    @Override
    public View getInsideCheckboxContainer() {
        return insideCheckboxContainer;
    }

    @Override
    public View getOutsideCheckboxContainer() {
        return outsideCheckboxContainer;
    }

    @Override
    public View getAgreeButton() {
        return agreeButton;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept as a field because the presenter enables and disables it from the checkbox state.
        agreeButton = (ConfigurableButton) view.findViewById(R.id.agree_button);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onAgree();
            }
        });
        view.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onBack();
            }
        });
        view.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClose();
            }
        });
        termsText = (ConfigurableTextView) view.findViewById(R.id.terms_text);
        insideCheckboxContainer = view.findViewById(R.id.checkbox_container_inside);
        outsideCheckboxContainer = view.findViewById(R.id.checkbox_container_outside);
        // Runs last, after every view field is assigned, because restoreState reads them all and
        // wires the checkboxes only when both containers and the agree button are non-null.
        presenter.onRestore(getArguments());
    }
}
