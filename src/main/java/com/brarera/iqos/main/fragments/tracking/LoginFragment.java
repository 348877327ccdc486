/*
 * Builds the login screen and hands it to LoginPresenterImpl through the ProgressViews contract,
 * which gives the parts generic names. Clicks on sign-up, forgot-password and login go to the
 * presenter. A global-layout listener, added in onResume and removed in onPause, tells the
 * presenter to hide or show the login button when the soft keyboard opens or closes. onStart fades
 * the fields in and slides the two text fields sideways according to layout direction.
 */
package com.brarera.iqos.main.fragments.tracking;

import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.obdefen.support.configurable.views.ConfigurableEditText;
import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.screens.ScreenPresenter;
import com.brarera.store.PMIAPPM04624.R;

public class LoginFragment extends BaseFragment implements ProgressViews {
    LoginPresenter presenter;
    private View logoImage;
    private ConfigurableEditText emailField;
    private ConfigurableEditText passwordField;
    private View forgotPasswordButton;
    private View signUpButton;
    private View loginButton;
    private View loginBottomImage;
    private View passwordBottomImage;
    private View validationErrorTextView;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public LoginFragment() {
        screenName = "LOGIN";
    }

    @Override
    public ScreenPresenter getPresenter() {
        return presenter;
    }

    /**
     * Each call builds a new presenter, whose constructor reads the fields and the save button
     * through the getters, so it works only after the views are found.
     */
    public LoginPresenter createPresenter() {
        return new LoginPresenterImpl(this);
    }

    /**
     * The generic getters map to login parts as follows: content is the logo, name and value are
     * email and password, header and footer are the forgot and sign-up buttons, save is the login
     * button, and cancel is the validation error text.
     */
    @Override
    public View getContentView() {
        return logoImage;
    }

    @Override
    public ConfigurableEditText getNameField() {
        return emailField;
    }

    @Override
    public ConfigurableEditText getValueField() {
        return passwordField;
    }

    @Override
    public View getHeaderView() {
        return forgotPasswordButton;
    }

    @Override
    public View getFooterView() {
        return signUpButton;
    }

    @Override
    public View getSaveButton() {
        return loginButton;
    }

    @Override
    public View getCancelButton() {
        return validationErrorTextView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_rrp_screen, container, false);
        logoImage = view.findViewById(R.id.logoImage);
        emailField = (ConfigurableEditText) view.findViewById(com.brarera.store.PMIAPPM04624.R.id.email);
        passwordField = (ConfigurableEditText) view.findViewById(R.id.password);
        forgotPasswordButton = view.findViewById(R.id.forgotPasswordButton);
        signUpButton = view.findViewById(R.id.signUpButton);
        loginButton = view.findViewById(R.id.loginButton);
        loginBottomImage = view.findViewById(R.id.loginBottomImage);
        passwordBottomImage = view.findViewById(R.id.passwordBottomImage);
        validationErrorTextView = view.findViewById(R.id.validationErrorTextView);

        // Must follow the findViewById calls, because the presenter constructor registers the
        // email and password fields and enables the login button.
        presenter = createPresenter();

        // The layout may lack a sign-up button, so its listener is attached only when the button
        // is found.
        if (signUpButton != null) {
            signUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onRegisterClicked();
                }
            });
        }
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onForgotPasswordClicked();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onLoginClicked();
            }
        });

        // A large gap between the root view and this view means the soft keyboard is shown.
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout callbacks can arrive after the fragment is detached, and getResources
                // would then throw.
                if (isAdded()) {
                    // A gap of more than 200dp between the root height and this view's height
                    // counts as an open keyboard. At density 3 the limit is 600px, so a root of
                    // 1920 and a view of 1200 (gap 720) hide the button.
                    if (view.getRootView().getHeight() - view.getHeight() > TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, getResources().getDisplayMetrics())) {
                        presenter.hideLoginButton();
                    } else {
                        presenter.showLoginButton();
                    }
                }
            }
        };
        presenter.bindView();
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
        if (getView() != null) {
            // removeOnGlobalLayoutListener exists from API 16, and older releases use the older
            // removal method with the same effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            } else {
                getView().getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            // The listener is added on every resume and removed on every pause, so it is never
            // registered twice.
            getView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
        // Runs on every resume, so a selected debug user refills the fields each time the screen
        // returns.
        presenter.fillDebugCredentials();
    }

    @Override
    public void onStart() {
        super.onStart();
        // With this flag set, the login and forgot buttons are hidden and left out of the fade,
        // and the other parts fade from 0 to 1.
        if (BuildFlags.isDebugDisabled()) {
            loginButton.setVisibility(View.GONE);
            forgotPasswordButton.setVisibility(View.GONE);
            final View[] views = new View[]{loginBottomImage, passwordBottomImage, logoImage, emailField, passwordField, signUpButton};
            new ViewAnimator()
                    .fade(0f, 1f)
                    .start(views);
        } else {
            final View[] views = new View[]{loginBottomImage, passwordBottomImage, logoImage, emailField, passwordField, signUpButton, loginButton, forgotPasswordButton};
            new ViewAnimator()
                    .fade(0f, 1f)
                    .start(views);
        }
        // 17dp converted to pixels for this display, used as the starting offset of the slide.
        float defaultTranslation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17f, getResources().getDisplayMetrics());
        // Left-to-right layouts start the fields 17dp to the left, and right-to-left layouts start
        // them 17dp to the right. Both slide to 0.
        float translationStart = !ConfigurationManager2.isRightToLeft(getActivity()) ?
                -defaultTranslation : defaultTranslation;
        new ViewAnimator().
                translate(translationStart, 0f, 0).
                setDuration(1000).
                start(new View[]{emailField, passwordField});
    }

}
