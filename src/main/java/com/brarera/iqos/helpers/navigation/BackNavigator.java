/*
 * Declares one query, canNavigateBack, answering whether backward navigation is possible.
 */
package com.brarera.iqos.helpers.navigation;

public interface BackNavigator {

    boolean canNavigateBack();
}
