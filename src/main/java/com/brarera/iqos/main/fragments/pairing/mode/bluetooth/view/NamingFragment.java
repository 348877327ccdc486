/*
 * Naming screen for a paired device. It inflates its layout, wires the skip, back and proceed
 * buttons and the name field to a NamingPresenter, and hides the final title, the name text, the
 * circle image and the charger holder image until the presenter animates them in. The presenter
 * reaches views only through the ScanViewHolder getters, some of which return views other than
 * their names suggest (getCancelButton returns the description text, getAnimationView the skip
 * button), and onProceed hides or animates exactly those views. stateSaved records whether
 * instance state has been saved since the last resume or restore.
 */
package com.brarera.iqos.main.fragments.pairing.mode.bluetooth.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableEditText;
import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.store.PMIAPPM04624.R;
import com.brarera.iqos.main.fragments.BaseFragment;

public class NamingFragment extends BaseFragment implements ScanViewHolder {

    /**
     * Package-visible so the click listeners can call into it; it is created at construction with
     * this fragment as its screen.
     */
    NamingPresenterContract presenter = new NamingPresenter(this);
    private View finalTitleText;
    private View mainFlow;
    private View titleText;
    private View descriptionText;
    private View skipButton;
    private ConfigurableTextView nameTextView;
    private View proceedButton;
    private ConfigurableImageView circleImage;
    private ConfigurableImageView chargerHolderImage;
    private ConfigurableEditText deviceNameEdit;
    /**
     * True from onSaveInstanceState until the next onResume or onViewStateRestored;
     * NamingPresenter reads it through isReady to hold back the milestone event while state is
     * saved.
     */
    private boolean stateSaved;

    public NamingFragment() {
        super();
        screenName = "PAIR_BLUETOOTH_NAMING";
    }

    private void prepareViews() {

    }

    @Override
    public ConfigurableEditText getPinInput() {
        return deviceNameEdit;
    }

    @Override
    public View getProceedButton() {
        return proceedButton;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.pair_bluetooth_naming, container, false);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        stateSaved = false;
        presenter.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        skipButton = view.findViewById(R.id.skip_button);
        skipButton.setOnClickListener(SkipClickListener.create(this));

        view.findViewById(R.id.back_button).setOnClickListener(BackClickListener.create(this));

        deviceNameEdit = (ConfigurableEditText) view.findViewById(R.id.device_name_edit);

        mainFlow = view.findViewById(R.id.main_flow);
        finalTitleText = view.findViewById(R.id.final_title_text);
        // Starts invisible; onProceed fades it in through getTitleText once a name has been saved.
        finalTitleText.setVisibility(View.INVISIBLE);

        descriptionText = view.findViewById(R.id.description_text);
        titleText = view.findViewById(R.id.title_text);

        proceedButton = view.findViewById(R.id.proceed_button);
        nameTextView = (ConfigurableTextView) view.findViewById(R.id.name_text_view);
        // Stays hidden until onProceed puts the chosen name in front of its text and fades it in.
        nameTextView.setVisibility(View.INVISIBLE);

        circleImage = (ConfigurableImageView) view.findViewById(R.id.circle_image);
        // Transparent at first; after a save its tenfold scale runs from 2 s to 4 s, and
        // showCircleImage makes it opaque at 2.5 s.
        circleImage.setAlpha(0.0f);

        chargerHolderImage = (ConfigurableImageView) view.findViewById(R.id.charger_holder_image);
        // Transparent at first; after a save it animates to opaque and double size from 0.5 s,
        // then fades out from 2 s.
        chargerHolderImage.setAlpha(0.0f);

        proceedButton.setOnClickListener(ProceedClickListener.create(this));

        prepareViews();

        // Called last so every view field above is set before the presenter reads them through the
        // getters.
        presenter.onViewCreated();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        stateSaved = false;
    }
    @Override
    public View getValidationView() {
        return mainFlow;
    }

    @Override
    public View getLeftImage() {
        return circleImage;
    }

    @Override
    public View getRightImage() {
        return chargerHolderImage;
    }

    @Override
    public ConfigurableTextView getDescriptionText() {
        return nameTextView;
    }

    @Override
    public View getTitleText() {
        return finalTitleText;
    }

    @Override
    public View getAnimationBackground() {
        return titleText;
    }

    @Override
    public boolean isReady() {
        // True only while instance state is saved; in that case NamingPresenter skips the
        // milestone at animation end and onResume sends it later.
        return stateSaved;
    }

    @Override
    public View getCancelButton() {
        return descriptionText;
    }

    @Override
    public View getAnimationView() {
        return skipButton;
    }
}
