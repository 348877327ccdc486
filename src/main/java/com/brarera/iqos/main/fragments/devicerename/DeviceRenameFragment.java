/*
 * Rename screen that inflates its layout, wires the back and done buttons, and exposes the image,
 * name field and done button to its presenter. The presenter reads the device from the fragment
 * arguments and fills these views. Resume and pause are passed on to the presenter's start and
 * stop.
 */
package com.brarera.iqos.main.fragments.devicerename;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdefen.support.configurable.views.ConfigurableEditText;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

public class DeviceRenameFragment extends BaseFragment implements DeviceRenameView {
		
		/**
		 * Package-visible so the button listeners in this package can reach the presenter
		 * directly.
		 */
		DeviceRenamePresenter presenter = new DeviceRenamePresenterImpl(this);
		private View rootView;
		private ImageView profileImage;
		private ConfigurableEditText nameEdit;
		
		private View doneButton;
		
		public DeviceRenameFragment() {
				screenName = "PROFILE_DEVICE_RENAME";
		}
		
		@Override
		public ImageView getProfileImage() {
				return profileImage;
		}
		
		@Override
		public ConfigurableEditText getNameEdit() {
				return nameEdit;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
				// The root view is cached, so inflating, wiring listeners and presenter.initialize
				// happen once per fragment instance, even if the view is requested again.
				if (rootView == null) {
						rootView = inflater.inflate(R.layout.device_rename, container, false);
						
						rootView.findViewById(R.id.back_button).setOnClickListener(BackButtonListener.create(this));
						
						doneButton = rootView.findViewById(R.id.done_button);
						doneButton.setOnClickListener(DoneButtonListener.create(this));
						
						profileImage = (ImageView) rootView.findViewById(R.id.device_image);
						nameEdit = (ConfigurableEditText) rootView.findViewById(R.id.device_name_edit);
						
						// Has to run after nameEdit and doneButton are looked up, because the
						// presenter reads them through the view getters.
						presenter.initialize(getArguments());
				}
				return rootView;
		}
		
		@Override
		public void onPause() {
				super.onPause();
				
				presenter.stop();
		}
		
		@Override
		public void onResume() {
				super.onResume();
				
				presenter.start();
		}
		
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
				super.onViewCreated(view, savedInstanceState);
		}
		
		@Override
		public View getDoneButton() {
				return doneButton;
		}
}
