/*
 * Hosts a ViewPager of configured sub-screens with a page indicator and leaves all paging set-up
 * to its presenter. The root view is inflated only once per fragment instance, and the pager and
 * indicator are looked up at that point. They are exposed through getters that the presenter reads
 * inside showScreens. Pause and resume are forwarded to the presenter after the base class has
 * handled them.
 */
package com.brarera.iqos.main.fragments.moreabout;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

public class MoreAboutFragment extends BaseFragment implements MoreAboutScreenView {
    MoreAboutPresenter presenter = new MoreAboutPresenterImpl(this);
    /**
     * Kept across view recreation, so a returning fragment hands back the same hierarchy and pager
     * adapter instead of building them again.
     */
    private View rootView;
    private ViewPager viewPager;
    private com.viewpagerindicator.PageIndicator pageIndicator;

    public MoreAboutFragment() {
        screenName = "MORE_ABOUT";
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public boolean isBackHandled() {
        return false;
    }

    @Override
    public com.viewpagerindicator.PageIndicator getPageIndicator() {
        return pageIndicator;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.rrp_more_about_main, parent, false);
            viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
            pageIndicator = (com.viewpagerindicator.PageIndicator) rootView.findViewById(R.id.page_indicator);
            // Called only after both fields are set, because showScreens reads them back through
            // getViewPager and getPageIndicator.
            presenter.showScreens();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }
}
