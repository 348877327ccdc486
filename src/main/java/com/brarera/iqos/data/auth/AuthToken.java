/*
 * Holds a token response that Gson fills from JSON keys, plus a local issue time stamped at
 * construction and an anonymous flag. Expiry is judged from that issue time and the server's
 * lifetime, which is given in seconds.
 */
package com.brarera.iqos.data.auth;

import com.google.gson.annotations.SerializedName;

public class AuthToken {
    /**
     * Margin subtracted from the lifetime, so isExpired turns true 15 seconds before the token's
     * real end.
     */
    private static final int EXPIRY_MARGIN_MS = 15000;

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("expires_in")
    private Long expiresIn;
    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("refresh_token")
    private String refreshToken;
    /**
     * Has no SerializedName, so Gson would map a JSON key named issuedAt by field name. Otherwise
     * it keeps the local clock value set by the constructor, which Gson calls as the no-argument
     * constructor.
     */
    private long issuedAt;
    @SerializedName("isAnonymous")
    private boolean anonymous;
    @SerializedName("profile")
    private ConsumerDetails profile;

    public AuthToken() {
        issuedAt = System.currentTimeMillis();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public Long getExpiresIn() {
        return expiresIn;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    /**
     * Example: with expires_in 3600 and issuedAt t, this becomes true once now passes t +
     * 3,600,000 − 15,000, that is after 3585 seconds.
     */
    public boolean isExpired() {
        return this.issuedAt + this.expiresIn * 1000 - EXPIRY_MARGIN_MS < System.currentTimeMillis();
    }

    public ConsumerDetails getProfile() { return profile; }
}
