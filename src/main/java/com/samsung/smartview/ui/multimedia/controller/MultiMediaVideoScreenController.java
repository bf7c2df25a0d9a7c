/*
 * Runs the full-screen video screen that the inline player opens. On first creation it reads the
 * sort, folder, video id, pause state, progress and the two time strings from the intent and
 * passes them to updateInitialProgress. On recreation it takes sort and folder from the intent and
 * the list index from the saved bundle. Playback and queue buttons behave as on the inline player.
 * The close and full-screen-off buttons capture position and duration, stop local playback and
 * finish with a result intent, which the inline player's onActivityResult reads.
 */
package com.samsung.smartview.ui.multimedia.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.multimedia.model.Image;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.ui.multimedia.controller.upnp.PlayLocalMediaHandler;
import com.samsung.smartview.ui.multimedia.sort.SortingOption;
import com.samsung.smartview.ui.multimedia.ui.MultiMediaVideoScreenUi;
import com.samsung.smartview.ui.multimedia.util.MultiMediaUtil;

import java.util.Calendar;
import java.util.logging.Logger;

public class MultiMediaVideoScreenController<U extends MultiMediaVideoScreenUi> extends MultiMediaVideoPlayerBaseController<U> {

    private static final String CLASS_NAME = MultiMediaVideoScreenController.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    public MultiMediaVideoScreenController(CompanionActivity activity, U ui) {
        super(activity, ui);
    }

    @Override
    protected void readSavedInstance(Bundle savedInstanceState) { 
        // A null bundle means a fresh launch; each intent extra is optional and a missing key
        // leaves the base-class default.
        if (savedInstanceState == null) {
            if (activity.getIntent().getExtras() != null) {
                Bundle extras = activity.getIntent().getExtras();
                if (extras.containsKey(SORTING_OPT_EXTRA_KEY))
                    this.sorting = SortingOption.getById(extras.getInt(SORTING_OPT_EXTRA_KEY));
                if (extras.containsKey(VIDEO_ID_EXTRA_KEY))
                    this.curVideoId = extras.getInt(VIDEO_ID_EXTRA_KEY);
                if (extras.containsKey(FOLDER_ID_EXTRA_KEY))
                    this.folderId = extras.getInt(FOLDER_ID_EXTRA_KEY);
                if (extras.containsKey(VIDEO_IS_PAUSED_KEY))
                    this.isMediaPaused = extras.getBoolean(VIDEO_IS_PAUSED_KEY);
                if (extras.containsKey(VIDEO_PROGRESS_KEY))
                    this.curProgress = extras.getInt(VIDEO_PROGRESS_KEY);
                // These start as null so that a missing key reaches updateInitialProgress as null
                // rather than as a default value.
                String runTime = null;
                String fullTime = null;
                Integer progressValue = null;
                if(extras.containsKey(VIDEO_RUN_TIME_KEY)){
                    runTime = extras.getString(VIDEO_RUN_TIME_KEY);
                }
                if(extras.containsKey(VIDEO_FULL_TIME_KEY)){
                    fullTime = extras.getString(VIDEO_FULL_TIME_KEY); 
                }
                if(extras.containsKey(VIDEO_PROGRESS_BAR_VALUE_KEY)){
                    progressValue = extras.getInt(VIDEO_PROGRESS_BAR_VALUE_KEY);
                }
                updateInitialProgress(runTime, fullTime, progressValue);
            }
        } else {
            // The restored index points into the list of the sort and folder the intent gave.
            Bundle extras = activity.getIntent().getExtras();
            if (extras != null && extras.containsKey(SORTING_OPT_EXTRA_KEY))
                this.sorting = SortingOption.getById(extras.getInt(SORTING_OPT_EXTRA_KEY));
            if (extras != null && extras.containsKey(FOLDER_ID_EXTRA_KEY))
                this.folderId = extras.getInt(FOLDER_ID_EXTRA_KEY);
            // Only the index is restored; the video id and progress come from the base class
            // state, not from the intent.
            if (savedInstanceState.containsKey(SavedControllerDataTag.CUR_INDEX)){
                this.curIndex = savedInstanceState.getInt(SavedControllerDataTag.CUR_INDEX); 
            }
        }
    }

    private final View.OnClickListener controllerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            final int vid = v.getId();

            // Both the full-screen-off and close buttons return to the inline player with the same
            // result.
            if (vid == R.id.multi_media_video_screen_full_screen_off_btn || vid == R.id.multi_media_video_screen_close_btn) {

                backToVideoPlayer();

            } else if (vid == R.id.multi_media_video_screen_play_btn) {

                // Each playback button calls startShowHideTimer, while leaving the screen removes
                // the showHideTimer callbacks instead.
                startShowHideTimer();
                getPlayerControl().playItem();

            } else if (vid == R.id.multi_media_video_screen_pause_btn) {
                startShowHideTimer();
                getPlayerControl().pauseItem();

            } else if (vid == R.id.multi_media_video_screen_prev_btn) {

                startShowHideTimer();
                getPlayerControl().prevItem();

            } else if (vid == R.id.multi_media_video_screen_next_btn) {
                startShowHideTimer();
                getPlayerControl().nextItem();

            } else if (vid == R.id.multi_media_video_screen_add_btn) {
                startShowHideTimer();
                // Assumes curIndex is a valid position in videos.
                final Image item = videos.get(curIndex);
                if (!mmService.getQueueManager().willBeDuplicateLocalItem(item)) {
                    // The queue id is the current time in milliseconds; this button uses
                    // QUEUE_MODE and the queue button uses PUSH_MODE.
                    QueueItem qi = new QueueItem(item, Long.toString(Calendar.getInstance().getTimeInMillis()), QueueItem.PlayMode.QUEUE_MODE);
                    mmService.getQueueManager().addLocalItem(qi);
                    Toast.makeText(activity, R.string.MAPP_SID_ADDED_TO_QUEUE, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(activity, R.string.MAPP_SID_CONTENT_ALREADY_SELECTED, Toast.LENGTH_SHORT).show();
                }

            } else if (vid == R.id.multi_media_video_screen_queue_btn) {
                startShowHideTimer();
                final Media item = videos.get(curIndex);
                // A null entry is skipped without feedback.
                if (item != null) {
                    mmService.playLocalItem(item, new PlayLocalMediaHandler(activity, new QueueItem(item, Long.toString(Calendar.getInstance()
                            .getTimeInMillis()), QueueItem.PlayMode.PUSH_MODE)));
                }
            }
        }
    };

    @Override
    protected View.OnClickListener initControllerClickListener() {
        return controllerClickListener;
    }

    private void backToVideoPlayer() {
        // Pending show/hide callbacks are dropped so none runs after finish.
        handler.removeCallbacks(showHideTimer);
        
        int savedProgress, savedDuration;
        int savedProgressFromBar = ui.getProgressValue();
        // The live player position is used only while the bar is above zero and playback is
        // running. Otherwise the position and duration are parsed back from the on-screen time
        // labels.
        if(savedProgressFromBar > 0 && mediaPlayer.isPlaying()){
            savedProgress = mediaPlayer.getCurrentPosition();
            savedDuration = mediaPlayer.getDuration();
        } else {
            savedProgress = MultiMediaUtil.millisFromDurationString(ui.getRunTime().toString());
            savedDuration = MultiMediaUtil.millisFromDurationString(ui.getFullTime().toString());
        }

        // Playback is stopped only after the position and duration are read above.
        getPlayerControl().stopItem();
        final Intent resultIntent = new Intent();
        Bundle extras = new Bundle();

        // Sort and folder are not returned, because the inline player keeps the values it already
        // holds. parseInt throws if the model id is not numeric.
        extras.putInt(VIDEO_ID_EXTRA_KEY, Integer.parseInt(videos.get(curIndex).getId()));
        extras.putInt(VIDEO_PROGRESS_KEY, savedProgress);
        extras.putBoolean(VIDEO_IS_PAUSED_KEY, isMediaPaused);
        extras.putString(VIDEO_RUN_TIME_KEY, MultiMediaUtil.millisIntoDurationString(savedProgress));
        extras.putString(VIDEO_FULL_TIME_KEY, MultiMediaUtil.millisIntoDurationString(savedDuration));
        extras.putInt(VIDEO_PROGRESS_BAR_VALUE_KEY, savedProgressFromBar);
        resultIntent.putExtras(extras);

        logger.info("backToVideoPlayer: " + extras);
        // The result is set before finish() so that it reaches the inline player's
        // onActivityResult.
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
        // Passing 0, 0 turns off the closing animation.
        activity.overridePendingTransition(0, 0);
    }

}
