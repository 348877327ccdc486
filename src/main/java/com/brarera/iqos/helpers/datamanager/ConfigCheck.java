/*
 * One yes-or-no test that DataManager adapters implement by delegation.
 */
package com.brarera.iqos.helpers.datamanager;

public interface ConfigCheck {
    boolean check();
}
