/*
 * Shows the progress profiling overlay and exposes three of its views so the presenter can size
 * and place them against the screen beneath. The window serves as the content view, the top
 * background as the footer view and the bottom background as the next button, while the real
 * button's click goes to the presenter's onNext. Once the view exists, onShow lets the presenter
 * lay the overlay out.
 */
package com.brarera.iqos.main.fragments.profiling.progress;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.ActivityStateFragment;
import com.brarera.iqos.main.fragments.profiling.ProfilingContract;
import com.brarera.iqos.main.fragments.profiling.ProfilingStepView;
import com.brarera.store.PMIAPPM04624.R;

public class ProfilingProgressFragment extends ActivityStateFragment implements ProfilingStepView {
    ProfilingContract presenter = new ProfilingProgressPresenter(this);
    private View windowView;
    private View backgroundTopView;
    private View backgroundBottomView;

    public ProfilingProgressFragment() {
        screenName = "PROFILING_MANAGE_PROGRESS";
    }

    @Override
    public FragmentTransaction withAnimations(FragmentTransaction transaction) {
        // Returned unchanged, so this fragment adds no transition animations.
        return transaction;
    }

    @Override
    public View getContentView() {
        return windowView;
    }

    @Override
    public View getFooterView() {
        return backgroundTopView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profiling_manage_progress, container, false);

        windowView = view.findViewById(R.id.window);
        backgroundTopView = view.findViewById(R.id.background_top);
        backgroundBottomView = view.findViewById(R.id.background_bottom);

        view.findViewById(com.brarera.store.PMIAPPM04624.R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onNext();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called here rather than in onCreateView because the presenter reads this fragment's view
        // through getView, which is set only after onCreateView returns.
        presenter.onShow();
    }

    @Override
    public View getNextButton() {
        return backgroundBottomView;
    }
}
