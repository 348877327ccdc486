/*
 * Holds one shared record of config paths added and removed, plus a device key-value. It is loaded
 * lazily from the validation state saved in AppPreferences. Every mutation writes the whole object
 * back through setConfigValidationState. reset clears both the saved state and the cached
 * instance.
 */
package com.brarera.iqos.helpers.config;

import com.brarera.iqos.data.KeyValue;
import com.brarera.iqos.helpers.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton tracking added and removed config paths and the device, persisted through
 * AppPreferences on every change.
 */
public class ConfigStore {

    private static ConfigStore instance;

    private KeyValue device;

    private List<String> addedItems;
    private List<String> removedItems;

    private ConfigStore() {
    }

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            // Previously persisted state is reused first. A new empty store is created only when
            // preferences return nothing.
            instance = AppPreferences.getInstance().getConfigValidationState();
            if (instance == null) {
                instance = new ConfigStore();
            }
        }
        return instance;
    }

    public static synchronized void reset() {
        AppPreferences.getInstance().setConfigValidationState(null);
        instance = null;
    }

    private void persist() {
        AppPreferences.getInstance().setConfigValidationState(this);
    }

    void setDevice(KeyValue device) {
        this.device = device;
        persist();
    }

    /**
     * The list is created on the first add, so hasAddedItems means "an item was ever added since
     * the last reset" rather than "non-empty". Duplicate paths are kept.
     */
    synchronized void addItem(String path) {
        if (addedItems == null) {
            addedItems = new ArrayList<>();
        }
        addedItems.add(path);
        persist();
    }

    synchronized void addRemovedItem(String path) {
        if (removedItems == null) {
            removedItems = new ArrayList<>();
        }
        removedItems.add(path);
        persist();
    }

    public boolean hasAddedItems() {
        return addedItems != null;
    }

    public boolean hasRemovedItems() {
        return removedItems != null;
    }

    /**
     * Persists only when a list existed, so calling it on an empty store writes nothing.
     */
    public void clearRemovedItems() {
        if (hasRemovedItems()) {
            removedItems = null;
            persist();
        }
    }

    /**
     * Returns the live list, or null if nothing has been added.
     */
    public List<String> getAddedItems() {
        return addedItems;
    }

    public List<String> getRemovedItems() {
        return removedItems;
    }

    public KeyValue getDevice() {
        return device;
    }
}
