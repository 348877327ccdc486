package com.brarera.iqos.main.activities.debug;

import com.google.gson.annotations.SerializedName;

/**
 * Debug settings kept as JSON in the preferences: whether the embedded configuration is used in
 * place of a downloaded one, and the selected test user as "login\npassword".
 */
public class DebugConfig {

    @SerializedName("use_embedded_configuration")
    boolean useEmbeddedConfiguration;

    @SerializedName("selected_user")
    String selectedUser;

    public boolean isUseEmbeddedConfiguration() {
        return useEmbeddedConfiguration;
    }

    public boolean hasSelectedUser() {
        return selectedUser != null && selectedUser.contains("\n");
    }

    public String getSelectedUser() {
        return selectedUser;
    }
}
