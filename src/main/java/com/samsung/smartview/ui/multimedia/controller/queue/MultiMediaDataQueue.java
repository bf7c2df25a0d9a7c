/*
 * Drives the queue panel of the multimedia data screen: a broadcast receiver turns timer events
 * into button visibility changes, now-playing displays and automatic advance to the next queued
 * item. The constructor wires three collaborators that share the activity, ui, mmService and
 * queueTimer. start subscribes the receiver, registers the queue listener and queue-size listener,
 * then pushes the initial state; stop undoes the subscriptions and registrations with the same
 * instances.
 */
package com.samsung.smartview.ui.multimedia.controller.queue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.samsung.smartview.multimedia.model.util.MediaType;
import com.samsung.smartview.multimedia.queue.MultiMediaQueueListener;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.ui.multimedia.async.AsyncActionExecutor;
import com.samsung.smartview.ui.multimedia.ui.MultiMediaDataUi;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;

import java.util.logging.Logger;

public class MultiMediaDataQueue extends MultiMediaQueue {

    private static final String CLASS_NAME = MultiMediaDataQueue.class
            .getName();

    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * Broadcasts listener
     */
    private final BroadcastReceiver timerBroadcastsListener = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the action against the timer constants one at a time, and actions not listed
            // are ignored. Only the bad-format event carries data, an int extra under "MODE",
            // which is passed on unchanged.
            String action = intent.getAction();
            if (action.equals(MultiMediaQueueTimer.MM_QUEUE_MEDIA_RENDERED)) {
                logger.info("MultiMediaQueueTimer MM_QUEUE_MEDIA_RENDERED");
                proceedRenderedBroadcast();
            }
            else if (action.equals(MultiMediaQueueTimer.MM_QUEUE_MEDIA_PAUSED)) {
                logger.info("MultiMediaQueueTimer MM_QUEUE_MEDIA_PAUSED");
                proceedPausedBroadcast();
            }
            else if (action.equals(MultiMediaQueueTimer.MM_QUEUE_MEDIA_RELEASED)) {
                logger.info("MultiMediaQueueTimer MM_QUEUE_MEDIA_RELEASED");
                proceedReleasedBroadcast();
            }
            else if (action.equals(MultiMediaQueueTimer.MM_QUEUE_MEDIA_FINISHED)) {
                logger.info("MultiMediaQueueTimer MM_QUEUE_MEDIA_FINISHED");
                proceedFinishedBroadcast();
            }
            else if (action.equals(MultiMediaQueueTimer.MM_QUEUE_MEDIA_PUSH)) {
                logger.info("MultiMediaQueueTimer MM_QUEUE_MEDIA_PUSH");
                proceedMediaPushBroadcast();
            }
            else if (action.equals(MultiMediaQueueTimer.MM_QUEUE_OTHERMEDIA_PUSH)) {
                logger.info("MultiMediaQueueTimer MM_QUEUE_OTHERMEDIA_PUSH");
                proceedOtherMediaPushBroadcast();
            }
            else if (action.equals(MultiMediaQueueTimer.MM_QUEUE_BAD_MEDIA_FORMAT)) {                
                logger.info("MultiMediaQueueTimer MM_QUEUE_BAD_MEDIA_FORMAT");
                int mode = intent.getExtras().getInt("MODE");
                proceedBadMediaHandleBroadcast(mode);
            }
        }
    };

    private final MultiMediaDataUi ui;

    private final MultiMediaQueueListener queueServiceListener;

    private final NowPlayingDQStateProvider npStateProvider;

    private final NowPlayingDQControlsListener npControlsListener;

    public MultiMediaDataQueue(Activity activity, MultiMediaDataUi ui,
            CompanionSharedPreferences preferences, AsyncActionExecutor executor) {
    	super(activity);
        this.ui = ui;

        // Built first because both the controls listener and the queue service listener take it as
        // an argument; the controls listener is likewise built before the service listener that
        // receives it.
        npStateProvider = new NowPlayingDQStateProvider(activity, ui, mmService, queueTimer, executor);
        npControlsListener = new NowPlayingDQControlsListener(activity, ui, mmService, queueTimer, npStateProvider, preferences);
        // A fresh container from createItemsContainer is handed over here, so items the queue
        // service reports are appended to the ui's adapter.
        queueServiceListener = new QueueDQServiceListener(activity, ui, mmService, queueTimer, npStateProvider, npControlsListener, createItemsContainer());
    }
    
    @Override
    public void dismissProgressDialog() {
        // No dialog is held here; the controls listener owns it.
        npControlsListener.dismissProgressDialog();
    }

    @Override
    public void start() {
        logger.info("start");
        subscribeTimerBroadcasting(timerBroadcastsListener);
        mmService.getQueueManager().registerListener(queueServiceListener);
        npStateProvider.registerQueueSizeListener();
        // Runs last, once the receiver and both listeners are in place.
        npStateProvider.provideInitialState();
    }

    @Override
    public void stop() {
        logger.info("stop");
        // Mirrors start without an initial-state step; the same receiver and listener instances
        // are removed.
        unSubscribeTimerBroadcasting(timerBroadcastsListener);
        mmService.getQueueManager().unregisterListener(queueServiceListener);
        npStateProvider.unregisterQueueSizeListener();
    }

    @Override
    public QueueItemsContainer createItemsContainer() {
        return new QueueItemsContainer() {

            @Override
            public void addQueueItem(QueueItem item) {
                // Does nothing while the ui has no adapter. After adding, it scrolls to the
                // adapter's count: with three items after the add, position 3 is requested, the
                // end of the list.
                if (ui.getQueueAdapter() != null) {
                    ui.getQueueAdapter().add(item);
                    ui.getQueueListView().smoothScrollToPosition(
                            ui.getQueueAdapter().getCount());
                }
            }
        };
    }

    private void proceedRenderedBroadcast() {
        // Push-mode items get their image and controls shown at once. Otherwise, while the timer
        // runs and the adapter still holds items, only an image triggers a delayed advance;
        // non-image items outside push mode cause no action here.
        if (mmService.getQueueManager().getNowPlayingItem() != null) {
            QueueItem item = mmService.getQueueManager().getNowPlayingItem();
            if (item.getPlayMode() == QueueItem.PlayMode.PUSH_MODE ) {
                npStateProvider.displayNowPlayingImage(item);
                npStateProvider.displayNowPlayingControls(item, true);
            }
            else if (queueTimer.isRun() && !ui.getQueueAdapter().isEmpty()) {
                if (item.getType() == MediaType.IMAGE) {
                    npControlsListener.playTopItemAfterDelay();;
                }
            }
          
        }
        else {
            logger.severe("Received unexpected Rendered event");
        }
    }
    
    /**
     * Invoked on receipt of the bad media format broadcast. <br>
     * It sets the navigation button state and displays the rendered image.
     */
    public void proceedBadMediaHandleBroadcast(int mode){
    	logger.info("proceedBadMediaHandleBroadcast");
    	QueueItem item = mmService.getQueueManager().getNowPlayingItem();
    	// Only mode 1 is handled, and any other mode leaves state unchanged. In mode 1 the timer
    	// restarts, the controls flag is true for audio and video and false for other types, and
    	// an image then advances after the delay.
    	if (mode == 1) {            
    		queueTimer.start();    
    		if (item.getType() == MediaType.AUDIO || item.getType() == MediaType.VIDEO) {
    			npStateProvider.displayNowPlayingControls(item, true);
    		}
    		else {
    			npStateProvider.displayNowPlayingControls(item, false);

    		} 
    		npStateProvider.displayNowPlayingImage(item);
    		if (item.getType() == MediaType.IMAGE) {
    			npControlsListener.playTopItemAfterDelay();
    		}
    	}
    }

    private void proceedPausedBroadcast() {
        // Paused: the play button is shown so playback can resume, and pause is hidden.
        ui.getQueueUiHolder().getPlayBtn().setVisibility(View.VISIBLE);
        ui.getQueueUiHolder().getPauseBtn().setVisibility(View.GONE);
    }

    private void proceedReleasedBroadcast() {
        // Released: the reverse of the paused state, so pause is shown and play hidden.
        ui.getQueueUiHolder().getPlayBtn().setVisibility(View.GONE);
        ui.getQueueUiHolder().getPauseBtn().setVisibility(View.VISIBLE);
    }

    private void proceedFinishedBroadcast() {
        // Three outcomes once a now-playing item is known: timer running with items left advances,
        // after a delay for images and at once otherwise; timer running with an empty adapter
        // stops the queue and clears the screen; timer stopped only clears the screen. Clearing
        // resets the holder, then refreshes the big play button so it reflects the cleared screen,
        // then sets the now-playing item to null.
        QueueItem item = mmService.getQueueManager().getNowPlayingItem();
        if (item != null) {
            if (queueTimer.isRun()) {
                if (!ui.getQueueAdapter().isEmpty()) {
                    if (item.getType() == MediaType.IMAGE) {
                        npControlsListener.playTopItemAfterDelay();
                    }
                    else {
                        npControlsListener.playTopItemWithoutDelay();
                    }
                }
                else {
                    npControlsListener.stopQueue();

                    ui.getQueueUiHolder().reset();
                    npStateProvider.refreshBigPlayBtnState();
                    mmService.getQueueManager().setNowPlayingItem(null, false);
                }
            }
            else {
                ui.getQueueUiHolder().reset();
                npStateProvider.refreshBigPlayBtnState();
                mmService.getQueueManager().setNowPlayingItem(null, false);
            }
        }
        else {
            logger.severe("Finished NowPlaying item is not known");
        }
    }

    private void proceedMediaPushBroadcast() {
        // The queue is stopped and the panel reset, and the image container is hidden explicitly
        // before the big play button is refreshed.
        npControlsListener.stopQueue();
        ui.getQueueUiHolder().reset();
        ui.getQueueUiHolder().getImageContainer().setVisibility(View.GONE);
        npStateProvider.refreshBigPlayBtnState();
    }
    
    private void proceedOtherMediaPushBroadcast() {
        // Same as a media push but without resetting the holder, so the other buttons keep their
        // current visibility.
        npControlsListener.stopQueue();
        ui.getQueueUiHolder().getImageContainer().setVisibility(View.GONE);
        npStateProvider.refreshBigPlayBtnState();
    }
}
