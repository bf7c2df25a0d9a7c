/*
 * Controls the games screen, listing the phone apps reported for the TV split into those installed
 * on this phone and those not. It launches or installs them while passing the paired TV's id and
 * service URI as JSON, and it handles the screen's buttons. onStart binds to the EMP service,
 * whose connection stores the event sender and app cache and requests the game list, and onStop
 * unbinds. Each onResume reloads the app list through the async executor, and init resolves the TV
 * device that prepareJsonBody reads.
 */
package com.samsung.smartview.ui.games;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.samsung.multiscreen.device.Device;
import com.samsung.multiscreen.device.DeviceAsyncResult;
import com.samsung.multiscreen.device.DeviceError;
import com.samsung.smartview.app.AndroidEmpService;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.partymode.control.MultiScreenController;
import com.samsung.smartview.service.emp.impl.common.AppCache;
import com.samsung.smartview.service.emp.impl.common.Event;
import com.samsung.smartview.service.emp.impl.common.EventSender;
import com.samsung.smartview.service.emp.impl.plugin.games.GamesOperation;
import com.samsung.smartview.ui.AbstractUiController;
import com.samsung.smartview.ui.games.adapter.GamesAdapter;
import com.samsung.smartview.ui.games.async.AsyncActionExecutor;
import com.samsung.smartview.ui.games.async.AsyncActionHandler;
import com.samsung.smartview.ui.games.async.action.GetAppsAction;
import com.samsung.smartview.ui.games.dialog.GameBannerPopup;
import com.samsung.smartview.ui.games.model.ApplicationInfo;
import com.samsung.smartview.ui.remotecontrol.RemoteControlActivity;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONObject;

public class GamesController<U extends GamesUi> extends AbstractUiController<U> {

    private static final String CLASS_NAME = GamesController.class.getName();

    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    private static final String GAME_BANNER_DIALOG_TAG = "GAME_BANNER_DIALOG_TAG";

    /**
     * Used both as the name of the launch intent extra and as the query parameter name added to
     * install URLs.
     */
    private static final String TV_DATA_KEY = "com.samsung.multiscreen";

    /**
     * One connection object serves every bind and unbind, since unbindService must receive the
     * same instance that was bound.
     */
    private final ServiceConnection empServiceConnection;

    private final AsyncActionExecutor asyncActionExecutor;

    /**
     * null until the EMP service connects and again after it disconnects; onClick checks it before
     * use.
     */
    private EventSender eventSender;

    private AppCache appCache;

    /**
     * The paired TV's multiscreen device, set once its lookup in init answers.
     */
    private volatile Device tvDevice;

    /**
     * Rebuilt on each load, this holds the apps whose package is not installed on this phone.
     */
    private List<ApplicationInfo> forMeItems;
    /**
     * Rebuilt on each load, this holds the apps whose package is installed on this phone.
     */
    private List<ApplicationInfo> myItems;

    private GamesAdapter forMeItemsAdapter;
    private GamesAdapter myItemsAdapter;

    public GamesController(final CompanionActivity activity, final U ui) {
        super(activity, ui);
        this.empServiceConnection = new EmpServiceConnection();
        asyncActionExecutor = new AsyncActionExecutor(this);
    }

    @Override
    public void init(final Bundle savedInstanceState) {
        logger.config("init");
        // The paired TV (its address was set at pairing) is looked up for the TV data body. A
        // screen that opens before any pairing has no address and sends an empty body.
        String serviceUri = MultiScreenController.getInstance().getServiceUri();
        if (serviceUri != null) {
            Device.getDevice(URI.create(serviceUri).resolve("/ms/1.0/"), new DeviceAsyncResult<Device>() {
                @Override
                public void onResult(Device device) {
                    tvDevice = device;
                }

                @Override
                public void onError(DeviceError error) {
                    logger.warning("TV not found: " + error);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so whether each app is installed is checked again whenever the
        // screen returns.
        getApps();
    }

    private void getApps(){
        asyncActionExecutor.submitActionWithProgress(new GetAppsAction(new AsyncActionHandler<List<ApplicationInfo>>() {
            @Override
            public void onResult(final List<ApplicationInfo> result) {
                forMeItems = new ArrayList<ApplicationInfo>();
                myItems = new ArrayList<ApplicationInfo>();
                for (ApplicationInfo appInfo : result) {
                    // Entries without a phone component are dropped from both lists.
                    if (appInfo.getAndroidComponent() != null) {
                        if (isAppInstalledAtMobile(appInfo.getAndroidComponent().getAppId())) {
                            myItems.add(appInfo);
                        } else {
                            forMeItems.add(appInfo);
                        }
                    }
                }
                // An empty list sets no adapter, so the UI keeps whatever adapter it was last
                // given for that section.
                if(!myItems.isEmpty()) {
                    myItemsAdapter = new GamesAdapter(activity, myItems);
                    ui.setMyAppsAdapter(myItemsAdapter);
                }
                if(!forMeItems.isEmpty()) {
                    forMeItemsAdapter = new GamesAdapter(activity, forMeItems);
                    ui.setForMeAppsAdapter(forMeItemsAdapter);
                }
            }
        }));
    }

    public boolean isAppInstalledAtMobile(String packageName) {
        PackageManager packageManager = activity.getPackageManager();
        boolean isInstalled = false;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not on the phone,
            // which leaves the flag false; a normal return marks the app as installed.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isInstalled;
    }
    public boolean isAppInstalledAtTv(String appId){
        return false;
    }

    public void launchAppAtMobile(final String appId) {
        logger.config("launchAppAtMobile");
        if (appId != null) {
            PackageManager pm = activity.getPackageManager();
            try {
                // getLaunchIntentForPackage returns null for a package with no launch activity;
                // the following calls then throw, and the catch below logs the exception.
                Intent launchIntent = pm.getLaunchIntentForPackage(appId);
                String bod = prepareJsonBody();
                if (bod != null) {
                    // Hands the TV's JSON description to the launched app under the TV data key.
                    launchIntent.putExtra(TV_DATA_KEY, bod);
                }
                activity.startActivity(launchIntent);
            } catch (Exception ex) {
                logger.severe("Can't start app at Mobile: " + ex.getMessage());
            }
        } else {
            logger.severe("Can't start app at Mobile: not enough info");
        }
    }

    public void launchAppAtTv(final ApplicationInfo appInfo) {
        logger.config("launchAppAtTv");
    }

    public void startInstallationAtMobile(final String installUrl) {
        logger.config("startInstallationAtMobile: " + installUrl);
        StringBuilder sb = new StringBuilder();
        sb.append(installUrl);
        // Chooses the separator that joins an existing query. A URL with no '?' gets
        // "?com.samsung.multiscreen=" appended, and one that already has a query gets
        // "&com.samsung.multiscreen=".
        if (installUrl.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        // The key is appended even when the body is empty, which leaves the parameter without a
        // value.
        sb.append(TV_DATA_KEY).append("=");
        String body = prepareJsonBody();
        if (body != null) {
            try {
                // URL-encodes the JSON so its braces, quotes and colons survive as one query
                // value.
                sb.append(URLEncoder.encode(body, "UTF-8"));
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        Uri uri = Uri.parse(sb.toString());

        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void startInstallationAtTv(final String appId) {
        logger.config("startInstallationAtTv: " + appId);
    }
    /**
     * Builds {"device":{"id":..,"serviceURI":..},"params":{}}. If building throws, as it does
     * while the TV is not yet found, the empty string is returned, so the result is never null.
     */
    private String prepareJsonBody() {
        String paramStr = "";
        JSONObject obj = new JSONObject();
        try {
            JSONObject device = new JSONObject();
            device.put("id", tvDevice.getId());
            device.put("serviceURI", tvDevice.getServiceURI());
            obj.put("device", device);

            JSONObject params = new JSONObject();
            obj.put("params", params);

            paramStr = obj.toString();
        } catch (Exception ignored) {
        }
        return paramStr;
    }

    public void onClick(final View view) {
        switch (view.getId()) {
            case com.samsung.companion.R.id.games_home_btn:
                activity.finish();
                break;
            case com.samsung.companion.R.id.games_rc_btn:
                Intent intent = new Intent(activity, RemoteControlActivity.class);
                // The current TV source is passed only while the EMP service is connected;
                // otherwise the remote control opens without it.
                if (eventSender != null) {
                    intent.putExtra("EXTRA_CURRENT_TV_SOURCE",
                            eventSender.getAppCache().getCurrentTvCompoundSource());
                }
                activity.startActivity(intent);
                break;
            case com.samsung.companion.R.id.games_banner_holder:
                showGameBannerDialog();
                break;
            default:
                break;
        }
    }

    void showGameBannerDialog() {
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        Fragment prev = activity.getFragmentManager().findFragmentByTag(GAME_BANNER_DIALOG_TAG);
        // Any banner dialog already shown under the tag is removed in the same transaction, so a
        // second tap replaces the open dialog instead of stacking another.
        if (prev != null) {
            ft.remove(prev);
        }
        // Adding the transaction to the back stack lets Back undo it and close the dialog.
        ft.addToBackStack(null);
        // Create and show the dialog.
        GameBannerPopup newFragment = new GameBannerPopup();
        newFragment.show(ft, GAME_BANNER_DIALOG_TAG);
    }

    @Override
    public void onStart() {
        super.onStart();

        logger.entering(CLASS_NAME, "onStart");

        activity.bindService(new Intent(activity, AndroidEmpService.class),
                empServiceConnection,
                Context.BIND_IMPORTANT);
    }

    @Override
    public void onStop() {
        logger.entering(CLASS_NAME, "onStop");

        try {
            // unbindService throws IllegalArgumentException when the connection is not bound, for
            // example when the earlier bind failed; the exception is logged and otherwise ignored.
            activity.unbindService(empServiceConnection);
        } catch (IllegalArgumentException e) {
            logger.throwing(CLASS_NAME, "deactivateWithService", e);
        }

        super.onStop();
    }

    private class EmpServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(final ComponentName name, final IBinder iBinder) {
            logger.entering(CLASS_NAME, "onServiceConnected");
            AndroidEmpService.LocalBinder binder = (AndroidEmpService.LocalBinder)iBinder;
            // The cast assumes the bound service hands back an AndroidEmpService.LocalBinder,
            // whose service then serves as the event sender.
            eventSender = binder.getService();
            appCache = eventSender.getAppCache();
            // Sent on every connection, including a reconnection after a disconnect.
            eventSender.send(new Event(GamesOperation.REQUEST_GAME_LIST));
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            logger.entering(CLASS_NAME, "onServiceDisconnected");
            // Only the sender is cleared, so appCache keeps its last value.
            eventSender = null;
        }
    }
}
