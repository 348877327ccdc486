/*
 * Renames one device and leaves the screen. initialize reads the device from the arguments, shows
 * its image and name, and keeps the done button's enabled state equal to the name field's
 * validity. save works only when online, or when the test flag is set. It writes the new name to
 * the store that fits the device's source, and then, if there is an activity and the test flag is
 * not set, sends the name to the backend while showing a loader. Manual devices are not saved
 * directly. Every stored manual device that matches is renamed instead.
 */
package com.brarera.iqos.main.fragments.devicerename;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.annimon.stream.Stream;
import com.obdefen.support.configurable.views.ConfigurableEditText;
import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.datamanager.NetworkStateHelper;
import com.brarera.iqos.helpers.popup.PopupHelper;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.requests.ConsumerProductsNameRequest;
import com.brarera.iqos.helpers.webservices.callbacks.ErrorPopupHandler;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.DeviceRegistrationEvent;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.storage.model2.DeviceType;
import com.brarera.iqos.reader.storage.model2.HolderDevice;
import com.brarera.iqos.reader.util.DeviceRepository;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.util.Map;

class DeviceRenamePresenterImpl extends BaseScreenPresenter<DeviceRenameView> implements DeviceRenamePresenter{
		
		private Device device;
		
		DeviceRenamePresenterImpl(DeviceRenameView screen) {
				super(screen);
		}
		
		// renames and stores every manual device matching the given one; tells whether any matched
		private boolean renameMatching(Device device, String name) {
				// A one-element array lets the per-item consumer set a flag that this method can
				// read after forEach ends.
				final boolean[] found = {false};
				Stream.of(DeviceRepository.getInstance().getDevices()).filter(MatchesDevicePredicate.create(device))
						.forEach(SaveConsumer.create(found,name));
				return found[0];
		}
		
		private void sendUpdate(Device device, final String name, Activity activity) {
				// No request, and no loader, when there is no activity or when the test flag is
				// set; the local save has already happened.
				if (activity != null && !BuildFlags.isTestDisabled()) {
						// The loader is shown before the request starts. The success path
						// dismisses it; the loader is also passed to the error handler.
						final NoAnimationPopupFragment loader = NoAnimationPopupFragment.newInstance("");
						loader.showSafely(activity);
						new ConsumerProductsNameRequest(device.getCodeIdentify(),
								device.getSerialNumber(),
								name,
								new ErrorPopupHandler(loader, null, activity) {
										@Override
										public void onSuccess(String resultData, int datasetType) {
												// Calls super first so the handler's own success
												// behaviour runs before the loader is dismissed and
												// the update is tracked.
												super.onSuccess(resultData, datasetType);
												loader.dismissSafely();
												AnalyticsTracker.getInstance().trackEvent(new DeviceRegistrationEvent(DeviceRegistrationEvent.RegistrationAction.UPDATE));
										}
								},
								activity).execute();
				}
		}
		
		/**
		 * Picks the image config in this order: the device's asset key, then a default chosen by
		 * status or type, then the screen section's IMAGE entry. For example, a REGISTERING device
		 * with an asset key skips that key and uses DEFAULT_REGISTERING.
		 */
		private void loadDeviceImage() {
				ConfigurationManager2 cm = ConfigurationManager2.getInstance();
				ImageView imageView = getScreen().getProfileImage();
				String deviceImageKey = device.getAssetKey();
				DeviceType type = device.getSource();
				Map<String, Object> deviceConfig = null;
				
				// A device that is still registering never uses its own asset key.
				if (deviceImageKey != null && device.getStatus() != Device.Status.REGISTERING) {
						deviceConfig = (Map<String, Object>) cm.getConfigEntry(deviceImageKey);
				}
				
				// Also taken when the asset key names no config entry. A device that matches none
				// of the branches keeps a null config and falls through to the section image.
				if (deviceConfig == null) {
						if (device.getStatus() == Device.Status.REGISTERING) {
								deviceConfig = (Map<String, Object>) cm.getConfigEntry("DEFAULT_REGISTERING");
						} else if(type == DeviceType.CHARGER || type == DeviceType.PENDING) {
								deviceConfig = (Map<String, Object>) cm.getConfigEntry("DEFAULT_CHARGER");
						} else if(type == DeviceType.HOLDER) {
								deviceConfig = (Map<String, Object>) cm.getConfigEntry("DEFAULT_HOLDER");
						} else if (device.getStatus() == Device.Status.REGISTERED) {
								deviceConfig = (Map<String, Object>) cm.getConfigEntry("UNKNOWN_DEVICE");
						}
				}
				
				// profile_image may be a name string or a map. Any other type loads nothing and
				// does not fall back to the section image.
				if (deviceConfig != null && deviceConfig.containsKey("profile_image")) {
						Object imageConfig = deviceConfig.get("profile_image");
						
						if (imageConfig instanceof String) {
								cm.loadImage(imageView, (String) imageConfig, true);
						} else if (imageConfig instanceof Map) {
								cm.loadImage(imageView, (Map<String, Object>) imageConfig, true);
						}
				} else {
						Map<String, Object> imgSrc = ConfigurationManager2.getInstance().getSectionEntry(getScreen().getSection(),"IMAGE");
						
						if(imgSrc != null) {
								cm.loadImage(imageView, imgSrc, true);
						}
				}
		}
		
		private void showName() {
				getScreen().getNameEdit().setText(device.getName());
		}
		
		@Override
		public void start() {
		}
		
		@Override
		public void initialize(Bundle arguments) {
				// Precondition: the arguments hold a Serializable Device under "device".
				// Everything below reads this field.
				device = (Device) arguments.getSerializable("device");
				
				loadDeviceImage();
				showName();
				
				ConfigurableEditText edit = getScreen().getNameEdit();
				edit.setSingleLine();
				edit.setOnEditorActionListener(EditorActionListener.create(this, edit));
				
				// Sets the starting state from the current text. The validation listener
				// registered next keeps it in step afterwards.
				getScreen().getDoneButton().setEnabled(edit.isValid());
				
				edit.setValidationChangeListener(NameValidationListener.create(this));
		}
		
		@Override
		public void stop() {
		}
		
		@Override
		public void goBack() {
				hideKeyboardAndExit();
		}
		
		@Override
		public void save() {
				Activity activity = getActivity();
				
				// Offline without the test flag, nothing is stored and the screen stays open; only
				// the offline popup is shown, and only if there is an activity.
				if(NetworkStateHelper.isOnline() || BuildFlags.isTestDisabled()) {
						final String name = getScreen().getNameEdit().getText().toString();
						
						// The new name is set on the in-memory device first, because the CHARGER
						// and HOLDER branches store this object and PENDING reads getName from it.
						device.setName(name);
						
						switch(device.getSource()) {
								case CHARGER:
										DeviceRepository.getInstance().updateCharger((ChargerDevice) device);
										sendUpdate(device, name, activity);
										break;
								case HOLDER:
										DeviceRepository.getInstance().updateHolder((HolderDevice) device);
										sendUpdate(device, name, activity);
										break;
								case PENDING:
										DeviceRepository.getInstance().updatePendingDevice(device.getSerialNumber(), device.getName());
										sendUpdate(device, name, activity);
										break;
								default:
										// Manual and other sources: matching stored manual devices
										// are renamed. Listeners are notified only if at least one
										// matched, but the backend update is sent either way.
										if (renameMatching(device, name)) {
												DeviceRepository.getInstance().notifyChanged();
										}
										
										sendUpdate(device, name, activity);
						}
						
						// Runs after every source branch, once the store is updated and sendUpdate
						// has been called.
						hideKeyboardAndExit();
				} else {
						if(activity != null) {
								PopupHelper.showOfflineUserScenarios1(activity, null);
						}
				}
		}
		
		private void hideKeyboardAndExit() {
				// The edit field's window token is needed to close the soft keyboard before the
				// back press takes the screen away.
				ConfigurationManager2.hideKeyboard(getActivity(), getScreen().getNameEdit().getWindowToken());
				handleBackPress();
		}
}
