package android.support.v13.app;

// Stand-in for support-v13's FragmentPagerAdapter (com.android.support:support-v13 is not served
// here): a PagerAdapter whose pages are framework android.app.Fragment instances, kept attached to
// the FragmentManager and only detached when their page leaves the pager's window.

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends FragmentPages {

    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /** The fragment shown at the position; called only when no fragment of that page exists. */
    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The tag uses the position itself, whereas support-v13 builds it from
        // getItemId(position), which subclasses can override.
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction().attach(fragment);
        } else {
            fragment = getItem(position);
            transaction().add(container.getId(), fragment, tag);
        }
        if (fragment != primaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        transaction().detach((Fragment) object);
    }
}
