/*
 * Runs the inline video player screen. On a fresh launch it reads the sort, folder, video id,
 * pause state and progress from the intent; after recreation it restores the list index and the
 * coach-dialog state from the saved bundle. Button clicks drive the player control from the base
 * controller, add the current video to the local queue, or push it to play through the multimedia
 * service. The full-screen button stops local playback and starts the full-screen activity for a
 * result. onActivityResult reads the returned position back and reloads only when the returned
 * video id differs.
 */
package com.samsung.smartview.ui.multimedia.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.multimedia.model.Image;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.ui.dialog.coachmarkdialog.CoachDialogBuilder;
import com.samsung.smartview.ui.multimedia.activity.MultiMediaVideoScreenActivity;
import com.samsung.smartview.ui.multimedia.controller.upnp.PlayLocalMediaHandler;
import com.samsung.smartview.ui.multimedia.sort.SortingOption;
import com.samsung.smartview.ui.multimedia.ui.MultiMediaVideoPlayerUi;
import com.samsung.smartview.ui.multimedia.util.MultiMediaUtil;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;

import java.util.Calendar;
import java.util.logging.Logger;

public class MultiMediaVideoPlayerController<U extends MultiMediaVideoPlayerUi> extends MultiMediaVideoPlayerBaseController<U> {

    private static final String CLASS_NAME = MultiMediaVideoPlayerController.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * Written to the saved bundle only when the coach checkbox is ticked, so it is read back with
     * a default of false.
     */
    private static final String DETAIL_COACH_DO_NOT_SHOW_AGAIN = "DETAIL_COACH_DO_NOT_SHOW_AGAIN";
    public static final String DETAIL_COACH_SHOWN = "DETAIL_COACH_SHOWN";

    public MultiMediaVideoPlayerController(CompanionActivity activity, U ui) {
        super(activity, ui);
    }

    @Override
    protected void readSavedInstance(Bundle savedInstanceState) {
        // A null bundle means a fresh launch, so the intent is the source; each extra is optional
        // and a missing key leaves the base-class default.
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
            }
        } else {
            // The restored index points into the list of the sort and folder the intent gave.
            Bundle extras = activity.getIntent().getExtras();
            if (extras != null && extras.containsKey(SORTING_OPT_EXTRA_KEY))
                this.sorting = SortingOption.getById(extras.getInt(SORTING_OPT_EXTRA_KEY));
            if (extras != null && extras.containsKey(FOLDER_ID_EXTRA_KEY))
                this.folderId = extras.getInt(FOLDER_ID_EXTRA_KEY);
            // On recreation the list index is restored instead of the video id taken from the
            // intent.
            if (savedInstanceState.containsKey(SavedControllerDataTag.CUR_INDEX))
                this.curIndex = savedInstanceState.getInt(SavedControllerDataTag.CUR_INDEX);
            // DETAIL_COACH_SHOWN is present only if the coach was visible when state was saved, so
            // an absent key shows nothing.
            if(savedInstanceState.containsKey(DETAIL_COACH_SHOWN)){
                boolean isCoachShown = savedInstanceState.getBoolean(DETAIL_COACH_SHOWN);
                boolean dnsChecked = savedInstanceState.getBoolean(DETAIL_COACH_DO_NOT_SHOW_AGAIN, false);
                if(isCoachShown){
                    showCoachOnConfigChange(dnsChecked);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        // Coach keys are stored only while the dialog is visible, which lets readSavedInstance
        // treat an absent key as not shown.
        if(coachDialog != null && coachDialog.isShowing()){
            outState.putBoolean(DETAIL_COACH_SHOWN, true);
            if(coachDialog.isDoNotShowAgainChecked()){
                outState.putBoolean(DETAIL_COACH_DO_NOT_SHOW_AGAIN, true);
            }
        }
        super.onSaveInstanceState(outState);
    }

    private final View.OnClickListener controllerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            final int vid = v.getId();

            if (vid == R.id.multi_media_video_full_screen_on_btn) {

                startScreenActivity();

            } else if (vid == R.id.multi_media_video_play_btn) {
                // Each playback button calls startShowHideTimer before acting, while the
                // full-screen path removes the showHideTimer callbacks instead.
                startShowHideTimer();
                getPlayerControl().playItem();
            } else if (vid == R.id.multi_media_video_pause_btn) {
                startShowHideTimer();
                getPlayerControl().pauseItem();
            } else if (vid == R.id.multi_media_video_prev_btn) {
                startShowHideTimer();
                getPlayerControl().prevItem();
            } else if (vid == R.id.multi_media_video_next_btn) {
                startShowHideTimer();
                getPlayerControl().nextItem();
            } else if (vid == R.id.multi_media_video_add_btn) {
                startShowHideTimer();
                // Assumes curIndex is a valid position in videos when the button is tapped.
                final Image item = videos.get(curIndex);
                if (!mmService.getQueueManager().willBeDuplicateLocalItem(item)) {
                    // The queue item's id is the current time in milliseconds as a string; this
                    // button uses QUEUE_MODE, and the queue button below uses PUSH_MODE.
                    QueueItem qi = new QueueItem(item, Long.toString(Calendar.getInstance().getTimeInMillis()), QueueItem.PlayMode.QUEUE_MODE);
                    mmService.getQueueManager().addLocalItem(qi);
                    Toast.makeText(activity, R.string.MAPP_SID_ADDED_TO_QUEUE, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(activity, R.string.MAPP_SID_CONTENT_ALREADY_SELECTED, Toast.LENGTH_SHORT).show();
                }

            } else if (vid == R.id.multi_media_video_queue_btn) {
                startShowHideTimer();
                final Media item = videos.get(curIndex);
                // A null entry is skipped silently, with no toast.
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

    @Override
    public void onResume() {
        // The coach check runs before the base class resumes.
        showCoach();
        super.onResume();
    }

    /**
     * Unlike showCoach, this ignores the per-session flag, so a coach that was on screen before a
     * configuration change comes back. It is still skipped if the user opted out.
     */
    private void showCoachOnConfigChange(boolean dnsChecked){
        final CompanionSharedPreferences sharedPreferences = new CompanionSharedPreferences(activity);
        // A true value of this preference means the user chose not to see the coach again.
        final boolean isDoNotShowChecked = sharedPreferences.getBoolean("SHOW_MULTIMEDIA_DETAIL_COACH", false);
        if (!isDoNotShowChecked) {
            coachDialog = CoachDialogBuilder.buildMultimediaDetailCoachDialog(activity);
            coachDialog.show();
            // The checkbox is restored after show(), so the saved tick survives the rotation.
            coachDialog.setDoNotShowAgainChecked(dnsChecked);
            sharedPreferences.putBoolean("SHOW_MULTIMEDIA_DETAIL_COACH_PER_APP_SESSION", true);
        }
    }

    // Shows the detail coach once per app session unless the user opted out
    private void showCoach(){
        final CompanionSharedPreferences sharedPreferences = new CompanionSharedPreferences(activity);
        final boolean isDoNotShowChecked = sharedPreferences.getBoolean("SHOW_MULTIMEDIA_DETAIL_COACH", false);
        final boolean isPerSessionShow = sharedPreferences.getBoolean("SHOW_MULTIMEDIA_DETAIL_COACH_PER_APP_SESSION", false);
        // Example: on the first resume of a session both flags are false, so the dialog is shown
        // and the session flag is set; a later resume reads true and skips it.
        if (!isDoNotShowChecked && !isPerSessionShow) {
            coachDialog = CoachDialogBuilder.buildMultimediaDetailCoachDialog(activity);
            coachDialog.show();
            sharedPreferences.putBoolean("SHOW_MULTIMEDIA_DETAIL_COACH_PER_APP_SESSION", true);
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed and cleared so it does not outlive this activity.
        if(coachDialog != null){
            coachDialog.dismiss();
            coachDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // With null data nothing changes, and the player keeps its current video and progress.
        if (data != null) {
            // Stays -1 if the result carries no id, which then differs from any real curVideoId
            // and forces a reload.
            int videoId = -1;
            Bundle extras = data.getExtras();
            if(extras.containsKey(VIDEO_ID_EXTRA_KEY)){
                videoId = extras.getInt(VIDEO_ID_EXTRA_KEY);
            }
            if(extras.containsKey(VIDEO_IS_PAUSED_KEY)){
                this.isMediaPaused = extras.getBoolean(VIDEO_IS_PAUSED_KEY); 
            }
            if(extras.containsKey(VIDEO_PROGRESS_KEY)){
                this.curProgress = extras.getInt(VIDEO_PROGRESS_KEY);
            }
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
            // Any value missing from the result is passed as null.
            updateInitialProgress(runTime, fullTime, progressValue);
            // Example: if 42 is returned while curVideoId is 42, there is no reload. If 57 is
            // returned, curVideoId becomes 57 and curIndex is cleared to -1 before loadVideo, so
            // the old index is not paired with the new id.
            if (videoId != this.curVideoId) {
                this.curVideoId = videoId;
                this.curIndex = -1;
                loadVideo();
            }
        }
    }

    private void startScreenActivity() {
        // Pending show/hide callbacks are dropped before leaving this screen.
        handler.removeCallbacks(showHideTimer);
        
        int savedProgress, savedDuration;
        int savedProgressFromBar = ui.getProgressValue();
        // The live player position is used only while the progress bar is above zero and playback
        // is running. Otherwise, for example when paused or not yet started, position and duration
        // are parsed from the run-time and full-time labels.
        if(savedProgressFromBar > 0 && mediaPlayer.isPlaying()){
            savedProgress = mediaPlayer.getCurrentPosition();
            savedDuration = mediaPlayer.getDuration();
        } else {
            savedProgress = MultiMediaUtil.millisFromDurationString(ui.getRunTime().toString());
            savedDuration = MultiMediaUtil.millisFromDurationString(ui.getFullTime().toString());
        }
        
        // Playback is stopped only after the position and duration have been captured above.
        getPlayerControl().stopItem();
        Intent startIntent = new Intent(activity, MultiMediaVideoScreenActivity.class);
        Bundle extras = new Bundle();
        extras.putInt(SORTING_OPT_EXTRA_KEY, this.sorting.getId());
        // The model holds the id as a string; parseInt throws if it is not numeric.
        extras.putInt(VIDEO_ID_EXTRA_KEY, Integer.parseInt(videos.get(curIndex).getId()));
        // A folderId of -1 is sent as 0.
        extras.putInt(FOLDER_ID_EXTRA_KEY, (( folderId == -1) ? 0 : folderId));
        extras.putInt(VIDEO_PROGRESS_KEY, savedProgress);
        extras.putInt(VIDEO_PROGRESS_BAR_VALUE_KEY, savedProgressFromBar);
        extras.putBoolean(VIDEO_IS_PAUSED_KEY, isMediaPaused);
        extras.putString(VIDEO_RUN_TIME_KEY, MultiMediaUtil.millisIntoDurationString(savedProgress));
        extras.putString(VIDEO_FULL_TIME_KEY, MultiMediaUtil.millisIntoDurationString(savedDuration));
        startIntent.putExtras(extras);
        logger.info("startScreenActivity: " + extras);
        // Request code 1 is ignored by onActivityResult above, which acts on any result that has
        // data.
        activity.startActivityForResult(startIntent, 1);
        // Passing 0, 0 turns off the transition animation.
        activity.overridePendingTransition(0, 0);
    }

}
