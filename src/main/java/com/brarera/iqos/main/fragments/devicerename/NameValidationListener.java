/*
 * Keeps the rename screen's done button enabled exactly while the name field reports valid input,
 * forwarding each validation change through the presenter's screen.
 */
package com.brarera.iqos.main.fragments.devicerename;

import com.obdefen.support.configurable.callbacks.ValidationListener;

final class NameValidationListener implements ValidationListener {
		private final DeviceRenamePresenterImpl presenter;
		
		private NameValidationListener(DeviceRenamePresenterImpl presenter) {
				this.presenter = presenter;
		}
		
		public static ValidationListener create(DeviceRenamePresenterImpl presenter) {
				return new NameValidationListener(presenter);
		}
		
		@Override
		public void onValidationChanged(boolean validated) {
				presenter.getScreen().getDoneButton().setEnabled(validated);
		}
}
