/*
 * Result callback for FieldsPresenter's optional camera permission request; it reads the result as
 * a list of strings.
 */
package com.brarera.iqos.main.fragments.registration.fields;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.helpers.navigation.NavigationCallback;

import java.util.List;

final class AgeVerifyCallback implements Consumer {
    private final FieldsPresenter presenter;

    private AgeVerifyCallback(FieldsPresenter presenter) {
        this.presenter = presenter;
    }

    public static Consumer create(FieldsPresenter presenter) {
        return new AgeVerifyCallback(presenter);
    }

    @Override
    public void accept(Object result) {
        List<String> res = (List<String>) result;
        // An empty list moves on to VERIFY_AGE; a non-empty one leaves the user on the current
        // step.
        if (res.isEmpty()) {
            ((NavigationCallback) presenter.getActivity()).navigate("VERIFY_AGE", null);
        }
    }
}
