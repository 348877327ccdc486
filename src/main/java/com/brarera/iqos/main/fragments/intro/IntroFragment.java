/*
 * Shows the intro screen, records at once that it has been shown, and forwards the button tap and
 * view readiness to an IntroPresenter created with the fragment.
 */
package com.brarera.iqos.main.fragments.intro;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

@Deprecated
public class IntroFragment extends BaseFragment implements IntroView {
    IntroPresenter presenter = new IntroPresenterImpl(this);

    public IntroFragment() {
        screenName = "INTRO";
    }

    /**
     * Returns the transaction unchanged, so this screen gets no custom enter or exit animations.
     */
    @Override
    public FragmentTransaction withAnimations(FragmentTransaction transaction) {
        return transaction;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The intro counts as shown as soon as its view is built, even if the user never taps the
        // button.
        AppPreferences.getInstance().setIntroShown(true);
        View view = inflater.inflate(R.layout.intro_screen, container, false);
        view.findViewById(R.id.intro_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onIntroButtonClicked();
            }
        });

        presenter.onViewReady();
        return view;
    }
}
