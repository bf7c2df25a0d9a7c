/*
 * Hosts the video player screen and switches between a home controller and a second-TV controller
 * according to currentVideoState. onCreate may start the EMP service, initialises the controller
 * and registers a screen-off receiver. onStart binds AndroidEmpService, and once bound the
 * EventSender is handed to the controller, which starts the stream. A state change, followed by
 * the next configuration change, rebuilds the UI and controller through instantiateUi and
 * instantiateController, with subclasses supplying the concrete UI. On restart, unless the screen
 * was turned off, the activity relaunches itself as the phone or tablet variant, carrying the
 * current state and TV source.
 */
package com.samsung.smartview.ui.player;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.util.AndroidRuntimeException;
import android.view.View;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.samsung.smartview.app.AndroidEmpService;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.service.emp.impl.common.EventSender;
import com.samsung.smartview.ui.BaseUI;
import com.samsung.smartview.ui.home.HomeController;
import com.samsung.smartview.ui.home.HomeUi;
import com.samsung.smartview.ui.secondtv.MessageStates;
import com.samsung.smartview.ui.secondtv.SecondTvController;
import com.samsung.smartview.ui.secondtv.SecondTvExtras;
import com.samsung.smartview.ui.secondtv.SecondTvUi;
import com.samsung.smartview.ui.secondtv.player.service.TVPlayerService;
import com.samsung.smartview.util.ActivityIntentAction;
import com.samsung.smartview.util.AndroidDevice;
import com.samsung.smartview.util.CompatibilityUtils;
import com.samsung.smartview.util.ResourceUtils;

import java.util.logging.Logger;

public abstract class VideoActivity extends CompanionActivity<VideoController> {
    private static final String CLASS_NAME = VideoActivity.class.getSimpleName();

    /**
     * Bundle key for the VideoState; it is written in onSaveInstanceState and changeController,
     * and read in onRestoreInstanceState and instantiateUi.
     */
    public static final String EXTRA_CURRENT_STATE = CLASS_NAME + "EXTRA_CURRENT_STATE";

    /**
     * HOME_SCREEN selects a HomeController with a HomeUi; any other state selects a
     * SecondTvController with a SecondTvUi.
     */
    public static enum VideoState {
        HOME_SCREEN, FULL_SCREEN;
    }

    private final Logger logger = Logger.getLogger(VideoActivity.class.getName());

    /**
     * Set to null once unbound, so that onDestroy and deactivateWithService do not unbind twice;
     * onStart creates a new one if it is null.
     */
    private ServiceConnection serviceConnection = new VideoServiceConnection();

    protected VideoState currentVideoState = VideoState.HOME_SCREEN;

    private MessageStates currentMessageState = MessageStates.NULL;

    /**
     * onConfigurationChanged rebuilds the controller only while this is true, and changeController
     * clears it before rebuilding.
     */
    private boolean isVideoStateChanged;
    /**
     * Set when FullScreen is requested while the device is not yet in landscape; subclasses then
     * return no UI for that one call.
     */
    protected boolean isChangingOrientation;
    /**
     * After the first instantiateUi call, the launch intent's screen extra is no longer read, so
     * later rebuilds keep currentVideoState.
     */
    protected boolean isVideoStateSetup;
    private EventSender eventSender;
    boolean isPlayerStartCalled;
    boolean isPlayerStopCalled = true;
    /**
     * Set by mReceiver so that the next onRestart only clears it instead of relaunching the
     * activity.
     */
    private boolean isScreenOff = false;

    public void setCurrentVideoState(VideoState state) {
        // For example, going from HOME_SCREEN to FULL_SCREEN sets the flag, while setting
        // HOME_SCREEN again while already in HOME_SCREEN clears it.
        setVideoStateChanged(currentVideoState != state ? true : false);
        currentVideoState = state;
    }

    public VideoState getCurrentVideoState() {
        logger.info("getCurrentVideoState currentVideoState = " + currentVideoState);
        return currentVideoState;
    }

    public boolean isVideoStateChanged() {
        logger.info("isVideoStateChanged isVideoStateChanged = " + isVideoStateChanged);
        return isVideoStateChanged;
    }

    public void setVideoStateChanged(boolean isVideoStateChanged) {
        logger.info("setVideoStateChanged isVideoStateChanged = " + isVideoStateChanged);
        this.isVideoStateChanged = isVideoStateChanged;
    }

    public MessageStates getCurrentMessageState() {
        return currentMessageState;
    }

    public void setCurrentMessageState(MessageStates currentMessageState) {
        this.currentMessageState = currentMessageState;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        logger.entering(CLASS_NAME, "onCreate");
        super.onCreate(savedState);

        // The service is started only on a START_HOME launch; a recreation whose bundle already
        // holds a saved state does not start it again.
        if (getIntent() != null && ActivityIntentAction.START_HOME.getActionName().equals(getIntent().getAction())
                && (savedState == null || savedState.getSerializable(EXTRA_CURRENT_STATE) == null)) {
            startEmpService();
        }
        // When no controller exists, both the analytics start report and init are skipped.
        if (null != controller) {
            GoogleAnalytics.getInstance(this).reportActivityStart(this);
            controller.init(savedState);
        }

        // Only screen-off broadcasts are received; the receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mReceiver, filter);
    }

    /**
     * Starts the EMP service.
     */
    private void startEmpService() {
        Intent serviceIntent = new Intent(getApplicationContext(), AndroidEmpService.class);
        startService(serviceIntent);
    }

    @Override
    protected <U extends BaseUI> U instantiateUi(Bundle savedInstanceState) {

        Intent startIntent = getIntent();
        // The extra read here is the one startVideoActivity puts; without extras the state stays
        // at its HOME_SCREEN default.
        if ((startIntent.getExtras() != null) && (!isVideoStateSetup)) {
            Object object = getIntent().getSerializableExtra("EXTRA_COMPOUND_LIST");
            if (object != null) {
                SecondTvExtras.Screens screen = (SecondTvExtras.Screens) object;
                switch (screen) {
                    case Home:
                        // A bundle overrides the extra; changeController passes a bundle holding
                        // currentVideoState, so a rebuild keeps the state it was asked for.
                        currentVideoState = (savedInstanceState == null) ? VideoState.HOME_SCREEN
                                : (VideoState) savedInstanceState.getSerializable(EXTRA_CURRENT_STATE);
                        break;
                    case FullScreen:
                        currentVideoState = (savedInstanceState == null) ? VideoState.FULL_SCREEN
                                : (VideoState) savedInstanceState.getSerializable(EXTRA_CURRENT_STATE);
                        // Marking the state as changed means the configuration change caused by
                        // the landscape request reaches onForceConfigurationChanged and builds the
                        // full-screen controller.
                        setVideoStateChanged(true);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        // If the device is not already in landscape, the subclass returns no UI
                        // now, and the real UI is built after the rotation.
                        if (ResourceUtils.getConfiguration().orientation !=
                                Configuration.ORIENTATION_LANDSCAPE) {
                            isChangingOrientation = true;
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        isVideoStateSetup = true;
        return null;
    }

    @Override
    protected <U extends BaseUI> VideoController instantiateController(Bundle savedInstanceState, U ui) {

        // A null UI, as during a pending rotation, yields no controller.
        if (ui == null) {
            return null;
        } else {
            VideoController currentVideoController;
            // The result is true on non-Samsung devices and on Samsung devices that support both
            // view and TrustZone; when it is false, setupSecondTv is skipped.
            boolean isUSDP = true;
            AndroidDevice androidDevice = CompatibilityUtils.getDevice();
            if ((CompatibilityUtils.isSamsungDevice() &&
                    androidDevice.isSupportView()
                    && androidDevice.isSupportTrustZone())
                    || (!CompatibilityUtils.isSamsungDevice())) {
                isUSDP = true;
            } else {
                isUSDP = false;
            }
            if (currentVideoState == VideoState.HOME_SCREEN) {

                HomeController homeController;
                homeController = new HomeController(this, (HomeUi) ui);
                currentVideoController = homeController;
                if (isUSDP) {
                    // The player service is looked up by a custom system-service name and is
                    // passed in only when isUSDP is true.
                    homeController
                            .setupSecondTv((TVPlayerService) getSystemService("com.samsung.companion.COMPANION_PLAYER_MANAGER"));
                }

            } else {

                SecondTvController secondTvController;
                secondTvController = new SecondTvController(this, (SecondTvUi) ui);
                currentVideoController = secondTvController;
                if (isUSDP) {
                    secondTvController
                            .setupSecondTv((TVPlayerService) getSystemService("com.samsung.companion.COMPANION_PLAYER_MANAGER"));
                }
            }
            return currentVideoController;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Persisting the state lets a recreated activity choose the same controller type.
        outState.putSerializable(EXTRA_CURRENT_STATE, currentVideoState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        // Android calls this after onCreate, so the restored state affects only later rebuilds,
        // not the controller built during creation.
        currentVideoState = (VideoState) outState.getSerializable(EXTRA_CURRENT_STATE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // An ordinary rotation with no pending state change keeps the existing controller and UI.
        if (isVideoStateChanged) {
            onForceConfigurationChanged();
        }
    }

    /**
     * Builds a new UI and controller for currentVideoState and initialises the controller as if
     * for a fresh start.
     */
    private void changeController() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_CURRENT_STATE, currentVideoState);
        // The flag is cleared first, so later configuration changes keep the new controller until
        // the state changes again.
        setVideoStateChanged(false);
        controller = instantiateController(null,
                instantiateUi(bundle));
        controller.init(null);
        // If the service is already bound, onServiceConnected will not fire again, so the new
        // controller receives the EventSender here.
        if (eventSender != null) {
            controller.onServiceConnected(eventSender);
        }
    }

    /**
     * After teardown the controller is null, which turns the click and touch forwarding methods
     * into no-ops.
     */
    public void clearController() {
        if (controller != null) {
            controller.clearLayout();
            controller.unsubscribeEventListener();
            controller.forceDestroy();
            controller = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        logger.entering(CLASS_NAME, "onStart");
        // A failed bind is only logged, and the activity then runs without an EventSender.
        try {
            if (serviceConnection == null) {
                serviceConnection = new VideoServiceConnection();
            }
            Intent serviceIntent = new Intent(this, AndroidEmpService.class);
            bindService(serviceIntent, serviceConnection, Context.BIND_IMPORTANT);
        } catch (AndroidRuntimeException e) {
            logger.throwing(CLASS_NAME, "onStart", e);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A restart that follows screen-off resumes the same instance; any other restart replaces
        // it with a fresh one.
        if (!isScreenOff) {
            startVideoActivity();
        } else {
            isScreenOff = false;
        }
    }

    /**
     * Method which will start the Player activity
     */
    private void startVideoActivity() {
        Intent intent = null;
        // The variant class chosen here decides which subclass instantiateUi builds the UI.
        if (CompatibilityUtils.isPhone()) {
            intent = new Intent(VideoActivity.this, VideoActivityPhone.class);
        } else {
            intent = new Intent(VideoActivity.this, VideoActivityTablet.class);
        }
        // Without a bound service no extras are added, so the new instance opens on HOME_SCREEN.
        if (eventSender != null) {
            intent.putExtra("EXTRA_CURRENT_TV_SOURCE",
                    eventSender.getAppCache().getCurrentTvCompoundSource());
            if (currentVideoState == VideoState.HOME_SCREEN) {
                intent.putExtra("EXTRA_COMPOUND_LIST", SecondTvExtras.Screens.Home);
            } else {
                intent.putExtra("EXTRA_COMPOUND_LIST", SecondTvExtras.Screens.FullScreen);
            }
        }
        // Unbinding before finish stops this instance from receiving service events before the
        // replacement starts.
        deactivateWithService();
        finish();
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null connection means deactivateWithService has already unbound.
        if (serviceConnection != null) {
            logger.warning(CLASS_NAME + " : unhandled scenario for unbind service");
            unbindService(serviceConnection);
            serviceConnection = null;
        }
        unregisterReceiver(mReceiver);
        isScreenOff = false;
    }

    private class VideoServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            logger.entering(CLASS_NAME, "onServiceConnected");
            // A binding that arrives once the activity is no longer valid is ignored, and
            // eventSender is left unchanged.
            if (!isActivityValid()) {
                logger.config("Activity is not valid!!!");
                return;
            }

            // The cast assumes the in-process AndroidEmpService binder.
            AndroidEmpService.LocalBinder binder = (AndroidEmpService.LocalBinder) service;
            eventSender = binder.getService();
            // Without a controller, the EventSender is still kept, and changeController hands it
            // over later.
            if ((eventSender != null) && (controller != null)) {

                controller.onServiceConnected(eventSender);
                controller.startStream(eventSender,
                        eventSender.getAppCache());
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            if (controller != null) {
                controller.onServiceDisconnected(name);
            }
        }
    }

    /**
     * Stops controller events and then unbinds; a failed unbind is logged, and serviceConnection
     * is nulled only on success.
     */
    public void deactivateWithService() {
        logger.entering(CLASS_NAME, "deactivateWithService");
        if (controller != null) {
            controller.unsubscribeEventListener();
        }
        try {
            if (serviceConnection != null) {
                unbindService(serviceConnection);
                serviceConnection = null;
            }
        } catch (IllegalArgumentException e) {
            logger.throwing(CLASS_NAME, "deactivateWithService", e);
        }
    }

    public void onClick(View view) {
        if (controller != null) {
            controller.onClick(view);
        }
    }

    public void onClick(int viewId) {
        if (controller != null) {
            controller.onClick(viewId);
        }
    }

    @Override
    public void onSingleTouch(View view) {
        if (null != controller) {
            controller.onSingleTouch(view.getId());
        }
    }

    @Override
    public void onHoldTouch(View view) {
        if (null != controller) {
            controller.onHoldTouch(view.getId());
        }
    }

    public void onForceConfigurationChanged() {
        changeController();
    }

    /**
     * Only a HomeController has the progress dialog; for a SecondTvController this does nothing.
     */
    public void dismissProgressBar() {
        if (controller instanceof HomeController) {
            ((HomeController) controller).dismissProgressDialog();
            ((HomeController) controller).showErrorDialog();
        }

    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The check on the action is case-insensitive, and only screen-off sets the flag.
            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {
                logger.info("Intent.ACTION_SCREEN_OFF");
                isScreenOff = true;
            }
        }
    };

}
