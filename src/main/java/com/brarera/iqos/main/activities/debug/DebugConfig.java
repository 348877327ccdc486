/*
 * Gson-mapped settings that AppPreferences reads and writes as a whole; DebugPresenter edits the
 * package-private fields directly.
 */
package com.brarera.iqos.main.activities.debug;

import com.google.gson.annotations.SerializedName;

/**
 * Debug settings kept as JSON in the preferences: whether the embedded configuration is used in
 * place of a downloaded one, the test users and the selected one as "login\npassword", and the
 * configuration name set on the debug screen.
 */
public class DebugConfig {

    @SerializedName("use_embedded_configuration")
    boolean useEmbeddedConfiguration;

    @SerializedName("selected_user")
    String selectedUser;

    @SerializedName("users")
    java.util.List<String> users = new java.util.ArrayList<>();

    @SerializedName("configuration_name")
    String configurationName;

    public boolean isUseEmbeddedConfiguration() {
        return useEmbeddedConfiguration;
    }

    public boolean hasSelectedUser() {
        // The newline separator is required, so a value without a password part counts as no
        // selection: "bob\npw" counts and "bob" does not.
        return selectedUser != null && selectedUser.contains("\n");
    }

    public String getSelectedUser() {
        return selectedUser;
    }
}
