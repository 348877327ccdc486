/*
 * Support detail screen that inflates its layout and keeps references to the back button, item
 * container, title, root and send button. It exposes these through SupportDetailScreen so the
 * presenter can fill them. onCreateView wires the back and send buttons to listeners that call the
 * presenter. It then has the presenter load content from the config_section argument before
 * returning the view. The presenter is created with the fragment in a field initializer, so it
 * exists before onCreateView runs.
 */
package com.brarera.iqos.main.fragments.support.supportdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableRelativeLayout;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.obdefen.support.configurable.views.ContainerLinearLayout;
import com.brarera.iqos.helpers.popup.callback.PopupActionListener;
import com.brarera.iqos.helpers.popup.dialog.PopupTextFragment;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

public class SupportDetailFragment extends BaseFragment implements SupportDetailScreen {

    private ConfigurableImageView backButton;
    private ContainerLinearLayout container;
    private ConfigurableTextView titleView;
    private ConfigurableRelativeLayout rootView;
    private ConfigurableButton sendButton;
    /**
     * Package-private so that BackButtonClickListener and SendLogsClickListener can call it.
     */
    SupportDetailContract presenter = new SupportDetailPresenter(this);

    public SupportDetailFragment() {
        this.screenName = "SUPPORT_CATEGORY_DETAIL";
    }

    @Override
    public void showSendLogsPopup(PopupActionListener listener) {

        PopupTextFragment dialog = PopupTextFragment.newInstance("SEND_LOGS_POPUP", false);

        dialog.setCancelListener(listener);

        // Not cancelable, so back presses and outside taps don't dismiss the popup; it must be
        // answered through its own controls.
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), null);

    }

    @Override
    public ContainerLinearLayout getContainer() {
        return container;
    }

    @Override
    public ConfigurableImageView getBackButton() {
        return backButton;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.support_category_item, container, false);
        backButton = (ConfigurableImageView) view.findViewById(R.id.back_button);
        // The field shares its name with the container parameter, hence the this qualifier.
        this.container = (ContainerLinearLayout) view.findViewById(R.id.detail_container);
        titleView = (ConfigurableTextView) view.findViewById(R.id.navigation_tile);
        rootView = (ConfigurableRelativeLayout) view.findViewById(R.id.category_item_root_view);
        sendButton = (ConfigurableButton) view.findViewById(R.id.button_send);

        backButton.setOnClickListener(BackButtonClickListener.create(this));

        this.sendButton.setOnClickListener(SendLogsClickListener.create(this));

        // Called last inside onCreateView, after every field is found, because loadContent reads
        // the views through the getters.
        presenter.loadContent();

        return view;
    }

    @Override
    public ConfigurableTextView getTitleView() {
        return titleView;
    }

    @Override
    public ConfigurableRelativeLayout getRootView() {
        return rootView;
    }

    @Override
    public ConfigurableButton getSendButton() {
        return sendButton;
    }

}
