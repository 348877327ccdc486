/*
 * Discover screen with a back button and a list. The back button calls the presenter's refreshList
 * through BackClickListener, and the list is handed to attachListener and exposed through
 * getListView. Pause, resume and view-created events go to the presenter, each after the
 * superclass call.
 */
package com.brarera.iqos.main.fragments.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brarera.iqos.main.fragments.ListSelectFragment;
import com.brarera.store.PMIAPPM04624.R;

public class DiscoverFragment extends ListSelectFragment implements DiscoverView {
    DiscoverPresenter presenter = new DiscoverPresenterImpl(this);
    View rootView;
    ListView listView;

    public DiscoverFragment() {
        screenName = "DISCOVER";
    }

    /**
     * Returning false leaves back presses to the activity.
     */
    @Override
    public boolean isBackHandled() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only once and then reused. When the fragment's view is recreated,
        // the same root, back listener and list come back, and attachListener is not called again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.discover, container, false);
            rootView.findViewById(R.id.back_button).setOnClickListener(BackClickListener.create(this));
            listView = (ListView) rootView.findViewById(R.id.list);
            // Each configured item opens its link.
            attachListener(listView);
        }
        return rootView;
    }

    @Override
    public ListView getListView() {
        // Null until the first onCreateView has run.
        return listView;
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated always follows onCreateView, so the presenter can already reach the list
        // through getListView here.
        presenter.viewCreated();
    }
}
