/*
 * Handles the tumbler screen's submit button, which finishes the current activity and starts
 * GlobalActivity; onShow and onHide do nothing.
 */
package com.brarera.iqos.main.fragments.tumbler;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.store.PMIAPPM04624.R;

public class TumblerPresenterImpl extends BaseScreenPresenter<TumblerView> implements TumblerPresenter {

    public TumblerPresenterImpl(TumblerView screen) {
        super(screen);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void bindSubmitButton() {
        // Needs the fragment's view to exist, which is why the fragment calls this from
        // onViewCreated.
        View button = getScreen().getView().findViewById(R.id.submit);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                // When no activity is available the click has no effect.
                if (activity != null) {
                    Intent i = new Intent(activity, GlobalActivity.class);
                    activity.finish();
                    activity.startActivity(i);
                }
            }
        });
    }
}
