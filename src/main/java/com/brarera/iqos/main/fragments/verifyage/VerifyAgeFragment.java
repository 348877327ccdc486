/*
 * Fragment for the VERIFY_AGE screen that inflates the verify_age layout and forwards button
 * clicks to VerifyAgePresenterImpl. Back and close lead to the presenter's back handling, take
 * photo to its login navigation. Listeners are attached in onViewCreated, once the layout exists,
 * and the presenter hears that the view is ready only after they are set.
 */
package com.brarera.iqos.main.fragments.verifyage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

public class VerifyAgeFragment extends BaseFragment implements VerifyAgeView
{
    /**
     * Declared with the concrete presenter type and created with this fragment as its screen.
     */
    VerifyAgePresenterImpl presenter = new VerifyAgePresenterImpl(this);

    public VerifyAgeFragment()
    {
        screenName = "VERIFY_AGE";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.verify_age, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onBackClick();
            }
        });
        view.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCloseClick();
            }
        });
        view.findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onTakePhotoClick();
            }
        });
        presenter.onViewCreated();
    }
}
