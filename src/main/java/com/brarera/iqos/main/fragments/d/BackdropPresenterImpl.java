package com.brarera.iqos.main.fragments.d;

import com.brarera.iqos.screens.BaseScreenPresenter;

/**
 * The backdrop only shows the bitmap the fragment sets; its lifecycle hooks have nothing to do.
 */
class BackdropPresenterImpl extends BaseScreenPresenter<BackdropView> implements BackdropPresenter
{
    BackdropPresenterImpl(BackdropView view)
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
