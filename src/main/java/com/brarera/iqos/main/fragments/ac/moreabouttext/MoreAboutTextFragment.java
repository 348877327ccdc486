/*
 * Shows the text screen from the rrp_more_about_text layout and passes its events to a presenter
 * built with this fragment as its view. Once the view exists, the close button is wired to the
 * presenter and showContent is called, and each later resume is forwarded after the base class has
 * handled it.
 */
package com.brarera.iqos.main.fragments.ac.moreabouttext;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

public class MoreAboutTextFragment extends BaseFragment implements MoreAboutTextView {
    /**
     * Package-private so CloseClickListener in the same package can reach it at click time.
     */
    MoreAboutTextPresenter presenter = new MoreAboutTextPresenterImpl(this);

    public MoreAboutTextFragment() {
        screenName = "MORE_ABOUT_TEXT";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager, not the inflater, adds the returned
        // view to parent.
        return inflater.inflate(R.layout.rrp_more_about_text, parent, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.close_button).setOnClickListener(CloseClickListener.create(this));
        presenter.showContent();

    }
}
