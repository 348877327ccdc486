/*
 * Container for the registration steps. On first creation it inflates registration_container,
 * binds the back button, loads the REGISTRATION section's ITEMS into a reset RegistrationFlow and
 * builds the first step's fragment with its config_section argument. Each time the view is created
 * that fragment is placed into registration_pager.
 */
package com.brarera.iqos.main.fragments.registration;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.navigation.FragmentFactory;
import com.brarera.iqos.helpers.navigation.FragmentHost;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

import java.util.List;
import java.util.Map;

/**
 * main registration flow view
 */
@Deprecated
public class RegistrationFragment extends BaseFragment implements RegistrationViewContract {
    /**
     * Cached so a second onCreateView reuses the view and does not reset the flow again.
     */
    View rootView;
    BaseFragment presentedFragment;
    RegistrationView presenter = new RegistrationPresenter(this);

    {
        screenName = "REGISTRATION";
    }

    @Override
    public View getContentView () {
        return rootView;
    }

    @Override
    public View getBackButton() {
        return rootView.findViewById(R.id.back_button);
    }

    @Override
    public boolean isBackHandled() {
        // The screen does not handle back itself; the back button gets its own listener instead.
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.registration_container, container, false);
            // Must follow the inflate, because getBackButton looks the button up in rootView.
            presenter.bindBackButton();

            List<Map<String, String>> sections = (List<Map<String, String>>)
                    ConfigurationManager2.getInstance().getSectionMap(screenName).get("ITEMS");

            // Reset first so index starts at 0 and the first configured step is the one presented.
            RegistrationFlow.getInstance().reset().setSections(sections);
            presentedFragment = FragmentFactory.createFragment(
                    RegistrationFlow.getInstance().getSectionLink());

            Bundle args = new Bundle();
            // The step fragment reads this back; FieldsFragment does so in onCreateView.
            args.putString("config_section", RegistrationFlow.getInstance().getConfigSection());
            presentedFragment.setArguments(args);
        }

        return rootView;
    }

    @Override
    public void onPause () {
        super.onPause();
        if (getActivity() instanceof FragmentHost) {
            ((FragmentHost) getActivity()).setTitleRes(0);
        }
    }

    @Override
    public void onResume () {
        super.onResume();
        if (getActivity() instanceof FragmentHost) {
            ((FragmentHost) getActivity()).setTitleRes(R.id.registration_pager);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation and reuses the same presentedFragment in the
        // registration_pager container.
        getFragmentManager().beginTransaction().
         replace(R.id.registration_pager, presentedFragment).
         commit();
    }
}
