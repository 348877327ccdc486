/*
 * Read-only holder that Gson fills from JSON. Each field takes its capitalized key, or the
 * camel-case alternate when that is the one present, and is exposed through a plain getter. There
 * are no setters, so values come only from deserialization, and a key that is absent leaves its
 * getter returning null.
 */
package com.brarera.iqos.data.auth;

import com.google.gson.annotations.SerializedName;

/**
 * The user's name and e-mail as the token answer carries them under "profile". The JSON names
 * follow the consumer profile's; the camel-case forms are read too.
 */
public class ConsumerDetails {

    @SerializedName(value = "Firstname", alternate = {"firstName"})
    private String firstName;

    @SerializedName(value = "Lastname", alternate = {"lastName"})
    private String lastName;

    @SerializedName(value = "Email", alternate = {"email"})
    private String email;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }
}
