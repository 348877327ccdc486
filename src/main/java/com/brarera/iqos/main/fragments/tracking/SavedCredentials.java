/*
 * Process-wide holder for the email typed on the login screen, so it survives the fragment being
 * recreated.
 */
package com.brarera.iqos.main.fragments.tracking;

public class SavedCredentials {
    private String email;
    static SavedCredentials instance;

    private SavedCredentials() {
    }

    public static SavedCredentials getInstance() {
        // Created on first use and reused afterward; there is no locking.
        if (instance == null) {
            instance = new SavedCredentials();
        }
        return instance;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
