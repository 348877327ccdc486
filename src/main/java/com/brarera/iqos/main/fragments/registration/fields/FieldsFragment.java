/*
 * One registration step showing a configurable form. On first creation it inflates
 * rrp_registration, keeps the dynamic_content container and has the presenter bind the form for
 * its config_section argument. Each resume animates the children in and refills saved values; each
 * pause lets the presenter step the flow back unless the user moved forward.
 */
package com.brarera.iqos.main.fragments.registration.fields;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obdefen.support.configurable.views.ContainerLinearLayout;
import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

/**
 * fragment for displaying the fields in the linear page
 */
public class FieldsFragment extends BaseFragment implements FieldsView {
    View rootView;
    ContainerLinearLayout container;
    FieldsPresenterView presenter = new FieldsPresenter(this);


    {
         screenName = "VERTICAL_LINEAR_CONTENT";

    }

    /**
     * Each direct child fills its slot in only one of the two arrays; the other array holds null
     * at that index.
     */
    void animateChildren() {
        ViewGroup group = (ViewGroup) getView();
        if (group != null) {

            View [] textfields = new View[group.getChildCount()];
            View [] labels = new View[group.getChildCount()];

            for (int i = 0; i < textfields.length; i++) {
                if (group.getChildAt(i) instanceof EditText ||
                         group.getChildAt(i) instanceof ViewGroup){
                    textfields[i] = group.getChildAt(i);
                }
                else
                {
                    labels[i] = group.getChildAt(i);
                }
            }

            // Text fields and groups slide in from the left by half the text margin while fading
            // from 0.4 to 1; a 32 px margin starts them at -16 px.
            new ViewAnimator().
                    translate(- getResources().
                            getDimension(R.dimen.rrp_left_right_text_margin) / 2, 0, 0).
                    fade(0.4f, 1.0f).
                    start(textfields);

            // The other children, such as labels, only fade.
            new ViewAnimator().
                    fade(0.4f, 1.0f).
                    start(labels);
        }
    }

    @Override
    public ContainerLinearLayout getContainer () {
        return container;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Arguments must be set before creation, as RegistrationFragment and advance do.
            String configSection = getArguments().getString("config_section");
            rootView = inflater.inflate(R.layout.rrp_registration, container, false);
            this.container = (ContainerLinearLayout) rootView.findViewById(R.id.dynamic_content);
            // screenName goes in as the step's sectionLink, so this step's section_link in the
            // flow must equal it for selectSection to find it.
            presenter.bindForm((ViewGroup) rootView, screenName, configSection);
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Moves the flow index back one step unless advance ran since the last resume.
        presenter.rollbackIfUnsaved();
    }

    @Override
    public void onResume() {
        super.onResume();
        animateChildren();
        // Clears the advanced flag and refills fields from the flow's shared data.
        presenter.restoreValues();
    }
}
