/*
 * Drives the multi-app screen: it fetches an app list as JSON, splits the entries into apps
 * installed on the phone and apps not yet installed, and gives the UI one adapter for each. While
 * the screen is resumed, an installation receiver moves single entries between the two adapters as
 * packages come and go. init looks up the paired TV asynchronously, and TV launches and installs
 * go through the task executor using that device. Phone launches and installs use the package
 * manager and intents that carry a JSON description of the TV. onDestroy uses the executor and
 * notification controller that init creates.
 */
package com.samsung.smartview.ui.multiapps;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.samsung.multiscreen.application.Application;
import com.samsung.multiscreen.application.ApplicationError;
import com.samsung.multiscreen.device.Device;
import com.samsung.multiscreen.device.DeviceAsyncResult;
import com.samsung.multiscreen.device.DeviceError;
import com.samsung.multiscreen.net.json.JSONUtil;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.partymode.control.MultiScreenController;
import com.samsung.smartview.service.multiscreen.async.MultiScreenAsyncTaskExecutor;
import com.samsung.smartview.service.multiscreen.async.MultiScreenCallback;
import com.samsung.smartview.service.multiscreen.async.application.task.InstallApplicationTask;
import com.samsung.smartview.service.multiscreen.async.application.task.LaunchApplicationTask;
import com.samsung.smartview.service.multiscreen.async.device.task.GetApplicationByRunTitleTask;
import com.samsung.smartview.ui.AbstractUiController;
import com.samsung.smartview.ui.multiapps.adapter.MultiAppsAdapter;
import com.samsung.smartview.ui.multiapps.model.ApplicationInfo;
import com.samsung.smartview.ui.multiapps.model.OnlineResponseInfo;
import com.samsung.smartview.ui.multiapps.msnotification.MultiScreenNotificationController;
import com.samsung.smartview.volley.FileLoadingService;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

public class MultiAppsController<U extends MultiAppsUi> extends AbstractUiController<U> {
	public static final String CLASS_NAME = MultiAppsController.class.getName();

	private static final Logger logger = Logger.getLogger(CLASS_NAME);

	/**
	 * This key names the intent extra when launching a phone app and the query parameter in
	 * install URLs. Its value is the JSON from prepareJsonBody.
	 */
	private static final String TV_DATA_KEY = "com.samsung.multiscreen";

	public static final String GET_APPS_URL = "https://apps.example/appservice/v1/public/applists/smartview_us";

	/**
	 * System property that points the app list at another service; GET_APPS_URL by default.
	 */
	public static final String APPS_URL_PROPERTY = "companion.apps.url";

	private MultiScreenNotificationController msNotificationController;

	private MultiScreenAsyncTaskExecutor msTaskExecutor;

	/**
	 * myItemsAdapter holds apps installed on the phone and forMeItemsAdapter holds apps that are
	 * not. Each stays null until getApps or the receiver creates it, and the UI is given null
	 * instead of an empty adapter when a list empties.
	 */
	private MultiAppsAdapter myItemsAdapter;
	private MultiAppsAdapter forMeItemsAdapter;

	/**
	 * The paired TV's multiscreen device, set once its lookup in init answers.
	 */
	private volatile Device tvDevice;

	/**
	 * On each package change, the app is removed from the list it was in, and the UI drops that
	 * list if it is now empty. The removed entry is then appended to the other list, and that
	 * adapter is created if needed. Packages not found in the source list cause no move, and
	 * nothing happens while the source adapter is null.
	 */
	private final AppInstallationReceiver installationReceiver = new AppInstallationReceiver(new AppInstallationReceiver.AppInstallationListener() {
		@Override
		public void appInstalled(String packageName) {
			if (forMeItemsAdapter != null) {
				ApplicationInfo installedApp = forMeItemsAdapter.removeApp(packageName);

				if (forMeItemsAdapter.getCount() == 0) {
					ui.setForMeAppsAdapter(null);
				}

				if (installedApp != null) {
					if (myItemsAdapter != null) {
						myItemsAdapter.addApp(installedApp);
						ui.setMyAppsAdapter(myItemsAdapter);
					} else {
						myItemsAdapter = new MultiAppsAdapter(activity, new ArrayList<ApplicationInfo>());
						myItemsAdapter.addApp(installedApp);
						ui.setMyAppsAdapter(myItemsAdapter);
					}
				}
			}
		}

		@Override
		public void appUninstalled(String packageName) {
			if (myItemsAdapter != null) {
				ApplicationInfo unInstalledApp = myItemsAdapter.removeApp(packageName);

				if (myItemsAdapter.getCount() == 0) {
					ui.setMyAppsAdapter(null);
				}

				if (unInstalledApp != null) {
					if (forMeItemsAdapter != null) {
						forMeItemsAdapter.addApp(unInstalledApp);
						ui.setForMeAppsAdapter(forMeItemsAdapter);
					} else {
						forMeItemsAdapter = new MultiAppsAdapter(activity, new ArrayList<ApplicationInfo>());
						forMeItemsAdapter.addApp(unInstalledApp);
						ui.setForMeAppsAdapter(forMeItemsAdapter);
					}
				}
			}
		}
	});

	public MultiAppsController(CompanionActivity activity, U ui) {
		super(activity, ui);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		logger.config("init");
		msTaskExecutor = new MultiScreenAsyncTaskExecutor(this);
		msNotificationController = new MultiScreenNotificationController(activity);
		// The paired TV (its address was set at pairing) is looked up, then registered for push.
		Device.getDevice(URI.create(MultiScreenController.getInstance().getServiceUri()).resolve("/ms/1.0/"),
				new DeviceAsyncResult<Device>() {
					@Override
					public void onResult(Device device) {
						// The device is stored for the TV tasks and for prepareJsonBody. Until
						// this callback runs, getTvDevice returns null and the JSON body stays
						// empty.
						tvDevice = device;
						msNotificationController.registerDevice(device);
					}

					@Override
					public void onError(DeviceError error) {
						logger.warning("TV not found: " + error);
					}
				});
	}

	@Override
	public void onResume() {
		// The list is refetched on every resume. The receiver is only registered between onResume
		// and onStop, so package changes made while the screen is stopped are picked up by the
		// next refetch.
		getApps();
		activity.registerReceiver(installationReceiver, AppInstallationReceiver.filter);
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		activity.unregisterReceiver(installationReceiver);
	}

	@Override
	public void onDestroy() {
		// Pending TV tasks are cancelled, and the list request is stopped by the same CLASS_NAME
		// tag that getApps passed to loadJson.
		msTaskExecutor.cancelTasks();
		msNotificationController.unRegisterDevice();
		((FileLoadingService) getContextService("com.samsung.companion.FILE_LOADING_SERVICE")).stopLoadingAtPage(CLASS_NAME);
		super.onDestroy();
	}

	private void getApps() {
		FileLoadingService loadingService = ((FileLoadingService) getContextService("com.samsung.companion.FILE_LOADING_SERVICE"));

		// The system property replaces the default list address when it is set. CLASS_NAME tags
		// the request so that onDestroy can stop it.
		loadingService.getInetLoading().loadJson(System.getProperty(APPS_URL_PROPERTY, GET_APPS_URL), CLASS_NAME, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				OnlineResponseInfo responseInfo = OnlineResponseInfo.parse(JSONUtil.parse(jsonObject.toString()));
				List<ApplicationInfo> items = responseInfo.getApps();
				List<ApplicationInfo> forMeItems = new ArrayList<>();
				List<ApplicationInfo> myItems = new ArrayList<>();

				for (ApplicationInfo appInfo : items) {
					// An entry whose icon URL the UI still tracks as in progress, in either list,
					// gets adapter data with its loading flag set.
					if (ui.getForMeAppsInProgressItems().contains(appInfo.getIconUrl()) || ui.getMyAppsInProgressItems().contains(appInfo.getIconUrl())) {
						appInfo.setAdapterData(appInfo.new AdapterData().setLoading(true));
					}
					// Entries with no Android component are left out of both lists. The rest are
					// split by whether their package is installed on this phone.
					if (appInfo.getAndroidComponent() != null) {
						if (isAppInstalledAtMobile(appInfo.getAndroidComponent().getAppId())) {
							myItems.add(appInfo);
						} else {
							forMeItems.add(appInfo);
						}
					}
				}

				// Each adapter is replaced by a new one over the fresh list, so any moves the
				// receiver made earlier are rebuilt from the fetched data.
				if (!myItems.isEmpty()) {
					myItemsAdapter = new MultiAppsAdapter(activity, myItems);

					ui.setMyAppsAdapter(myItemsAdapter);
				} else {
					ui.setMyAppsAdapter(null);
				}

				if (!forMeItems.isEmpty()) {
					forMeItemsAdapter = new MultiAppsAdapter(activity, forMeItems);

					ui.setForMeAppsAdapter(forMeItemsAdapter);
				} else {
					ui.setForMeAppsAdapter(null);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				logger.throwing(CLASS_NAME, "onExecute", volleyError.getCause());
				// On failure the for-me list gets an empty adapter, and the my-apps list is left
				// as it was.
				ui.setForMeAppsAdapter(new MultiAppsAdapter(activity, new ArrayList<ApplicationInfo>()));

			}
		});
	}

	@Override
	public boolean onBackPressed() {
		logger.config("onBackPressed");
		// This method always reports the press as handled. When the base controller does not
		// consume it, the screen leaves for the video activity.
		if (!super.onBackPressed()) {
			((MultiAppsActivity)activity).performOnBackClick();
		}
		return true;
	}

	public Object getContextService(String serviceName) {
		// The service is looked up through the application object rather than through the
		// activity.
		return activity.getApplication().getSystemService(serviceName);
	}

	public boolean isAppInstalledAtMobile(String packageName) {
		PackageManager packageManager = activity.getPackageManager();
		boolean isInstalled;

		try {
			// Only whether the lookup succeeds matters. A NameNotFoundException means the package
			// is not installed, so any id the package manager does not know yields false.
			packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			isInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			isInstalled = false;
		}

		return isInstalled;
	}

	public void getAppFromTv(ApplicationInfo appInfo, MultiScreenCallback<Application> callback) {
		// Looks the app up on the TV by the Smart TV component's id. If the device lookup has not
		// answered yet, the task receives a null device.
		msTaskExecutor.submitDeviceTask(new GetApplicationByRunTitleTask(getTvDevice(), appInfo.getSmartTvComponent().getAppId()), callback, true);
	}

	public void launchAppAtMobile(String appId) {
		logger.config("launchAppAtMobile");
		if (appId != null) {
			PackageManager pm = activity.getPackageManager();
			try {
				// Any failure from here on, such as a package with no launch intent, is logged
				// instead of thrown, so the screen stays as it is.
				Intent launchIntent = pm.getLaunchIntentForPackage(appId);
				String bod = prepareJsonBody();
				if (bod != null) {
					launchIntent.putExtra(TV_DATA_KEY, bod);
				}
				activity.startActivity(launchIntent);
			} catch (Exception e) {
				logger.severe("Can't start app at Mobile: " + e.getMessage());
			}
		} else {
			logger.severe("Can't start app at Mobile: not enough info");
		}
	}

	public void launchAppAtTv(final ApplicationInfo appInfo) {
		MultiScreenCallback<Application> callback = new MultiScreenCallback<Application>() {

			@Override
			public void onSuccess(Application application) {
				// The TV app is started with launcher set to android and with the list entry's id
				// as appId.
				Map<String, String> parameters = new HashMap<>();
				parameters.put("launcher", "android");
				parameters.put("appId", appInfo.getId());
				runTVApp(application, appInfo, parameters);
			}

			@Override
			public void onError(Object error) {
				logger.warning("The app that we want to launch at TV not installed at TV");
			}
		};
		msTaskExecutor.submitDeviceTask(new GetApplicationByRunTitleTask(getTvDevice(), appInfo.getSmartTvComponent().getAppId()), callback, true);
	}

	private void runTVApp(Application application, final ApplicationInfo appInfo, Map<String, String> parameters) {
		logger.config("runTVApp");
		MultiScreenCallback<Boolean> callback = new MultiScreenCallback<Boolean>() {

			@Override
			public void onSuccess(Boolean result) {
				// Whether the TV reports success, failure or an error, the phone app for the same
				// entry is launched next, so the phone app opens even when the TV launch fails.
				logger.config(result ? "Application launched at TV successfully" : "Application launching at TV failed");
				launchAppAtMobile(appInfo.getAndroidComponent().getAppId());
			}

			@Override
			public void onError(Object error) {
				logger.warning("App launching at TV was failed, cause: " + ((ApplicationError) error).getMessage());
				launchAppAtMobile(appInfo.getAndroidComponent().getAppId());
			}
		};
		msTaskExecutor.submitApplicationTask(new LaunchApplicationTask(application, parameters), callback, true);
	}

	public void startInstallationAtMobile(String installUrl) {
		logger.config("startInstallationAtMobile: " + installUrl);
		StringBuilder sb = new StringBuilder();
		sb.append(installUrl);
		// The payload is added as one more query parameter. A URL with no ? gains
		// ?com.samsung.multiscreen= followed by the encoded JSON, and a URL that already has a
		// query gains & instead. Encoding keeps the JSON's braces and quotes from breaking the
		// URI. With no TV device the JSON is empty, so the parameter has no value.
		if (installUrl.contains("?")) {
			sb.append("&");
		} else {
			sb.append("?");
		}
		sb.append(TV_DATA_KEY);
		sb.append("=");
		String body = prepareJsonBody();

		if (body != null) {
			try {
				sb.append(URLEncoder.encode(body, "UTF-8"));
			} catch (UnsupportedEncodingException ignored) {
			}
		}
		Uri uri = Uri.parse(sb.toString());
		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	public void startInstallationAtTv(String appId) {
		logger.config("startInstallationAtTv: " + appId);
		MultiScreenCallback<Application> callback = new MultiScreenCallback<Application>() {

			@Override
			public void onSuccess(Application application) {
				installAtTv(application);
			}

			@Override
			public void onError(Object error) {
				logger.warning("The app that we want to launch at TV not installed at TV");
			}
		};
		// Installation takes two steps: the app is first found on the TV by this id, and then
		// installAtTv submits the install task.
		msTaskExecutor.submitDeviceTask(new GetApplicationByRunTitleTask(getTvDevice(), appId), callback, true);
	}

	private void installAtTv(Application application) {
		MultiScreenCallback<Boolean> callback = new MultiScreenCallback<Boolean>() {

			@Override
			public void onSuccess(Boolean result) {

			}

			@Override
			public void onError(Object error) {

			}
		};
		// Both outcomes are ignored, and unlike the other submissions, the last argument here is
		// false.
		msTaskExecutor.submitApplicationTask(new InstallApplicationTask(application), callback, false);
	}

	public Device getTvDevice() {
		return tvDevice;
	}

	// Builds the JSON payload describing the TV device; empty when no device is known
	private String prepareJsonBody() {
		// The empty string is also returned when building the JSON throws. params is sent as an
		// empty object alongside the device id and service URI.
		String paramStr = "";
		Device tvDevice = getTvDevice();
		if (tvDevice != null) {
			JSONObject obj = new JSONObject();
			try {
				JSONObject device = new JSONObject();
				device.put("id", tvDevice.getId());
				device.put("serviceURI", tvDevice.getServiceURI());
				obj.put("device", device);
				JSONObject params = new JSONObject();
				obj.put("params", params);
				paramStr = obj.toString();
			} catch (Exception exception) {

			}
		}
		return paramStr;
	}
}
