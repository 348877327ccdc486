/*
 * View type for this screen that adds nothing to ActivityHost.
 */
package com.brarera.iqos.main.activities.pre_sign_up;

import com.brarera.iqos.screens.ActivityHost;

public interface PreSignUpView extends ActivityHost {
}
