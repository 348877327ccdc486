/*
 * Single process-wide registry of change callbacks: code adds and removes Callback objects, and
 * notifyAllListeners calls onChanged on each one registered at that moment.
 */
package com.brarera.iqos.main.fragments.home;

import java.util.ArrayList;
import java.util.List;

public class CallbackRegistry {
    private static CallbackRegistry instance = new CallbackRegistry();
    private List<Callback> listeners = new ArrayList<Callback>();

    public static CallbackRegistry getInstance() {
        return instance;
    }

    private CallbackRegistry() {
    }

    public void addListener(Callback listener) {
        // Duplicates are kept, so a listener added twice is notified twice and needs two removals.
        listeners.add(listener);
    }

    public void notifyAllListeners() {
        // Walking from last to first means a listener that removes itself inside onChanged shifts
        // no entry still to be visited.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).onChanged();
        }
    }

    public void removeListener(Callback listener) {
        listeners.remove(listener);
    }

    public interface Callback {
        void onChanged();
    }
}
