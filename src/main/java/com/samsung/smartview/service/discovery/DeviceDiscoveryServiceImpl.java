/*
 * Drives TV discovery through AppCoreManager and mirrors each device list the core reports into a
 * DefaultDeviceRegistryImpl. The constructor initializes the core with this object as its event
 * listener. search runs a refresh on a worker thread, while core events and the end-of-search
 * reset are posted to mHandler, so registry updates and listener calls happen on the handler's
 * thread. shutdown stops network monitoring and tears the core down.
 */
package com.samsung.smartview.service.discovery;

import android.content.Context;
import android.os.Handler;

import com.samsung.smartview.service.network.wifi.NetworkStateHandler;
import com.samsung.smartview.service.network.wifi.NetworkStateObserver;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;
import com.sec.android.app.qwertyremocon.rccore.TvRemoconEventListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

/**
 * This class implements the service to discovery smart view devices.
 */
public class DeviceDiscoveryServiceImpl implements DeviceDiscoveryService, TvRemoconEventListener {

	private final Logger logger = Logger.getLogger(DeviceDiscoveryServiceImpl.class.getName());

	private static final String CLASS_NAME = DeviceDiscoveryServiceImpl.class.getSimpleName();

	private boolean isSearchInProgress;

	/** The device registry */
	private final DeviceRegistry deviceRegistry;
	private final NetworkStateHandler networkStateHandler;
	private volatile AppCoreManager mAppCoreManager;
	/**
	 * Handler() binds to the looper of the constructing thread, so the service must be created on
	 * a thread that has one, typically the main thread.
	 */
	private Handler mHandler = new Handler();
	private final Object mutex = new Object();

	public DeviceDiscoveryServiceImpl(Context context) {
		deviceRegistry   = new DefaultDeviceRegistryImpl();
		mAppCoreManager = new AppCoreManager(context, this);
		mAppCoreManager.initializeAppCore();
		// The observer only logs; losing the network neither clears the registry nor stops a
		// search.
		NetworkStateObserver networkStateObserver = new NetworkStateObserver() {
			@Override
			public void onNetworkToggle(boolean available) {
				logger.info("onNetworkToggle");
				if (!available) {
					logger.info("onNetworkToggle, available = " + available);
				}
			}
		};
		networkStateHandler = new NetworkStateHandler(context, networkStateObserver);
		
	} 

	public DeviceRegistry getDeviceRegistry() {
		return deviceRegistry;
	}


	public void search() {
		logger.entering(CLASS_NAME, "search");
		// A new refresh starts only when none is pending. The flag is cleared when
		// MSG_UPNP_DEVICE_ADDED is handled or the refresh has ended, so until then further calls
		// do nothing.
		if (!isSearchInProgress) {
			// A new single-thread executor per search; shutdown lets the submitted refresh finish
			// and then ends the thread.
			ExecutorService executor = Executors.newSingleThreadExecutor();
			executor.submit(
					new Runnable() {
						@Override
						public void run() {
							mAppCoreManager.refreshDiscovery();
							// Also ends a search that no TV answered; posted after the device
							// events of this search.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									isSearchInProgress = false;
								}
							});
						}
					}
					);
			executor.shutdown();
			// Set after submit, yet still before the reset when search runs on the handler's
			// thread, since the posted reset is queued there and runs only after this call
			// returns.
			isSearchInProgress = true;
		}
	}

	@Override
	public boolean isSearchInProgress() {
		return isSearchInProgress;
	}

	@Override
	public void shutdown() {
		this.networkStateHandler.shutdown();
		mAppCoreManager.deInitializeAppCore();
	}



	@Override
	public void onCommandResultCallback(RCEventID nEvtID, int result, int value, String pMessage, byte[] pOption) {
		
	}

	@Override
	public void onDeviceDiscoveryCallback(final RCEventID nEvtID, final TVINFO tvinfo) {
		try{
			// Moves the event from the core's calling thread onto mHandler; any exception from
			// posting is only printed.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					onDeviceDiscoveryReceiver(nEvtID, tvinfo);
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
		
	}

	private void onDeviceDiscoveryReceiver(RCEventID nEvtID, TVINFO tvinfo) {
		logger.entering(CLASS_NAME, "came " + nEvtID + " or " + nEvtID);
		
		switch (nEvtID) {
		case MSG_UPNP_DEVICE_ADDED:
		{
			// Both handled events rebuild the registry from the core's full list: every device is
			// removed and re-added, so listeners see deviceRemoved then deviceAdded even for
			// unchanged TVs, and a null list leaves the registry empty.
			TVINFO[] serverInfoArray = mAppCoreManager.getServerInfoArray();
			// This mutex belongs to the service and is separate from the registry's own lock.
			synchronized (mutex) {
				deviceRegistry.removeAllDevices();
				
				if (serverInfoArray != null)
				{
					for (TVINFO device: serverInfoArray) {
						logger.entering(CLASS_NAME, "MSG_UPNP_DEVICE_ADDED", device.toString());
						logger.info("TVINFO : modelName = " + device.m_szModelName);
						logger.info("TVINFO : modelYear = " + device.m_nModelYear);
						logger.info("TVINFO : modelType = " + device.m_nType);
						logger.info("TVINFO : name = " + device.m_szName);
						logger.info("TVINFO : MAC = " + device.m_nDeviceType);
					}
					deviceRegistry.addDevices(serverInfoArray);
				}
			}
			logger.exiting(CLASS_NAME, "onResult");
			// The added event ends a search. The deleted event leaves the flag unchanged.
			isSearchInProgress = false;
		}
		break;

		// REMOVE DEVICE
		case MSG_UPNP_DEVICE_DELETED:
			
			TVINFO[] serverInfoArray = mAppCoreManager.getServerInfoArray();
			synchronized (mutex) {
				deviceRegistry.removeAllDevices();
				
				if (serverInfoArray != null)
				{
					for (TVINFO device: serverInfoArray) {
						logger.entering(CLASS_NAME, "MSG_UPNP_DEVICE_DELETED", device.toString());
						logger.info("TVINFO : modelName = " + device.m_szModelName);
						logger.info("TVINFO : modelYear = " + device.m_nModelYear);
						logger.info("TVINFO : modelType = " + device.m_nType);
						logger.info("TVINFO : name = " + device.m_szName);
						logger.info("TVINFO : MAC = " + device.m_nDeviceType);
					}
					deviceRegistry.addDevices(serverInfoArray);
				}
			}
			logger.exiting(CLASS_NAME, "onResult");
		break;
		
		// Other event IDs leave the registry and the search flag untouched.
		default:
			break;
		}
	}

}
