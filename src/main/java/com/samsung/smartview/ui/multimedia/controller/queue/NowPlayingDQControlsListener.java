/*
 * Connects the queue slider's buttons to playback and party-mode actions. The constructor
 * registers queueControlsListener with the UI, and each click is routed by view id. In party mode
 * the big play button either resends the local party list to a connected TV or, when not
 * connected, checks the TV widget status off the UI thread and then connects or asks the user
 * first. Outside party mode, playback is driven by one Handler and the showNextRunnable field.
 * Each run takes the top queue item and plays it, and playMedia's result either moves on to the
 * next item or stops the queue.
 */
package com.samsung.smartview.ui.multimedia.controller.queue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.samsung.companion.R;
import com.samsung.smartview.dlna.control.multiscreen.PlayMediaResult;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.control.MultiMediaControlHandler;
import com.samsung.smartview.multimedia.model.util.MediaType;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.partymode.control.MultiScreenController;
import com.samsung.smartview.partymode.control.PartyModeLaunchRequestCallback;
import com.samsung.smartview.partymode.list.PartyModeListManager;
import com.samsung.smartview.service.widget.ToastService;
import com.samsung.smartview.ui.dialog.CachedDialogListeners;
import com.samsung.smartview.ui.dialog.messagedialog.MessageDialog;
import com.samsung.smartview.ui.multimedia.activity.MultiMediaDataActivity;
import com.samsung.smartview.ui.multimedia.controller.upnp.PlayLocalMediaHandler;
import com.samsung.smartview.ui.multimedia.ui.MultiMediaDataUi;
import com.samsung.smartview.ui.multimedia.ui.dlg.SliderSettingsDialog;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;

import java.util.Date;
import java.util.logging.Logger;

final class NowPlayingDQControlsListener {

    private final static String CLASS_NAME = NowPlayingDQControlsListener.class.getName();
    private final static Logger logger = Logger.getLogger(CLASS_NAME);

    private final NowPlayingDQStateProvider npStateProvider;
    private final MultiMediaDataUi ui;
    private final MultiMediaQueueTimer queueTimer;
    private final MultiMediaService mmService;
    private final Activity activity;
    private final Handler handler;
    private final CompanionSharedPreferences sharedPreferences;
    /**
     * Timeout in milliseconds for postDelayed, so 40000 is 40 seconds. If neither connect callback
     * removes progressBarRunnable before then, the timeout path shows the error dialog and
     * re-enables the big play button.
     */
    private final int LAUNCH_PARTY_MODE_TIMEOUT = 40000;

    private final View.OnClickListener queueControlsListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int viewId = v.getId();
            if (viewId == R.id.multi_media_slider_big_play_btn) {
                // Party mode sends the whole list to the TV; otherwise the local queue starts
                // playing item by item under the queue timer.
                if (MultiMediaDataActivity.isPartyMode()) {
                    performBigPlayClick();
                }
                else {
                    performBigPlayClicks();
                }

            }
            else if (viewId == R.id.multi_media_slider_small_play_btn) {
                performSmallPlayClick();
            }
            else if (viewId == R.id.multi_media_slider_small_pause_btn) {
                performSmallPauseClick();
            }
            else if (viewId == R.id.multi_media_slider_small_prev_btn) {
                performSmallPrevClick();
            }
            else if (viewId == R.id.multi_media_slider_small_next_btn) {
                performSmallNextClick();
            }
            else if (viewId == R.id.multi_media_slider_settings_btn) {
                // The dialog opens on the current delay's ordinal. Settings change only through
                // the positive button, and only once a position has been picked.
                ui.showSettingsDlg(queueTimer.getTimerDelay().ordinal(), new SliderSettingsDialog.DialogCallback() {

                    // Stays -1 until onSelected fires, so pressing OK without touching the list
                    // keeps the current delay and writes nothing to preferences.
                    private int selection = -1;

                    @Override
                    public void onSelected(int position) {
                        selection = position;

                    }

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                        case R.id.common_message_dialog_btn_positive:
                            if (selection != -1) {
                                // The same position index is applied to the live timer and stored
                                // under QUEUE_TIMER_DELAY_PREFERENCE.
                                queueTimer.setDelay(MultiMediaQueueTimer.TimerDelay.getByPosition(selection));
                                sharedPreferences.putSettingsValue(MultiMediaQueueTimer.QUEUE_TIMER_DELAY_PREFERENCE,
                                        selection);
                            }
                            break;
                        default:
                            break;
                        }
                    }
                });

            }
            else if (viewId == R.id.multi_media_slider_delete_btn) {

                // Confirming clears the adapter, the party manager's local list and the stored
                // party queue set together, then hides the delete button.
                ui.showPartySettingsDlg(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                        case R.id.common_message_dialog_btn_positive:
                            ui.getQueueAdapter().clear();
                            ui.getQueueAdapter().notifyDataSetChanged();
                            ui.getQueueUiHolder().getBigPlayBtn().setEnabled(true); // When
                                                                                    // in
                                                                                    // party
                                                                                    // mode
                                                                                    // and
                                                                                    // big
                                                                                    // play
                                                                                    // button
                                                                                    // is
                                                                                    // disabled,
                                                                                    // after
                                                                                    // deleting
                                                                                    // the
                                                                                    // items,
                                                                                    // the
                                                                                    // item
                                                                                    // is
                                                                                    // enabled

                            ui.getQueueUiHolder().getBigPlayBtn().getBackground().mutate().setAlpha(255);

                            // Clearing only the adapter would leave the party manager's list and
                            // the stored set intact, so a later sendPartyList would still send the
                            // old items.
                            MultiScreenController.getInstance().getPartyModeListManager().deleteAllItemsFromLocalList();
                            deleteItemsFromSharedPreference();

                            // Hide the delete button.
                            ui.getQueueUiHolder().getqueueDeleteBtn().setVisibility(View.GONE);
                            break;
                        default:
                            break;

                        }

                    }
                });

            }
        }
    };

    /**
     * Registers the click listener with the UI as part of construction. The Handler is bound to
     * the looper of the thread that builds this object, and every queued runnable and the connect
     * timeout run there.
     */
    NowPlayingDQControlsListener(Activity activity, MultiMediaDataUi ui, MultiMediaService mmService,
            MultiMediaQueueTimer queueTimer, NowPlayingDQStateProvider npStateProvider,
            CompanionSharedPreferences sharedPreferences) {
        this.ui = ui;
        this.activity = activity;
        this.mmService = mmService;
        this.queueTimer = queueTimer;
        this.handler = new Handler();
        this.npStateProvider = npStateProvider;
        this.sharedPreferences = sharedPreferences;
        ui.setQueueControlsListener(queueControlsListener);
        // Looked up by a custom service name; it may be null, which showToastMessage allows for by
        // skipping the toast.
        toastService = (ToastService) activity.getSystemService("com.samsung.companion.TOAST_SERVICE");
    }

    /**
     * Only removes the persisted party queue set; the adapter and the party list manager are
     * cleared separately by the delete dialog.
     */
    void deleteItemsFromSharedPreference() {

        sharedPreferences.removePartyQueueSet();

    }

    /**
     * doInBackground runs off the UI thread, so the widget status query does not block the UI.
     * Both follow-up paths move their UI work back with runOnUiThread. The returned status is not
     * consumed, since there is no onPostExecute.
     */
    private class AsyncTaskRunner extends AsyncTask<Object, Object, Object> {

        private final String TV_WIDGET_RUNNING_TRUE = "true";

        @Override
        protected String doInBackground(Object... params) {

            String isWidgetOnTVrunning = MultiScreenController.getInstance().getWidgetStatus();
            logger.info("TvWidget Status is " + isWidgetOnTVrunning);
            // Only the exact string "true" counts as running; any other value leads to the launch
            // dialog, whose OK button connects anyway.
            if (isWidgetOnTVrunning.equals(TV_WIDGET_RUNNING_TRUE)) {
                connectAndSendQueueItemsToTV(true);
            }
            else {

                showLaunchDialog();
            }

            return isWidgetOnTVrunning;
        }
    }

    /**
     * Replaced on each showProgressDialog call, so dismissProgressDialog acts only on the most
     * recent dialog.
     */
    private ProgressDialog progressDialog;
    private ToastService toastService;

    /**
     * The null and isShowing checks let success, error and timeout all call this without effect
     * when nothing is shown.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The button is disabled and dimmed to alpha 150 before anything else, so repeated taps cannot
     * start a second check or send. The cancel, error and timeout paths restore alpha 255 and
     * enable it.
     */
    public void performBigPlayClick() {

        ui.getQueueUiHolder().getBigPlayBtn().setEnabled(false);
        ui.getQueueUiHolder().getBigPlayBtn().getBackground().mutate().setAlpha(150);
        // Not connected leads to the widget check in AsyncTaskRunner. Connected sends at once.
        if (!MultiScreenController.getInstance().isConnected()) {
            AsyncTaskRunner runner = new AsyncTaskRunner();
            runner.execute();
        }
        else {

            // The foreground request runs on its own thread and is not awaited, so sendPartyList
            // below may run before it finishes.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    MultiScreenController.getInstance().bringPartyModeToForeground();

                }
            }).start();

            if (activity != null) {
                String sendingToTV = activity.getResources().getString(R.string.MAPP_SID_SENDING_TO_TV_DOT);

                showToastMessage(sendingToTV);

            }

            sendPartyList();

            // when the item is clicked again, the view is not disabled , so
            // disable it intentionally
            ui.getQueueUiHolder().getBigPlayBtn().setEnabled(false);

            ui.getQueueUiHolder().getBigPlayBtn().getBackground().mutate().setAlpha(150);

        }

    }

    /**
     * Not cancelable, so it stays up until a connect callback or the timeout dismisses it. It must
     * be built on the UI thread, which is why connectAndSendQueueItemsToTV wraps this call in
     * runOnUiThread.
     */
    void showProgressDialog() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        String messageProgress = activity.getResources().getString(R.string.COM_TV_SID_WAIT_MESSAGE);
        progressDialog.setMessage(messageProgress);
        progressDialog.show();

    }

    /** Sends the party list, in the order the user last dragged it into. */
    private void sendPartyList() {
        // Applies any pending reorder to the local items before they are read, so the TV receives
        // the reordered list.
        PartyModeListManager listManager = MultiScreenController.getInstance().getPartyModeListManager();
        if (listManager.isReorderingRequired()) {
            listManager.reorderItems();
        }
        MultiScreenController.getInstance().sendList(listManager.getLocalItems());
    }

    /**
     * Uses the application context, so the toast does not depend on the activity's window.
     */
    private void showToastMessage(String message) {

        if (toastService != null) {

            toastService.makeToast(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Handles the launch dialog's buttons. It is handed over through CachedDialogListeners under
     * PARTY_LAUNCH_WIDGET_DLG_TAG instead of directly to the dialog.
     */
    View.OnClickListener dialogListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // OK starts the connection, which shows its own progress dialog and timeout.
            case R.id.common_message_dialog_btn_positive:

                connectAndSendQueueItemsToTV(false);

                break;
            case R.id.common_message_dialog_btn_negative:

                // Reset the big play button if user pressed "cancel"
                ui.getQueueUiHolder().getBigPlayBtn().setEnabled(true);
                ui.getQueueUiHolder().getBigPlayBtn().getBackground().mutate().setAlpha(255);

                break;

            default:
                logger.info("Wrong button Clicked");
                break;
            }
        }
    };

    /**
     * Called from doInBackground, so the dialog is built and shown on the UI thread. Nothing is
     * shown once the activity is finishing. The listener is cached under the same tag the fragment
     * is shown with.
     */
    private void showLaunchDialog() {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MessageDialog launchPartyWidgetDialog = new MessageDialog();
                    launchPartyWidgetDialog.title(R.string.COM_SID_CHANGE_MODE);
                    launchPartyWidgetDialog.message(R.string.MAPP_SID_PARTY_MODE_MUST_TURNED_FEATURE_TV);
                    launchPartyWidgetDialog.positiveButton(R.string.COM_SID_OK);
                    launchPartyWidgetDialog.negativeButton(R.string.COM_SID_CANCEL);

                    CachedDialogListeners cachedDialoglistener = (CachedDialogListeners) activity
                            .getSystemService("com.samsung.companion.COMPANION_CACHED_DIALOG_LISTENERS");
                    cachedDialoglistener.putListener(DialogSavedDataTag.PARTY_LAUNCH_WIDGET_DLG_TAG, dialogListener);

                    launchPartyWidgetDialog.show(activity.getFragmentManager(),
                            DialogSavedDataTag.PARTY_LAUNCH_WIDGET_DLG_TAG);
                }
            });
        }

    }

    /**
     * Has only an OK button and no listener, so each caller restores the big play button itself.
     */
    private void showErrorDialog() {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    MessageDialog errorInConnectingPartyWidgetDialog = new MessageDialog();
                    errorInConnectingPartyWidgetDialog.title(R.string.COM_SID_ERROR);
                    errorInConnectingPartyWidgetDialog.message(R.string.MAPP_SID_UNABLE_SEND_TV_TRY);
                    errorInConnectingPartyWidgetDialog.positiveButton(R.string.COM_SID_OK);
                    errorInConnectingPartyWidgetDialog.show(activity.getFragmentManager(),
                            DialogSavedDataTag.PARTY_LAUNCH_FAILED_WIDGET_DLG_TAG);

                }
            });
        }

    }

    /**
     * Order: progress dialog on the UI thread, timeout armed, connecting flag set, then the
     * connect request. Both callbacks cancel the timeout before dismissing, so at most one of
     * success, error or timeout finishes the attempt.
     */
    void connectAndSendQueueItemsToTV(boolean isTVWidgetLaunched) {

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showProgressDialog();

            }
        });

        // Works when called from the AsyncTask's background thread because the runnable is queued
        // to the handler's looper.
        handler.postDelayed(progressBarRunnable, LAUNCH_PARTY_MODE_TIMEOUT);
        MultiScreenController.getInstance().setConnectingApp(true);
        MultiScreenController.getInstance().connectToTVPartyWidget(new PartyModeLaunchRequestCallback() {

            @Override
            public void onSuccess(Object obj) {
                logger.info("connect success");
                // Removing the timeout first keeps a late error dialog from appearing after a
                // successful connect.
                handler.removeCallbacks(progressBarRunnable);
                dismissProgressDialog();

                // Device info is sent before the party list on this newly made connection.
                MultiScreenController.getInstance().sendDeviceInfo();

                if (activity != null) {
                    String sendingToTV = activity.getResources().getString(R.string.MAPP_SID_SENDING_TO_TV_DOT);

                    showToastMessage(sendingToTV);
                }

                sendPartyList();

            }

            @Override
            public void onError(Object error) {
                // The error path does the timeout's work at once: dismiss, error dialog, re-enable
                // the button.
                handler.removeCallbacks(progressBarRunnable);
                dismissProgressDialog();
                showErrorDialog();

                // Re-enable the big play button so the user can retry
                ui.getQueueUiHolder().getBigPlayBtn().setEnabled(true);
                ui.getQueueUiHolder().getBigPlayBtn().getBackground().mutate().setAlpha(255);

                logger.info("connectAndSendQueueItemsToTV connect failed ");

            }
        });

    }

    /**
     * Starts the timer and then plays the top item on the next handler turn, without waiting for
     * the first delay.
     */
    public void performBigPlayClicks() {
        queueTimer.start();
        logger.info("queueTimer.start()");
        playTopItemWithoutDelay();

    }

    /**
     * Swaps play for pause first. An image resumes the slideshow by taking the next queue item;
     * other media resumes the current item on the service.
     */
    public void performSmallPlayClick() {
        ui.getQueueUiHolder().getPlayBtn().setVisibility(View.GONE);
        ui.getQueueUiHolder().getPauseBtn().setVisibility(View.VISIBLE);
        QueueItem nowPlayingItem = mmService.getQueueManager().getNowPlayingItem();
        if (nowPlayingItem.getType() == MediaType.IMAGE) {
            queueTimer.start();
            logger.info("queueTimer.start()");
            playTopItemWithoutDelay();
        }
        else {
            mmService.playItem(null);
        }
    }

    /**
     * A null now-playing item takes the pauseItem branch. An image only cancels the pending
     * runnable and stops the timer.
     */
    public void performSmallPauseClick() {
        ui.getQueueUiHolder().getPlayBtn().setVisibility(View.VISIBLE);
        ui.getQueueUiHolder().getPauseBtn().setVisibility(View.GONE);
        QueueItem nowPlayingItem = mmService.getQueueManager().getNowPlayingItem();
        if (nowPlayingItem != null && nowPlayingItem.getType() == MediaType.IMAGE) {
            stopQueue();
        }
        else {
            mmService.pauseItem(null);
        }
    }

    /**
     * Seeks the current item to position 0 and plays it again once the seek reports back. Nothing
     * here moves to an earlier queue entry.
     */
    public void performSmallPrevClick() {
        QueueItem nowPlayingItem = mmService.getQueueManager().getNowPlayingItem();
        if (nowPlayingItem.getType() != MediaType.IMAGE) {
            mmService.seekItem(new MultiMediaControlHandler<Boolean>() {

                @Override
                public void onResult(Boolean result) {
                    mmService.playItem(null);
                }
            }, 0L);
        }
        else {
            logger.severe("Wrong scenario: prev button should be disabled for Image item");
        }
    }

    public void performSmallNextClick() {
        QueueItem nowPlayingItem = mmService.getQueueManager().getNowPlayingItem();
        // Both branches play the top item right away; PUSH_MODE also starts the timer first.
        if (nowPlayingItem.getPlayMode() == QueueItem.PlayMode.PUSH_MODE) {
            queueTimer.start();
            logger.info("queueTimer.start()");
            playTopItemWithoutDelay();
        }
        else {
            playTopItemWithoutDelay();
        }
    }

    /**
     * At most one pending next-item runnable. Each scheduler removes the old one before replacing
     * it, and stopQueue cancels it.
     */
    private Runnable showNextRunnable;

    /**
     * Schedules the next item after the timer's delay, passed as milliseconds to postDelayed. The
     * returned item is the adapter's top when scheduling; the runnable reads the top again when it
     * runs, so the two can differ if the queue changes in between.
     */
    public QueueItem playTopItemAfterDelay() {
        logger.info("playTopItemAfterDelay");
        if (showNextRunnable != null) {
            handler.removeCallbacks(showNextRunnable);
        }
        logger.info("Start next showing thread in: " + new Date(System.currentTimeMillis()).toString());
        // Read only for the return value; the runnable does its own lookup.
        QueueItem topItem = ui.getQueueAdapter().getItem(0);
        showNextRunnable = new Runnable() {
            @Override
            public void run() {
                logger.info("Execute next showing thread in: " + new Date(System.currentTimeMillis()).toString());
                // Also removes the item from the queue manager's list. An empty queue stops the
                // timer and shows controls for whatever is still playing.
                QueueItem topItem = getTopItemFromQueue();
                if (topItem != null) {
                    playMedia(topItem);
                }
                else {
                    stopQueue();

                    if (mmService.getQueueManager().getNowPlayingItem() != null) {
                        npStateProvider.displayNowPlayingControls(mmService.getQueueManager().getNowPlayingItem(), true);
                    }

                }
            }
        };
        handler.postDelayed(showNextRunnable, queueTimer.getTimerDelay().getDelay());
        return topItem;
    }

    /**
     * Timeout action for a connect attempt: dismiss, show the error, re-enable and restore the big
     * play button.
     */
    private Runnable progressBarRunnable = new Runnable() {

        @Override
        public void run() {
            dismissProgressDialog();
            showErrorDialog();

            ui.getQueueUiHolder().getBigPlayBtn().setEnabled(true);
            ui.getQueueUiHolder().getBigPlayBtn().getBackground().mutate().setAlpha(255);

        }
    };

    /**
     * Same flow as playTopItemAfterDelay, but handler.post runs the item on the next looper turn,
     * not within this call.
     */
    public QueueItem playTopItemWithoutDelay() {
        logger.info("playTopItemWithoutDelay");
        if (showNextRunnable != null) {
            handler.removeCallbacks(showNextRunnable);
        }
        logger.info("Start next showing thread in: " + new Date(System.currentTimeMillis()).toString());
        QueueItem topItem = ui.getQueueAdapter().getItem(0);
        showNextRunnable = new Runnable() {
            @Override
            public void run() {
                logger.info("Execute next showing thread in: " + new Date(System.currentTimeMillis()).toString());

                QueueItem topItem = getTopItemFromQueue();
                if (topItem != null) {
                    playMedia(topItem);
                }
                else {
                    stopQueue();
                    if (mmService.getQueueManager().getNowPlayingItem() != null) {
                        npStateProvider.displayNowPlayingControls(mmService.getQueueManager().getNowPlayingItem(), true);
                    }
                }
            }
        };
        handler.post(showNextRunnable);
        return topItem;
    }

    /**
     * Cancels the pending next-item runnable and stops the timer; UI state is left to the callers.
     */
    public void stopQueue() {
        logger.info("stopQueue");
        if (showNextRunnable != null) {
            handler.removeCallbacks(showNextRunnable);
        }
        queueTimer.stop();
        logger.info("queueTimer.stop()");

    }

    /**
     * Items with a destination URL are removed from the queue manager's destination list, others
     * from its local list. The adapter still holds the item until playMedia's result removes it.
     */
    private QueueItem getTopItemFromQueue() {
        QueueItem topItem = ui.getQueueAdapter().getItem(0);
        if (topItem != null) {
            if (topItem.getMedia().getDstUrl() != null) {
                mmService.getQueueManager().deleteItemFromDstList(topItem.getMedia());
            }
            else {
                mmService.getQueueManager().deleteItemFromLocalList(topItem.getMedia());
            }
        }
        return topItem;
    }

    /**
     * super.onResult runs first. The item leaves the adapter whether playback succeeded or failed.
     */
    private void playMedia(final QueueItem queueItem) {
        logger.info("playMedia: " + queueItem);
        mmService.playLocalItem(queueItem.getMedia(), new PlayLocalMediaHandler(activity, queueItem) {
            @Override
            public void onResult(PlayMediaResult result) {
                super.onResult(result);
                ui.getQueueAdapter().remove(queueItem);
                // On failure with items left, the next item is tried at once with no delay, so a
                // run of failing items is skipped one after another.
                if (!result.isSuccess()) {
                    logger.info("Failed playing for: " + queueItem.getMedia().getId());
                    if (!ui.getQueueAdapter().isEmpty()) {
                        ui.getQueueUiHolder().getImageContainer().setVisibility(View.GONE);
                        logger.info("Queue not empty, play next item");
                        playTopItemWithoutDelay();
                    }
                    else {
                        logger.info("Queue empty, no item to play");
                        // Empty after a failure: stop, refresh the big play state, then either
                        // clear the now-playing area for audio/video or show the last image again.
                        stopQueue();
                        QueueItem npItem = mmService.getQueueManager().getNowPlayingItem();
                        if (npItem != null) {
                            npStateProvider.refreshBigPlayBtnState();
                            if (npItem.getMedia().getType() != MediaType.IMAGE) {
                                logger.info("Queue empty and error case, previous media was audio/video, so hide now playing");

                                ui.getQueueUiHolder().reset();
                                ui.getQueueUiHolder().getImageContainer().setVisibility(View.GONE);
                            }
                            else {
                                logger.info("Queue empty and error case, previous media was image, show it in now playing");
                                npStateProvider.displayNowPlayingImage(npItem);
                            }
                        }
                        else {
                            logger.info("Now playing item is null, and error case occured while sending media");

                        }
                    }
                }
                else {
                    logger.info("Successfully playing for: " + queueItem.getMedia().getId());
                    npStateProvider.displayNowPlayingImage(queueItem);
                    // Once the last image has been shown, the queue is stopped so the timer does
                    // not keep firing on an empty adapter.
                    if (queueItem.getType() == MediaType.IMAGE) {
                        if (ui.getQueueAdapter().isEmpty()) {
                            stopQueue();
                        }
                    }
                    npStateProvider.displayNowPlayingControls(queueItem, true);
                }

            }
        });
    }

    /**
     * Fragment tags prefixed with this interface's class name; the launch tag also keys the cached
     * dialog listener.
     */
    private interface DialogSavedDataTag {
        String PARTY_LAUNCH_WIDGET_DLG_TAG = DialogSavedDataTag.class.getName().concat(".PARTY_LAUNCH_WIDGET_DLG_TAG");
        String PARTY_LAUNCH_FAILED_WIDGET_DLG_TAG = DialogSavedDataTag.class.getName().concat(
                ".PARTY_LAUNCH_FAILED_WIDGET_DLG_TAG");
    }

}
