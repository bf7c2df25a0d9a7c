/*
 * Drives the device discovery screen. init fills an ArrayAdapter with the devices already in the
 * discovery service's registry, subscribes to registry changes, and then either starts a search or
 * asks the UI for the Wi-Fi prompt. Registry callbacks add and remove adapter items on the UI
 * thread, and the list dialog reads the same adapter through getDeviceListAdapter. Picking a
 * device launches the pairing activity and finishes this one. onDestroy detaches the listener that
 * init attached.
 */
package com.samsung.smartview.ui.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.service.discovery.DeviceDiscoveryService;
import com.samsung.smartview.service.discovery.DeviceRegistry;
import com.samsung.smartview.service.discovery.DeviceRegistryListener;
import com.samsung.smartview.ui.AbstractUiController;
import com.samsung.smartview.ui.pincode.PairingActivityPhone;
import com.samsung.smartview.ui.pincode.PairingActivityTablet;
import com.samsung.smartview.util.CompatibilityUtils;
import com.samsung.smartview.util.IRSignalSender;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

import java.util.logging.Logger;

public class DiscoveryController extends AbstractUiController<BaseDiscoveryUI> implements UiDiscoveryController {

    private static final String CLASS_NAME = DiscoveryController.class.getSimpleName();

    private final Logger logger = Logger.getLogger(DiscoveryController.class.getName());

    /**
     * Shared with the device list dialog, which observes it; the registry listener changes it only
     * from the UI thread.
     */
    private ArrayAdapter<DeviceDiscoveryAdapterItem> deviceListAdapter;

    /**
     * Kept as one instance so that onDestroy removes exactly the listener that init added.
     */
    private final DeviceRegistryListener registryListener = new InnerDeviceRegistryListener();

    private DeviceDiscoveryService dlnaService;

    public DiscoveryController(CompanionActivity activity, BaseDiscoveryUI uiModel) {
        super(activity, uiModel);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        deviceListAdapter = new ArrayAdapter<>(activity, R.layout.dialog_device_discovery_list_item);
        // When the service lookup yields null, no seeding, listening or searching happens, and the
        // list stays empty.
        dlnaService = (DeviceDiscoveryService) activity.getApplication().getSystemService("com.samsung.companion.DISCOVERY_SERVICE");
        if (dlnaService != null) {
            // Seeds the list with devices found before this screen opened; devices that appear
            // later arrive through registryListener.
            for (TVINFO device : dlnaService.getDeviceRegistry().getDevices()) {
                deviceListAdapter.add(new DeviceDiscoveryAdapterItem(device));
            }
            dlnaService.getDeviceRegistry().addListener(registryListener);
            // Without a network, the UI shows the Wi-Fi prompt instead of searching;
            // onNetworkToggle starts the search once connectivity returns.
            if (isNetworkAvailable()) {
                dlnaService.search();
            } else {
                ui.showWifiEnableDialog();
            }
        }
    }

    @Override
    public void togglePowerTv() {
        IRSignalSender sender = new IRSignalSender();
        sender.sendTogglePower(activity);
    }

    @Override
    public void connect(TVINFO device) {
        logger.config(device.toString());
        launchPairingActivity(device);
    }

    private void launchPairingActivity(TVINFO device) {
        // Phone and tablet use different pairing activities. The TV is passed by its MAC under
        // EXTRA_DEVICE_ID and its IP under EXTRA_DEVICE_IP.
        final Intent intent = new Intent(activity,
                CompatibilityUtils.isPhone() ? PairingActivityPhone.class : PairingActivityTablet.class);
        intent.putExtra("EXTRA_DEVICE_ID", device.m_szMAC);
        intent.putExtra("EXTRA_DEVICE_IP", device.m_szIP);
        activity.startActivity(intent);
        // Finishing removes discovery from the back stack, so leaving pairing does not come back
        // to this screen.
        activity.finish();
    }


    @Override
    public ListAdapter getDeviceListAdapter() {
        return deviceListAdapter;
    }

    @Override
    public void onNetworkToggle(boolean isConnected) {
        logger.info("onNetworkToggle: " + isConnected);
        // Regaining a connection restarts the search and closes the prompt; losing it shows the
        // prompt again.
        if (isConnected) {
            dlnaService.search();
            ui.closeWifiEnableDialog();
        } else {
            ui.showWifiEnableDialog();
        }
    }

    @Override
    public boolean onBackPressed() {
        logger.entering(CLASS_NAME, "onBackPressed");
        boolean result;
        // When the base class consumes the back press, the screen stays and true is returned;
        // otherwise the controller exits, the activity closes and false is returned.
        if (super.onBackPressed()) {
            result = true;
        } else {
            exit();
            activity.finish();
            result = false;
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.entering(CLASS_NAME, "onDestroy");
        // Stops the registry from posting changes into this controller after destruction; clearing
        // the field also drops the service reference.
        if (dlnaService != null) {
            dlnaService.getDeviceRegistry().removeListener(registryListener);
        }
        dlnaService = null;
    }


    /**
     * Bridges registry events into the shared adapter. Each change is posted with runOnUiThread
     * because modifying an ArrayAdapter notifies the views attached to it.
     */
    private class InnerDeviceRegistryListener implements DeviceRegistryListener {
        @Override
        public void deviceAdded(DeviceRegistry registry, final TVINFO device) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Guards against a callback posted before init has created the adapter.
                    if (deviceListAdapter != null) {
                        deviceListAdapter.add(new DeviceDiscoveryAdapterItem(device));
                    }
                }
            });
        }

        @Override
        public void deviceUpdated(DeviceRegistry registry, TVINFO device) {
            // Updates are only logged; entries already in the list are not rebuilt.
            logger.fine("Device updated: " + device);
        }

        @Override
        public void deviceRemoved(DeviceRegistry deviceRegistry, final TVINFO device) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (deviceListAdapter != null) {
                        // ArrayAdapter.remove drops an element equal to this new wrapper, so
                        // removal depends on how DeviceDiscoveryAdapterItem defines equality.
                        deviceListAdapter.remove(new DeviceDiscoveryAdapterItem(device));
                    }
                }
            });
        }
    }

}
