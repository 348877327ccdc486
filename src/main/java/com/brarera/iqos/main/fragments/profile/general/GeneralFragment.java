/*
 * Shows a configurable list of profile options through a GeneralPresenter that is created together
 * with the fragment. The layout is inflated only once and the same root view is returned on later
 * onCreateView calls, so the list view lookup and presenter.initialize run only the first time.
 * The pause and resume lifecycle events are passed to the presenter.
 */
package com.brarera.iqos.main.fragments.profile.general;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brarera.iqos.main.fragments.ListSelectFragment;
import com.brarera.store.PMIAPPM04624.R;

public class GeneralFragment extends ListSelectFragment implements GeneralView {

    /**
     * Cached root view; when it is non-null, onCreateView skips inflation and initialization.
     */
    View rootView;

    private ListView listView;

    GeneralPresenterContract presenter = new GeneralPresenter(this);

    @Override
    public ListView getListView() {
        return listView;
    }

    public GeneralFragment() {
        screenName = "PROFILE_GENERAL";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.profile_general, container, false);
            listView = (ListView) rootView.findViewById(R.id.list);
            // Runs after listView is found, because the presenter reaches the list through
            // getListView.
            presenter.initialize();
        }
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }
}
