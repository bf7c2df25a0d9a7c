/*
 * Controls the now-playing screen for queued media: a broadcast receiver maps timer events to
 * progress display, button swaps, pending-item bookkeeping and closing the activity. A single
 * NowPlayingItemsContainer, created before the other collaborators and shared by all three, holds
 * the items still to be played. Rendered and rejected items are removed from it, and the finished
 * event closes the screen once it is empty. start finishes the activity instead of registering
 * when mmService is null.
 */
package com.samsung.smartview.ui.multimedia.controller.queue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.samsung.companion.R;
import com.samsung.smartview.multimedia.model.util.MediaType;
import com.samsung.smartview.multimedia.queue.MultiMediaQueueListener;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.ui.dialog.messagedialog.MessageDialog;
import com.samsung.smartview.ui.multimedia.async.AsyncActionExecutor;
import com.samsung.smartview.ui.multimedia.ui.MultiMediaNowPlayingUi;

import java.util.logging.Logger;

public class MultiMediaNPQueue extends MultiMediaQueue {

    /**
     * Callback set with three stages: a start signal, a progress value for each change, and a
     * final progress value when tracking stops.
     */
    public interface ProgressProcessor {
        void onStartTracking();

        void onTracking(int progress);

        void onStopTracking(int progress);
    }

    private static final String CLASS_NAME = MultiMediaNPQueue.class
            .getName();

    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * Fragment tag for the error dialog, built from the class name.
     */
    private static final String TAG_DLG_BAD_MEDIA_FORMAT = CLASS_NAME + ".TAG_DLG_BAD_MEDIA_FORMAT";

    /**
     * Broadcasts listener
     */
    private final BroadcastReceiver timerBroadcastsListener = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Same dispatch pattern as the data queue receiver, with a progress event in place of
            // the media push event; the bad-format event here reads no extras.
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
            else if (action.equals(MultiMediaQueueTimer.MM_QUEUE_MEDIA_PROGRESS)) {
                logger.info("MultiMediaQueueTimer MM_QUEUE_MEDIA_PROGRESS");
                proceedProgressBroadcast(intent);
            }
            else if (action.equals(MultiMediaQueueTimer.MM_QUEUE_OTHERMEDIA_PUSH)) {
                logger.info("MultiMediaQueueTimer MM_QUEUE_OTHERMEDIA_PUSH");
                proceedOtherMediaPushBroadcast();
            }
            else if (action.equals(MultiMediaQueueTimer.MM_QUEUE_BAD_MEDIA_FORMAT)) {
                logger.info("MultiMediaQueueTimer MM_QUEUE_BAD_MEDIA_FORMAT");
                proceedBadMediaHandleBroadcast();
            }
        }
    };

    private final MultiMediaNowPlayingUi ui;

    private final MultiMediaQueueListener queueServiceListener;

    private final NowPlayingNPStateProvider npStateProvider;

    private final NowPlayingNPControlsListener npControlsListener;
    
    private final NowPlayingItemsContainer itemsContainer;
    

    public MultiMediaNPQueue(Activity activity, MultiMediaNowPlayingUi ui,
            AsyncActionExecutor executor) {
    	super(activity);
        this.ui = ui;
        
        // Created after ui is assigned, because the container is built from ui and mmService, and
        // before the provider and listeners so that all three share this one instance.
        itemsContainer = createItemsContainer();

        npStateProvider = new NowPlayingNPStateProvider(activity, ui, mmService, queueTimer, executor, itemsContainer);
        npControlsListener = new NowPlayingNPControlsListener(activity, ui, mmService, queueTimer, npStateProvider, itemsContainer);
        queueServiceListener = new QueueNPServiceListener(activity, ui, mmService, queueTimer, npStateProvider, npControlsListener, itemsContainer);

    }

    /**
     * Nothing to dismiss on this screen, so this is a no-op.
     */
    @Override
	public void dismissProgressDialog() {
    }


    @Override
    public void start() {
        logger.info("start");
        subscribeTimerBroadcasting(timerBroadcastsListener);
        // Without a service the activity is finished; otherwise the listener is registered, the
        // initial state provided, and then the container loads its items.
        if (mmService != null) {
            mmService.getQueueManager().registerListener(queueServiceListener);
            npStateProvider.provideInitialState();
            itemsContainer.getItemsInFirst();
        }
        else {
        	activity.finish();
        }
    }

    @Override
    public void stop() {
        logger.info("stop");
        unSubscribeTimerBroadcasting(timerBroadcastsListener);
        // Checked again because start may have run without a service and registered nothing.
        if (mmService != null) {
            mmService.getQueueManager().unregisterListener(queueServiceListener);
        }
    }

    @Override
    public NowPlayingItemsContainer createItemsContainer() {
        return new NowPlayingItemsContainer(ui, mmService);
    }

    public void showBadMediaFormatDlg() {
		// If showing throws IllegalStateException it is caught, no dialog appears, and the
		// caller's remaining steps still run.
		try {
			MessageDialog messageDialog = new MessageDialog();
			messageDialog.title(R.string.COM_SID_ERROR);
			messageDialog
					.message(activity.getString(R.string.MAPP_SID_CONTENT_SENT_BECAUSE_FORMAT_NOT));
			messageDialog.positiveButton(R.string.COM_SID_OK);
			messageDialog.show(activity.getFragmentManager(),
					TAG_DLG_BAD_MEDIA_FORMAT);
		} catch (IllegalStateException e) {

		}

    }
    
    
    
    private void proceedRenderedBroadcast() {
        if (mmService.getQueueManager().getNowPlayingItem() != null) {
            QueueItem item = mmService.getQueueManager().getNowPlayingItem();
            // remove item from list of play
            
            itemsContainer.getItems().remove(item);
               
            // The rendered item has just been removed from the pending list, so that list holds
            // only items not yet rendered; its image and controls are then shown.
            npStateProvider.displayNowPlayingImage(item);
            npStateProvider.displayNowPlayingControls(item, true);
        }
        else {
            logger.severe("Received unexpected Rendered event");
        }
    }
    
    public void proceedBadMediaHandleBroadcast() {
    	logger.info("proceedBadMediaHandleBroadcast()");
    	// The rejected item is taken to be the head of the pending list and removed by index. Then
    	// the dialog shows; if the item now playing is an image it is displayed again, otherwise
    	// the activity finishes once nothing is pending. Example: pending list [video], video
    	// rejected, no image playing: the list becomes empty and the screen closes.
    	itemsContainer.getItems().remove(0);
    	showBadMediaFormatDlg();
    	QueueItem item = mmService.getQueueManager().getNowPlayingItem();
    	if (item != null && item.getType() == MediaType.IMAGE){
    		npStateProvider.displayNowPlayingImage(item);
    	}
    	//Stopping activity only for case, if was sent audio or video.
    	else if (itemsContainer.getItems().isEmpty()){
    		logger.info("Bad media was sent, and previous media was audio or video, so finishing Now Playing activity");
    		activity.finish();
    	}
    }

    private void proceedProgressBroadcast(Intent intent) {
    	logger.info("proceedProgressBroadcast");
        QueueItem item = mmService.getQueueManager().getNowPlayingItem();
        if (item != null) {    
            // Progress applies only to audio and video; the two extras are passed on as strings
            // without parsing, and a null item or another type is ignored.
            if (item.getType() == MediaType.AUDIO || item.getType() == MediaType.VIDEO ) {
                String rel = intent.getStringExtra(MultiMediaQueueTimer.MM_QUEUE_MEDIA_REL_PROGRESS_EXTRA);
                String total = intent.getStringExtra(MultiMediaQueueTimer.MM_QUEUE_MEDIA_TOTAL_PROGRESS_EXTRA);
                
                ui.getCurrentUi().displayProgress(rel, total);
            }
        }
    }

    private void proceedPausedBroadcast() {
        // Same button swap as the data queue, reached through the current ui's holder.
        ui.getCurrentUi().getQueueUiHolder().getPlayBtn().setVisibility(View.VISIBLE);
        ui.getCurrentUi().getQueueUiHolder().getPauseBtn().setVisibility(View.GONE);
    }

    private void proceedReleasedBroadcast() {
        ui.getCurrentUi().getQueueUiHolder().getPlayBtn().setVisibility(View.GONE);
        ui.getCurrentUi().getQueueUiHolder().getPauseBtn().setVisibility(View.VISIBLE);
    }

    private void proceedFinishedBroadcast() {
    	logger.info("proceedFinishedBroadcast");
        	// Acts only when nothing is pending: the queue stops, the now-playing item is cleared,
        	// and the activity finishes; with items left, this event changes nothing.
        	if (itemsContainer.getItems().isEmpty()) {
        		npControlsListener.stopQueue();
                mmService.getQueueManager().setNowPlayingItem(null, false);
                activity.finish();
            }
    }

   
    private void proceedOtherMediaPushBroadcast() {
        // Any other media push ends this screen at once.
        activity.finish();
    }
}
