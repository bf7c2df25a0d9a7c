/*
 * Keeps a RestEmpService for the last paired TV and gives it to bound clients, through
 * LocalBinder, as an EventSender. onCreate wires the service with the application's HTTP client,
 * cache, a main-thread handler and its plugins, then finds the paired TV in the discovery
 * registry. It builds the WebSocket client for that TV's address and runs empService.init on a
 * background thread. No pairing, a failed socket setup or a failed init each end in a DISCONNECT
 * broadcast. The subscribed BroadcastingListener re-broadcasts DISCONNECT and TV_POWER_OFF to this
 * package.
 */
package com.samsung.smartview.app;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.samsung.smartview.service.discovery.DeviceDiscoveryService;
import com.samsung.smartview.service.emp.impl.common.AppCache;
import com.samsung.smartview.service.emp.impl.common.AppEvent;
import com.samsung.smartview.service.emp.impl.common.AppEventListener;
import com.samsung.smartview.service.emp.impl.common.EventSender;
import com.samsung.smartview.service.emp.impl.common.RestEmpService;
import com.samsung.smartview.service.emp.impl.plugin.games.GamesPlugin;
import com.samsung.smartview.service.emp.impl.plugin.nnavi.NNaviPlugin;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.RemoteControlPlugin;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvPlugin;
import com.samsung.smartview.service.emp.impl.plugin.tv.TvPlugin;
import com.samsung.smartview.service.emp.spi.socket.client.WebSocketClient;
import com.samsung.smartview.service.pairing.PairingInfo;
import com.samsung.smartview.util.WifiUtils;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.client.HttpClient;

/**
 * The session with the paired TV (EMP), for the screens that bind it: it opens the TV socket
 * off the main thread and tells the whole app, by broadcast, when the session drops or the TV
 * turns off. A start intent carrying AppEvent.EXTRA_EXIT_ON_POWER_OFF sets whether the app is to
 * close, rather than go back to discovery, at the next power-off.
 */
public class AndroidEmpService extends Service {

	private static final String CLASS_NAME = AndroidEmpService.class.getSimpleName();
	/**
	 * The TV socket's socket.io root; %1$s takes the TV host.
	 */
	private static final String SOCKET_URL = "http://%1$s:8010/socket.io/1/";

	private final Logger logger = Logger.getLogger(AndroidEmpService.class.getName());
	private final IBinder binder = new LocalBinder();
	/**
	 * A single thread keeps init off the main thread. shutdownNow in onDestroy drops init if it is
	 * still queued and interrupts it if it is running.
	 */
	private final ExecutorService initExecutor = Executors.newSingleThreadExecutor();
	private Handler handler;
	private RestEmpService empService;
	private WebSocketClient webSocketClient;
	/**
	 * False until a start intent carries the extra; its value is sent with each TV_POWER_OFF
	 * broadcast.
	 */
	private volatile boolean exitOnPowerOff;

	public class LocalBinder extends Binder {
		public EventSender getService() {
			// Returns the REST service itself, which onCreate sets before any bind is delivered.
			return empService;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		logger.entering(CLASS_NAME, "onCreate");
		// Main-looper handler, given to the REST service and used to post init failures, so
		// broadcasts go out from the main thread.
		handler = new Handler(Looper.getMainLooper());
		final CompanionApplication application = (CompanionApplication) getApplication();
		empService = new RestEmpService();
		empService.setHttpClient((HttpClient) application.getSystemService("com.samsung.companion.COMPANION_HTTP_CLIENT"));
		empService.setAppCache(application.getAppCache());
		empService.setHandler(handler);
		empService.addPlugin(new NNaviPlugin()).addPlugin(new TvPlugin()).addPlugin(new RemoteControlPlugin())
				.addPlugin(new GamesPlugin()).addPlugin(new SecondTvPlugin(new Callable<String>() {
					@Override
					public String call() {
						// A Callable, so the phone's IP address is read each time the plugin calls
						// it rather than once at creation.
						return WifiUtils.getMobileIPAddress(application);
					}
				}));
		// Subscribed before init, so session events from the start on reach the broadcasting
		// listener.
		empService.subscribeListener(new BroadcastingListener());

		final TVINFO device = getPairedDevice(application);
		// With no paired TV, no socket is made and init never runs, so onDestroy skips shutdown.
		if (device == null) {
			logger.warning("No paired TV");
			broadcast(AppEvent.DISCONNECT);
			return;
		}
		try {
			// The TV's IP from the registry fills the host of SOCKET_URL. A malformed URL or a
			// failing client constructor ends in DISCONNECT.
			webSocketClient = new WebSocketClient(new URL(String.format(SOCKET_URL, device.m_szIP)));
		} catch (Exception e) {
			logger.log(Level.WARNING, e.getMessage(), e);
			broadcast(AppEvent.DISCONNECT);
			return;
		}
		empService.setWebSocketClient(webSocketClient);
		initExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					empService.init();
				} catch (Exception e) {
					logger.log(Level.WARNING, "No session with the TV", e);
					// Posted to the main handler, so this broadcast also leaves from the main
					// thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							broadcast(AppEvent.DISCONNECT);
						}
					});
				}
			}
		});
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only an intent that carries the extra changes the flag. A null intent or one without the
		// extra keeps the last value.
		if (intent != null && intent.hasExtra(AppEvent.EXTRA_EXIT_ON_POWER_OFF)) {
			exitOnPowerOff = intent.getBooleanExtra(AppEvent.EXTRA_EXIT_ON_POWER_OFF, false);
		}
		// Not sticky: the system does not restart the service after killing it.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		logger.entering(CLASS_NAME, "onDestroy");
		// Stopped before shutdown, so a pending init does not start after the session is closed.
		initExecutor.shutdownNow();
		// Without a socket there was no session to end.
		if (webSocketClient != null) {
			empService.shutdown();
		}
		super.onDestroy();
	}

	private TVINFO getPairedDevice(CompanionApplication application) {
		final PairingInfo pairingInfo = new CompanionSharedPreferences(application).getLastPairingInfo();
		final DeviceDiscoveryService discoveryService = (DeviceDiscoveryService) application
				.getSystemService("com.samsung.companion.DISCOVERY_SERVICE");
		// Null when no pairing is saved or the discovery service is not registered.
		if (pairingInfo == null || discoveryService == null) {
			return null;
		}
		return discoveryService.getDeviceRegistry().getDevice(pairingInfo.getUdn());
	}

	private void broadcast(AppEvent appEvent) {
		logger.info("broadcast " + appEvent);
		final Intent intent = new Intent(appEvent.getFullName());
		// Limited to this app's package, so only its own receivers get the event.
		intent.setPackage(getPackageName());
		if (appEvent == AppEvent.TV_POWER_OFF) {
			intent.putExtra(AppEvent.EXTRA_EXIT_ON_POWER_OFF, exitOnPowerOff);
		}
		sendBroadcast(intent);
	}

	/**
	 * Runs on the main thread, through the service's handler.
	 */
	private class BroadcastingListener implements AppEventListener {
		@Override
		public void onAppEvent(AppEvent event, AppCache appCache) {
			// Only these two events are re-broadcast; all others are ignored here.
			if (event == AppEvent.DISCONNECT || event == AppEvent.TV_POWER_OFF) {
				broadcast(event);
			}
		}
	}
}
