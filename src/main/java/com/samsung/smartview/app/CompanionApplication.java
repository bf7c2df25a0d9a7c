/*
 * Acts as the process-wide Application: it owns a name-keyed service registry, fills it once per
 * launch and tears it down before killing the process. onCreate must run first, because it creates
 * the registry, resets the per-session preference flags and registers the lifecycle callbacks;
 * onApplicationStart then starts the services, and onApplicationExit does nothing until
 * exitApplication() has set its flag. getSystemService is overridden so registry entries take
 * precedence over platform services. Lifecycle callbacks count visible activities and track the
 * video and music activities for audio focus. The class also holds lazily built analytics trackers
 * and a timed progress state for the party-mode launch.
 */
package com.samsung.smartview.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.samsung.companion.CompanionContext;
import com.samsung.companion.GoogleAnalyticsService;
import com.samsung.companion.R;
import com.samsung.companion.ServiceRegistryItem;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.partymode.control.MultiScreenController;
import com.samsung.smartview.service.discovery.DeviceDiscoveryService;
import com.samsung.smartview.service.emp.impl.common.AppCache;
import com.samsung.smartview.service.pairing.PairingInfo;
import com.samsung.smartview.service.pairing.api.SecurePairingApi;
import com.samsung.smartview.dlna.DLNAServiceImpl;
import com.samsung.smartview.service.twonky.TwonkyService;
import com.samsung.smartview.service.widget.ToastServiceImpl;
import com.samsung.smartview.ui.dialog.CachedDialogListeners;
import com.samsung.smartview.ui.discovery.DiscoveryActivity;
import com.samsung.smartview.ui.multimedia.activity.MultiMediaMusicPlayerActivity;
import com.samsung.smartview.ui.multimedia.controller.queue.MultiMediaQueueTimer;
import com.samsung.smartview.ui.pincode.PairingActivity;
import com.samsung.smartview.ui.player.VideoActivity;
import com.samsung.smartview.ui.secondtv.player.service.TVPlayerService;
import com.samsung.smartview.ui.secondtv.player.service.TVPlayerServiceImpl;
import com.samsung.smartview.util.AndroidDevice;
import com.samsung.smartview.util.CompanionUtils;
import com.samsung.smartview.util.CompatibilityUtils;
import com.samsung.smartview.util.UtilsContextMaintainer;
import com.samsung.smartview.util.logging.CompanionAndroidHandler;
import com.samsung.smartview.util.logging.LoggingUtil;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;
import com.samsung.smartview.volley.FileLoadingService;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import org.apache.http.params.HttpParams;

public class CompanionApplication extends Application implements CompanionContext, GoogleAnalyticsService {
	/**
	 * Delay in milliseconds (40 seconds) before progressBarRunnable fires after handleProgressbar
	 * posts it.
	 */
	private static final int LAUNCH_PARTY_MODE_TIMEOUT = 40000;

	private static final String CLASS_NAME = CompanionApplication.class.getSimpleName();
	/**
	 * This property id is specified to differentiate between different
	 * analytics in register site.
	 */
	private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

	// static block is invoked when the class is loaded by the JVM
	static {
		// Runs once when the class is loaded, so it takes effect before onCreate and before any
		// instance logger is used.
		LoggingUtil.resetRootHandler(new CompanionAndroidHandler());
		Logger globalLogger = Logger.getLogger("");
		globalLogger.setLevel(Level.OFF);
		Logger.getAnonymousLogger().setLevel(Level.OFF);
		globalLogger = Logger.getLogger(java.util.logging.Logger.GLOBAL_LOGGER_NAME);
		for (Handler handler : globalLogger.getHandlers()) {
			globalLogger.removeHandler(handler);
		}
		LogManager.getLogManager().reset();
	}

	private final Logger logger = Logger.getLogger(CompanionApplication.class.getName());
	/**
	 * Guards start and exit so each runs once per launch; compareAndSet makes each transition
	 * atomic, so a second concurrent onApplicationStart sees true and skips setup.
	 */
	final AtomicBoolean isAppLaunched = new AtomicBoolean(false);

	/**
	 * Null until onCreate assigns it, which is why getSystemService checks it before use.
	 */
	ServiceRegistry serviceRegistry;
	/**
	 * Set only by exitApplication() and cleared on start; onApplicationExit returns at once while
	 * it is false.
	 */
	private volatile boolean exitApplication;

	/**
	 * Replaced wholesale by cleanAppCache rather than emptied, so a reader holding the old
	 * instance keeps a consistent object.
	 */
	private volatile AppCache appCache = new AppCache();
	/**
	 * One shared instance, so every requestAudioFocus and abandonAudioFocus call passes the same
	 * listener and an abandon matches the earlier request.
	 */
	private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new CompanionAudioFocusListener();

	private final String HTTP_AGENT = "http.agent";

	/**
	 * boolean variable to check the audiostate of stream
	 * video activity
	 */
	private boolean isRunningStreamActivity;

	/**
	 * Instance of video activity
	 */
	private Activity videoActivity;

	/**
	 * boolean variable to check if music player activity is running
	 */
	private boolean isRunningMusicActivity;

	/**
	 * instance of music player activity on calling onActivityCreated
	 */
	private MultiMediaMusicPlayerActivity musicPlayeractivity;

	/**
	 * Instance of {@link AudioManager}
	 */
	private AudioManager mAudioManager;

	/**
	 * Instance of <code> CompanionSharedPreferences </code> used to store the
	 * application preferences
	 */
	private CompanionSharedPreferences preferences;

	/*
	 * Trackers already instantiated, per tracker name.
	 */
	private final Map<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	// Runnable - background task and Handler
	private android.os.Handler mHandler = new android.os.Handler();
	/**
	 * Progress and connection flags for the party-mode launch, written through the setters below
	 * and reset by removeProgressbarhandler or by the timeout runnable.
	 */
	private boolean isProgressbarShown = false;
	private boolean isConnectSuccess = false;
	private boolean isConnectError = false;
	/**
	 * Runs on the main thread once the timeout expires; it marks the attempt as a connection error
	 * and dismisses the bar, but only if a VideoActivity has been resumed at least once, otherwise
	 * the flags stay as they were.
	 */
	private Runnable progressBarRunnable = new Runnable() {
		@Override
		public void run() {
			if (null != videoActivity) {
				// The cast holds because videoActivity is only ever assigned in onActivityResumed
				// after an instanceof VideoActivity check.
				VideoActivity activity = (VideoActivity) videoActivity;
				isProgressbarShown = false;
				isConnectError = true;
				isConnectSuccess = false;
				activity.dismissProgressBar();
			}
		}
	};

	@Override
	public void onCreate() {
		logger.entering(CLASS_NAME, "onCreate");
		super.onCreate();
		// Publishes this context to the utilities before any service is built.
		UtilsContextMaintainer.update(this);
		// The registry must exist before anything calls getSystemService or onApplicationStart.
		serviceRegistry = new ServiceRegistryImpl();
		logBuildInfo();
		registerActivityLifecycleCallbacks();
		// Assigned here, before any activity callback can use it, because activities are created
		// only after Application.onCreate returns.
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		/**
		 * Initializing the instance of {@link CompanionSharedPreferences} using
		 * its constructor with current instance of the application provided as
		 * parameter.
		 */
		preferences = new CompanionSharedPreferences(CompanionApplication.this);
		/**
		 * Resetting the "don't show installation dialog" flag to false every
		 * time the application is launched.
		 */
		preferences.putDontShowInstallationDialogOnThisSession(false);

		/**
		 * Setting the show coachmark items to be visible for the first time
		 * from the specific time when the application gets fresh launched.
		 */
		preferences.putBoolean("SHOW_SIMPLE_HOME_COACH_BY_SESSION", true);
		preferences.putBoolean("SHOW_SIMPLE_HOME_COACH_PM_BY_SESSION", true);
		preferences.putBoolean("SHOW_SECOND_TV_COACH_BY_SESSION", true);

		/**
		 * Setting the show coachmarks in multimedia per session flags to false
		 * when the application gets launched.
		 */
		preferences.putBoolean("SHOW_MULTIMEDIA_ENTRY_COACH_PER_APP_SESSION", false);
		preferences.putBoolean("SHOW_MULTIMEDIA_DETAIL_COACH_PER_APP_SESSION", false);
		preferences.putBoolean("SHOW_MULTIMEDIA_QUEUE_COACH_PER_APP_SESSION", false);

		/**
		 * Setting the show coachmarks per session flags - Party mode to false
		 * when the application gets launched.
		 */
		preferences.putBoolean("SHOW_PARTYMODE_ENTRY_COACH_PER_APP_SESSION", false);
		preferences.putBoolean("SHOW_PARTYMODE_QUEUE_COACH_PER_APP_SESSION", false);
		preferences.putBoolean("SHOW_PARTYMODE_DETAIL_COACH_PER_APP_SESSION", false);
	}

	/**
	 * Called when a DiscoveryActivity is created, so each return to discovery starts with an empty
	 * cache.
	 */
	void cleanAppCache() {
		logger.info("Cleaning app cache...");
		appCache = new AppCache();
	}

	AppCache getAppCache() {
		return appCache;
	}

	public AudioManager.OnAudioFocusChangeListener getAudioFocusListener() {
		return audioFocusListener;
	}

	/**
	 * Only the caller that flips the flag from false to true runs setup; later calls do nothing
	 * until onApplicationExit flips it back. The HTTP client is registered before the pairing
	 * service because setUpPairingService reads it from the registry.
	 */
	void onApplicationStart() {
		if (isAppLaunched.compareAndSet(false, true)) {
			// Starts the service that reacts to the task being removed.
			startService(new Intent(getApplicationContext(), HAPSService.class));
			exitApplication = false;
			logger.entering(CLASS_NAME, "onApplicationStart");
			setUpWiFiService();
			setUpCompanionHttpClient();
			setUpDeviceDiscoveryService();
			setUpPairingService();
			setUpTVPlayerService();

			// putIfAbsent keeps any existing entry, and these new objects are then simply dropped,
			// with no shutdown call.
			serviceRegistry.putIfAbsent("com.samsung.companion.TWONKY_CONTROLLER", new TwonkyService(this));
			serviceRegistry.putIfAbsent("com.samsung.companion.DLNA_SERVICE", new DLNAServiceImpl(this));
			serviceRegistry.putIfAbsent("com.samsung.companion.TOAST_SERVICE", new ToastServiceImpl());
			serviceRegistry.putIfAbsent("com.samsung.companion.COMPANION_CACHED_DIALOG_LISTENERS",
					new CachedDialogListeners());
			serviceRegistry.putIfAbsent("com.samsung.companion.FILE_LOADING_SERVICE", new FileLoadingService(this));
		}
	}

	/**
	 * putIfAbsent returns null only when this call inserted the manager, so only the registered
	 * instance is initialised and a losing instance is never started.
	 */
	private void setUpWiFiService() {
		CompanionWifiManager wifiManager = new CompanionWifiManager(getApplicationContext());
		Object previousService = serviceRegistry.putIfAbsent("com.samsung.companion.WIFI_SERVICE", wifiManager);
		/* only first component, registered the service can start it: */
		if (previousService == null) {
			wifiManager.init();
		}
	}

	private void setUpCompanionHttpClient() {
		// The user agent comes from the JVM http.agent system property and may be null if that
		// property is unset.
		String userAgent = System.getProperty(HTTP_AGENT);
		logger.fine("userAgent " + userAgent);
		HttpParams httpParams = ApplicationProperties.getHttpClientParams();
		CompanionHttpClient httpClient = new CompanionHttpClient(userAgent, httpParams);
		httpClient.enableCurlLogging();
		Object previousService = serviceRegistry.putIfAbsent("com.samsung.companion.COMPANION_HTTP_CLIENT", httpClient);
		// A client was already registered, so the new one is closed and the existing one stays in
		// use.
		if (previousService != null) {
			httpClient.shutdownRegistryItem();
		}
	}

	private void setUpDeviceDiscoveryService() {
		CompanionDeviceDiscoveryService discoveryService = new CompanionDeviceDiscoveryService(this);
		Object previousService = serviceRegistry.putIfAbsent("com.samsung.companion.DISCOVERY_SERVICE", discoveryService);
		if (previousService != null) {
			discoveryService.shutdownRegistryItem();
		}
	}

	private void setUpPairingService() {
		SecurePairingApi securePairingApi = new SecurePairingApi();
		// Reads the client registered by setUpHttpClient, so this method must run after it.
		CompanionHttpClient httpClient = (CompanionHttpClient) serviceRegistry
				.getService("com.samsung.companion.COMPANION_HTTP_CLIENT");
		securePairingApi.load();
		// The device id comes from CompatibilityUtils.getDevice(), and the application id is
		// passed unchanged.
		ServiceRegistryItem companionPairingService = new CompanionPairingService(CompatibilityUtils.getDevice()
				.getDeviceId(), "12345", securePairingApi, httpClient);

		Object previousService = serviceRegistry.putIfAbsent("com.samsung.companion.PAIRING_SERVICE",
				companionPairingService);

		// Shuts down the new pairing service if another one already holds the name.
		if (previousService != null) {
			companionPairingService.shutdownRegistryItem();
		}
	}

	private void setUpTVPlayerService() {
		TVPlayerService tvPlayerService = null;
		// A construction failure is only logged; the player manager is then never registered, and
		// later lookups of that name get null, which onApplicationExit and onActivityStopped check
		// for.
		try {
			tvPlayerService = new TVPlayerServiceImpl();
		} catch (Exception e) {
			logger.severe(e.getMessage());
		}

		if (tvPlayerService != null) {
			tvPlayerService.load();
			File cachePath = getFilesDir();
			if (cachePath != null) {
				// Uses the parent of the files directory, for example /data/data/<pkg>/files
				// becomes /data/data/<pkg>. If either step yields null, the player is registered
				// without being initialised.
				cachePath = cachePath.getParentFile();
				if (cachePath != null) {
					tvPlayerService.initializePlayer(this, cachePath.getAbsolutePath());
				}
			}
			serviceRegistry.putIfAbsent("com.samsung.companion.COMPANION_PLAYER_MANAGER", tvPlayerService);
		}
	}

	public MultiMediaService setUpMultiMediaService() {
		logger.info("setUpMultiMediaService");
		MultiMediaService multiMediaService;
		// On the first call, the Twonky service is looked up and registered again under the
		// multimedia name, so both names refer to one object, and a queue timer is created with
		// it. That service must already be registered by onApplicationStart; otherwise the lookup
		// falls through to the platform.
		if (null == serviceRegistry.getService("com.samsung.companion.MULTI_MEDIA_SERVICE")) {
			multiMediaService = (MultiMediaService) getSystemService("com.samsung.companion.TWONKY_CONTROLLER");
			serviceRegistry.putIfAbsent("com.samsung.companion.MULTI_MEDIA_SERVICE", multiMediaService);
			serviceRegistry.putIfAbsent("com.samsung.companion.MULTI_MEDIA_QUEUE_TIMER", new MultiMediaQueueTimer(
					getApplicationContext()));
		} else {
			multiMediaService = (MultiMediaService) serviceRegistry
					.getService("com.samsung.companion.MULTI_MEDIA_SERVICE");
		}
		return multiMediaService;
	}

	void onApplicationExit() {
		// Acts only when exitApplication() was called and the app is marked launched. The steps
		// run in this order: clear the file cache, stop HAPSService, finalise the player, cancel
		// the party-mode check, clear the registry and exit. Every registry lookup must come
		// before clear().
		if (exitApplication && isAppLaunched.compareAndSet(true, false)) {
			logger.entering(CLASS_NAME, "onApplicationExit");
			FileLoadingService fileLoadingService = (FileLoadingService) serviceRegistry
					.getService("com.samsung.companion.FILE_LOADING_SERVICE");
			if (fileLoadingService != null) {
				fileLoadingService.clearCacheDir(getApplicationContext());
			}

			/* Stopping device state change listener service from here */
			stopService(new Intent(getApplicationContext(), HAPSService.class));
			TVPlayerService tvPlayerService = (TVPlayerService) serviceRegistry
					.getService("com.samsung.companion.COMPANION_PLAYER_MANAGER");
			if (null != tvPlayerService) {
				/**
				 * Calling finalize player only on a Samsung device that
				 * supports view and trust zone, or on a non-Samsung device.
				 */
				AndroidDevice device = CompatibilityUtils.getDevice();
				// The player is finalised unless isSamsungDevice() is true and the device lacks
				// view support or trust-zone support.
				if ((CompatibilityUtils.isSamsungDevice() && device.isSupportView() && device
						.isSupportTrustZone()) || !CompatibilityUtils.isSamsungDevice()) {
					tvPlayerService.finalizePlayer();
				}
			}
			cancelPartyModeSupportTask();
			serviceRegistry.clear();
			// Ends the process, so no instance field needs resetting after the registry is
			// cleared.
			System.exit(0);
		}
	}

	@Override
	public Object getSystemService(String name) {
		// A name present in the registry hides any platform service with the same name; the result
		// is null only if neither source has it.
		Object service = null;
		if (null != serviceRegistry) {
			service = serviceRegistry.getService(name);
		}
		if (service == null) {
			service = super.getSystemService(name);
		}
		return service;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-publishes this context after each configuration change, as onCreate does.
		UtilsContextMaintainer.update(this);
		logger.info("configuration changed...");
	}

	public void exitApplication() {
		// Only arms the flag; the teardown itself happens in the next onApplicationExit call.
		this.exitApplication = true;
	}

	private void logBuildInfo() {
		logger.info("MANUFACTURER:" + Build.MANUFACTURER);
		logger.info("DEVICE:" + Build.DEVICE);
		logger.info("MODEL:" + Build.MODEL);
		logger.info("PRODUCT:" + Build.PRODUCT);
	}

	private void registerActivityLifecycleCallbacks() {
		registerActivityLifecycleCallbacks(new CompanionActivityLifecycleCallbacks());
	}

	/**
	 * Reacts only to permanent AUDIOFOCUS_LOSS, and transient losses are ignored. During video
	 * playback it requests focus again; otherwise, if a music player is running, it pauses
	 * playback and gives focus up.
	 */
	private class CompanionAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
		@Override
		public void onAudioFocusChange(int focusChange) {
			/**
			 * request for audio focus if video activity is running and loss of
			 * audio focus happened
			 */
			if (isRunningStreamActivity && focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN);
			} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS && null != musicPlayeractivity
					&& isRunningMusicActivity) {
				musicPlayeractivity.controller
						.pausePlayerOnAudioFocusLoss();
				mAudioManager.abandonAudioFocus(audioFocusListener);
			}
		}
	}

	private class CompanionActivityLifecycleCallbacks implements ActivityLifecycleCallbacks {

		/**
		 * Started minus stopped activities. For example, A starts (1), B starts (2), A stops (1)
		 * and B stops (0), which triggers the cleanup in onActivityStopped.
		 */
		private int runningActivities = 0;

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			if (activity instanceof VideoActivity) {
				// Saving state gives up audio focus for video, just as a stop does.
				isRunningStreamActivity = false;
				mAudioManager.abandonAudioFocus(audioFocusListener);
			}
			System.gc();
		}

		@Override
		public void onActivityResumed(Activity activity) {
			if (activity instanceof VideoActivity) {
				// Kept for the timeout runnable and never cleared in these callbacks.
				videoActivity = activity;
				isRunningStreamActivity = true;
				mAudioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN);
			}
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
			if (activity instanceof VideoActivity) {
				isRunningStreamActivity = false;
				mAudioManager.abandonAudioFocus(audioFocusListener);
			} 
			// Decremented before the zero check, so the cleanup runs when the last visible
			// activity stops.
			runningActivities--;
			logger.info("onActivityStopped runningActivities " + runningActivities);
			if (runningActivities == 0) {
				/*
				 * No activity is visible anymore: stop the HDCP module and,
				 * for a 14 TV, stop enforcing AKE.
				 */
				final TVPlayerService tvPlayerService = (TVPlayerService) getSystemService("com.samsung.companion.COMPANION_PLAYER_MANAGER");
				if (tvPlayerService != null) {
					tvPlayerService.stopHDCPModule();
				}
				// With no saved pairing there is no device to look up, so only the HDCP module is
				// stopped.
				final PairingInfo pairingInfo = preferences.getLastPairingInfo();
				if (pairingInfo != null) {
					final DeviceDiscoveryService discoveryService = (DeviceDiscoveryService) getSystemService("com.samsung.companion.DISCOVERY_SERVICE");
					final TVINFO device = discoveryService.getDeviceRegistry()
							.getDevice(pairingInfo.getUdn());
					// AKE enforcement is switched off only when the last paired device, found by
					// its UDN, is a 14 TV.
					if (appCache != null && CompanionUtils.isDevice14TV(device)) {
						appCache.setEnforceAke(false);
					}
				}
			}
		}

		@Override
		public void onActivityStarted(Activity activity) {
			runningActivities++;
			logger.info("onActivityStarted runningActivities " + runningActivities);
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			// Runs for every destroyed activity, but clears the music player reference only when
			// the music player itself is destroyed.
			if (activity == musicPlayeractivity) {
				musicPlayeractivity = null;
				isRunningMusicActivity = false;
			}
			System.gc();
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle bundle) {
			if (activity instanceof VideoActivity) {
				// Lets the hardware volume keys adjust the music stream while video is shown.
				activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			}
			if (activity instanceof DiscoveryActivity) {
				// Returning to discovery resets the app cache and stops AndroidEmpService.
				cleanAppCache();
				stopService(new Intent(CompanionApplication.this, AndroidEmpService.class));
			}
			if (activity instanceof MultiMediaMusicPlayerActivity) {
				isRunningMusicActivity = true;
				musicPlayeractivity = (MultiMediaMusicPlayerActivity) activity;
			}

			if (activity instanceof PairingActivity) {
				/*
				 * Cancel the party mode support check when the pairing page is
				 * launched.
				 */
				cancelPartyModeSupportTask();
			}
		}
	}

	/*
	 * Method to get the instance of the requested tracker. It return the
	 * instance by checking if it already instantiated or by instantiating using
	 * the propertyId.
	 * 
	 * @see
	 * com.samsung.companion.GoogleAnalyticsService#getTracker(com.samsung.companion
	 * .GoogleAnalyticsService.TrackerName)
	 */
	@Override
	public Tracker getTracker(TrackerName trackerId) {
		// The HashMap is not thread-safe, so all access is locked on it. Each tracker name gets
		// one tracker, built on first request: APP_TRACKER from the XML config and every other
		// name from PROPERTY_ID.
		synchronized (mTrackers) {
			if (!mTrackers.containsKey(trackerId)) {
				GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
				Tracker tracker = (trackerId == TrackerName.APP_TRACKER) ? analytics
						.newTracker(R.xml.app_tracker) : analytics.newTracker(PROPERTY_ID);
				mTrackers.put(trackerId, tracker);

			}
			return mTrackers.get(trackerId);
		}
	}

	/*************************************
	 * Party mode support device lookup API And Handler for response time out
	 *************************************/

	/**
	 * Starts the party mode support check.
	 */
	public void checkPartyModeRequest() {
		MultiScreenController mscontroller = MultiScreenController.getInstance();
		// Delegates to the shared controller; this class only cancels the check, on exit and when
		// pairing opens.
		mscontroller.checkPartyModeSupport();
	}

	private void cancelPartyModeSupportTask() {
		MultiScreenController mscontroller = MultiScreenController.getInstance();
		mscontroller.cancelCheckPartyModeSupport();
	}

	public void handleProgressbar() {
		// Each call posts another copy of the runnable; removeProgressbarhandler removes every
		// pending copy at once.
		mHandler.postDelayed(progressBarRunnable, LAUNCH_PARTY_MODE_TIMEOUT);
	}

	public void removeProgressbarhandler() {
		// Cancels any pending timeout before resetting all three flags, so a late timeout cannot
		// overwrite the reset state.
		mHandler.removeCallbacks(progressBarRunnable);
		isProgressbarShown = false;
		isConnectError = false;
		isConnectSuccess = false;
	}

	public void setProgressbarShowing(boolean isShowing) {
		isProgressbarShown = isShowing;
	}

	public boolean isProgressShown() {
		return isProgressbarShown;
	}

	public void connectSuccess(boolean isConnect) {
		// Plain setter; only the timeout runnable and removeProgressbarhandler change this flag
		// besides it.
		isConnectSuccess = isConnect;
	}

	public void connectError(boolean isError) {
		isConnectError = isError;
	}

	public boolean isConnectSuccess() {
		return isConnectSuccess;
	}

	public boolean isConnectError() {
		return isConnectError;
	}
}
