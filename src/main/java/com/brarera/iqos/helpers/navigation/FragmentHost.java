/*
 * Declares two host calls: set a title resource, and replace the screen by name with arguments and
 * tag.
 */
package com.brarera.iqos.helpers.navigation;

import android.os.Bundle;
import android.support.annotation.IdRes;

public interface FragmentHost {

    void setTitleRes(@IdRes int titleRes);

    void navigateReplace(String screenName, Bundle args, String tag);
}
