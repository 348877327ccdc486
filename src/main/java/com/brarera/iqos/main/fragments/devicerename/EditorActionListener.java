/*
 * Saves the name when the keyboard's Done action fires and the field passes validation. An invalid
 * name or any other action does nothing.
 */
package com.brarera.iqos.main.fragments.devicerename;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.obdefen.support.configurable.views.ConfigurableEditText;

final class EditorActionListener implements TextView.OnEditorActionListener {
		private final DeviceRenamePresenterImpl presenter;
		private final ConfigurableEditText text;
		
		private EditorActionListener(DeviceRenamePresenterImpl presenter, ConfigurableEditText text) {
				this.presenter = presenter;
				this.text = text;
		}
		
		public static TextView.OnEditorActionListener create(DeviceRenamePresenterImpl presenter, ConfigurableEditText text) {
				return new EditorActionListener(presenter, text);
		}
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Always false, even after saving, so the editor's default handling of the action
				// still runs.
				boolean consumed = false;
				
				if (actionId == EditorInfo.IME_ACTION_DONE && text.isValid()) {
						presenter.save();
				}
				
				return consumed;
		}
}
