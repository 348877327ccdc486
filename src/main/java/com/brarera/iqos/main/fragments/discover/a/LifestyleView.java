/*
 * Deprecated view contract for the lifestyle screen, giving presenters its parameters and recycler
 * list.
 */
package com.brarera.iqos.main.fragments.discover.a;

import android.support.v7.widget.RecyclerView;

import com.brarera.iqos.screens.ScreenView;

import java.util.HashMap;

@Deprecated
public interface LifestyleView extends ScreenView
{
	@Override
	HashMap<String, String> getParams();
	RecyclerView getList();
}
