/*
 * Hosts the support home screen, a list of category tiles in a RecyclerView. onCreateView inflates
 * the layout, records the screen density for the touch-area runnable, attaches the back button
 * listener, posts the enlargement of the touch area, and has the presenter fill the list. The
 * presenter is built with the fragment, so showExtraTile can be called before the view exists.
 */
package com.brarera.iqos.main.fragments.supporthome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

public class SupportHomeFragment extends BaseFragment implements SupportHomeView {

    /**
     * This is created at construction, so a showExtraTile request made before onCreateView is kept
     * by the presenter rather than lost.
     */
    SupportHomePresenter presenter = new SupportHomePresenterImpl(this);
    private RecyclerView recyclerView;

    /**
     * Set in onCreateView before the touch-area runnable is posted, which reads it.
     */
    float density;
    public SupportHomeFragment() {
        screenName = "SUPPORT_HOME";
    }

    public void showExtraTile() {
        presenter.showExtraTile();
    }

    @Override
    public void onBackPressed() {
        presenter.goBack();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public
    @Nullable
    View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.support_home, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        density = getResources().getDisplayMetrics().density;
        view.findViewById(R.id.back_button).setOnClickListener(BackClickListener.create(this));

        view.post(ExpandTouchAreaRunnable.create(this, view));

        // This must run after recyclerView is assigned, because loading sets the adapter on it.
        presenter.loadCategories();
        return view;
    }


}
