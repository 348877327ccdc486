/*
 * Shows a blank layout whose background is a bitmap passed in the fragment's arguments under
 * "image". It creates its presenter with itself as the view, and forwards onResume, onPause and
 * onViewCreated to that presenter, each after the superclass call.
 */
package com.brarera.iqos.main.fragments.d;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.ListSelectFragment;
import com.brarera.store.PMIAPPM04624.R;

public class BackdropFragment extends ListSelectFragment implements BackdropView
{

    BackdropPresenter presenter = new BackdropPresenterImpl(this);

    public BackdropFragment()
    {
        screenName = "EMPTY";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View thisView = inflater.inflate(R.layout.blank, container, false);

        // With no arguments, or no "image" entry, image is null, and that null bitmap is still
        // handed to BitmapDrawable.
        Bitmap image = getArguments() != null ? (Bitmap) getArguments().getParcelable("image") : null;

        thisView.setBackground(new BitmapDrawable(image));
        return thisView;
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
        presenter.viewCreated();
    }
}
