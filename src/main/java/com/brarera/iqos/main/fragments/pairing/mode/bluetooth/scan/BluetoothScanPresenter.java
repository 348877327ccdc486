/*
 * Runs one discovery of nearby chargers for the pairing flow. onStart gates the scan through
 * checkAndScan, and startScan uses either the Lollipop scanner or the older LE scan, stopping it
 * after SCAN_PERIOD. Each result is filtered into foundDevices on the UI thread. onScanFinished
 * shows the outcome unless the state is saved, in which case onResume does. A single hit becomes a
 * ChargerDevice handed to registerDevice. The scanning, scanFinished and registering flags decide
 * what each lifecycle call does.
 */
package com.brarera.iqos.main.fragments.pairing.mode.bluetooth.scan;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.annimon.stream.Stream;
import com.brarera.iqos.helpers.BluetoothHelper;
import com.brarera.iqos.helpers.popup.callback.PopupActionListener;
import com.brarera.iqos.main.fragments.pairing2.PairBluetoothPresenterImpl;
import com.brarera.iqos.reader.service.BluetoothLeService;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.util.DeviceRepository;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Scans for chargers for SCAN_PERIOD ms. Bluetooth must be on (else the system asks) and, from
 * Android M, location too (else the location popup). A found device counts when its name matches
 * the configured pattern and no stored charger has its address. None or several found are
 * popups (confirm scans again, cancel goes back); exactly one is stored as a charger being paired
 * and the connect screen opens with it.
 */
class BluetoothScanPresenter extends BaseScreenPresenter<ScanView> {
  static final int REQUEST_ENABLE_BLUETOOTH = 1;
  /**
   * Request code for the location settings screen; onActivityResult reacts only to the Bluetooth
   * code, and the scan is tried again from onStart when the screen returns.
   */
  static final int REQUEST_LOCATION_SETTINGS = 2;
  static final long SCAN_PERIOD = 10000L;

  private final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Keyed by address, so a device reported many times in one scan counts once; insertion order
   * keeps the first-found device first.
   */
  private final Map<String, BluetoothDevice> foundDevices = new LinkedHashMap<>();
  /**
   * True from startScan until the scan stops or is cancelled; results arriving outside that window
   * are ignored.
   */
  private boolean scanning;
  /**
   * Set when a scan ran to its end; it stops onStart from scanning again and lets onResume show
   * the result.
   */
  private boolean scanFinished;
  /**
   * Set once a single charger was chosen, blocking further scans and result popups.
   */
  private boolean registering;
  private boolean skipPairOnBack;
  private boolean movedFromProfiling;
  private String chargerSerialNumber;
  private BluetoothAdapter.LeScanCallback leScanCallback;
  /**
   * Holds the Lollipop ScanCallback as Object; it is cast back where the scan is stopped.
   */
  private Object scanCallback;

  BluetoothScanPresenter(ScanView screen) {
    super(screen);
  }

  static void handleLeScan(BluetoothScanPresenter presenter, BluetoothDevice device, int rssi, byte[] scanRecord) {
    presenter.runOnUiThread(ScanResultRunnable.create(presenter, device, scanRecord));
  }

  static void stopLeScan(BluetoothScanPresenter presenter, BluetoothLeScanner scanner) {
    // A scan already ended by cancelScan is not finished again by this delayed stop.
    if (presenter.scanning) {
      scanner.stopScan((ScanCallback) presenter.scanCallback);
      presenter.onScanFinished();
    }
  }

  static boolean isMatchingDevice(BluetoothDevice device, ChargerDevice charger) {
    return device.getAddress().equalsIgnoreCase(charger.getAddress());
  }

  static void startScanAnimation(BluetoothScanPresenter presenter) {
    presenter.checkAndScan();
  }

  /**
   * Stores the charger as one being paired, has the Bluetooth service connect it (the connection
   * asks for the bond and reads it) and opens the connect screen with it.
   */
  static void registerDevice(BluetoothScanPresenter presenter, ChargerDevice device) {
    Activity activity = presenter.getActivity();
    if (activity == null) {
      return;
    }
    DeviceRepository.getInstance().addCharger(device);
    BluetoothLeService service = BluetoothLeService.getInstance();
    if (service != null) {
      service.refreshConnections();
    } else {
      BluetoothLeService.start(activity);
    }
    // With skip-on-back set, the arguments start from PairBluetoothPresenterImpl's skip bundle;
    // the profiling flag, serial number and charger are added either way.
    Bundle arguments = presenter.skipPairOnBack ? PairBluetoothPresenterImpl.createSkipArguments() : new Bundle();
    arguments.putBoolean("KEY_MOVED_FROM_PROFILING", presenter.movedFromProfiling);
    arguments.putString("CHARGER_DEVICE_SERIAL_NUMBER", presenter.chargerSerialNumber);
    arguments.putSerializable("KEY_CHARGER_DEVICE", device);
    presenter.dispatchEvent("PAIR_BLUETOOTH_CONNECT", null, arguments);
  }

  void handleScanResult(BluetoothDevice device, byte[] scanRecord) {
    // A device is kept only while scanning, and only if its address is new to this scan, its name
    // fits the configured pattern and no stored charger has the same address, compared
    // case-insensitively; a second advertisement from the same charger, or one already in the
    // repository, is dropped.
    if (scanning && !foundDevices.containsKey(device.getAddress()) && BluetoothHelper.matchesPairedNamePattern(device)
        && !Stream.of(DeviceRepository.getInstance().getChargerDevices()).anyMatch(DeviceMatchPredicate.create(device))) {
      foundDevices.put(device.getAddress(), device);
    }
  }

  private void checkAndScan() {
    Activity activity = getActivity();
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    // Nothing starts without an activity, during a running scan, or after a charger was chosen.
    if (activity == null || scanning || registering) {
      return;
    }
    if (adapter == null) {
      handleBackPress();
    } else if (!adapter.isEnabled()) {
      getScreen().startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isLocationEnabled(activity)) {
      getScreen().showLocationPopup(new PopupActionListener() {
        @Override
        public void onPopupConfirmed() {
          getScreen().startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_SETTINGS);
        }

        @Override
        public void onPopupCancelled() {
          handleBackPress();
        }
      });
    } else {
      startScan(adapter);
    }
  }

  private static boolean isLocationEnabled(Context context) {
    LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
  }

  private void startScan(final BluetoothAdapter adapter) {
    // Each scan starts with an empty result set, so a retry judges only what it finds itself.
    foundDevices.clear();
    scanFinished = false;
    scanning = true;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
      ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
          handleLeScan(BluetoothScanPresenter.this, result.getDevice(), result.getRssi(),
              result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
        }
      };
      scanCallback = callback;
      scanner.startScan(callback);
      handler.postDelayed(StopLeScanRunnable.create(this, scanner), SCAN_PERIOD);
    } else {
      leScanCallback = BleScanCallback.create(this);
      adapter.startLeScan(leScanCallback);
      handler.postDelayed(() -> {
        if (scanning) {
          adapter.stopLeScan(leScanCallback);
          onScanFinished();
        }
      }, SCAN_PERIOD);
    }
  }

  /** Ends a running scan without looking at what it found. */
  private void cancelScan() {
    // Dropping the pending stop keeps it from calling onScanFinished after a cancel.
    handler.removeCallbacksAndMessages(null);
    if (scanning) {
      scanning = false;
      BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
      if (adapter != null && adapter.isEnabled()) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && scanCallback != null) {
          adapter.getBluetoothLeScanner().stopScan((ScanCallback) scanCallback);
        } else if (leScanCallback != null) {
          adapter.stopLeScan(leScanCallback);
        }
      }
    }
  }

  private void onScanFinished() {
    scanning = false;
    // scanFinished stays true until the next startScan, so onStart will not scan again and
    // onResume can show the result later.
    scanFinished = true;
    // Popups cannot be shown after the state is saved; onResume shows the result then.
    if (!getScreen().isStateSaved()) {
      showResult();
    }
  }

  private void showResult() {
    PopupActionListener retry = new PopupActionListener() {
      @Override
      public void onPopupConfirmed() {
        getScreen().dismissPopups();
        handler.post(ScanAnimationRunnable.create(BluetoothScanPresenter.this));
      }

      @Override
      public void onPopupCancelled() {
        getScreen().dismissPopups();
        handleBackPress();
      }
    };
    List<BluetoothDevice> devices = new ArrayList<>(foundDevices.values());
    // Zero finds and two or more finds both get a popup whose confirm scans again and whose cancel
    // leaves; exactly one moves on to registration.
    if (devices.isEmpty()) {
      getScreen().showNoBlePopup(retry);
    } else if (devices.size() > 1) {
      getScreen().showMultipleBlePopup(retry);
    } else {
      // Set before the views are hidden, so onResume and checkAndScan do nothing while
      // registration is under way.
      registering = true;
      BluetoothDevice found = devices.get(0);
      ChargerDevice charger = new ChargerDevice();
      charger.setAddress(found.getAddress());
      charger.setName(found.getName());
      charger.setCreationTimeStamp(System.currentTimeMillis());
      charger.setPairing(true);
      getScreen().hideViews(RegisterDeviceRunnable.create(this, charger));
    }
  }

  void onViewCreated() {
    Bundle arguments = getScreen().getArguments();
    if (arguments != null) {
      skipPairOnBack = arguments.getBoolean("KEY_SKIP_PAIR_IQOS_ON_BACK", false);
      movedFromProfiling = arguments.getBoolean("KEY_MOVED_FROM_PROFILING", false);
      chargerSerialNumber = arguments.getString("CHARGER_DEVICE_SERIAL_NUMBER");
    }
  }

  /** Scans on every start, so also after the Bluetooth or location settings return. */
  void onStart() {
    // Once a scan has finished, a restart leaves the result to onResume instead of scanning again.
    if (!scanFinished) {
      checkAndScan();
    }
  }

  void onResume() {
    // Shows the stored result when a popup could not be shown earlier, unless a charger was
    // already chosen.
    if (scanFinished && !registering) {
      showResult();
    }
  }

  void onPause() {
    // Popups are dismissed on pause; onResume shows the result again if a scan finished.
    getScreen().dismissPopups();
  }

  void onStop() {
    // Stopping ends a running scan without evaluating it; since scanFinished is not set, the next
    // onStart scans again.
    cancelScan();
  }

  void onDestroy() {
    cancelScan();
  }

  void onCancel() {
    cancelScan();
    handleBackPress();
  }

  void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Declining Bluetooth leaves the screen; accepting it runs the checks again and starts the
    // scan.
    if (requestCode == REQUEST_ENABLE_BLUETOOTH && resultCode != Activity.RESULT_OK) {
      handleBackPress();
    } else if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
      checkAndScan();
    }
  }
}
