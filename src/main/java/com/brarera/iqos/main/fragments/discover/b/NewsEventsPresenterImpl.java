/*
 * A presenter for the news and events view that adds nothing to PassivePresenter beyond handing
 * the view to it.
 */
package com.brarera.iqos.main.fragments.discover.b;

import com.brarera.iqos.screens.PassivePresenter;

/**
 * The news and events screen is blank; its lifecycle hooks have nothing to do.
 */
@Deprecated
class NewsEventsPresenterImpl extends PassivePresenter<NewsEventsView> implements NewsEventsPresenter
{
    NewsEventsPresenterImpl(NewsEventsView view)
    {
        super(view);
    }
}
