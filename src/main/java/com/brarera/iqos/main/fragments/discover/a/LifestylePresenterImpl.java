/*
 * Sets up the deprecated lifestyle list in viewCreated. It gives the list a vertical linear layout
 * manager and a HomeFragment.ContentAdapter built from the screen's section, the activity and the
 * activity's discover_root view, then adds a scroll listener. The listener tracks the scroll delta
 * and notifies every CallbackRegistry listener on each scroll step. resume and pause do nothing,
 * and viewCreated needs the fragment's list to exist already.
 */
package com.brarera.iqos.main.fragments.discover.a;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarera.iqos.main.fragments.home.CallbackRegistry;
import com.brarera.iqos.main.fragments.home.HomeFragment;
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.store.PMIAPPM04624.R;

@Deprecated
public class LifestylePresenterImpl extends BaseScreenPresenter<LifestyleView> implements LifestylePresenter
{
    /**
     * Holds the last vertical delta from onScrolled. When the list comes to rest, it is set to 0
     * or -1.
     */
    private int scrollOffset;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    public LifestylePresenterImpl(LifestyleView LifestyleView)
    {
        super(LifestyleView);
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
        recyclerView = getScreen().getList();
        layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Looked up in the activity, not in the fragment's own view. findViewById gives null if
        // the activity has no view with this id.
        View rootView = getActivity().findViewById(R.id.discover_root);
        recyclerView.setAdapter(new HomeFragment.ContentAdapter(getScreen().getSection(), getActivity(), rootView, recyclerView));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: if the last step was dy -12 and the list is now at its top, the
                    // offset becomes 0. Any other idle state becomes -1, such as a downward
                    // scroll, or an upward one that stopped short of the top.
                    if (scrollOffset < 0 && !ViewCompat.canScrollVertically(recyclerView, -1)) {
                        scrollOffset = 0;
                    }
                    else {
                        scrollOffset = -1;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset = dy;
                // This runs on every scroll step, so registered listeners are called each time the
                // list moves.
                CallbackRegistry.getInstance().notifyAllListeners();
            }
        });
    }
}
