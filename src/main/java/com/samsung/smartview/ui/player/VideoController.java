/*
 * Base controller for the video screens. It listens for disconnect and TV power-off broadcasts,
 * attaches the player listener to the video surface and the player service, and keeps the start
 * and stop flags on the VideoActivity. init registers the broadcast receiver and forceDestroy,
 * reached from onDestroy, unregisters it, so init must run before destruction. Player events
 * arrive through DisplayListenerImpl, which turns them into UI message states, player restarts,
 * banner requests or caption data. A background stop or a timeout goes through the subclass's
 * stopPlayer(callback). Its StopPlayerAndViewCallback stops the TV view when a view URL is cached
 * and then calls runScheduledRunnable.
 */
package com.samsung.smartview.ui.player;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.service.emp.impl.common.AppCache;
import com.samsung.smartview.service.emp.impl.common.AppEvent;
import com.samsung.smartview.service.emp.impl.common.AppEventListener;
import com.samsung.smartview.service.emp.impl.common.Event;
import com.samsung.smartview.service.emp.impl.common.EventSender;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.twonky.TwonkyService;
import com.samsung.smartview.ui.AbstractUiController;
import com.samsung.smartview.ui.dialog.CachedDialogListeners;
import com.samsung.smartview.ui.discovery.DiscoveryActivity;
import com.samsung.smartview.ui.secondtv.MessageStates;
import com.samsung.smartview.ui.secondtv.backgroundtaskexecutor.BackgroundTaskExecutor;
import com.samsung.smartview.ui.secondtv.player.listener.ui.DisplayListener;
import com.samsung.smartview.ui.secondtv.player.listener.ui.TVPlayerUiListener;
import com.samsung.smartview.ui.secondtv.player.listener.ui.TVPlayerUiListenerImpl;
import com.samsung.smartview.ui.secondtv.player.service.TVPlayerService;
import com.samsung.smartview.ui.secondtv.util.StartViewUtil;
import com.samsung.smartview.util.ActivityIntentAction;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;
import com.sec.android.jni.userdataparser.PlayerEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.logging.Logger;

/**
 * Common controller for video activities.
 */
public abstract class VideoController<U extends VideoUI> extends AbstractUiController<U> {

    protected static final int INITIAL_DELAY = 5;
    protected static final int DELAY_BETWEEN_RUNS = 10;

    private static final int NUMBER_THREADS = 1;

    protected final String CLASS_NAME = this.getClass().getSimpleName();
    protected final Logger logger = Logger.getLogger(this.getClass().getName());

    /**
     * A single worker thread, so tasks scheduled here run one at a time; stopProgressUpdateTask
     * cancels the one held in updateProgressFuture.
     */
    protected final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(NUMBER_THREADS);
    protected final TVPlayerUiListener playerUiListener = new TVPlayerUiListenerImpl();
    /**
     * Created on the thread that builds the controller and bound to that thread's looper;
     * playerUiSetup hands it to the player service.
     */
    protected final Handler handler = new Handler();

    protected CompanionSharedPreferences sharedPreferences;
    protected AppEventListener eventListener;
    protected EventSender eventSender;
    protected CachedDialogListeners cachedDialogListeners;

    /**
     * Read on the UI thread by stopProgressUpdateTask; volatile makes a write from another thread
     * visible there.
     */
    protected volatile ScheduledFuture<?> updateProgressFuture;
    protected boolean isBackground;
    /**
     * Follow-up work after a stop: stopStreamOnBackground sets it to a BackgroundRunnable, and the
     * no-argument stopPlayer clears it to null.
     */
    protected Runnable scheduledRunnable;

    protected TVPlayerService playerService;
    protected VideoController<U>.ProgressUpdater progressUpdater;

    private final BroadcastReceiver videoBroadcastReceiver = new VideoBroadcastReceiver();
    private final Runnable timeoutRunnable = new TimeOutRunnable();
    private final DisplayListener displayListener = new DisplayListenerImpl();

    /**
     * A progress task that carries the start and end time texts; subclasses supply run().
     */
    public abstract class ProgressUpdater implements Runnable
    {
        public final String startTime;
        public final String endTime;

        public ProgressUpdater(String startTime, String endTime)
        {
            logger.info("ProgressUpdater");
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }

    protected abstract void onServiceConnected(EventSender eventSender);
    protected abstract void onServiceDisconnected(ComponentName name);
    protected abstract void runScheduledRunnable();
    protected abstract void addClosedCaptionData(String closedCaption);
    protected abstract void stopPlayer(BackgroundTaskExecutor.BackgroundExecutorCallback callback);

    public abstract void startStream(EventSender eventSender, AppCache appCache);

    protected VideoController(CompanionActivity activity, U ui) {
        super(activity, ui);
        sharedPreferences = new CompanionSharedPreferences(activity.getApplicationContext());
        // Looked up through the activity's getSystemService under a custom name, so the activity
        // must supply an object of this type under that name.
        cachedDialogListeners = (CachedDialogListeners) activity.getSystemService("com.samsung.companion.COMPANION_CACHED_DIALOG_LISTENERS");
    }

    @Override
    public void init(Bundle savedInstanceState) {
        logger.entering(CLASS_NAME, "init");
        // Only these two actions reach videoBroadcastReceiver; forceDestroy removes it again.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppEvent.DISCONNECT.getFullName());
        intentFilter.addAction(AppEvent.TV_POWER_OFF.getFullName());
        activity.registerReceiver(videoBroadcastReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Start the Twonky server in the background if it is neither ready nor starting.
        ExecutorService twonkyServiceExec = Executors.newFixedThreadPool(1);
        twonkyServiceExec.submit(new Runnable() {
            @Override
            public void run() {
                TwonkyService twonkyService =
                        (TwonkyService) activity.getApplication().getSystemService("com.samsung.companion.TWONKY_CONTROLLER");
                // Starts the server only when it is neither ready nor already starting, so
                // repeated resumes do not start it a second time.
                if(!twonkyService.isReady() && !twonkyService.isServerStarting())
                    twonkyService.startServer();
            }
        });
        // shutdown lets the submitted check finish and then frees the thread; each resume builds a
        // new executor.
        twonkyServiceExec.shutdown();
    }

    @Override
    public void onStart() {
        super.onStart();
        logger.entering(CLASS_NAME, "onStart");
        // Reattaches the surface callback and, if a player service is already set, the display
        // listener, timeout and handler.
        playerUiSetup();
    }

    @Override
    public void onDestroy() {
        logger.entering(CLASS_NAME, "onDestroy");
        forceDestroy();
        super.onDestroy();
    }

    public void forceDestroy(){
        logger.entering(CLASS_NAME, "forceDestroy");
        // Needs the matching registerReceiver from init; Android throws IllegalArgumentException
        // for a receiver that is not registered.
        activity.unregisterReceiver(videoBroadcastReceiver);
    }

    protected final boolean isActivityValid()
    {
        // Valid only when the activity is not finishing, not being recreated for a configuration
        // change and not destroyed.
        boolean isValid = !activity.isFinishing() && !activity.isChangingConfigurations() && !activity.isDestroyed();

        logger.info("isActivityValid isActivityValid = " + isValid);

        return isValid;
    }

    public final void unsubscribeEventListener() {
        logger.entering(CLASS_NAME, "unsubscribeEventListener");
        // The null check turns a second call into a no-op. Clearing eventSender also makes
        // updateBanner and StopPlayerAndViewCallback skip their sends afterwards.
        if (eventSender != null) {
            eventSender.unSubscribeListener(eventListener);
            eventSender = null;
        }
    }

    protected void setupSecondTv(TVPlayerService playerService) {
        logger.fine("setupSecondTv");
        // The service is stored first because playerUiSetup wires it only when it is non-null.
        this.playerService = playerService;
        playerUiSetup();
        playerUiListener.setPlayerService(playerService);
    }

    protected final void playerUiSetup() {
        logger.entering(CLASS_NAME, "playerUiSetup");
        ui.addSurfaceCallback(playerUiListener);
        if (playerService != null) {
            // Restarts the HDCP module when the service reports it stopped, before the display
            // hooks are attached.
            if (playerService.isHDCPStopped()) {
                playerService.startHDCPModule(activity);
            }
            playerService.getPlayerCoreListener().setDisplayListener(displayListener);
            playerService.setTimeoutRunnable(timeoutRunnable);
            playerService.setHandler(handler);
        }
    }

    protected final void playerUiRelease() {
        logger.entering(CLASS_NAME, "playerUiRelease");
        // Mirrors playerUiSetup, nulling the same three hooks so the service stops calling back
        // into this controller.
        ui.removeSurfaceCallback(playerUiListener);
        if (playerService != null) {
            playerService.getPlayerCoreListener().setDisplayListener(null);
            playerService.setTimeoutRunnable(null);
            playerService.setHandler(null);
        }
    }

    protected void startPlayer(String viewUrl) {
        logger.fine("startPlayer");

        // The start and stop flags toggle as a pair. After one start, further starts are ignored
        // until the no-argument stopPlayer sets start back to false and stop to true.
        if (!isPlayerStartCalled()) {

            logger.fine("startPlayer called");

            // The flags live on the VideoActivity, not on this controller.
            setPlayerStopCalled(false);
            setPlayerStartCalled(true);
            playerUiListener.startPlayer(viewUrl);
            ui.setMessageState(MessageStates.SHOW_PROGRESS);
        }
    }

    protected void startView() {
        logger.fine("startView");
        StartViewUtil.startView(eventSender);
    }

    protected void stopView() {
        logger.fine("stopView");

        // Cancelling the progress task is posted to the UI thread because stopView can be reached
        // from the background stop callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopProgressUpdateTask();
            }
        });

        StartViewUtil.stopView(eventSender);
    }

    protected final void stopStreamOnBackground() {
        logger.entering(CLASS_NAME, "stopStreamOnBackground");
        scheduledRunnable = new BackgroundRunnable();
        stopPlayer(new StopPlayerAndViewCallback());
    }

    protected void stopPlayer() {

        logger.entering(CLASS_NAME, "stopPlayer");

        // Drops any BackgroundRunnable set by stopStreamOnBackground, so an explicit stop carries
        // no background follow-up.
        scheduledRunnable = null;

        // Stops only a player that was started and has not been stopped yet; otherwise only
        // scheduledRunnable is cleared.
        if (!isPlayerStopCalled() && isPlayerStartCalled()) {

            logger.fine("stopPlayer called");

            setPlayerStartCalled(false);
            setPlayerStopCalled(true);

            playerUiListener.stopPlayer();
        }

        logger.exiting(CLASS_NAME, "stopPlayer");
    }

    public void clearLayout() {
        logger.info("clearLayout");

        ((ViewGroup) activity.findViewById(R.id.video_activity_holder)).removeAllViews();
    }

    public void onClick(View view) {
        logger.info("onClick(View view)");
    }

    public void onClick(int viewId) {
        logger.info("onClick(int viewId)");
    }

    public void onSingleTouch(int viewId) {
        logger.info("onSingleTouch(int viewId)");
    }

    public void onHoldTouch(int viewId) {
        logger.info("onHoldTouch(int viewId)");
    }

    public boolean isPlayerStopCalled() {
        logger.info("isPlayerStopCalled");
        // Every flag accessor casts the activity to VideoActivity, so this controller works only
        // with that activity type.
        return ((VideoActivity)activity).isPlayerStopCalled;
    }

    public void setPlayerStopCalled(boolean isPlayerStopCalled) {
        logger.info("setPlayerStopCalled isPlayerStopCalled =" + isPlayerStopCalled);
        ((VideoActivity)activity).isPlayerStopCalled = isPlayerStopCalled;
    }

    public boolean isPlayerStartCalled() {
        logger.info("isPlayerStartCalled = " + ((VideoActivity)activity).isPlayerStartCalled);
        return ((VideoActivity)activity).isPlayerStartCalled;
    }

    public void setPlayerStartCalled(boolean isPlayerStartCalled) {
        logger.info("setPlayerStartCalled isPlayerStartCalled" + isPlayerStartCalled);
        ((VideoActivity)activity).isPlayerStartCalled = isPlayerStartCalled;
    }

    protected void stopProgressUpdateTask() {
        logger.info("stopProgressUpdateTask");
        if (updateProgressFuture != null) {
            // cancel(true) also interrupts a run in progress. The future stays assigned, and
            // cancelling it again just returns false.
            updateProgressFuture.cancel(true);
        }
    }

    private class PlayerErrorRunnable implements Runnable {

        @Override
        public void run() {
            logger.info("PlayerErrorRunnable.run");

            ui.setMessageState(MessageStates.REFRESH, R.string.COM_FAILED_TO_CONNECT_TO_THE_NETWORK);
        }
    }

    private class BackgroundRunnable implements Runnable {

        @Override
        public void run() {
            logger.info("BackgroundRunnable.run");

            // Removes the surface and service hooks before the activity deactivates with the
            // service.
            playerUiRelease();
            ((VideoActivity) activity).deactivateWithService();
        }
    }

    public class StopPlayerAndViewCallback extends BackgroundTaskExecutor.BackgroundExecutorCallbackAdapter {
        @Override
        public void onExecutingFinished() {
            logger.info("onExecutingFinished");

            super.onExecutingFinished();
            // stopView runs only when a view URL is cached, meaning a TV view was started;
            // runScheduledRunnable runs in every case.
            if ((eventSender != null) && (eventSender.getAppCache().getViewUrl() != null)) {
                stopView();
            }

            runScheduledRunnable();
        }
    }

    private class VideoBroadcastReceiver extends BroadcastReceiver {

        private Handler handler;
        private Runnable runnable;

        {
            // Built when the controller creates this receiver, so posts go to that thread's
            // looper. Posting defers the switch to discovery until after onReceive returns.
            this.handler = new Handler();
            this.runnable = new Runnable() {
                @Override
                public void run() {
                    launchDiscoveryActivity(ActivityIntentAction.DISCONNECT_DEVICE);
                }
            };
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            logger.entering(CLASS_NAME, "onReceive", action);

            if (AppEvent.DISCONNECT.getFullName().equals(action)) {
                handler.post(runnable);
            } else if (AppEvent.TV_POWER_OFF.getFullName().equals(action)) {
                // A missing extra counts as false and takes the same path as a disconnect. When
                // true, the player stops and the screen closes without opening discovery.
                boolean exitOnPowerOff = intent.getBooleanExtra("EXTRA_EXIT_ON_POWER_OFF", false);
                if (exitOnPowerOff) {
                    stopPlayer();
                    ((VideoActivity) activity).deactivateWithService();
                    VideoController.this.exit();
                    activity.finish();
                } else {
                    handler.post(runnable);
                }
            }
        }

        private void launchDiscoveryActivity(ActivityIntentAction intentAction) {
            logger.fine("launchDiscoveryActivity");

            stopPlayer();
            ((VideoActivity) activity).deactivateWithService();

            Intent intent = intentAction.getIntentForAction(activity, DiscoveryActivity.class);
            // NEW_TASK with CLEAR_TASK empties the current task, so discovery becomes its only
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    private class DisplayListenerImpl implements DisplayListener {

        private long prevVersionChanged;

        {
            // Starting from the creation time means a version change within 100 ms of creation
            // does not refresh the banner.
            this.prevVersionChanged = System.currentTimeMillis();
        }

        @Override
        public void hideProgress() {
            logger.info("hideProgress");

            ui.setMessageState(MessageStates.HIDE_PROGRESS);
        }

        @Override
        public void displayAudioImage() {
            logger.info("displayAudioImage");

            ui.setMessageState(MessageStates.AUDIO);
        }

        @Override
        public void runOnUiThread(PlayerEvent.EventType eventType) {

            logger.info("runOnUiThread type = " + eventType);

            switch (eventType) {
                case STREAM_RESOLUTION_CHANGED:
                case STREAM_AUDIO_SAMPLING_RATE_CHANGED:
                case STREAM_PMT_INFO_CHANGED:
                    restartPlayer();
                    break;
                case STREAM_VERSION_CHANGED:
                    long currentTimeMillis = System.currentTimeMillis();
                    // Events are debounced against the previous event, not the last banner
                    // refresh. With prev at 1000, an event at 1050 is skipped and sets prev to
                    // 1050; one at 1200 passes, since 1200 > 1150. A steady stream under 100 ms
                    // apart never triggers a refresh.
                    if (currentTimeMillis > prevVersionChanged + 100) {
                        updateBanner();
                    }
                    prevVersionChanged = currentTimeMillis;
                    break;
                case STREAM_MEDIA_AUDIO_VIDEO:
                    ui.setMessageState(MessageStates.CLEAR);
                    // Clears the message at once but hides the progress bar only after streaming
                    // has started. playerService is dereferenced here without a check, as the
                    // listener is attached only when a service is present.
                    if (playerService.isStreamingStarted()) {
                        hideProgress();
                    }
                    break;
                case STREAM_MEDIA_AUDIO_ONLY:
                    displayAudioImage();
                    break;
                default:
                    // Every remaining event type goes to displayMessage, which also handles types
                    // it does not map.
                    displayMessage(eventType);
            }
        }

        @Override
        public void displayMessage(PlayerEvent.EventType streamEvent) {
            logger.info("displayMessage streamEvent = " + streamEvent);

            int messageId;

            // Adult-scene and parental blocks share the locked-channel text with LOCKED; any other
            // type gets the generic not-available text.
            switch (streamEvent) {
                case STREAM_MEDIA_INVALID_NO_SIGNAL:
                    messageId = R.string.COM_TV_SID_NO_SIGNAL;
                    break;
                case STREAM_MEDIA_INVALID_LOCKED:
                    messageId = R.string.COM_SID_THIS_CHANNEL_LOCKED_MSG;
                    break;
                case STREAM_MEDIA_INVALID_SERVICE_NOT_AVAILABLE:
                    messageId = R.string.COM_TV_SID_THIS_SERVICE_IS_NOT_AVAILABLE;
                    break;
                case STREAM_MEDIA_INVALID_3D_NOT_AVAILABLE:
                    messageId = R.string.COM_TV_SID_3D_IS_NOT_SUPPORTED;
                    break;
                case STREAM_MEDIA_INVALID_SCRAMBLED_CHANNEL:
                    messageId = R.string.COM_THIS_CHANNEL_IS_SCRAMBLED;
                    break;
                case STREAM_MEDIA_INVALID_DATA_SERVICE:
                    messageId = R.string.MAPP_SID_DATA_SERVICE_CHANNELS_NOT_SUPPORTED;
                    break;
                case STREAM_MEDIA_INVALID_ADULT_SCENE_BLOCK:
                case STREAM_MEDIA_INVALID_PARENTAL_LOCK:
                    messageId = R.string.COM_SID_THIS_CHANNEL_LOCKED_MSG;
                    break;
                default:
                    messageId = R.string.COM_SID_NOT_AVAILABLE;
                    break;
            }
            ui.setMessageState(MessageStates.MESSAGE, messageId);
        }

        @Override
        public void setMessage() {
            ui.setMessageState(MessageStates.REFRESH, R.string.COM_FAILED_TO_CONNECT_TO_THE_NETWORK);
        }

        @Override
        public void updateBanner() {
            logger.info("updateBanner");

            // Skipped for a finishing or destroyed activity. eventSender is checked again on the
            // UI thread because unsubscribeEventListener may clear it in between.
            if (isActivityValid()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (eventSender != null) {
                            eventSender.send(new Event(SecondTvOperation.GET_BANNER_INFORMATION));
                        }
                    }
                });
            }
        }

        @Override
        public void restartPlayer() {
            logger.info("restartPlayer");

            if (isActivityValid()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playerUiListener.restartPlayer();
                    }
                });
            }
        }

        @Override
        public void addClosedCaptionData(String captionText) {
            logger.info("addClosedCaptionData captionText" + captionText);

            if (isActivityValid()) {
                // Forwards to the subclass's abstract caption hook.
                VideoController.this.addClosedCaptionData(captionText);
            }
        }
    }

    private class TimeOutRunnable implements Runnable {

        @Override
        public void run() {
            logger.info("TimeOutRunnable.run");

            // The error message is posted to the UI thread while the stop starts on the calling
            // thread. scheduledRunnable is left as it is, so the callback runs whatever follow-up
            // was last set.
            activity.runOnUiThread(new PlayerErrorRunnable());
            stopPlayer(new StopPlayerAndViewCallback());
        }
    }


}
