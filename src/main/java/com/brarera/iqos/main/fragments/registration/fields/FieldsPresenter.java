/*
 * Drives one registration form step against the shared RegistrationFlow. bindForm records which
 * step this is, tags configurable children with the screen's section, wires the apply button and
 * saves field values to the flow when the form detaches. On apply, valid values go into the flow
 * and advance either pushes the next step onto the back stack or, after the last step, goes to age
 * verification, first asking for camera permission on Android M and later. restoreValues refills
 * fields on resume; rollbackIfUnsaved steps the flow back on pause unless advance ran.
 */
package com.brarera.iqos.main.fragments.registration.fields;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.callbacks.ConfigurableElement;
import com.obdefen.support.configurable.callbacks.ValidatableConfigurable;
import com.obdefen.support.configurable.callbacks.ValueConfigurable;
import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ContainerLinearLayout;
import com.brarera.iqos.helpers.navigation.FragmentFactory;
import com.brarera.iqos.helpers.navigation.NavigationCallback;
import com.brarera.iqos.helpers.permission.PermissionCallbackSetable;
import com.brarera.iqos.helpers.permission.PermissionHelper;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.registration.RegistrationFlow;
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.store.PMIAPPM04624.R;

import java.util.ArrayList;
import java.util.List;

/**
 * base presenter for the fields view
 */

public class FieldsPresenter extends BaseScreenPresenter<FieldsView> implements FieldsPresenterView {
    /**
     * Set by advance and cleared by restoreValues, so a pause after moving forward keeps the flow
     * index while any other pause steps it back.
     */
    private boolean advanced = false;
    String sectionLink;
    String configSection;
    private static final int REQUEST_CODE = 1666;

    /**
     * base ctor
     * @param screen screen to wrap
     */
    public FieldsPresenter(FieldsView screen) {
        super(screen);
    }

    @Override
    public void restoreValues () {
        advanced = false;
        restoreOrSaveValues(getScreen().getContainer(), true);
    }

    void restoreValue (View child)
    {
        // Only fields whose non-null key already has a stored value are filled. The key is read
        // through a ValidatableConfigurable cast, so a value field must implement both interfaces.
        if (child instanceof ValueConfigurable && ((ValidatableConfigurable) child).getKey() != null &&
                RegistrationFlow.getInstance().getData().containsKey(((ValidatableConfigurable) child).getKey())) {
            ((ValueConfigurable) child).setValue(
                    RegistrationFlow.getInstance().getData().get(((ValidatableConfigurable) child).getKey()));

        }
    }

    /**
     * Depth-first: a group that is itself a ConfigurableElement gets its section after all its
     * children.
     */
    void setSectionOnChildren (ViewGroup group, String section) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                setSectionOnChildren((ViewGroup) child, section);
            }
            if (child instanceof ConfigurableElement) {
                ((ConfigurableElement) child).setSection(section);
            }
        }
    }

    @Override
    public void bindForm(final ViewGroup group, String sectionLink, String configSection) {
        this.sectionLink = sectionLink;
        this.configSection = configSection;
        // Children get the screen's section; configSection is kept only to find this step in the
        // flow.
        setSectionOnChildren(group, getScreen().getSection());

        ((ConfigurableButton) group.findViewById(R.id.apply_button)).
                setOnClickListener(FieldsApplyClickListener.create(this));
        // Saving on detach keeps typed values when the step is replaced, even if apply was never
        // pressed.
        group.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                restoreOrSaveValues(group, false);
            }
        });
    }

    /**
     * Groups are only descended into, never saved or restored themselves, so a value field that is
     * a ViewGroup is skipped.
     */
    void restoreOrSaveValues (ViewGroup group, boolean restore) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ViewGroup) {
                restoreOrSaveValues((ViewGroup) group.getChildAt(i), restore);
            }
            else {
                if (restore) {
                    restoreValue(group.getChildAt(i));
                }
                else {
                    saveValue(group.getChildAt(i));
                }
            }
        }
    }

    void saveValue (View child) {
        if (child instanceof ValueConfigurable) {
            // Stores whatever key and value the field has, null included, overwriting any earlier
            // value for that key.
            RegistrationFlow.getInstance().getData().put(((ValidatableConfigurable) child).getKey(),
                    (String) ((ValueConfigurable) child).getValue());
        }
    }


    @Override
    public void rollbackIfUnsaved() {
        if (!advanced) {
            RegistrationFlow.getInstance().previous();
        }
    }

    @Override
    public boolean validateAndSave () {
        boolean result = true;
        ContainerLinearLayout container = getScreen().getContainer();
        // When invalid, validate runs on the container and nothing is saved; otherwise all of its
        // values merge into the flow data, replacing existing keys.
        if (!container.isValid()) {
            result = false;
            container.validate();
        }
        else
        {
            RegistrationFlow.getInstance().getData().putAll(
                    container.getValuesMap());
            result = true;}
        return result;
    }

    final void advance () {
        // Re-syncs the flow index to this step first. With steps A:x, B:y, C:z and this step B:y,
        // index becomes 1, hasNext is true, next gives 2, and C is shown with config z under back
        // stack name "z:C".
        RegistrationFlow.getInstance().selectSection(sectionLink, configSection);
        if (RegistrationFlow.getInstance().hasNext()) {
            advanced = true;
            RegistrationFlow.getInstance().next();
            BaseFragment fragment = FragmentFactory.createFragment(RegistrationFlow.getInstance().getSectionLink());
            Bundle bundle = new Bundle ();
            bundle.putString("config_section", RegistrationFlow.getInstance().getConfigSection());
            fragment.setArguments(bundle);
            Log.v("register", RegistrationFlow.getInstance().getSectionLink() + ":" + RegistrationFlow.getInstance().getConfigSection());
            getFragmentManager().beginTransaction().
                    replace(R.id.registration_pager, fragment).
                    addToBackStack(RegistrationFlow.getInstance().getConfigSection() + ":" + RegistrationFlow.getInstance().getSectionLink()).
                    commit();
        }
        else {
            // Before Android M there are no runtime permissions, so it goes straight to age
            // verification.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                ((NavigationCallback) getActivity()).navigate("VERIFY_AGE", null);
            }
            else {

                // With camera already granted it navigates at once; otherwise AgeVerifyCallback
                // decides from the request's result.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestCameraPermission();
                }
                else {
                    ((NavigationCallback) getActivity()).navigate("VERIFY_AGE", null);
                }
            }
        }
    }

    /**
     * Camera is asked for as an optional permission; the activity must implement
     * PermissionCallbackSetable here and NavigationCallback for the callback's navigate.
     */
    private void requestCameraPermission() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        new PermissionHelper((PermissionCallbackSetable) getActivity()).
                setOptionalPermissions(permissions).
                setResultCallback(AgeVerifyCallback.create(this)).
                request();
    }
}
