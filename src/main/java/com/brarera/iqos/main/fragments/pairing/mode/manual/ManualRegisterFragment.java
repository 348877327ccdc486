/*
 * Screen for entering a charger serial number by hand. It binds the views in onCreateView, wires
 * back, skip and proceed to the presenter, and implements SerialNumberView so the presenter can
 * read the input and toggle the buttons.
 */
package com.brarera.iqos.main.fragments.pairing.mode.manual;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.views.serial_number_input.SerialNumberInput;
import com.brarera.store.PMIAPPM04624.R;

public class ManualRegisterFragment extends BaseFragment implements SerialNumberView {

  private View errorText;
  private View proceedButton;
  private SerialNumberInput serialNumberInput;

  /**
   * The presenter is built with this fragment as its view when the field is initialised.
   */
  ManualRegisterPresenter presenter = new ManualRegisterPresenterImpl(this);

  {
    screenName = "DEVICE_MANUALLY_REGISTER";
  }

  @Override
  public SerialNumberInput getSerialNumberInput() {
    return serialNumberInput;
  }

  @Override
  public View getPrimaryButton() {
    return proceedButton;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // startValidation reads the input, the proceed button and the error text through the getters,
    // so those three fields must be assigned before it is called.
    View view = inflater.inflate(R.layout.device_manually_register, container, false);
    View backButton = view.findViewById(R.id.back_button);
    View skipButton = view.findViewById(R.id.skip_button);
    proceedButton = view.findViewById(R.id.proceed_button);
    serialNumberInput = view.findViewById(R.id.serial_number_input);
    errorText = view.findViewById(R.id.error_text);
    presenter.startValidation();
    backButton.setOnClickListener(v -> presenter.onBack());
    skipButton.setOnClickListener(v -> presenter.onSkip());
    proceedButton.setOnClickListener(v -> presenter.onProceed());
    return view;
  }

  @Override
  public View getSecondaryButton() {
    // Exposes the error text as the secondary view. The presenter hides it while the input is
    // valid and shows it otherwise.
    return errorText;
  }
}
