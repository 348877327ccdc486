/*
 * Parses a fixed token answer with Gson, changing only expires_in, and checks the fields the app
 * reads and the early-expiry margin.
 */
package com.brarera.iqos.data.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import org.junit.Test;

/**
 * The token answer as TokenCallback reads it: the profile comes along, and the token is renewed
 * 15 s before the server lets it lapse.
 */
public class AuthTokenTest {

    private static AuthToken parse(long expiresIn) {
        // The profile keys start with capitals while the token keys are snake_case, so both kinds
        // of field mapping are exercised.
        String answer = "{\"access_token\":\"abc\",\"expires_in\":" + expiresIn + ",\"token_type\":\"Bearer\","
                + "\"refresh_token\":\"r1\",\"profile\":{\"Firstname\":\"Ann\",\"Lastname\":\"Lee\",\"Email\":\"ann@example.com\"}}";
        return GsonInstrumentation.fromJson(new Gson(), answer, AuthToken.class);
    }

    @Test
    public void tokenAnswerCarriesTheProfile() {
        AuthToken token = parse(3600);
        assertEquals("Bearer", token.getTokenType());
        assertEquals("r1", token.getRefreshToken());
        assertEquals("Ann", token.getProfile().getFirstName());
        assertEquals("Lee", token.getProfile().getLastName());
        assertEquals("ann@example.com", token.getProfile().getEmail());
    }

    @Test
    public void tokenCountsAsExpiredFifteenSecondsEarly() {
        assertFalse(parse(3600).isExpired());
        // With the 15 s margin, 20 s leaves 5 s of validity, while 10 s is already 5 s past it.
        assertFalse(parse(20).isExpired());
        assertTrue(parse(10).isExpired());
    }
}
