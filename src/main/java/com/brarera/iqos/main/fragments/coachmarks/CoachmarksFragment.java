/*
 * Shows the triggered coachmarks screen, whose layout holds left, right and center views that the
 * presenter reaches through the CoachmarksView getters. The presenter is built in the constructor
 * and started once the views are inflated. It is stopped on every pause, and started again on
 * resume only if a pause stopped it. This ties the menu callbacks it installs to the time the
 * fragment is in the foreground.
 */
package com.brarera.iqos.main.fragments.coachmarks;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.ActivityStateFragment;
import com.brarera.store.PMIAPPM04624.R;

public class CoachmarksFragment extends ActivityStateFragment implements CoachmarksView {
    CoachmarksPresenter presenter;
    private View leftView;
    private View rightView;
    private View centerView;
    /**
     * Set by onPause and cleared in onCreateView, so the first onResume after view creation does
     * not start the presenter a second time.
     */
    private boolean coachmarksStopped;

    public CoachmarksFragment() {
        super();
        // Built before any view exists; the views the presenter's callbacks read are only filled
        // in onCreateView.
        presenter = new CoachmarksPresenterImpl(this);
        screenName = "TRIGGERED_COACHMARKS";
    }

    @Override
    public View getLeftView() {
        return leftView;
    }

    @Override
    public View getRightView() {
        return rightView;
    }

    @Override
    public View getCenterView() {
        return centerView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.triggered_coachmarks, container, false);
        leftView = view.findViewById(R.id.left);
        rightView = view.findViewById(R.id.right);
        centerView = view.findViewById(com.brarera.store.PMIAPPM04624.R.id.center);
        // Listeners are registered on every view creation, removed in onPause and registered
        // again in onResume.
        coachmarksStopped = false;
        presenter.startCoachmarks();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (coachmarksStopped) {
            coachmarksStopped = false;
            presenter.startCoachmarks();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stopCoachmarks();
        coachmarksStopped = true;
    }
}
