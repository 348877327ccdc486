/*
 * A mutable set of default timings and switches. The public fields can be changed by any code that
 * holds an instance, while the three private values are set only by their initializers and are
 * read through getters.
 */
package com.brarera.iqos.reader.service;

/**
 * Delays and switches of the Bluetooth service; times in milliseconds.
 */
public class TimingSettings {
    /** From services discovered to the start of the read cycle. */
    public long reconnectDelay = 1000;
    /** How long a GATT request may wait for its callback before the queue moves on. */
    public long discoverTimeout = 5000;
    /** Before a failed write is retried. */
    public long readDelay = 1000;
    /** Backup alarm after a failed connection. */
    public long connectTimeout = 60000;
    /** Before a failed connection is retried. */
    public long retryDelay = 5000;
    /** From a plain disconnect to closing the connection. */
    public long scanRestartDelay = 1000;
    /** Reconnect alarm after a plain disconnect. */
    public long scanTimeout = 15 * 60 * 1000;
    /** From the end of a read cycle to the disconnect. */
    public long idleTimeout = 30000;
    /** From a requested disconnect to closing the connection when no callback comes. */
    public long writeTimeout = 5000;

    public boolean debugMode = false;
    public boolean readExperiences = true;
    public boolean storeErrors = true;
    public boolean readLifeData = true;
    /** Whether device alerts are shown. */
    public boolean enabled = true;

    private boolean notificationEnabled = true;
    /**
     * 3 * 60 * 60 * 1000 = 10,800,000 ms, three hours. The int product stays well below
     * Integer.MAX_VALUE before it is widened to long.
     */
    private long chargingTimeout = 3 * 60 * 60 * 1000;
    /**
     * 2 * 60 * 60 * 1000 = 7,200,000 ms, two hours.
     */
    private long ejectedTimeout = 2 * 60 * 60 * 1000;

    /**
     * Whether the holder-charged notification is sent.
     */
    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    /**
     * How long a holder may charge before the charging-timeout notice; 0 turns it off.
     */
    public long getChargingTimeout() {
        return chargingTimeout;
    }

    /**
     * How long a holder may stay out of the charger before the ejected-timeout notice; 0 turns it
     * off.
     */
    public long getEjectedTimeout() {
        return ejectedTimeout;
    }
}
