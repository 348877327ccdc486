/*
 * Host screen exposing section, root view, string params, arguments Bundle and activity launch for
 * results.
 */
package com.brarera.iqos.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

public interface ScreenView extends ActivityHost {

    String getSection();

    View getView();

    HashMap<String, String> getParams();

    void startActivityForResult(Intent intent, int i);

    Bundle getArguments();

}
