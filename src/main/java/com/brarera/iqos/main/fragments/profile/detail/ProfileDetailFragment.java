/*
 * Hosts the profile detail screen: it inflates the layout, keeps the field container and the save
 * button, and hands every user action to a DetailPresenter. The presenter is created and
 * initialized in onCreateView only after both views are found, because initialize reads them
 * through getContainer and getSaveButton. showConfirmDialog shows a keyed text popup that cannot
 * be dismissed by cancelling and reports through the given listener.
 */
package com.brarera.iqos.main.fragments.profile.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ContainerLinearLayout;
import com.brarera.iqos.helpers.popup.callback.PopupActionListener;
import com.brarera.iqos.helpers.popup.dialog.PopupTextFragment;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

public class ProfileDetailFragment extends BaseFragment implements DetailView {

    private ContainerLinearLayout container;
    private View saveButton;

    DetailPresenterContract presenter;

    public ProfileDetailFragment() {
        screenName = "PROFILE_GENERAL_DETAIL";
    }

    @Override
    public void showConfirmDialog(PopupActionListener listener) {

        // The popup is built from the text key "CONFIRM_LOGOUT_ON_CHANGE_LANGUAGE", with false
        // passed as the second argument.
        PopupTextFragment popupFragment = PopupTextFragment.newInstance("CONFIRM_LOGOUT_ON_CHANGE_LANGUAGE", false);
        popupFragment.setCancelListener(listener);
        popupFragment.setCancelable(false);
        popupFragment.show(getFragmentManager(), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.profile_general_detail, container, false);

        view.findViewById(R.id.back_button).setOnClickListener((v) -> presenter.goBack());
        saveButton = view.findViewById(R.id.save_button);
        this.container = (ContainerLinearLayout) view.findViewById(R.id.dynamic_content);

        // Must run after container and saveButton are assigned; with the order reversed,
        // initialize would read null views.
        presenter = new DetailPresenter(this);
        presenter.initialize();

        // The save listener is attached after initialize, so a click cannot reach the presenter
        // before setup is done.
        saveButton.setOnClickListener((v) -> presenter.onSaveClicked());

        return view;
    }

    @Override
    public ContainerLinearLayout getContainer() {

        return this.container;
    }

    @Override
    public View getSaveButton() {

        return this.saveButton;
    }
}
