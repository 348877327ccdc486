/*
 * Declares navigation by screen name with an arguments Bundle, with an optional tag as well.
 */
package com.brarera.iqos.helpers.navigation;

import android.os.Bundle;

public interface NavigationCallback {

    void navigate(String screenName, Bundle args);

    void navigateWithTag(String screenName, Bundle args, String tag);
}
