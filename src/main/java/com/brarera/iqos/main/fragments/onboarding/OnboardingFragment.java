/*
 * Deprecated fragment hosting the onboarding pager. The first onCreateView inflates the container,
 * finds the ViewPager and has the presenter load the pages into it.
 */
package com.brarera.iqos.main.fragments.onboarding;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

@Deprecated
public class OnboardingFragment extends BaseFragment implements OnboardingContract {

    private OnboardingPresenter presenter = new OnboardingPresenterImpl(this);
    private ViewPager pager;
    private View container;

    public OnboardingFragment() {
        screenName = "ONBOARDING";
    }

    @Override
    public ViewPager getPager() {
        return pager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated container is kept and returned on later calls, so pages are loaded only
        // once for each fragment instance.
        if(this.container==null) {
            this.container = inflater.inflate(R.layout.onboarding_container, container, false);
            this.pager = (ViewPager)this.container.findViewById(R.id.onboarding_view_pager);

            presenter.loadPages();
        }
        return this.container;
    }
}
