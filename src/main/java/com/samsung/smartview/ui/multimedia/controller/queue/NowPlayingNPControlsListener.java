/*
 * Drives the now-playing queue controls: a single click listener, registered with the UI on
 * construction, maps the play, pause, previous and next buttons of the video, music and photo
 * layouts onto four actions. Audio and video are controlled on the TV through the multimedia
 * service (play, pause, seek to 0). Images advance as a slideshow: a Handler runs one pending step
 * at a time that takes the head of the shared items container, removes it from the queue manager's
 * list and sends it to the TV. When the TV reports the result, the item leaves the container and
 * the state provider redraws the image and the controls.
 */
package com.samsung.smartview.ui.multimedia.controller.queue;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.samsung.companion.R;
import com.samsung.smartview.dlna.control.multiscreen.PlayMediaResult;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.control.MultiMediaControlHandler;
import com.samsung.smartview.multimedia.model.util.MediaType;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.ui.multimedia.controller.upnp.PlayLocalMediaHandler;
import com.samsung.smartview.ui.multimedia.ui.MultiMediaNowPlayingUi;

import java.util.Date;
import java.util.logging.Logger;

final class NowPlayingNPControlsListener {
    private static final String CLASS_NAME = NowPlayingDQControlsListener.class.getName();

    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    private final Activity activity;

    private final MultiMediaNowPlayingUi ui;

    private final MultiMediaService mmService;

    private final MultiMediaQueueTimer queueTimer;

    private final NowPlayingItemsContainer itemsContainer;

    private final Handler handler;

    private final NowPlayingNPStateProvider npStateProvider;

    /**
     * The step most recently scheduled by playTopItemAfterDelay or playTopItemWithoutDelay. Each
     * of them, and stopQueue, removes it from the handler before anything else, so at most one
     * such step from this class is waiting at any time.
     */
    private Runnable showNextRunnable;

    /**
     * The three layouts share the same four actions, so each branch compares the clicked id
     * against the video, music and photo variants. Any other id is ignored.
     */
    private final View.OnClickListener queueControlsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if ((id == R.id.multi_media_now_playing_video_play_btn) || (id == R.id.multi_media_now_playing_music_play_btn)
                || (id == R.id.multi_media_now_playing_photo_play_btn)) {

                performSmallPlayClick();

            } else if ((id == R.id.multi_media_now_playing_video_pause_btn)
                       || (id == R.id.multi_media_now_playing_music_pause_btn)
                       || (id == R.id.multi_media_now_playing_photo_pause_btn)) {

                performSmallPauseClick();

            } else if ((id == R.id.multi_media_now_playing_video_prev_btn)
                       || (id == R.id.multi_media_now_playing_music_prev_btn)
                       || (id == R.id.multi_media_now_playing_photo_prev_btn)) {

                performSmallPrevClick();

            } else if ((id == R.id.multi_media_now_playing_video_next_btn)
                       || (id == R.id.multi_media_now_playing_music_next_btn)
                       || (id == R.id.multi_media_now_playing_photo_next_btn)) {

                performSmallNextClick();
            }
        }
    };

    NowPlayingNPControlsListener(Activity activity, MultiMediaNowPlayingUi ui, MultiMediaService mmService,
                                 MultiMediaQueueTimer queueTimer, NowPlayingNPStateProvider nStateProvider,
                                 NowPlayingItemsContainer itemsContainer) {

        this.ui = ui;
        this.activity = activity;
        this.mmService = mmService;
        this.queueTimer = queueTimer;
        // A Handler built with no arguments binds to the Looper of the constructing thread. Posted
        // steps therefore run on that thread, and they can touch views only if this object is
        // built on the UI thread.
        this.handler = new Handler();
        this.itemsContainer = itemsContainer;
        this.npStateProvider = nStateProvider;

        // Registering here means clicks reach this object as soon as it is constructed.
        ui.setQueueControlsListener(queueControlsListener);
    }


    public void performSmallPlayClick() {
        // right now we do not know what mode is now, so we can't set correct visibility
        // because it is mandatory that we hide the small play button then we assume that we should display
        // small pause button.
        ui.getCurrentUi().getQueueUiHolder().getPlayBtn().setVisibility(View.GONE);
        ui.getCurrentUi().getQueueUiHolder().getPauseBtn().setVisibility(View.VISIBLE);

        QueueItem nowPlayingItem = mmService.getQueueManager().getNowPlayingItem();
        // An image has no play state on the TV, so "play" restarts the slideshow: the timer is
        // started and the head of the queue is shown at once. Audio and video instead resume on
        // the TV, with no result handler passed.
        if (nowPlayingItem.getType() == MediaType.IMAGE) {
            queueTimer.start();

            logger.info("queueTimer.start()");

            // ensure that for the first time we will not wait.
            playTopItemWithoutDelay();

        } else {
            mmService.playItem(null);
        }
    }

    public void performSmallPauseClick() {
        // right now we do not know what mode is now, so we can't set correct visibility
        // because it is mandatory that we hide the small pause button then we assume that we should display
        // small play button.
        ui.getCurrentUi().getQueueUiHolder().getPlayBtn().setVisibility(View.VISIBLE);
        ui.getCurrentUi().getQueueUiHolder().getPauseBtn().setVisibility(View.GONE);

        QueueItem nowPlayingItem = mmService.getQueueManager().getNowPlayingItem();
        // Pausing an image slideshow cancels the pending step and stops the timer. The picture
        // already on the TV stays there.
        if (nowPlayingItem.getType() == MediaType.IMAGE) {
            stopQueue();

        } else {
            mmService.pauseItem(null);
        }
    }

    public void performSmallPrevClick() {
        QueueItem nowPlayingItem = mmService.getQueueManager().getNowPlayingItem();
        // For audio or video, "previous" restarts the current item: it seeks to position 0 and
        // calls play when the seek result arrives, whatever that Boolean holds. The image branch
        // only logs, because the state provider keeps this button disabled for queued images.
        if (nowPlayingItem.getType() != MediaType.IMAGE) {
            mmService.seekItem(new MultiMediaControlHandler<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    mmService.playItem(null);
                }
            }, 0L);

        } else {
            logger.severe("Wrong scenario: prev button should be disabled for Image item");
        }
    }

    public void performSmallNextClick() {
        QueueItem nowPlayingItem = mmService.getQueueManager().getNowPlayingItem();

        // In push mode the timer is started before the next item is shown. In any other mode the
        // timer is left as it is. Both branches show the head item immediately.
        if (nowPlayingItem.getPlayMode() == QueueItem.PlayMode.PUSH_MODE) {
            queueTimer.start();

            logger.info("queueTimer.start()");

            playTopItemWithoutDelay();

        } else {
            playTopItemWithoutDelay();
        }
    }

    /**
     * Cancels any pending step and schedules a new one after the timer's delay, passed to
     * postDelayed as milliseconds. The returned item is the container's head at scheduling time,
     * read without an emptiness check, so the container must hold at least one item. The step
     * re-reads the head when it fires, so the two can differ if the container changed in between.
     */
    public QueueItem playTopItemAfterDelay() {
        if (showNextRunnable != null) {
            handler.removeCallbacks(showNextRunnable);
        }

        logger.info("Start next showing thread in: " + new Date(System.currentTimeMillis()).toString());

        QueueItem topItem = itemsContainer.getItems().get(0);

        showNextRunnable = new Runnable() {
            @Override
            public void run() {
                logger.info("Execute next showing thread in: " + new Date(System.currentTimeMillis()).toString());

                QueueItem topItem = getTopItemFromQueue();

                // if there is no error (item is not null)
                if (topItem != null) {
                    playMedia(topItem);

                } else {
                    // there is no next item
                    stopQueue();

                    // The now-playing item can be null here, for example after a failed playback
                    // cleared it in playMedia.
                    if(mmService.getQueueManager().getNowPlayingItem() != null) {
                        npStateProvider.displayNowPlayingControls(mmService.getQueueManager().getNowPlayingItem(), true);
                    }
                }
            }
        };

        handler.postDelayed(showNextRunnable, queueTimer.getTimerDelay().getDelay());

        return topItem;
    }

    /**
     * Same as playTopItemAfterDelay, but the step is posted with no delay. It still runs on a
     * later turn of the Looper, so the caller returns before the media is sent.
     */
    public QueueItem playTopItemWithoutDelay() {
        if (showNextRunnable != null) {
            handler.removeCallbacks(showNextRunnable);
        }

        logger.info("Start next showing thread in: " + new Date(System.currentTimeMillis()).toString());

        QueueItem topItem = itemsContainer.getItems().get(0);

        showNextRunnable = new Runnable() {
            @Override
            public void run() {
                logger.info("Execute next showing thread in: " + new Date(System.currentTimeMillis()).toString());

                QueueItem topItem = getTopItemFromQueue();

                // if there is no error (item is not null)
                if (topItem != null) {
                    playMedia(topItem);

                } else {
                    // there is no next item
                    stopQueue();

                    if(mmService.getQueueManager().getNowPlayingItem() != null) {
                        npStateProvider.displayNowPlayingControls(mmService.getQueueManager().getNowPlayingItem(), true);
                    }
                }
            }
        };

        handler.post(showNextRunnable);

        return topItem;
    }

    /**
     * Only cancels the pending step and stops the timer. Buttons are not changed here; callers
     * redraw them through the state provider.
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
     * Peeks at the head and removes its media from the queue manager's destination list when it
     * has a dst URL, otherwise from the local list. The item stays in the items container;
     * playMedia's result callback removes it from there. Returns null when the container is empty.
     */
    private QueueItem getTopItemFromQueue() {
        QueueItem topItem = itemsContainer.getItems().isEmpty() ? null : itemsContainer.getItems().get(0);

        if (topItem != null) {
            if (topItem.getMedia().getDstUrl() != null) {
                mmService.getQueueManager().deleteItemFromDstList(topItem.getMedia());

            } else {
                mmService.getQueueManager().deleteItemFromLocalList(topItem.getMedia());
            }
        }

        return topItem;
    }

    /**
     * Sends the item to the TV. On failure the next item is tried at once, so bad items are
     * skipped one by one until one plays or the container runs out. If it runs out, the slideshow
     * stops. When the TV's now-playing item is audio or video, it is cleared and the activity
     * closes; otherwise that image is redrawn.
     */
    private void playMedia(final QueueItem queueItem) {
        logger.info("playMedia: " + queueItem);

        mmService.playLocalItem(queueItem.getMedia(), new PlayLocalMediaHandler(activity, queueItem) {

            @Override
            public void onResult(PlayMediaResult result) {
                super.onResult(result);

                // The item is removed whatever the outcome. A failed item is therefore not
                // retried, and the isEmpty checks below see only the remaining items.
                itemsContainer.getItems().remove(queueItem);

                if (!result.isSuccess()) {
                    if (!itemsContainer.getItems().isEmpty()) {
                        playTopItemWithoutDelay();

                    } else {
                        // there is no next item
                        stopQueue();

                        QueueItem npItem = mmService.getQueueManager().getNowPlayingItem();

                        if (npItem != null) {
                            if (npItem.getMedia().getType() != MediaType.IMAGE) {
                                logger.info("Bad format, media on TV was AUDIO or Video.");
                                mmService.getQueueManager().setNowPlayingItem(null, false);
                                activity.finish();
                            } else {
                                npStateProvider.displayNowPlayingImage(npItem);
                            }
                        }
                    }

                } else {

                    npStateProvider.displayNowPlayingImage(queueItem);
                    ui.getCurrentUi().resetProgress();

                    // The last queued image has been shown, so the timer is stopped and no further
                    // step follows. With the container empty, the controls then show disabled play
                    // or pause.
                    if (queueItem.getType() == MediaType.IMAGE && itemsContainer.getItems().isEmpty()) {
                        stopQueue();
                    }

                    npStateProvider.displayNowPlayingControls(queueItem, true);
                }
            }
        });
    }
}
