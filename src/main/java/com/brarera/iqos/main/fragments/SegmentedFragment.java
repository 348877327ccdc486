/*
 * Hosts one child fragment at a time in a container and switches it as buttons on a
 * SegmentedControl are checked. Subclasses supply the layout, control and container ids.
 * onViewCreated registers this fragment as the control's listener before checking a button, so
 * every switch runs through onCheckedChanged and showSection. showSection builds each child once
 * through FragmentFactory and caches it by section link. Requests passed in the arguments are
 * acted on once, after which a flag in the same Bundle marks them consumed.
 */
package com.brarera.iqos.main.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obdefen.support.configurable.views.SegmentedControl;
import com.brarera.iqos.helpers.navigation.FragmentFactory;
import com.brarera.iqos.main.activities.AbstractIQOSActivity;
import com.brarera.iqos.main.activities.main.GlobalActivity;

import java.util.HashMap;

/**
 * Implementation of fragment who manages dynamic sections via SegmentedControl.
 */

public abstract class SegmentedFragment extends KeyboardAwareFragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Arguments key for the section link whose button is checked when the view is first set up.
     */
    public static final String SUB_SECTION_KEY = "request_sub_section";
    /**
     * Arguments key for a section that is opened through GlobalActivity.showContentFragment after
     * setup.
     */
    public static final String NEXT_SECTION_KEY = "request_next_section";
    /**
     * Boolean put into the arguments once both requests above have been handled.
     */
    public static final String ARGUMENTS_CONSUMED_KEY = "arguments_consumed";

    private static final String LOG_TAG = KeyboardAwareFragment.class.getSimpleName();

    protected abstract int getLayoutResId();

    protected abstract int getControlId();

    //Map of the fragments (the keys are the link names).
    private HashMap<String, BaseFragment> fragmentCache = new HashMap<>();

    /**
     * Checking a button passes its section link to showSection; NO_ID, reported when the group is
     * cleared, changes nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId != RadioGroup.NO_ID) {
            showSection(((SegmentedControl)group).getSectionLink(checkedId));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    protected abstract int getContainerId();

    /**
     * The link is recorded first, so getCurrentSection reflects the request even when no
     * transaction follows.
     */
    private void showSection(String section) {
        this.currentSection = section;

        BaseFragment mode = fragmentCache.get(section);
        // On a miss the child is created and given this fragment's arguments; on a hit the
        // arguments are cleared instead, dropping both request keys and the consumed flag.
        if(mode == null) {
            mode = FragmentFactory.createFragment(section, null);
            if(getArguments() != null) {
                mode.setArguments(getArguments());
            }
            fragmentCache.put(section, mode);
        } else if(getArguments() != null) {
            getArguments().clear();
        }

        // getFragmentManager is the manager this fragment belongs to, so the child sits beside it
        // rather than in a child manager and has to be removed by hand in onDestroyView.
        if(getFragmentManager().findFragmentByTag(section) == null) {
            getFragmentManager()
                    .beginTransaction()
                    .replace(getContainerId(), mode)
                    .commit();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // destroy children
        if (getActivity() instanceof AbstractIQOSActivity && !(((AbstractIQOSActivity)getActivity()).isStateSaved())) {
            // Committing after state save throws IllegalStateException, so removal runs only for
            // an AbstractIQOSActivity host whose state is not yet saved, and a throw is still
            // logged rather than crashing.
            try {
                Fragment mode = getFragmentManager().findFragmentById(getContainerId());
                if(mode != null) {
                    getFragmentManager()
                            .beginTransaction()
                            .remove(mode)
                            .commit();
                }
            } catch (IllegalStateException e) {
                Log.e(LOG_TAG, "Can't remove fragment");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        final View rootView = getView();
        if(rootView != null) {
            SegmentedControl control = (SegmentedControl) rootView.findViewById(getControlId());
            control.invalidate();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RadioButton btn;
        SegmentedControl control = (SegmentedControl) view.findViewById(getControlId());

        // we only set listener on control, since usual navigation logic is executed by the listener
        control.setOnCheckedChangeListener(this);

        // check for sub section if we need to, only once
        if(getArguments() != null && !getArguments().getBoolean(ARGUMENTS_CONSUMED_KEY, false)) {
            // check for section
            String subSection = getArguments().getString(SUB_SECTION_KEY);
            // Example: with links a and b and SUB_SECTION_KEY set to b, the loop matches at index
            // 1 and checks that button, and the listener then shows b; if no link matches, no
            // button is checked.
            if(subSection != null) {
                // find button
                for(int i = 0; i < control.getChildCount(); ++i) {
                    if(subSection.equals(control.getSectionLink(i))) {
                        btn = (RadioButton)control.getChildAt(i);
                        btn.setChecked(true);
                        break;
                    }
                }
            } else if(control.getChildCount() > 0) {
                btn = (RadioButton)control.getChildAt(0);
                btn.setChecked(true);
            }

            // is this a navigation request?
            subSection = getArguments().getString(NEXT_SECTION_KEY);
            // The follow-up fragment gets these same arguments; nothing is opened when the host is
            // not a GlobalActivity.
            if(subSection != null && (getActivity() instanceof GlobalActivity)) {
                final BaseFragment nextFragment = FragmentFactory.createFragment(subSection);
                nextFragment.setArguments(getArguments());
                ((GlobalActivity)getActivity()).showContentFragment(nextFragment);
            }

            // Set last, so a later onViewCreated that still sees this flag takes the else branch.
            getArguments().putBoolean(ARGUMENTS_CONSUMED_KEY, true);
        } else {
            // With no pending requests the first button is checked, which shows its section
            // through the listener.
            btn = (RadioButton)control.getChildAt(0);
            btn.setChecked(true);
        }
    }

    /**
     * Link name of the section currently shown.
     */
    private String currentSection;

    @Nullable
    public String getCurrentSection() {
        return this.currentSection;
    }

    /**
     * Null until a section has been shown; after that, the cached child for that link.
     */
    @Nullable
    public BaseFragment getCurrentFragment() {
        String section = getCurrentSection();
        return section == null ? null : fragmentCache.get(section);
    }
}
