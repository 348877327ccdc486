/*
 * Presenter contract FieldsFragment calls: bind the form on creation, restore on resume, roll back
 * on pause, validate and save.
 */
package com.brarera.iqos.main.fragments.registration.fields;

import android.view.ViewGroup;

import com.brarera.iqos.screens.ScreenPresenter;

public interface FieldsPresenterView extends ScreenPresenter {
    void restoreValues();
    void bindForm (ViewGroup group, String sectionLink, String configSection);
    void rollbackIfUnsaved();
    boolean validateAndSave();
}
