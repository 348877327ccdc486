/*
 * Deprecated news and events screen. It inflates its layout anew on each onCreateView, and
 * forwards pause, resume and view-created events to a presenter built with the fragment as its
 * view, each after the superclass call.
 */
package com.brarera.iqos.main.fragments.discover.b;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.ListSelectFragment;
import com.brarera.store.PMIAPPM04624.R;

@Deprecated
public class NewsEventsFragment extends ListSelectFragment implements NewsEventsView
{
    NewsEventsPresenter presenter = new NewsEventsPresenterImpl(this);

    public NewsEventsFragment()
    {
        screenName = "DISCOVER_NEWS_EVENTS";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Its title and text come from its section's configurable views.
        return inflater.inflate(R.layout.discover_news_events, container, false);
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
        // The presenter is started only here, once the layout from onCreateView exists.
        presenter.viewCreated();
    }
}
