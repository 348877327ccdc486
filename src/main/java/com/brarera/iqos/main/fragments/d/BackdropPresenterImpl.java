/*
 * Adds nothing to PassivePresenter; the constructor only passes the view on.
 */
package com.brarera.iqos.main.fragments.d;

import com.brarera.iqos.screens.PassivePresenter;

/**
 * The backdrop only shows the bitmap the fragment sets; its lifecycle hooks have nothing to do.
 */
class BackdropPresenterImpl extends PassivePresenter<BackdropView> implements BackdropPresenter
{
    BackdropPresenterImpl(BackdropView view)
    {
        super(view);
    }
}
