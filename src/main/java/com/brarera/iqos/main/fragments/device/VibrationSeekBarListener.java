/*
 * Maps seek bar progress to a vibration value and shows it as a configured label. Each progress
 * change rounds the value, stores it in a field and updates the text. The owner presenter only
 * hears about the stored value when the user releases the bar. Until the first progress change,
 * the text shows the "off" label.
 */
package com.brarera.iqos.main.fragments.device;

import android.widget.SeekBar;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.config.ConfigurationManager2;

class VibrationSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
		private static final int VALUE_OFFSET = 100;
        private final ConfigurableTextView valueView;
		private final String vibrationPattern;
		private final String offLabel;
		private final DeviceDetailPresenter owner;
		/**
		 * Last value computed by formatValue; 0 means off. This is what onStopTrackingTouch
		 * reports.
		 */
		private int value;
		
		VibrationSeekBarListener(DeviceDetailPresenter owner, ConfigurableTextView valueView) {
				super();
				this.owner = owner;
				this.valueView = valueView;
				
				vibrationPattern = ConfigurationManager2.getInstance().getString("PROFILE_DEVICE_DETAIL_HOLDER_CHARGED_VIBRATION_VALUE_PATTERN");
				offLabel = ConfigurationManager2.getInstance().getString("PROFILE_DEVICE_DETAIL_HOLDER_CHARGED_VIBRATION_VALUE_OFF");
				valueView.setTextSaveStyle(offLabel);
		}
		
		/**
		 * Turns a stored vibration value into seek bar progress, shifting it down by 100, e.g.
		 * value 250 gives progress 150.
		 */
		static int valueToProgress(int value) {
				return value - VALUE_OFFSET;
		}
		
		private String formatValue(int progress) {
				// Adds the offset back, then rounds down to a multiple of 50 by integer division.
				// For example, progress 73 gives 173, which becomes 150 and is shown through the
				// pattern; progress 149 gives 249, which becomes 200; progress 20 gives 120, which
				// becomes 100 and so turns into 0 and the off label.
				int newValue = (progress + VALUE_OFFSET) / 50 * 50;
				
				if (newValue < (3 * 50)) {
						// values below 150 count as off
						newValue = 0;
				}
				
				value = newValue;
				
				// Since newValue was already forced to 0 below 150, this test picks the off label
				// exactly when the stored value is 0.
				return newValue < (3 * 50) ? offLabel : vibrationPattern.replace("#value#", Integer.toString(newValue));
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				String str = formatValue(progress);
				
				valueView.setTextSaveStyle(str);
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		
		}
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
				// report the selected value once the user lets go
				owner.onVibrationChanged(value);
		}
}
