/*
 * Shows a holder firmware update in progress. It binds the message, percentage, bar and close
 * button views, then asks the presenter to start the update as soon as the view exists; the
 * presenter writes progress back through the getters.
 */
package com.brarera.iqos.main.fragments.firmware;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

public class FirmwareUpdateFragment extends BaseFragment implements FirmwareUpdateView {


    private ConfigurableTextView progressMessage;
    private ConfigurableTextView progressPercentage;
    private ProgressBar progressBar;
    private ConfigurableTextView closeButton;

    /**
     * Created with the fragment itself as its screen; its startUpdate reads this fragment's
     * arguments and views.
     */
    private FirmwarePresenterImpl presenter = new FirmwarePresenterImpl(this);

    public FirmwareUpdateFragment() {
        super();
        this.screenName = "HOLDER_FW_UPDATE";
    }

    @Override
    public ConfigurableTextView getProgressMessage() {
        return progressMessage;
    }

    @Override
    public ConfigurableTextView getProgressPercentage() {
        return progressPercentage;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Each call inflates a fresh layout and rebinds all four fields, so the getters point at
        // the current view.
        final View view = inflater.inflate(R.layout.holder_firmware_update, container, false);
        progressMessage = (ConfigurableTextView) view.findViewById(R.id.update_progress_message);
        progressPercentage = (ConfigurableTextView) view.findViewById(R.id.update_progress_percentage);
        progressBar = (ProgressBar) view.findViewById(R.id.update_progress_bar);
        closeButton = (ConfigurableTextView) view.findViewById(R.id.close_button);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called here rather than in onCreateView so the view fields are assigned before the
        // presenter reads them; each new view starts another update.
        presenter.startUpdate();
    }

    @Override
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public ConfigurableTextView getCloseButton() {
        return closeButton;
    }

}
