/*
 * Keeps the playback controls on the queue screen in step with what the TV is showing.
 * provideInitialState asks the service for the TV's media URL. If that URL contains the phone's
 * IP, it shows the now-playing item's picture and then, after a second async query for play state,
 * picks controls by media type. Otherwise it shows either the generic controls or the big play
 * button. Once registered with the queue adapter, the size listener re-enables next, play, pause
 * or the big play button as the queue grows or empties. Touching the now-playing image dims it and
 * opens the now-playing activity on release.
 */
package com.samsung.smartview.ui.multimedia.controller.queue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.control.MultiMediaControlHandler;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.model.util.MediaType;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.ui.multimedia.activity.MultiMediaDataActivity;
import com.samsung.smartview.ui.multimedia.activity.MultiMediaNowPlayingActivity;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaQueueAdapter;
import com.samsung.smartview.ui.multimedia.async.AsyncActionExecutor;
import com.samsung.smartview.ui.multimedia.controller.MultiMediaDataController;
import com.samsung.smartview.ui.multimedia.ui.MultiMediaDataUi;
import com.samsung.smartview.volley.FileLoadingService;

import java.util.logging.Logger;

final class NowPlayingDQStateProvider {

    private static final String CLASS_NAME = NowPlayingDQStateProvider.class.getName();

    private static final Logger logger = Logger.getLogger(CLASS_NAME);
    
    /**
     * Used by displayNowPlayingImage for media without a dst URL; it reads through the file
     * loading service and the content resolver.
     */
    private final MultiMediaQueueAdapter.LocalQueueImageLoader localImageLoader;

    /**
     * Used by displayNowPlayingImage for media that has a dst URL.
     */
    private final MultiMediaQueueAdapter.DstQueueImageLoader dstImageLoader;
    
    /**
     * Reference to activity that context to used where
     */
    private final Activity activity;

    /**
     * Reference to multi media UI
     */
    private final MultiMediaDataUi ui;

    /**
     * Reference to controller timer
     */
    private final MultiMediaQueueTimer queueTimer;

    /**
     * Reference to now playing holder
     */
    private final MultiMediaQueueAdapter.ViewHolder nowPlayingHolder;

    /**
     * Reference to multi media service
     */
    private final MultiMediaService mmService;
    
    /**
     * Listener of now playing UI queue size
     */
    private final MultiMediaQueueAdapter.QueueSizeListener queueSizeListener = new MultiMediaQueueAdapter.QueueSizeListener() {

        // Which buttons it touches depends on the layout currently visible. If the central control
        // container is shown, it toggles the control buttons. If not, it toggles the big play
        // button.
        @Override
        public void onNewSize(int newSize) {
            if(ui.getQueueUiHolder().getCentralBtnContainer().getVisibility() == View.VISIBLE){
                QueueItem nowPlayingItem = mmService.getQueueManager().getNowPlayingItem();
                if (newSize > 0) {
                    ui.getQueueUiHolder().getNextBtn().setEnabled(true);
                    // Play and pause follow the queue size only for image items. For audio and
                    // video they are left as they are, because there the TV's play state drives
                    // them.
                    if (nowPlayingItem != null && nowPlayingItem.getType() == MediaType.IMAGE) {
                        ui.getQueueUiHolder().getPauseBtn().setEnabled(true);
                        ui.getQueueUiHolder().getPlayBtn().setEnabled(true);
                    }
                } else {
                    ui.getQueueUiHolder().getNextBtn().setEnabled(false);
                    if (nowPlayingItem != null && nowPlayingItem.getType() == MediaType.IMAGE) {
                        ui.getQueueUiHolder().getPauseBtn().setEnabled(false);
                        ui.getQueueUiHolder().getPlayBtn().setEnabled(false);
                    }
                }
            } else {
                // In party mode the big play button stays enabled even when the queue is empty.
                if (MultiMediaDataActivity.isPartyMode()) {
                    ui.getQueueUiHolder().getBigPlayBtn().setEnabled(true);
                    ui.getQueueUiHolder().getBigPlayBtn().getBackground().mutate().setAlpha(255);
                } else {
                    if (newSize > 0) {
                        ui.getQueueUiHolder().getBigPlayBtn().setEnabled(true);
                        ui.getQueueUiHolder().getBigPlayBtn().getBackground().mutate().setAlpha(255);
                    } else {
                        ui.getQueueUiHolder().getBigPlayBtn().setEnabled(false);
                        // Alpha 150 out of 255 dims the disabled button. mutate() gives this view
                        // its own drawable state, so the alpha change does not spread to other
                        // drawables loaded from the same resource.
                        ui.getQueueUiHolder().getBigPlayBtn().getBackground().mutate().setAlpha(150);
                    }
                }
            }
        }
    };

    NowPlayingDQStateProvider(Activity activity, MultiMediaDataUi ui, MultiMediaService mmService, MultiMediaQueueTimer queueTimer, AsyncActionExecutor asyncActionExecutor) {
        this.ui = ui;
        this.activity = activity;
        this.mmService = mmService;
        this.queueTimer = queueTimer;
        this.nowPlayingHolder = ui.getNowPlayingHolder();
        // The file loading service is looked up on the Application by a custom service name and
        // cast; it only feeds the local image loader built on the next line.
        FileLoadingService fileLoadingService = (FileLoadingService) activity.getApplication().getSystemService("com.samsung.companion.FILE_LOADING_SERVICE");
        this.localImageLoader = new MultiMediaQueueAdapter.LocalQueueImageLoader(fileLoadingService, activity.getContentResolver());
        this.dstImageLoader = new MultiMediaQueueAdapter.DstQueueImageLoader(asyncActionExecutor);
    }
    
    /**
     * Provides initial state for Now Playing when it start. After then all 
     * state will be preserved by themselves actions  
     */
    public void provideInitialState(){
        logger.info("provideInitialState");
        // The answer arrives in the callback, so nothing below runs until the TV replies. An empty
        // or null URL means the TV is showing nothing.
        mmService.getMediaUrl(new MultiMediaControlHandler<String>() {

            @Override
            public void onResult(String mediaUrlFromTv) {
                if (mediaUrlFromTv != null && !mediaUrlFromTv.isEmpty()) {
                    String mobileIp = mmService.getMobileIp();
                    // The TV's URL is lower-cased and checked for the phone's IP. A match means
                    // the TV is playing media served from this phone. A null IP falls through to
                    // the foreign-media branch.
                    if (mobileIp != null && mediaUrlFromTv.toLowerCase().contains(mobileIp)) {
                        logger.info("There is our media at TV");
                        final QueueItem nowPlayingItem = mmService.getQueueManager().getNowPlayingItem();
                        // With no now-playing item in the queue manager, the UI is left untouched.
                        if (nowPlayingItem != null) {
                            displayNowPlayingImage(nowPlayingItem);
                            // The image is shown at once, but the controls wait for a second async
                            // query. Audio and video need the TV's real play state to choose
                            // between play and pause.
                            mmService.isMediaPlaying(new MultiMediaControlHandler<Boolean>() {

                                @Override
                                public void onResult(Boolean isMediaPlaying) {
                                    displayNowPlayingControls(nowPlayingItem, isMediaPlaying);
                                }
                            });
                        }
                    } else {
                        logger.info("There is foreign media at TV");
                        // For foreign media, the generic controls appear only when the local queue
                        // has items and the queue timer is running. In every other case the big
                        // play button is shown.
                        if (!ui.getQueueAdapter().isEmpty() && queueTimer.isRun()) {
                            displayNowPlayingControls();
                        } else {
                            refreshBigPlayBtnState();
                        }
                    }
                } else {
                    logger.info("There are not media at TV");
                    refreshBigPlayBtnState();
                }
            }
        });
    }
    
    /**
     * Make hide control buttons and show only big play button
     */
    public void refreshBigPlayBtnState() {
        // Play and pause sit inside the central container, so hiding it together with prev and
        // next leaves the big play button as the only control.
        ui.getQueueUiHolder().getCentralBtnContainer().setVisibility(View.GONE);
        ui.getQueueUiHolder().getPrevBtn().setVisibility(View.GONE);
        ui.getQueueUiHolder().getNextBtn().setVisibility(View.GONE);

        ui.getQueueUiHolder().getBigPlayBtn().setVisibility(View.VISIBLE);
        // Same enable and alpha rule as the size listener: always enabled in party mode, otherwise
        // enabled only while the queue adapter has items.
        if (MultiMediaDataActivity.isPartyMode()) {
            ui.getQueueUiHolder().getBigPlayBtn().setEnabled(true);
            ui.getQueueUiHolder().getBigPlayBtn().getBackground().mutate().setAlpha(255);
        } else {
            if (ui.getQueueAdapter().isEmpty()) {
                ui.getQueueUiHolder().getBigPlayBtn().setEnabled(false);
                ui.getQueueUiHolder().getBigPlayBtn().getBackground().mutate().setAlpha(150);
            } else {
                ui.getQueueUiHolder().getBigPlayBtn().setEnabled(true);
                ui.getQueueUiHolder().getBigPlayBtn().getBackground().mutate().setAlpha(255);
            }
        }
    }    
    
    /**
     * Displays control button for track type
     */
    private void displayNowPlayingControls() {
        // display control buttons and hide big play button
        ui.getQueueUiHolder().getBigPlayBtn().setVisibility(View.GONE);
        // show control buttons
        ui.getQueueUiHolder().getCentralBtnContainer().setVisibility(View.VISIBLE);
        ui.getQueueUiHolder().getPrevBtn().setVisibility(View.VISIBLE);
        // These generic controls always disable prev and enable next. Play or pause is chosen from
        // the queue timer, not from the TV.
        ui.getQueueUiHolder().getPrevBtn().setEnabled(false);
        ui.getQueueUiHolder().getNextBtn().setVisibility(View.VISIBLE);
        ui.getQueueUiHolder().getNextBtn().setEnabled(true);
        
        // Refresh a state of play/pause buttons
        if (queueTimer.isRun()) {
            ui.getQueueUiHolder().getPlayBtn().setVisibility(View.GONE);
            ui.getQueueUiHolder().getPauseBtn().setVisibility(View.VISIBLE);
            ui.getQueueUiHolder().getPauseBtn().setEnabled(true);
        } else {
            ui.getQueueUiHolder().getPauseBtn().setVisibility(View.GONE);
            ui.getQueueUiHolder().getPlayBtn().setVisibility(View.VISIBLE);
            ui.getQueueUiHolder().getPlayBtn().setEnabled(true);
        }
    }    
    
    /**
     * Displays control button accordance with type of specified queue item
     * 
     * @param nowPlayingItem now playing queue item
     * @param isMediaPlaying true if media playing on TV, otherwise false
     */
    public void displayNowPlayingControls(QueueItem nowPlayingItem, boolean isMediaPlaying) {
        logger.info("displayNowPlayingControls");
        // Read once before the switch, so every branch uses the same emptiness value.
        boolean isQueueEmpty = ui.getQueueAdapter().isEmpty();
        // IMAGE items in queue mode with a non-empty queue get the generic controls, with play and
        // pause driven by the queue timer. An empty queue or push mode falls back to the big play
        // button. Any other play mode or media type leaves the UI unchanged.
        switch (nowPlayingItem.getType()) {
        case IMAGE:
            switch (nowPlayingItem.getPlayMode()) {
            case QUEUE_MODE:
                if (isQueueEmpty) {
                    refreshBigPlayBtnState();
                } else {
                    // display control buttons and hide big play button
                    ui.getQueueUiHolder().getBigPlayBtn().setVisibility(View.GONE);
                    // show control buttons
                    ui.getQueueUiHolder().getCentralBtnContainer().setVisibility(View.VISIBLE);
                    ui.getQueueUiHolder().getPrevBtn().setVisibility(View.VISIBLE);
                    ui.getQueueUiHolder().getPrevBtn().setEnabled(false);
                    ui.getQueueUiHolder().getNextBtn().setVisibility(View.VISIBLE);
                    ui.getQueueUiHolder().getNextBtn().setEnabled(true);
                    
                    // Refresh a state of play/pause buttons
                    if (queueTimer.isRun()) {
                        ui.getQueueUiHolder().getPlayBtn().setVisibility(View.GONE);
                        ui.getQueueUiHolder().getPauseBtn().setVisibility(View.VISIBLE);
                        ui.getQueueUiHolder().getPauseBtn().setEnabled(true);
                    } else {
                        ui.getQueueUiHolder().getPauseBtn().setVisibility(View.GONE);
                        ui.getQueueUiHolder().getPlayBtn().setVisibility(View.VISIBLE);
                        ui.getQueueUiHolder().getPlayBtn().setEnabled(true);
                    }
                }
                break;
            case PUSH_MODE:
                refreshBigPlayBtnState();
                break;
            default:
                break;
            }
            break;
        case AUDIO:
        case VIDEO:
            // hide big play button
            ui.getQueueUiHolder().getBigPlayBtn().setVisibility(View.GONE);
            // show control buttons
            ui.getQueueUiHolder().getCentralBtnContainer().setVisibility(View.VISIBLE);
            ui.getQueueUiHolder().getPrevBtn().setVisibility(View.VISIBLE);
            ui.getQueueUiHolder().getPrevBtn().setEnabled(true);
            ui.getQueueUiHolder().getNextBtn().setVisibility(View.VISIBLE);
            // Audio and video enable prev unconditionally, and enable next only while the queue
            // has items.
            ui.getQueueUiHolder().getNextBtn().setEnabled(isQueueEmpty ? false : true);
            
            // Refresh a state of play/pause buttons
            if (isMediaPlaying) {
                ui.getQueueUiHolder().getPlayBtn().setVisibility(View.GONE);
                ui.getQueueUiHolder().getPlayBtn().setEnabled(true);
                ui.getQueueUiHolder().getPauseBtn().setVisibility(View.VISIBLE);
                ui.getQueueUiHolder().getPauseBtn().setEnabled(true);
            } else {
                ui.getQueueUiHolder().getPlayBtn().setVisibility(View.VISIBLE);
                ui.getQueueUiHolder().getPlayBtn().setEnabled(true);
                ui.getQueueUiHolder().getPauseBtn().setVisibility(View.GONE);
                ui.getQueueUiHolder().getPauseBtn().setEnabled(true);
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * Displays now playing item
     * 
     * @param nowPlayingItem now playing item
     */
    public void displayNowPlayingImage(QueueItem nowPlayingItem) {
        logger.info("displayNowPlayingImage");
        // nowPlayingItem and its media must be non-null, because both are dereferenced without
        // checks.
        Media media = nowPlayingItem.getMedia();
        ui.getQueueUiHolder().getImageContainer().setVisibility(View.VISIBLE);
        nowPlayingHolder.refresh(media);
        // Each call sets a new touch listener on the image, replacing the previous one.
        nowPlayingHolder.getImage().setOnTouchListener(new NowPlayingItemTouchListener(nowPlayingHolder.getDim()));
        // A bitmap already on the media is shown directly and no load starts. Otherwise the holder
        // key is set before the load begins: the local path for local media, or dst URL plus ":"
        // plus id for dst media. For example, URL "u" and id "7" give "u:7".
        if (media.getBitmap() != null) {
            nowPlayingHolder.getImage().setImageBitmap(media.getBitmap());
        } else {
            if (media.getDstUrl() == null) {
                nowPlayingHolder.setKey(media.getPath());
                localImageLoader.loadImage(nowPlayingHolder, media, MultiMediaDataController.CLASS_NAME);
            } else {
                nowPlayingHolder.setKey(media.getDstUrl() + ":" + media.getId());
                dstImageLoader.loadDstMedia(nowPlayingHolder, media);
            }
        }
    }

    /**
     * Register listener of now playing UI queue size
     */
    public void registerQueueSizeListener() {
        // Adds the same listener instance that unregisterQueueSizeListener later removes, so the
        // two calls must be paired.
        ui.getQueueAdapter().registerSizeListener(queueSizeListener);
    }

    /**
     * Unregister listener of now playing UI queue size
     */
    public void unregisterQueueSizeListener() {
        ui.getQueueAdapter().unregisterSizeListener(queueSizeListener);
    }
    
    /**
     * Implementation touch listener for now playing item
     */
    private final class NowPlayingItemTouchListener implements View.OnTouchListener {

        /**
         * Reference to dim view
         */
        private final View dim;

        /**
         * Constructs {@link NowPlayingItemTouchListener} for <tt>dim</tt>
         * view.
         * 
         * @param dim dim
         */
        NowPlayingItemTouchListener(View dim) {
            this.dim = dim;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The view handles the event first. Actions not listed below (such as MOVE) return the
            // view's own result, while the listed actions override it.
            boolean consumeEvent = v.onTouchEvent(event);

            switch (event.getAction()) {
            // Returning true on DOWN keeps the rest of the gesture, including UP, flowing to this
            // listener; Android stops delivering later events of a gesture when DOWN is not
            // consumed.
            case MotionEvent.ACTION_DOWN: {
                if (dim != null) {
                    dim.setVisibility(View.VISIBLE);
                }
                consumeEvent = true;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            // Cancel and hover exit only remove the dim; they do not navigate.
            case MotionEvent.ACTION_HOVER_EXIT: {
                if (dim != null) {
                    dim.setVisibility(View.GONE);
                }
                consumeEvent = false;
                break;
            }
            // UP always opens the now-playing activity, wherever the finger was lifted.
            // overridePendingTransition(0, 0) suppresses the enter and exit animations.
            case MotionEvent.ACTION_UP: {
                if (dim != null) {
                    dim.setVisibility(View.GONE);
                }
                activity.startActivity(new Intent(activity, MultiMediaNowPlayingActivity.class));
                activity.overridePendingTransition(0, 0);
                consumeEvent = false;
                break;
            }
            }

            return consumeEvent;
        }
    }
}
