/*
 * Drives the debug screen of DebugModeActivity. initialize loads the DebugConfig, or a new one,
 * fills the spinners, field and checkbox, and wires their listeners. Every change then writes the
 * whole config back through save. Each user entry is a login and a password joined by a newline;
 * the user spinner shows only logins, in the same order as config.users. The remaining actions
 * hand off to the configuration helpers, the logger or other activities.
 */
package com.brarera.iqos.main.activities.debug;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.brarera.iqos.helpers.config.ConfigCleaner;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.log.AppLogger;
import com.brarera.iqos.helpers.prefs.AppPreferences;
import com.brarera.iqos.main.activities.debug.screen_analyzer.ScreenAnalyzerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Behaviour of the debug screen: the environment of the configuration in use, the test users
 * (kept in the saved DebugConfig as "login\npassword", the selected one filling the login form),
 * the configuration name, deleting the downloaded configuration, the embedded-configuration switch,
 * logs, the configuration report and the screen analyzer.
 */
class DebugPresenter {

    private final DebugModeActivity activity;
    private DebugConfig config;

    DebugPresenter(DebugModeActivity activity) {
        this.activity = activity;
    }

    void initialize() {
        config = AppPreferences.getInstance().getDebugConfig();
        // A missing saved config or a null users list is replaced, so the rest of the presenter
        // can index config.users without null checks.
        if (config == null) {
            config = new DebugConfig();
        }
        if (config.users == null) {
            config.users = new ArrayList<>();
        }
        List<String> environments = new ArrayList<>();
        String environment = ConfigurationManager2.getInstance().getEnvironment();
        // The spinner lists only the environment in use, and stays empty when there is none.
        if (environment != null) {
            environments.add(environment);
        }
        activity.getEnvironmentSpinner().setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, environments));
        activity.getUserSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A spinner position maps to config.users because refreshUsers builds the logins
                // in the same order.
                config.selectedUser = config.users.get(position);
                save();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        refreshUsers();
        activity.getConfigurationNameField().setText(config.configurationName);
        activity.getEmbeddedConfigurationCheckbox().setChecked(config.useEmbeddedConfiguration);
        activity.getEmbeddedConfigurationCheckbox().setOnCheckedChangeListener((button, checked) -> {
            config.useEmbeddedConfiguration = checked;
            save();
        });
    }

    private void save() {
        AppPreferences.getInstance().setDebugConfig(config);
    }

    /** The spinner shows the logins; the selected user stays selected. */
    private void refreshUsers() {
        List<String> logins = new ArrayList<>();
        for (String user : config.users) {
            // Keeps the part before the first newline, so "bob\npw" shows as "bob".
            logins.add(user.split("\n")[0]);
        }
        Spinner spinner = activity.getUserSpinner();
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, logins));
        // indexOf compares whole login-and-password strings; a null selection, or one not in the
        // list, leaves the spinner's default position.
        int selected = config.users.indexOf(config.selectedUser);
        if (selected >= 0) {
            spinner.setSelection(selected);
        }
        activity.getDeleteUserButton().setEnabled(!config.users.isEmpty());
    }

    void addUser(String login, String password) {
        // Blank entries are ignored; the dialog trims only the login, so a password made of spaces
        // still counts.
        if (login.isEmpty() || password.isEmpty()) {
            return;
        }
        String user = login + "\n" + password;
        // Removing before adding moves an identical entry to the end instead of duplicating it.
        // Example: [a, b] plus a gives [b, a].
        config.users.remove(user);
        config.users.add(user);
        // The new user is selected and saved before the spinner is rebuilt, so refreshUsers
        // selects it.
        config.selectedUser = user;
        save();
        refreshUsers();
    }

    void showAddUserDialog() {
        final EditText login = new EditText(activity);
        final EditText password = new EditText(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(login);
        layout.addView(password);
        new AlertDialog.Builder(activity)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        addUser(login.getText().toString().trim(), password.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    void removeSelectedUser() {
        config.users.remove(config.selectedUser);
        // The first remaining user takes over the selection, so a user stays selected while any is
        // left.
        config.selectedUser = config.users.isEmpty() ? null : config.users.get(0);
        save();
        refreshUsers();
    }

    void saveConfigName() {
        String name = activity.getConfigurationNameField().getText().toString().trim();
        // A name that is empty or only whitespace is stored as null rather than as an empty
        // string.
        config.configurationName = name.isEmpty() ? null : name;
        save();
    }

    /** Deletes the downloaded configuration; the embedded one is used from the next start. */
    void deleteConfiguration() {
        ConfigCleaner.resetConfiguration(activity);
    }

    void openLogs() {
        File logs = AppLogger.getLogsZip();
        // Does nothing when no archive is returned; otherwise the zip is offered to any app that
        // accepts a send intent, with the file name as the chooser title.
        if (logs != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/zip");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(logs));
            activity.startActivity(Intent.createChooser(intent, logs.getName()));
        }
    }

    /** Scans the configuration's sections and styles and shows the report. */
    void openConfigValidation() {
        // The scan runs before the dialog is built, because the dialog then shows
        // ConfigurationManager.report.
        ConfigurationManager.getInstance().scanSections(activity);
        new AlertDialog.Builder(activity)
                .setMessage(ConfigurationManager.report)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    void openScreenAnalyzer() {
        activity.startActivity(new Intent(activity, ScreenAnalyzerActivity.class));
    }
}
