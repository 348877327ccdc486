package com.brarera.iqos.main.fragments.discover.b;

import com.brarera.iqos.screens.BaseScreenPresenter;

/**
 * The news and events screen is blank; its lifecycle hooks have nothing to do.
 */
@Deprecated
class NewsEventsPresenterImpl extends BaseScreenPresenter<NewsEventsView> implements NewsEventsPresenter
{
    NewsEventsPresenterImpl(NewsEventsView view)
    {
        super(view);
    }

    @Override
    public void resume()
    {
    }

    @Override
    public void pause()
    {
    }

    @Override
    public void viewCreated()
    {
    }
}
