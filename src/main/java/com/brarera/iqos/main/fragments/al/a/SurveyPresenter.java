/*
 * Reads two serializable string maps from the survey screen's argument bundle, under the keys
 * CONTENT_TYPE_MAP and CONTENT_TYPE_HEADER_MAP.
 */
package com.brarera.iqos.main.fragments.al.a;

import android.os.Bundle;

import com.brarera.iqos.screens.BaseScreenPresenter;

import java.util.Map;

public class SurveyPresenter extends BaseScreenPresenter<SurveyView> implements SurveyContract {

    public SurveyPresenter(SurveyView view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readContentMaps() {
        // A null bundle ends the method with nothing read.
        Bundle args = getScreen().getArguments();
        if (args != null) {
            // The unchecked cast only checks for a Map; a value of any other type under this key
            // throws ClassCastException.
            Map<String, String> contentMap = (Map<String, String>) args.getSerializable("CONTENT_TYPE_MAP");
            if (contentMap != null) {

            }
            Map<String, String> headerMap = (Map<String, String>) args.getSerializable("CONTENT_TYPE_HEADER_MAP");
            if (headerMap != null) {

            }
        }
    }
}
