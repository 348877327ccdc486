/*
 * Receives messages from the charger's reader session for a DeviceProfilePresenter and turns five
 * message types into changes to the presenter's charger data and views; the three other session
 * callbacks do nothing. It writes into owner.charger directly and moves view work to the UI
 * thread.
 */
package com.brarera.iqos.main.fragments.device;

import com.brarera.iqos.reader.library.ReaderSession;
import com.brarera.iqos.reader.holder.ReaderStore;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.charger.message.VibrationProfileResponse;
import com.brarera.iqos.reader.message.command.SerialNumber;
import com.brarera.iqos.reader.message.command.SoftwareIdentification;
import com.brarera.iqos.reader.holder.message.HapticProfileMessage;
import com.brarera.iqos.reader.library.model.DeviceStatus;

class DeviceProfileSessionListener implements ReaderSession.SessionListener {
    /**
     * Package-visible presenter whose charger field and update methods the message handling uses.
     */
    final DeviceProfilePresenter owner;

    DeviceProfileSessionListener(DeviceProfilePresenter presenter) {
        owner = presenter;
    }

    @Override
    public void onSessionNameChanged(String s) {
    }

    @Override
    public void onDataSourceChanged(ReaderStore readerStore) {
    }

    @Override
    public void onContentSourceChanged(DeviceStatus deviceStatus) {
    }

    /**
     * Only the listed message types are handled; any other type falls through the switch and is
     * ignored.
     */
    @Override
    public void onItemChanged(Message2 item) {
        switch (item.getMessageType()) {
            case READ_HOLDER_CHARGED_VIBRATION_PROFILE_RESPONSE:
                int value = ((VibrationProfileResponse) item).getDuration();

                // The duration is stored on the charger first so that updateSeekBar reads the new
                // value.
                owner.charger.setHolderChargedVibrationMills(value);
                owner.runWithActivity(activity -> owner.updateSeekBar());
                break;
            case READ_HAPTIC_PROFILE_RESPONSE:
                HapticProfileMessage message = (HapticProfileMessage) item;

                // A profile type of ON checks the switch and any other type unchecks it.
                owner.getActivity().runOnUiThread(
                        () -> owner.setToggleChecked(message.getProfile() == HapticProfileMessage.HapticProfileType.ON));
                break;
            case WRITE_HAPTIC_PROFILE_RESPONSE:
                owner.refreshDeviceSettings();
                break;
            case READ_SERIAL_NUMBER_RESPONSE:
                // Hop count must be 1, and the serial must equal the charger's stored holder
                // device number; any other serial response is ignored.
                if (item.getHopCount() == 1 && owner.charger != null &&
                        owner.charger.getHolderDeviceNumber() == ((SerialNumber) item).getSerialNumber()) {
                    owner.runWithActivity(activity -> owner.updateHolderDetails());
                }
                break;
            case READ_SOFTWARE_IDENTIFICATION_RESPONSE:
                if (item.getHopCount() == 1 && owner.charger != null && owner.charger.getHolderDevice() != null) {
                    // The version string is stored on the holder before updateHolderDetails reads
                    // it back.
                    owner.charger.getHolderDevice().setSoftwareRevision(((SoftwareIdentification) item).getVersionString());
                    owner.runWithActivity(activity -> owner.updateHolderDetails());
                }
                break;
        }
    }
}
