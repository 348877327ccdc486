/*
 * Hosts the support contact form. It inflates the layout, attaches listeners to the back and save
 * buttons, and gives the presenter the field container and the save button. The presenter is
 * created last, because its constructor reads the container's validator and may set the save
 * button's enabled state at once.
 */
package com.brarera.iqos.main.fragments.supportcontact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ContainerLinearLayout;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

public class SupportContactFragment extends BaseFragment implements SupportContactView {

    ConfigurableButton saveButton;

    private ContainerLinearLayout container;

    /**
     * The click listeners in this package read this field. It is null until onCreateView runs.
     */
    SupportContactPresenter presenter;

    public SupportContactFragment() {
        // Names this screen for the base fragment.
        screenName = "SUPPORT_CONTACT";
    }

    @Override
    public ContainerLinearLayout getContainer() {
        return container;
    }

    @Override
    public ConfigurableButton getSaveButton() {
        return saveButton;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.support_contact, container, false);
        view.findViewById(R.id.back_button).setOnClickListener(BackClickListener.create(this));
        saveButton = view.findViewById(R.id.save_button);
        saveButton.setOnClickListener(SaveClickListener.create(this));
        this.container =  view.findViewById(R.id.dynamic_content);

        // This must come after saveButton and container are assigned. Otherwise the presenter's
        // constructor would read null views.
        presenter = new SupportContactPresenterImpl(this);

        return view;
    }

}
