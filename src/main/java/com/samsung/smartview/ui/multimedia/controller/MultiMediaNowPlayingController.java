/*
 * Drives the now-playing screen. init creates an async executor, subscribes to the app's
 * disconnect and TV power-off broadcasts, and then builds and starts the queue helper, which gets
 * the activity, the UI and that same executor. Either broadcast takes the user to the discovery
 * screen in a fresh task and closes this one. onDestroy stops the queue, cancels this page's file
 * loads and the executor's tasks, and unregisters the receiver before the base class tears down.
 */
package com.samsung.smartview.ui.multimedia.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.service.emp.impl.common.AppEvent;
import com.samsung.smartview.ui.AbstractUiController;
import com.samsung.smartview.ui.discovery.DiscoveryActivity;
import com.samsung.smartview.ui.multimedia.activity.MultiMediaNowPlayingActivity;
import com.samsung.smartview.ui.multimedia.async.AsyncActionExecutor;
import com.samsung.smartview.ui.multimedia.controller.queue.MultiMediaNPQueue;
import com.samsung.smartview.ui.multimedia.ui.MultiMediaNowPlayingUi;
import com.samsung.smartview.util.ActivityIntentAction;
import com.samsung.smartview.volley.FileLoadingService;

import java.util.logging.Logger;

/**
 * Controller for the now-playing screen: shows what the TV plays from the queue and drives it
 * with the panel's transport buttons (all through MultiMediaNPQueue).
 */
public class MultiMediaNowPlayingController<U extends MultiMediaNowPlayingUi> extends AbstractUiController<U> {

    @SuppressWarnings("rawtypes")
    public static final String CLASS_NAME = MultiMediaNowPlayingController.class.getName();

    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    private AsyncActionExecutor asyncActionExecutor;

    private MultiMediaNPQueue npQueue;

    public MultiMediaNowPlayingController(CompanionActivity activity, U ui) {
        super(activity, ui);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        logger.config("init");
        // The executor has to exist before the queue is built, because the queue receives it in
        // its constructor.
        asyncActionExecutor = new AsyncActionExecutor(this);
        // The receiver is registered before the queue starts, so a disconnect that arrives while
        // the queue is filling still leads to discovery.
        subscribeAppBroadcasting();
        // Started once: start() fills the screen's item list from the queue manager.
        npQueue = new MultiMediaNPQueue(activity, ui, asyncActionExecutor);
        npQueue.start();
    }

    @Override
    public boolean onBackPressed() {
        logger.config("onBackPressed");
        // The activity's own back handling runs only when the base controller did not consume the
        // press. Returning true in every case means the system never handles back for this screen.
        if (!super.onBackPressed()) {
            ((MultiMediaNowPlayingActivity) activity).performOnBackClick();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        logger.info("onDestroy");
        // npQueue and asyncActionExecutor stay null if init never ran, so each teardown step is
        // guarded.
        if (npQueue != null) {
            npQueue.stop();
        }
        // The loading service is looked up by name on the Application. Loads are keyed by page,
        // and this page's key is CLASS_NAME.
        final FileLoadingService fileLoadingService = (FileLoadingService) activity.getApplication()
                .getSystemService("com.samsung.companion.FILE_LOADING_SERVICE");
        if (fileLoadingService != null) {
            fileLoadingService.stopLoadingAtPage(CLASS_NAME);
        }
        if (asyncActionExecutor != null) {
            // The executor's tasks are ended only after the queue has stopped, since the queue was
            // given this executor.
            asyncActionExecutor.terminateAllTask();
        }
        // The receiver is removed before super.onDestroy(), so a late disconnect cannot start
        // discovery from a destroyed controller.
        unSubscribeAppBroadcasting();
        super.onDestroy();
    }

    private final BroadcastReceiver appBroadcastListener = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            logger.entering(CLASS_NAME, "onReceive", action);
            if (AppEvent.DISCONNECT.getFullName().equals(action)
                    || AppEvent.TV_POWER_OFF.getFullName().equals(action)) {
                // The launch is posted to a Handler on the receiving thread, so it runs after
                // onReceive has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        launchDiscoveryActivity(ActivityIntentAction.DISCONNECT_DEVICE);
                    }
                });
            }
        }
    };

    private void subscribeAppBroadcasting() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppEvent.DISCONNECT.getFullName());
        intentFilter.addAction(AppEvent.TV_POWER_OFF.getFullName());
        activity.registerReceiver(appBroadcastListener, intentFilter);
    }

    private void unSubscribeAppBroadcasting() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. That is logged here rather than breaking onDestroy.
        try {
            activity.unregisterReceiver(appBroadcastListener);
        } catch (Exception e) {
            logger.throwing(CLASS_NAME, "unSubscribeAppBroadcasting", e);
        }
    }

    private void launchDiscoveryActivity(ActivityIntentAction intentAction) {
        final Intent intent = intentAction.getIntentForAction(activity, DiscoveryActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so discovery becomes the only screen,
        // and finish() also ends this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
