/*
 * Deprecated lifestyle screen that inflates a layout holding a parallax recycler list and exposes
 * it through getList. Unlike the other screens here, it inflates a fresh view on every
 * onCreateView and starts the presenter from there, not from onViewCreated. Pause and resume are
 * forwarded to the presenter after the superclass calls.
 */
package com.brarera.iqos.main.fragments.discover.a;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.ListSelectFragment;
import com.brarera.iqos.views.parallax_recycler_view.ParallaxRecyclerView;
import com.brarera.store.PMIAPPM04624.R;

@Deprecated
public class LifestyleFragment extends ListSelectFragment implements LifestyleView
{
    private View rootView;
    private ParallaxRecyclerView recyclerView;

    LifestylePresenter presenter = new LifestylePresenterImpl(this);

    public LifestyleFragment()
    {
        screenName = "DISCOVER_LIFESTYLE";
    }

    @Override
    public RecyclerView getList()
    {
        return recyclerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.discover_lifestyle, container, false);
        recyclerView = (ParallaxRecyclerView) rootView.findViewById(R.id.lifestyle_list);
        // This has to come after recyclerView is assigned, because the presenter reads the list
        // through getList. It runs before the new view is returned, and onViewCreated only calls
        // the superclass.
        presenter.viewCreated();

        return rootView;
    }


    @Override
    public void onPause()
    {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }
}
