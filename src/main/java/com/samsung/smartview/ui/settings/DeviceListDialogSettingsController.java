/*
 * Builds and maintains the device list for a settings dialog, offering each discovered TV except
 * the one whose MAC equals the stored last-device UDN. init fills the adapter from the discovery
 * registry and then registers a listener whose add and remove events are replayed on the UI
 * thread. connect either stops AndroidEmpService and hands a different device to the pairing
 * screen, or tells the OnCurrentDeviceClickListener that the current device was picked. init must
 * run before onDestroy, and setListener must run before connect picks the current device; most
 * other lifecycle callbacks do nothing.
 */
package com.samsung.smartview.ui.settings;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.samsung.companion.R;
import com.samsung.smartview.app.AndroidEmpService;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.service.discovery.DeviceDiscoveryService;
import com.samsung.smartview.service.discovery.DeviceRegistry;
import com.samsung.smartview.service.discovery.DeviceRegistryListener;
import com.samsung.smartview.ui.UI;
import com.samsung.smartview.ui.components.actionbar.CompanionActionBar;
import com.samsung.smartview.ui.discovery.DeviceDiscoveryAdapterItem;
import com.samsung.smartview.ui.discovery.UiDiscoveryController;
import com.samsung.smartview.ui.pincode.PairingActivityPhone;
import com.samsung.smartview.ui.pincode.PairingActivityTablet;
import com.samsung.smartview.util.CompatibilityUtils;
import com.samsung.smartview.util.IRSignalSender;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

import java.util.logging.Logger;

public class DeviceListDialogSettingsController implements UiDiscoveryController {

    /**
     * Null until init runs, which is why the registry callbacks check it before use.
     */
    private ArrayAdapter<DeviceDiscoveryAdapterItem> deviceListAdapter;
    private DeviceDiscoveryService discoveryService;
    private CompanionSharedPreferences sharedPreferences;
    private final DeviceRegistryListener registryListener;
    private OnCurrentDeviceClickListener listener;
    private final CompanionActivity activity;
    private final Logger logger = Logger.getLogger(DeviceListDialogSettingsController.class.getName());

    public DeviceListDialogSettingsController(final CompanionActivity activity) {
        this.activity = activity;
        this.registryListener = new InnerDeviceRegistryListener();
    }

    public void init() {
        deviceListAdapter = new ArrayAdapter<DeviceDiscoveryAdapterItem>(activity, R.layout.dialog_device_discovery_list_item);
        // Looked up by a custom service name and cast, so the hosting activity must supply a
        // DeviceDiscoveryService under that name.
        discoveryService = (DeviceDiscoveryService) activity.getSystemService("com.samsung.companion.DISCOVERY_SERVICE");
        sharedPreferences = new CompanionSharedPreferences(activity);
        for (TVINFO device : discoveryService.getDeviceRegistry().getDevices()) {
            String lastDeviceUdn = sharedPreferences.getLastDeviceUdn();
            // Devices are listed only when a UDN is stored and differs from their MAC; with stored
            // "A" and devices A and B, only B is added, and with no stored UDN nothing is added.
            if (lastDeviceUdn != null && !lastDeviceUdn.equals(device.m_szMAC)) {
                deviceListAdapter.add(new DeviceDiscoveryAdapterItem(device));
            }
        }
        // Registered after the initial fill so later arrivals come through deviceAdded; onDestroy
        // removes it again.
        discoveryService.getDeviceRegistry().addListener(registryListener);
    }

    @Override
    public void togglePowerTv() {
        IRSignalSender sender = new IRSignalSender();
        sender.sendTogglePower(activity);
    }

    @Override
    public void connect(TVINFO device) {
        String lastDeviceUdn = new CompanionSharedPreferences(activity).getLastDeviceUdn();
        // With a null stored UDN this falls to the else branch, so the device is treated as the
        // current one.
        if (lastDeviceUdn != null && !lastDeviceUdn.equals(device.m_szMAC)) {
            // The running AndroidEmpService is stopped before pairing with a different TV.
            activity.stopService(new Intent(activity.getApplicationContext(), AndroidEmpService.class));
            launchPairingActivity(device);
        } else {
            listener.onCurrentDeviceClick(true);
        }
    }

    private void launchPairingActivity(TVINFO device) {
        // Pairing gets the device MAC as EXTRA_DEVICE_ID and its IP as EXTRA_DEVICE_IP, in the
        // phone or tablet variant.
        Intent intent = new Intent(activity, CompatibilityUtils.isPhone() ? PairingActivityPhone.class
                : PairingActivityTablet.class);
        intent.putExtra("EXTRA_DEVICE_ID", device.m_szMAC);
        intent.putExtra("EXTRA_DEVICE_IP", device.m_szIP);
        activity.startActivity(intent);
        // The hosting activity is finished, so back navigation from pairing does not return to it.
        activity.finish();
    }

    @Override
    public ListAdapter getDeviceListAdapter() {
        return deviceListAdapter;
    }

    public void setListener(OnCurrentDeviceClickListener deviceClickListener) {
        this.listener = deviceClickListener;
    }

    @Override
    public UI getUI() {
        // No UI object is exposed by this controller.
        return null;
    }

    @Override
    public void onNetworkToggle(boolean available) {
    }

    @Override
    public boolean isNetworkAvailable() {
        // Always reports the network as unavailable.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        // Dereferences discoveryService, so init must have been called first.
        discoveryService.getDeviceRegistry().removeListener(registryListener);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void exit() {
    }

    @Override
    public void onCreateCompanionActionBar(CompanionActionBar actionBar) {
    }

    private class InnerDeviceRegistryListener implements DeviceRegistryListener {

        @Override
        public void deviceAdded(final DeviceRegistry registry, final TVINFO device) {
            // ArrayAdapter changes notify attached views, so the add is posted to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String lastDeviceUdn = sharedPreferences.getLastDeviceUdn();
                    // Applies the same exclusion rule as init, reading the stored UDN at event
                    // time.
                    if (deviceListAdapter != null && lastDeviceUdn != null && !lastDeviceUdn.equals(device.m_szMAC)) {
                        deviceListAdapter.add(new DeviceDiscoveryAdapterItem(device));
                    }
                }
            });
        }

        @Override
        public void deviceUpdated(DeviceRegistry registry, TVINFO device) {
            // Updates are only logged; the list entry is not refreshed.
            logger.fine("Device updated: " + device);
        }

        @Override
        public void deviceRemoved(DeviceRegistry registry, final TVINFO device) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (deviceListAdapter != null) {
                        // A fresh wrapper is passed, so removal depends on
                        // DeviceDiscoveryAdapterItem equality matching the item added earlier.
                        deviceListAdapter.remove(new DeviceDiscoveryAdapterItem(device));
                    }
                }
            });
        }
    }

    /**
     * Callback fired when the picked device is the current one; connect always passes true.
     */
    public interface OnCurrentDeviceClickListener {

        public void onCurrentDeviceClick(boolean clickable);
    }
}
