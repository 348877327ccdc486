/*
 * Inflates the forgot-password layout, sends its two clicks to ForgotPasswordPresenterImpl, and
 * exposes the e-mail field and send button for the presenter to read and enable.
 */
package com.brarera.iqos.main.fragments.forgotpassword;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableEditText;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

/**
 * Forgot-password screen, opened from the login screen: an e-mail field, a send button and back.
 */
public class ForgotPasswordFragment extends BaseFragment implements ForgotPasswordView {

    /**
     * Created together with the fragment, so the presenter's screen is this instance from the
     * start.
     */
    ForgotPasswordPresenter presenter = new ForgotPasswordPresenterImpl(this);
    private ConfigurableEditText emailField;
    private View sendButton;

    public ForgotPasswordFragment() {
        screenName = "FORGOT_PASSWORD";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forgot_password, container, false);
        emailField = (ConfigurableEditText) view.findViewById(R.id.email_input);
        sendButton = view.findViewById(R.id.send_email);
        sendButton.setOnClickListener(v -> presenter.onSendClicked());
        view.findViewById(R.id.back_button).setOnClickListener(v -> presenter.onBackClicked());
        // bindView reads the e-mail field and the send button, so it must come after both are
        // assigned. It also gives the button its first enabled state.
        presenter.bindView();
        return view;
    }

    @Override
    public ConfigurableEditText getEmailField() {
        return emailField;
    }

    @Override
    public View getSendButton() {
        return sendButton;
    }
}
