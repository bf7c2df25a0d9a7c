/*
 * Paints the now-playing screen. At start it asks the TV for its current media URL and closes the
 * activity unless that URL contains the phone's IP. Otherwise it draws the queue manager's
 * now-playing item, then its controls once the TV reports whether media is playing.
 * displayNowPlayingControls chooses button visibility and enabled state from media type, play
 * mode, the slideshow timer and whether the shared container still holds items.
 * displayNowPlayingImage switches the UI variant and loads artwork from a local path or a remote
 * URL. The controls listener calls both after each playback result. A nested seek-bar listener
 * freezes the progress display while the user drags and forwards positions to a progress
 * processor.
 */
package com.samsung.smartview.ui.multimedia.controller.queue;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.control.MultiMediaControlHandler;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaQueueAdapter;
import com.samsung.smartview.ui.multimedia.async.AsyncActionExecutor;
import com.samsung.smartview.ui.multimedia.controller.MultiMediaNowPlayingController;
import com.samsung.smartview.ui.multimedia.controller.upnp.NowPlayingProgressProcessor;
import com.samsung.smartview.ui.multimedia.ui.MultiMediaNowPlayingUi;
import com.samsung.smartview.volley.FileLoadingService;

import java.util.logging.Logger;

final class NowPlayingNPStateProvider {
    private static final String CLASS_NAME = NowPlayingDQStateProvider.class.getName();

    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    private final Activity activity;
    private final MultiMediaNowPlayingUi ui;

    private final MultiMediaService mmService;

    private final MultiMediaQueueTimer queueTimer;

    private final NowPlayingItemsContainer itemsContainer;

    private final MultiMediaQueueAdapter.LocalQueueImageLoader localImageLoader;

    private final MultiMediaQueueAdapter.DstQueueImageLoader dstImageLoader;

    private final MultiMediaNPQueue.ProgressProcessor progressProcessor;

    NowPlayingNPStateProvider(Activity activity, MultiMediaNowPlayingUi ui, MultiMediaService mmService,
                                     MultiMediaQueueTimer queueTimer,
                                     AsyncActionExecutor asyncActionExecutor,
                                     NowPlayingItemsContainer itemsContainer) {
        this.ui = ui;
        this.activity = activity;
        this.mmService = mmService;
        this.queueTimer = queueTimer;
        this.itemsContainer = itemsContainer;
        // The file loading service is looked up by name from the application and cast, so the
        // application must return a FileLoadingService for that name.
        this.localImageLoader = new MultiMediaQueueAdapter.LocalQueueImageLoader((FileLoadingService) activity.getApplication().getSystemService("com.samsung.companion.FILE_LOADING_SERVICE"), activity.getContentResolver());
        this.dstImageLoader = new MultiMediaQueueAdapter.DstQueueImageLoader(asyncActionExecutor);
        this.progressProcessor = new NowPlayingProgressProcessor(mmService);

        // The instance is not stored because its constructor registers it with the UI, which then
        // holds the reference.
        new LocalSeekBarChangeListener(ui);
    }

    /**
     * Paint initial UI elements according with the state of media that is playing on TV.
     */
    public void provideInitialState() {
        logger.info("provideInitialState");

        // The lookup is asynchronous and all work happens in the callback. An empty or null URL
        // and a foreign URL both close the activity.
        mmService.getMediaUrl(new MultiMediaControlHandler<String>() {

            @Override
            public void onResult(String mediaUrlFromTv) {
                // if there is something on TV
                if ((mediaUrlFromTv != null) && !mediaUrlFromTv.isEmpty()) {
                    String mobileIp = mmService.getMobileIp();
                    // check if it is our media, according with mobile IP
                    if ((mobileIp != null) && mediaUrlFromTv.toLowerCase().contains(mobileIp)) {

                        logger.info("There is our media at TV");

                        final QueueItem nowPlayingItem = mmService.getQueueManager().getNowPlayingItem();
                        if (nowPlayingItem != null) {
                            // Controls are hidden first so no stale buttons stay usable until the
                            // isMediaPlaying answer arrives and displayNowPlayingControls redraws
                            // them.
                            hideControls();
                            displayNowPlayingImage(nowPlayingItem);

                            mmService.isMediaPlaying(new MultiMediaControlHandler<Boolean>() {
                                @Override
                                public void onResult(Boolean isPlaying) {
                                    displayNowPlayingControls(nowPlayingItem, isPlaying);
                                }
                            });
                        }

                    } else {
                        logger.info("There is foreign media at TV");
                        activity.finish();
                    }

                } else {
                    logger.info("There are not media at TV");
                    activity.finish();
                }
            }
        });
    }

    /**
     * Hides the play/pause container and the previous and next buttons. Used for push-mode images
     * and while waiting for the TV's play state.
     */
    private void hideControls() {
        ui.getCurrentUi().getQueueUiHolder().getCentralBtnContainer().setVisibility(View.GONE);
        ui.getCurrentUi().getQueueUiHolder().getPrevBtn().setVisibility(View.GONE);
        ui.getCurrentUi().getQueueUiHolder().getNextBtn().setVisibility(View.GONE);
    }

    public void displayNowPlayingControls(QueueItem playingItem, boolean isMediaPlaying) {
        logger.info("displayNowPlayingControls");

        // Read once, because for images both next and play/pause depend on whether items remain.
        boolean isQueueEmpty = itemsContainer.getItems().isEmpty();

        switch (playingItem.getType()) {
            case IMAGE:
                switch (playingItem.getPlayMode()) {
                    // For a queued image, previous is shown but always disabled. Next and
                    // play/pause are enabled only while items remain. The running state of the
                    // timer decides between pause (slideshow running) and play. For example, with
                    // the timer running and the container empty, pause is visible but disabled.
                    case QUEUE_MODE:

                        ui.getCurrentUi().getQueueUiHolder().getCentralBtnContainer().setVisibility(View.VISIBLE);
                        ui.getCurrentUi().getQueueUiHolder().getPrevBtn().setVisibility(View.VISIBLE);
                        ui.getCurrentUi().getQueueUiHolder().getPrevBtn().setEnabled(false);
                        ui.getCurrentUi().getQueueUiHolder().getNextBtn().setVisibility(View.VISIBLE);
                        ui.getCurrentUi().getQueueUiHolder().getNextBtn().setEnabled(!isQueueEmpty);

                        if (queueTimer.isRun()) {
                            ui.getCurrentUi().getQueueUiHolder().getPlayBtn().setVisibility(View.GONE);
                            ui.getCurrentUi().getQueueUiHolder().getPauseBtn().setVisibility(View.VISIBLE);
                            ui.getCurrentUi().getQueueUiHolder().getPauseBtn().setEnabled(!isQueueEmpty);

                        } else {
                            ui.getCurrentUi().getQueueUiHolder().getPauseBtn().setVisibility(View.GONE);
                            ui.getCurrentUi().getQueueUiHolder().getPlayBtn().setVisibility(View.VISIBLE);
                            ui.getCurrentUi().getQueueUiHolder().getPlayBtn().setEnabled(!isQueueEmpty);
                        }

                        break;

                    case PUSH_MODE:
                        hideControls();
                        break;
                }
                break;

            // Audio and video keep previous enabled, since it restarts the item with a seek to 0.
            // Play and pause stay enabled and only swap visibility according to isMediaPlaying.
            case AUDIO:
            case VIDEO:
                ui.getCurrentUi().getQueueUiHolder().getCentralBtnContainer().setVisibility(View.VISIBLE);
                ui.getCurrentUi().getQueueUiHolder().getPrevBtn().setVisibility(View.VISIBLE);
                ui.getCurrentUi().getQueueUiHolder().getPrevBtn().setEnabled(true);
                ui.getCurrentUi().getQueueUiHolder().getNextBtn().setVisibility(View.VISIBLE);
                ui.getCurrentUi().getQueueUiHolder().getNextBtn().setEnabled(!isQueueEmpty);

                if (isMediaPlaying) {
                    // user can press "Pause" if media is playing
                    ui.getCurrentUi().getQueueUiHolder().getPlayBtn().setVisibility(View.GONE);
                    ui.getCurrentUi().getQueueUiHolder().getPlayBtn().setEnabled(true);

                    ui.getCurrentUi().getQueueUiHolder().getPauseBtn().setVisibility(View.VISIBLE);
                    ui.getCurrentUi().getQueueUiHolder().getPauseBtn().setEnabled(true);
                } else {
                    // user can press "Play" if media is in pause state
                    ui.getCurrentUi().getQueueUiHolder().getPlayBtn().setVisibility(View.VISIBLE);
                    ui.getCurrentUi().getQueueUiHolder().getPlayBtn().setEnabled(true);

                    ui.getCurrentUi().getQueueUiHolder().getPauseBtn().setVisibility(View.GONE);
                    ui.getCurrentUi().getQueueUiHolder().getPauseBtn().setEnabled(true);
                }
                break;
        }
    }

    public void displayNowPlayingImage(QueueItem queueItem) {
        logger.info("displayNowPlayingImage");

        // correct UI
        switch (queueItem.getType()) {
            case IMAGE:
                ui.displayPhotoUi();
                break;
            case AUDIO:
                ui.displayMusicUi();

                ui.getCurrentUi().displayInfo(queueItem.getMedia());
                break;

            case VIDEO:
                ui.displayVideoUi();

                ui.getCurrentUi().displayInfo(queueItem.getMedia());
                break;
        }

        // update image
        Media media = queueItem.getMedia();

        // A null dst URL means local media: it is keyed by path and loaded at the current view
        // size.
        if(media.getDstUrl() == null) {
            MultiMediaQueueAdapter.ViewHolder imgHolder = ui.getCurrentUi().getImageLoadingHolder();

            imgHolder.setKey(media.getPath());

            int[] imageSize = ui.getCurrentUi().getImageSize();

            // preserve information about current image size, it can be changed (in case of orientation changing)
            localImageLoader.setImageWidth(imageSize[0]);
            localImageLoader.setImageHeight(imageSize[1]);

            localImageLoader.loadImage(imgHolder, media, MultiMediaNowPlayingController.CLASS_NAME);

        } else {
            MultiMediaQueueAdapter.ViewHolder imgHolder = ui.getCurrentUi().getImageLoadingHolder();

            // Remote media is keyed by its dst URL joined to its id with ":". A thumbnail from
            // createThumb is shown at once, before the remote load is started.
            imgHolder.setKey(media.getDstUrl() + ":" + media.getId());

            imgHolder.getImage().setImageDrawable(MultiMediaQueueAdapter.createThumb(media));

            dstImageLoader.loadDstMedia(imgHolder, media);
        }
    }

    private final class LocalSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        private final MultiMediaNowPlayingUi ui;

        LocalSeekBarChangeListener(MultiMediaNowPlayingUi ui) {
            this.ui = ui;

            ui.setProgressListener(this);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Every change is forwarded, including programmatic ones, because fromUser is not
            // checked.
            progressProcessor.onTracking(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Progress is frozen before tracking starts, so playback updates do not move the thumb
            // under the user's finger.
            ui.getCurrentUi().freezeProgress();
            progressProcessor.onStartTracking();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The final position is sent before unfreezing, so the display resumes from the
            // position the user chose.
            progressProcessor.onStopTracking(seekBar.getProgress());
            ui.getCurrentUi().unfreezeProgress();
        }
    }
}
