/*
 * Hosts the progress screen. It inflates and binds a layout with a tab strip, a pager, a title and
 * edit, back, close and submit buttons, and exposes them through getters so that its presenter can
 * drive everything. The presenter is created along with the fragment. Clicks on edit, close and
 * submit go to the presenter, while back goes straight to the hosting activity. The pause, resume,
 * view-created and view-destroyed calls are forwarded to the presenter after the superclass has
 * run, so views must be bound in onCreateView before the presenter's onViewCreated reads them.
 */
package com.brarera.iqos.main.fragments.progress;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.obdefen.support.configurable.views.SimpleViewPager;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

public class ProgressContainerFragment extends BaseFragment implements ProgressView {
    private ConfigurableImageView backButton;
    private ConfigurableImageView closeButton;
    private ConfigurableImageView editButton;
    /**
     * Built during field initialisation with this fragment as its view, so the presenter exists
     * before any lifecycle call and lives as long as the fragment.
     */
    ProgressContract presenter = new ProgressPresenter(this);
    private View progressRoot;
    private View rootView;
    private View submitButton;
    private TabLayout tabLayout;
    private ConfigurableTextView titleView;
    private SimpleViewPager viewPager;

    public ProgressContainerFragment() {
        this.screenName = "MANAGE_YOUR_PROGRESS";
    }

    public TabLayout getTabLayout() {
        return this.tabLayout;
    }

    @Override
    public boolean isBackHandled() {
        // Returning false leaves the back press to the default handling, and the presenter is not
        // consulted.
        return false;
    }

    public SimpleViewPager getViewPager() {
        return this.viewPager;
    }

    @Override
    // com.brarera.iqos.main.fragments.BaseFragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflates only once per fragment instance. If the view is requested again after
        // onDestroyView, the cached root and its bound children are returned as they are, and no
        // listeners are bound again.
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.progress_container, viewGroup, false);
            this.progressRoot = this.rootView.findViewById(R.id.progress_container_root);
            this.editButton = (ConfigurableImageView) this.rootView.findViewById(R.id.edit_button);
            this.editButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    presenter.onEditClicked();
                }
            });
            this.backButton = (ConfigurableImageView) this.rootView.findViewById(R.id.back_button);
            this.backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
            this.closeButton = (ConfigurableImageView) this.rootView.findViewById(R.id.close_button);
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Leaving edit mode reuses the counters path with closed set and submitted
                    // clear, so the presenter rebuilds the content and starts the progress page's
                    // timer.
                    presenter.onCountersChanged(true, false);
                }
            });
            this.titleView = (ConfigurableTextView) this.rootView.findViewById(R.id.title);
            this.tabLayout = (TabLayout) this.rootView.findViewById(R.id.tabs);
            this.submitButton = this.rootView.findViewById(R.id.submit_button);
            this.submitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    presenter.onSubmit();
                }
            });
            this.viewPager = (SimpleViewPager) this.rootView.findViewById(R.id.viewPager);
        }
        return this.rootView;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass so the presenter can release the history page's presenter once
        // the view is gone.
        this.presenter.onDestroyView();
    }

    @Override // com.brarera.iqos.main.fragments.BaseFragment
    public void onPause() {
        super.onPause();
        this.presenter.onPause();
    }

    @Override // com.brarera.iqos.main.fragments.BaseFragment
    public void onResume() {
        super.onResume();
        this.presenter.onResume();
    }

    @Override // com.brarera.iqos.main.fragments.BaseFragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The presenter reads the bound views here, which works because onCreateView has already
        // run.
        this.presenter.onViewCreated();
    }

    public ConfigurableImageView getEditButton() {
        return this.editButton;
    }

    public ConfigurableImageView getBackButton() {
        return this.backButton;
    }

    public ConfigurableImageView getCloseButton() {
        return this.closeButton;
    }

    public View getSubmitButton() {
        return this.submitButton;
    }

    public ConfigurableTextView getTitleView() {
        return this.titleView;
    }

    public View getProgressRoot() {
        return this.progressRoot;
    }
}
