/*
 * Shows the reset-password screen by inflating its layout on each onCreateView, with no presenter
 * attached and no view kept.
 */
package com.brarera.iqos.main.fragments.resetpassword;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

public class ResetPasswordFragment extends BaseFragment implements ResetPasswordView {

	public ResetPasswordFragment() {
		this.screenName = "RESET_PASSWORD";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching, because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.rrp_reset_password, container, false);
	}
}
