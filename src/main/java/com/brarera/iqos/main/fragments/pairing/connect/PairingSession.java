/*
 * Process-wide holder for a single connected flag. getInstance returns the current object, and
 * reset swaps in a fresh one whose flag is false, so any reference fetched before a reset keeps
 * the old value.
 */
package com.brarera.iqos.main.fragments.pairing.connect;

public class PairingSession {

    private static PairingSession instance = new PairingSession();

    private boolean connected;

    private PairingSession() {
    }

    public static PairingSession getInstance() {
        return instance;
    }

    public static void reset() {
        instance = new PairingSession();
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean getConnected() {
        return connected;
    }
}
