/*
 * Drives a chain of ConfigurableAutoCompleter tiers from one nested map. Only tier 0 starts
 * enabled with options, and each completer change enables the next tier and fills its options from
 * the path of level keys and selected values above it. The completers map must hold a completer
 * under key 0 and under every key up to the deepest tier used, because updateOptions looks each of
 * them up.
 */
package com.obdefen.support.configurable.views;

import java.util.ArrayList;
import java.util.Map;

/**
 * Helper class used to manage a complex ConfigurableAutoCompleter containing 2+ tiers.
 */
public class CompleterChain {

    private Map<String, Map> nestedValues;
    private Map<Integer, ConfigurableAutoCompleter> completers;

    public CompleterChain(Map<String, Map> nestedValues, Map<Integer, ConfigurableAutoCompleter> completers) {
        this.nestedValues = nestedValues;
        this.completers = completers;
        initCompleters();
        updateOptions(0);
    }

    private void initCompleters() {
        for (Map.Entry<Integer, ConfigurableAutoCompleter> entry : completers.entrySet()) {
            ConfigurableAutoCompleter value = entry.getValue();
            value.setStatusListener(this);
            // Every tier from key 1 upward starts disabled until the tier before it changes.
            if (entry.getKey().compareTo(1) >= 0) {
                value.setEnabled(false);
            }
        }
    }

    private void updateOptions(int level) {
        ConfigurableAutoCompleter currentCompleter = completers.get(level);
        boolean flag = true;
        Map values = this.nestedValues;
        // The nested maps alternate between a level key and the value selected on that level
        for (int keyLevel = 0; keyLevel <= level && values != null; keyLevel++) {
            if (flag) {
                values = (Map) values.get(completers.get(keyLevel).getLevel());
            } else {
                values = (Map) values.get(completers.get(keyLevel - 1).getValue());
                keyLevel--;
            }
            flag = !flag;
        }
        // A missing key at any step leaves values null, and that tier gets an empty option list.
        if (values != null) {
            currentCompleter.setItems(new ArrayList(values.keySet()));
        } else {
            currentCompleter.setItems(new ArrayList());
        }
    }

    /**
     * Notifies the chain of a level's completer being updated.
     *
     * @param completer the updated completer
     */
    void onCompleterChanged(ConfigurableAutoCompleter completer) {
        for (Map.Entry<Integer, ConfigurableAutoCompleter> entry : completers.entrySet()) {
            if (completer.equals(entry.getValue())) {
                // A change on the last tier finds no next completer and does nothing.
                ConfigurableAutoCompleter nextCompleter = completers.get(entry.getKey() + 1);
                if (nextCompleter != null) {
                    nextCompleter.setEnabled(true);
                    updateOptions(entry.getKey() + 1);
                }
            }
        }
    }
}
