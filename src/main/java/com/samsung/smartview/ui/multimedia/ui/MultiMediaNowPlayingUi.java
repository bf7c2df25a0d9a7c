/*
 * Drives a now-playing screen whose content is a ViewFlipper with three panes for photo, video and
 * music, each wrapped by an inner class that implements NowPlayingUi. The constructor first wires
 * the close button and then builds all three panes at once. Each pane looks up its own views and
 * groups its play, pause, previous and next buttons into a MultiMediaNPQueueUiHolder. The display
 * methods change the flipper child and the currentUi pointer together, so callers reach the
 * visible pane through getCurrentUi. The listener setters pass the same listener to every pane, so
 * a pane that is not on screen is already wired when it is shown.
 */
package com.samsung.smartview.ui.multimedia.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.model.Music;
import com.samsung.smartview.ui.BaseUI;
import com.samsung.smartview.ui.multimedia.activity.MultiMediaNowPlayingActivity;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaQueueAdapter;
import com.samsung.smartview.ui.multimedia.controller.queue.MultiMediaNPQueueUiHolder;
import com.samsung.smartview.ui.multimedia.util.MultiMediaUtil;

import java.util.logging.Logger;

public class MultiMediaNowPlayingUi extends BaseUI {

    public static final String CLASS_NAME = MultiMediaNowPlayingUi.class.getName();

    /**
     * Always one of the three pane objects. It starts as photoUi and is changed only by the
     * display methods, in step with the flipper child.
     */
    private NowPlayingUi currentUi;
    /**
     * Its child order must be photo, video, music, because the display methods select panes by
     * fixed indices 0, 1 and 2.
     */
    private ViewFlipper contentFlipper;

    private NowPlayingPhotoUi photoUi;
    private NowPlayingVideoUi videoUi;
    private NowPlayingMusicUi musicUi;


    /**
     * Both init calls look up views with findViewById, so they run after the super constructor.
     * The click listener field below is set before this body runs, because Java runs field
     * initializers right after super() returns.
     */
    public MultiMediaNowPlayingUi(CompanionActivity activity, int layoutID, Bundle savedInstanceState) {
        super(activity, layoutID, savedInstanceState);
        initActionBar();
        initUi();
    }

    private final View.OnClickListener uiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The close button is the only id handled. The cast means this UI must be hosted by a
            // MultiMediaNowPlayingActivity, otherwise a click throws ClassCastException.
            if (v.getId() == R.id.multi_media_now_playing_action_bar_close_btn) {
                ((MultiMediaNowPlayingActivity) activity).performOnBackClick();
            }
        }
    };

    private void initUi() {
        contentFlipper = ((ViewFlipper) findViewById(R.id.multi_media_now_playing_content));

        photoUi = new NowPlayingPhotoUi();
        videoUi = new NowPlayingVideoUi();
        musicUi = new NowPlayingMusicUi();

        // This is the only place the panes are initialised. The video and music panes also reset
        // their progress here, so their seek bars have a maximum of 100 before any update arrives.
        photoUi.initUiComponents();
        videoUi.initUiComponents();
        musicUi.initUiComponents();

        // A ViewFlipper shows child 0 by default, so starting with the photo pane keeps currentUi
        // matched to what is on screen.
        currentUi = photoUi;
    }

    private void initActionBar() {
        findViewById(R.id.multi_media_now_playing_action_bar_close_btn).setOnClickListener(uiClickListener);
    }


    public void displayPhotoUi() {
        // Index 0 is the photo pane. Changing the layout's child order would show one pane while
        // currentUi points at another.
        contentFlipper.setDisplayedChild(0);
        currentUi = photoUi;
    }

    public void displayVideoUi() {
        contentFlipper.setDisplayedChild(1);
        currentUi = videoUi;
    }

    public void displayMusicUi() {
        contentFlipper.setDisplayedChild(2);
        currentUi = musicUi;
    }


    /**
     * Returns the pane last selected, or the photo pane if no display method has been called yet.
     */
    public NowPlayingUi getCurrentUi() {
        return currentUi;
    }

    /**
     * One listener receives clicks from the buttons of every pane. It can only tell the sources
     * apart by view id, because each pane uses its own ids.
     */
    public void setQueueControlsListener(View.OnClickListener queueControlsListener) {
        photoUi.setQueueControlsListener(queueControlsListener);
        videoUi.setQueueControlsListener(queueControlsListener);
        musicUi.setQueueControlsListener(queueControlsListener);
    }

    /**
     * The photo pane has no seek bar and ignores this, so in practice the listener is attached to
     * the video and music seek bars only.
     */
    public void setProgressListener(SeekBar.OnSeekBarChangeListener progressListener) {
        photoUi.initProgressListener(progressListener);
        videoUi.initProgressListener(progressListener);
        musicUi.initProgressListener(progressListener);
    }


    /**
     * Gives the screen's controllers one common view of whichever pane is shown. Panes with
     * nothing to show for a method implement it as a no-op.
     */
    public interface NowPlayingUi {

        void initUiComponents();

        void setQueueControlsListener(View.OnClickListener controllerListener);

        void displayInfo(Media media);

        MultiMediaNPQueueUiHolder getQueueUiHolder();

        MultiMediaQueueAdapter.ViewHolder getImageLoadingHolder();

        int[] getImageSize();

        void displayProgress(String cur, String total);

        void initProgressListener(SeekBar.OnSeekBarChangeListener progressListener);

        void resetProgress();

        void freezeProgress();

        void unfreezeProgress();

    }


    private final class NowPlayingPhotoUi implements NowPlayingUi {

        private Button playBtn;
        private Button pauseBtn;
        private Button prevBtn;
        private Button nextBtn;
        private ImageView image;
        private View centralBtnContainer;
        private MultiMediaNPQueueUiHolder queueUiHolder;

        @Override
        public void initUiComponents() {
            image = ((ImageView) findViewById(R.id.multi_media_now_playing_photo_img));

            centralBtnContainer = findViewById(R.id.multi_media_now_playing_photo_central_btn_container);
            playBtn = ((Button) findViewById(R.id.multi_media_now_playing_photo_play_btn));
            pauseBtn = ((Button) findViewById(R.id.multi_media_now_playing_photo_pause_btn));
            prevBtn = ((Button) findViewById(R.id.multi_media_now_playing_photo_prev_btn));
            nextBtn = ((Button) findViewById(R.id.multi_media_now_playing_photo_next_btn));

            // Built once per pane and handed out by getQueueUiHolder, so callers update these same
            // button views rather than looking them up again.
            queueUiHolder = new MultiMediaNPQueueUiHolder(playBtn, pauseBtn, prevBtn, nextBtn, centralBtnContainer);
        }

        @Override
        public void setQueueControlsListener(View.OnClickListener controllerListener) {
            // These ids are the same ones used in initUiComponents, so the listener lands on the
            // buttons held in queueUiHolder.
            findViewById(R.id.multi_media_now_playing_photo_play_btn).setOnClickListener(controllerListener);
            findViewById(R.id.multi_media_now_playing_photo_pause_btn).setOnClickListener(controllerListener);
            findViewById(R.id.multi_media_now_playing_photo_prev_btn).setOnClickListener(controllerListener);
            findViewById(R.id.multi_media_now_playing_photo_next_btn).setOnClickListener(controllerListener);
        }

        /**
         * The photo pane shows no title or metadata, so media info is ignored.
         */
        @Override
        public void displayInfo(Media media) {
        }

        @Override
        public MultiMediaNPQueueUiHolder getQueueUiHolder() {
            return queueUiHolder;
        }

        @Override
        public MultiMediaQueueAdapter.ViewHolder getImageLoadingHolder() {
            // A new holder is returned on each call, but it always wraps the same ImageView, so a
            // later image load replaces the earlier one in that view.
            return new MultiMediaQueueAdapter.ViewHolder().setImage(image);
        }

        @Override
        public int[] getImageSize() {
            // The photo pane sizes images to the whole display, not to its ImageView. A 1080 by
            // 1920 display gives {1080, 1920}.
            int[] imageSize;
            try {
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                imageSize = new int[]{metrics.widthPixels, metrics.heightPixels};
            } catch (Exception e) {
                // If the metrics lookup throws, the result is {0, 0} rather than an exception.
                imageSize = new int[2];
            }
            return imageSize;
        }

        /**
         * The progress methods from here to the end of this class are empty, because a photo has
         * no playback position.
         */
        @Override
        public void displayProgress(String cur, String total) {
        }

        @Override
        public void initProgressListener(SeekBar.OnSeekBarChangeListener progressListener) {
        }

        @Override
        public void resetProgress() {
        }

        @Override
        public void freezeProgress() {
        }

        @Override
        public void unfreezeProgress() {
        }
    }


    private final class NowPlayingVideoUi implements NowPlayingUi {

        private final String CLASS_NAME = NowPlayingVideoUi.class.getName();
        private final Logger logger = Logger.getLogger(CLASS_NAME);

        private Button playBtn;
        private Button pauseBtn;
        private Button prevBtn;
        private Button nextBtn;
        private SeekBar progressBar;
        private TextView runTime;
        private TextView fullTime;
        private TextView videoTitle;
        private ImageView videoSurface;
        /**
         * While this is true, displayProgress drops updates completely. Dropped updates are not
         * queued, so after unfreezing the next update decides what is shown.
         */
        private boolean isProgressFrozen;
        private View centralBtnContainer;
        private MultiMediaNPQueueUiHolder queueUiHolder;

        @Override
        public void initUiComponents() {
            videoSurface = ((ImageView) findViewById(R.id.multi_media_now_playing_video_thumb));

            playBtn = ((Button) findViewById(R.id.multi_media_now_playing_video_play_btn));
            pauseBtn = ((Button) findViewById(R.id.multi_media_now_playing_video_pause_btn));
            prevBtn = ((Button) findViewById(R.id.multi_media_now_playing_video_prev_btn));
            nextBtn = ((Button) findViewById(R.id.multi_media_now_playing_video_next_btn));
            videoTitle = ((TextView) findViewById(R.id.multi_media_now_playing_video_title));
            runTime = ((TextView) findViewById(R.id.multi_media_now_playing_video_progress_run_time));
            fullTime = ((TextView) findViewById(R.id.multi_media_now_playing_video_progress_full_time));
            progressBar = ((SeekBar) findViewById(R.id.multi_media_now_playing_video_seek_bar));
            centralBtnContainer = findViewById(R.id.multi_media_now_playing_video_central_btn_container);

            queueUiHolder = new MultiMediaNPQueueUiHolder(playBtn, pauseBtn, prevBtn, nextBtn, centralBtnContainer);

            // Needs the views found above, so it must come last. It also sets the seek bar maximum
            // to 100, which the percentage passed in displayProgress depends on.
            resetProgress();
        }

        @Override
        public void setQueueControlsListener(View.OnClickListener controllerListener) {
            findViewById(R.id.multi_media_now_playing_video_play_btn).setOnClickListener(controllerListener);
            findViewById(R.id.multi_media_now_playing_video_pause_btn).setOnClickListener(controllerListener);
            findViewById(R.id.multi_media_now_playing_video_prev_btn).setOnClickListener(controllerListener);
            findViewById(R.id.multi_media_now_playing_video_next_btn).setOnClickListener(controllerListener);
            // Unlike the photo pane, the seek bar here also gets the shared click listener, in
            // addition to the seek listener set in initProgressListener.
            findViewById(R.id.multi_media_now_playing_video_seek_bar).setOnClickListener(controllerListener);
        }

        @Override
        public void displayInfo(Media media) {
            // Uses the generic media name. A null media throws NullPointerException.
            videoTitle.setText(media.getName());
        }

        @Override
        public MultiMediaNPQueueUiHolder getQueueUiHolder() {
            return queueUiHolder;
        }

        @Override
        public MultiMediaQueueAdapter.ViewHolder getImageLoadingHolder() {
            return new MultiMediaQueueAdapter.ViewHolder().setImage(videoSurface);
        }

        @Override
        public int[] getImageSize() {
            // Reports the thumbnail view's current size. Before the view has been laid out, this
            // is {0, 0}.
            return new int[]{videoSurface.getWidth(), videoSurface.getHeight()};
        }

        @Override
        public void displayProgress(String cur, String total) {
            logger.info("displayProgress: cur=" + cur + " total=" + total);
            // The time labels and the bar are updated together or not at all. A frozen pane keeps
            // both at their last values.
            if (!isProgressFrozen) {
                runTime.setText(cur);
                fullTime.setText(total);
                long curProgress;
                long totalProgress;
                // Both duration strings are turned into milliseconds, and the pair is turned into
                // a position on the bar's 0 to 100 scale set by resetProgress.
                curProgress = MultiMediaUtil.millisFromDurationString(cur);
                totalProgress = MultiMediaUtil.millisFromDurationString(total);
                int percent = MultiMediaUtil.progressFromMillisDuration(curProgress, totalProgress);
                progressBar.setProgress(percent);
            }
        }

        @Override
        public void initProgressListener(SeekBar.OnSeekBarChangeListener progressListener) {
            progressBar.setOnSeekBarChangeListener(progressListener);
        }

        @Override
        public void resetProgress() {
            logger.info("resetProgress");
            // Sets the position to zero before the maximum, so the bar is empty at the 0 to 100
            // scale that displayProgress assumes.
            progressBar.setProgress(0);
            progressBar.setMax(100);
            // The placeholder uses the hours, minutes and seconds layout that the time labels show
            // during playback.
            runTime.setText("00:00:00");
            fullTime.setText("00:00:00");
        }

        @Override
        public void freezeProgress() {
            // Does not touch the current text or bar. It only stops later displayProgress calls
            // from changing them.
            isProgressFrozen = true;
        }

        @Override
        public void unfreezeProgress() {
            isProgressFrozen = false;
        }
    }


    private final class NowPlayingMusicUi implements NowPlayingUi {

        private final String CLASS_NAME = NowPlayingMusicUi.class.getName();
        private final Logger logger = Logger.getLogger(CLASS_NAME);

        private Button playBtn;
        private Button pauseBtn;
        private Button prevBtn;
        private Button nextBtn;
        private SeekBar progressBar;
        private TextView runTime;
        private TextView fullTime;
        private TextView songTitle;
        private TextView albumAndArtist;
        private ImageView image;
        /**
         * Has the same freeze rule as the video pane: while true, displayProgress ignores updates
         * instead of queueing them.
         */
        private boolean isProgressFrozen;
        private View centralBtnContainer;
        private MultiMediaNPQueueUiHolder queueUiHolder;

        @Override
        public void initUiComponents() {
            image = ((ImageView) findViewById(R.id.multi_media_now_playing_music_img));
            playBtn = ((Button) findViewById(R.id.multi_media_now_playing_music_play_btn));
            pauseBtn = ((Button) findViewById(R.id.multi_media_now_playing_music_pause_btn));
            prevBtn = ((Button) findViewById(R.id.multi_media_now_playing_music_prev_btn));
            nextBtn = ((Button) findViewById(R.id.multi_media_now_playing_music_next_btn));
            songTitle = ((TextView) findViewById(R.id.multi_media_now_playing_music_song_title));
            albumAndArtist = ((TextView) findViewById(R.id.multi_media_now_playing_music_album_artist_name));
            runTime = ((TextView) findViewById(R.id.multi_media_now_playing_music_progress_run_time));
            fullTime = ((TextView) findViewById(R.id.multi_media_now_playing_music_progress_full_time));
            progressBar = ((SeekBar) findViewById(R.id.multi_media_now_playing_music_seek_bar));
            centralBtnContainer = findViewById(R.id.multi_media_now_playing_music_central_btn_container);
            // Groups the music transport buttons and their container the same way as the other
            // panes, for use through getQueueUiHolder.
            queueUiHolder = new MultiMediaNPQueueUiHolder(playBtn, pauseBtn, prevBtn, nextBtn, centralBtnContainer);

            // Called last so the labels and the seek bar already exist, leaving the bar at 0 of
            // 100 with zeroed times.
            resetProgress();
        }

        @Override
        public void setQueueControlsListener(View.OnClickListener controllerListener) {
            findViewById(R.id.multi_media_now_playing_music_play_btn).setOnClickListener(controllerListener);
            findViewById(R.id.multi_media_now_playing_music_pause_btn).setOnClickListener(controllerListener);
            findViewById(R.id.multi_media_now_playing_music_prev_btn).setOnClickListener(controllerListener);
            findViewById(R.id.multi_media_now_playing_music_next_btn).setOnClickListener(controllerListener);
            // The seek bar gets the shared click listener as well as the seek listener from
            // initProgressListener.
            findViewById(R.id.multi_media_now_playing_music_seek_bar).setOnClickListener(controllerListener);
        }

        @Override
        public void displayInfo(Media media) {
            // Media that is not Music is ignored, so the title and album lines keep whatever text
            // they showed before.
            if (media instanceof Music) {
                Music music = (Music) media;
                songTitle.setText(music.getTitle());
                // The names are encoded before Html.fromHtml, so any markup in an album or artist
                // name is shown literally, not rendered. A null name prints as "null".
                Spanned txt = Html.fromHtml("<b>Album:</b> " + TextUtils.htmlEncode(String.valueOf(music.getAlbumName())) +
                        "<br/>" + "<b>Artist:</b> " + TextUtils.htmlEncode(String.valueOf(music.getArtist())));
                albumAndArtist.setText(txt);
            }
        }

        @Override
        public MultiMediaNPQueueUiHolder getQueueUiHolder() {
            return queueUiHolder;
        }

        @Override
        public MultiMediaQueueAdapter.ViewHolder getImageLoadingHolder() {
            return new MultiMediaQueueAdapter.ViewHolder().setImage(image);
        }

        @Override
        public int[] getImageSize() {
            // Uses the artwork view's current layout size, which is {0, 0} until the view has been
            // measured.
            return new int[]{image.getWidth(), image.getHeight()};
        }

        @Override
        public void displayProgress(String cur, String total) {
            logger.info("displayProgress: cur=" + cur + " total=" + total);
            // Same gate as the video pane: the labels and the bar change only when the pane is not
            // frozen.
            if (!isProgressFrozen) {
                runTime.setText(cur);
                fullTime.setText(total);
                long curProgress;
                long totalProgress;
                // The parsed durations become a position on the bar's fixed maximum of 100, which
                // resetProgress set during setup.
                curProgress = MultiMediaUtil.millisFromDurationString(cur);
                totalProgress = MultiMediaUtil.millisFromDurationString(total);
                int percent = MultiMediaUtil.progressFromMillisDuration(curProgress, totalProgress);
                progressBar.setProgress(percent);
            }
        }

        @Override
        public void initProgressListener(SeekBar.OnSeekBarChangeListener progressListener) {
            progressBar.setOnSeekBarChangeListener(progressListener);
        }

        @Override
        public void resetProgress() {
            logger.info("resetProgress");
            // The progress is cleared before the maximum is set. Both time labels then return to
            // the zeroed placeholder.
            progressBar.setProgress(0);
            progressBar.setMax(100);
            runTime.setText("00:00:00");
            fullTime.setText("00:00:00");
        }

        @Override
        public void freezeProgress() {
            isProgressFrozen = true;
        }

        @Override
        public void unfreezeProgress() {
            isProgressFrozen = false;
        }
    }
}
