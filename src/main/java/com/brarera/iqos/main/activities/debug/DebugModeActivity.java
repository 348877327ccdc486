/*
 * Hosts debug controls for picking an environment and a user, adding or deleting users, naming or
 * deleting a configuration, the embedded configuration option, and opening logs, configuration
 * validation or a screen analyzer. The activity only finds views and wires clicks, and every
 * action goes to DebugPresenter. Widgets the presenter may need are kept in fields with package
 * getters. presenter.initialize runs last in onCreate, after every view field is assigned.
 */
package com.brarera.iqos.main.activities.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.brarera.iqos.main.activities.AbstractIQOSActivity;
import com.brarera.store.PMIAPPM04624.R;

public class DebugModeActivity extends AbstractIQOSActivity {

	/**
	 * Built together with the activity, before onCreate, so the widget getters return null until
	 * onCreate has run.
	 */
	DebugPresenter presenter = new DebugPresenter(this);

	private Spinner environmentSpinner;

	private Spinner userSpinner;

	private View deleteUserButton;

	private EditText configurationNameField;

	private View configurationNameApplyButton;

	private CheckBox embeddedConfigurationCheckbox;

	/**
	 * Navigation requests here always go to the main screen instead of the base behavior.
	 */
	@Override
	protected void onNavigationRequested() {
		navigateToMain();
	}

	Spinner getEnvironmentSpinner() {
		return environmentSpinner;
	}

	Spinner getUserSpinner() {
		return userSpinner;
	}

	EditText getConfigurationNameField() {
		return configurationNameField;
	}

	View getConfigurationNameApplyButton() {
		return configurationNameApplyButton;
	}

	CheckBox getEmbeddedConfigurationCheckbox() {
		return embeddedConfigurationCheckbox;
	}

	View getDeleteUserButton() {
		return deleteUserButton;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debug_mode);

		environmentSpinner = findViewById(R.id.environment_spinner);
		userSpinner = findViewById(R.id.user_spinner);

		// Views needed only for a click handler stay local, while the ones exposed to other code
		// are kept in fields with getters.
		View addUserButton = findViewById(R.id.add_user_button);
		addUserButton.setOnClickListener(view -> presenter.showAddUserDialog());

		deleteUserButton = findViewById(R.id.delete_user_button);
		deleteUserButton.setOnClickListener(view -> presenter.removeSelectedUser());

		configurationNameField = findViewById(R.id.configuration_name_edit);
		configurationNameApplyButton = findViewById(R.id.configuration_name_apply_button);
		configurationNameApplyButton.setOnClickListener(view -> presenter.saveConfigName());

		View deleteConfigurationButton = findViewById(R.id.delete_configuration_button);
		deleteConfigurationButton.setOnClickListener(view -> presenter.deleteConfiguration());

		// The checkbox gets no listener here; its state is only exposed through its getter.
		embeddedConfigurationCheckbox = findViewById(R.id.use_embedded_configuration_checkbox);

		View logsButton = findViewById(R.id.logs_button);
		logsButton.setOnClickListener(view -> presenter.openLogs());

		View configurationValidationButton = findViewById(R.id.configuration_validation_button);
		configurationValidationButton.setOnClickListener(view -> presenter.openConfigValidation());

		View screenAnalyzerButton = findViewById(R.id.screen_analyzer_button);
		screenAnalyzerButton.setOnClickListener(view -> presenter.openScreenAnalyzer());

		// Called last so that every view field above is set before the presenter starts.
		presenter.initialize();
	}
}
