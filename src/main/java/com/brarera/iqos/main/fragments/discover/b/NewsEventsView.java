/*
 * Deprecated view contract for the news and events screen, redeclaring getParams.
 */
package com.brarera.iqos.main.fragments.discover.b;

import com.brarera.iqos.screens.ScreenView;

import java.util.HashMap;

@Deprecated
public interface NewsEventsView extends ScreenView
{
    @Override
    HashMap<String, String> getParams();
}
