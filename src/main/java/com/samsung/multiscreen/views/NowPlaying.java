/*
 * Shows the item playing on the connected screen and lets the user control it. On creation it
 * binds its views, fills them from the controller's current item and registers itself with
 * MultiScreenController. After that, the public methods invalidateNowPlaying, currentTime, play,
 * pause, stop and enableNextButton update the views, most of them posting their changes through
 * runOnUiThread. User actions go the other way: the button handlers and the seek bar send messages
 * through the same controller. After a seek, incoming time updates are paused for two seconds
 * through enableMessage and a timer.
 */
package com.samsung.multiscreen.views;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.models.QueueItem;
import com.samsung.multiscreen.util.Constants;
import com.samsung.multiscreen.util.Util;
import com.squareup.picasso.Picasso;

public class NowPlaying extends FragmentActivity implements SeekBar.OnSeekBarChangeListener {

    int progressValue = 0;
    /**
     * When false, currentTime() still stores the incoming times but leaves the labels and seek bar
     * alone, so the position the user just picked stays on screen.
     */
    boolean enableMessage = true;
    /**
     * One-shot two-second timer started after a seek. Its ticks do nothing, and when it finishes
     * it turns incoming updates and the seek bar back on.
     */
    CountDownTimer disableSeekbarTimer = new CountDownTimer(2000, 1000) {
        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            enableMessage = true;
            progress.setEnabled(true);
        }
    };
    TextView album;
    TextView artist;
    TextView backQueueBtn;
    /**
     * Container for the media control buttons
     */
    LinearLayout controls;
    TextView currentTime;
    LinearLayout info;

    /**
     * The item being shown. While it is null, populatView draws nothing.
     */
    QueueItem model;
    RelativeLayout music;
    TextView name;
    TextView nextQueueBtn;
    TextView playQueueBtn;
    SeekBar progress;
    ImageView thumb;
    TextView totalTime;
    /**
     * Latest position and duration in milliseconds, set by currentTime(). The seek handler scales
     * totalInMillis to turn a bar percentage into a time.
     */
    int timeInMillis = 0;
    int totalInMillis = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nowplaying_detail);
        // Locks the screen to portrait unless the resource flag allows both orientations.
        if (!getResources().getBoolean(R.bool.audio_detail_both_orientation_multiscreen)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        initComponents();
        initQueueItem();

        // Registered last, so the view fields are already bound when the controller holds this
        // activity.
        MultiScreenController.getInstance().setNowPlayingView(this);
    }

    private void initComponents() {
        thumb = (ImageView) findViewById(R.id.nowplaying_thumb);
        info = (LinearLayout) findViewById(R.id.nowplaying_info);

        name = (TextView) findViewById(R.id.nowplaying_info_name);
        music = (RelativeLayout) findViewById(R.id.nowplaying_info_music);
        artist = (TextView) findViewById(R.id.nowplaying_info_artist);
        album = (TextView) findViewById(R.id.nowplaying_info_album);

        playQueueBtn = (TextView) findViewById(R.id.play_multiscreen);
        nextQueueBtn = (TextView) findViewById(R.id.ffwd_multiscreen);
        backQueueBtn = (TextView) findViewById(R.id.rew_multiscreen);

        progress = (SeekBar) findViewById(R.id.nowplaying_progress);
        controls = (LinearLayout) findViewById(R.id.mediacontrols_multiscreen);

        // The bar always runs from 0 to 100, a percentage of the track rather than milliseconds.
        progress.setProgress(0);
        progress.setMax(100);
        currentTime = (TextView) findViewById(R.id.current_time_multiscreen);
        totalTime = (TextView) findViewById(R.id.total_time_multiscreen);

        // Creates the Special thumb with low height to use like a line of seekbar
        ShapeDrawable thumb = new ShapeDrawable(new RectShape());
        thumb.getPaint().setColor(Color.rgb(0, 0, 0));
        thumb.setIntrinsicHeight(-80);
        thumb.setIntrinsicWidth(30);
        // Inside this method the local ShapeDrawable named thumb hides the ImageView field of the
        // same name, so the field is not touched here.
        progress.setThumb(thumb);
        progress.setOnSeekBarChangeListener(this);

        // Next and play are usable only when the controller already has a current item. The play
        // button shows the pause icon while the controller reports playback.
        boolean mediaExist = MultiScreenController.getInstance().getCurrentItem() != null;
        boolean nowPlaying = MultiScreenController.getInstance().nowPlaying;
        nextQueueBtn.setEnabled(mediaExist);

        int drawablePlay = nowPlaying ?
                R.drawable.player_btn_pause_selector_multiscreen :
                R.drawable.player_btn_play_selector_multiscreen;
        playQueueBtn.setBackgroundResource(drawablePlay);
        playQueueBtn.setEnabled(mediaExist);
        playQueueBtn.setActivated(mediaExist);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Event for the seekbar to update playtime
     *
     * @param seekBar
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Turns the bar percentage into seconds. Example: totalInMillis 200000 and progress 25
        // give alpha 0.25 and newCurrent 50.0, so the labels show 50000 of 200000 ms.
        double alpha = seekBar.getProgress() / 100.0;
        double newCurrent = (totalInMillis * alpha) / 1000;
        updateTimes((int) (newCurrent * 1000), totalInMillis);

        // A seek to the very start gives newCurrent 0, so nothing is sent and the bar and updates
        // stay enabled.
        if (newCurrent > 0) {
            // The time is sent in seconds as a decimal string, for example "50.0".
            MultiScreenController.getInstance().sendValue(MultiScreenController.MESSAGE_TYPE_SET_CURRENT_TIME, "currentTime", newCurrent + "");
            // Blocks incoming updates and the bar until disableSeekbarTimer finishes two seconds
            // later.
            enableMessage = false;
            seekBar.setEnabled(false);
            disableSeekbarTimer.start();
        }
    }

    /**
     * Replaces the current item and refreshes the view
     *
     * @param media
     */
    public void invalidateNowPlaying(QueueItem media) {
        // A null item is stored but not drawn, so the views keep their previous content.
        model = media;
        if (model != null) {
            populatView();
        }
    }

    private void initQueueItem() {
        // Takes the item the controller already knows, so an item that is already playing shows as
        // soon as the screen opens.
        model = MultiScreenController.getInstance().getCurrentItem();
        if (model != null) {
            populatView();
        }
    }

    public void populatView() {
        if (model == null)
            return;

        // runOnUiThread runs the work at once when called on the UI thread and posts it otherwise,
        // so this method can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //Basic settings
                info.setVisibility(View.GONE);
                music.setVisibility(View.GONE);
                totalTime.setVisibility(View.GONE);
                currentTime.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                // Everything except the controls is hidden first, so fields from a previous item
                // of another type do not linger. The branches below show again only what fits the
                // new type.
                controls.setVisibility(View.VISIBLE);

                // Settings for the media controls
                playQueueBtn.setEnabled(true);
                playQueueBtn.setActivated(true);
                backQueueBtn.setEnabled(true);
                backQueueBtn.setActivated(true);
                // Next is enabled only when the controller's queue holds at least one item.
                nextQueueBtn.setEnabled(MultiScreenController.getInstance().getQueue().size() > 0);
                nextQueueBtn.setActivated(MultiScreenController.getInstance().getQueue().size() > 0);

                // Video and audio show the name, time labels and bar, with a thumbnail from
                // model.thumb and a type icon as placeholder. Any other type loads model.path
                // itself, with the photo icon as placeholder.
                if (Constants._MEDIA_TYPE_VIDEO.equals(model.type) || Constants._MEDIA_TYPE_AUDIO.equals(model.type)) {
                    info.setVisibility(View.VISIBLE);
                    name.setText(model.name);

                    int drawable = Constants._MEDIA_TYPE_VIDEO.equals(model.type) ? R.drawable.thumbnail_ico_video
                            : R.drawable.thumbnail_ico_music;
                    loadThumbnail(model.thumb, drawable, thumb);

                    totalTime.setVisibility(View.VISIBLE);
                    currentTime.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.VISIBLE);
                } else {
                    loadThumbnail(model.path, R.drawable.thumbnail_ico_photo, thumb);
                }
                // Audio also shows album and artist.
                if (Constants._MEDIA_TYPE_AUDIO.equals(model.type)) {
                    music.setVisibility(View.VISIBLE);
                    album.setText(model.album);
                    artist.setText(model.artist);
                }
                // Resets the bar for the new item; later currentTime() calls move it again.
                progress.setProgress(0);
                progress.setMax(100);
            }
        });
    }

    private void loadThumbnail(String path, int idDrawable, ImageView imageView) {
        // A non-positive resource id falls back to the photo icon, so Picasso always gets a
        // placeholder.
        if (idDrawable <= 0)
            idDrawable = R.drawable.thumbnail_ico_photo;

        if (imageView != null) {
            // Picasso shows the placeholder while it loads the path into the view asynchronously.
            Picasso.with(this).load(path).placeholder(idDrawable).into(imageView);
        }
    }

    /**
     * Both values arrive in seconds. Example: current 30 and total 120 give progress 25 and store
     * 30000 and 120000 ms. The times are stored even while enableMessage is false, so the next
     * seek uses the newest duration.
     */
    public void currentTime(double current, double total) {
        final int progress = (int) ((current / total) * 100);
        timeInMillis = (int) (current * 1000); //message send in seconds.
        totalInMillis = (int) (total * 1000); //message send in seconds.
        if (enableMessage) {
            updateTimes(timeInMillis, totalInMillis);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The outer class is named here because the local progress int hides the
                    // SeekBar field.
                    NowPlaying.this.progress.setProgress(progress);
                }
            });
        }
    }

    private void updateTimes(int timeInMillis, int totalInMillis) {
        // Formatting runs on the calling thread; only the setText calls are posted to the UI
        // thread.
        final String timeFormatted = Util.getTimeFromMillis(timeInMillis);
        final String totalFormatted = Util.getTimeFromMillis(totalInMillis);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentTime.setText(timeFormatted);
                totalTime.setText(totalFormatted);
            }
        });
    }

    //Events buttons for the Queue Controls
    public void onBack(View v) {
        MultiScreenController.getInstance().back();
        // Clears the bar at once; onNext does not do this.
        progress.setProgress(0);
    }

    public void onNext(View v) {
        MultiScreenController.getInstance().next();
    }

    public void onPlayPause(View v) {
        // Chooses the message from the controller's nowPlaying flag. The icon is not changed here
        // but by play() and pause().
        if (!MultiScreenController.getInstance().nowPlaying) {
            MultiScreenController.getInstance().sendValue(MultiScreenController.MESSAGE_TYPE_PANEL_PLAY);
        } else {
            MultiScreenController.getInstance().sendValue(MultiScreenController.MESSAGE_TYPE_PANEL_PAUSE);
        }
    }

    /**
     * Reset icon status for play button
     */
    public void play() {
        // The button is null until initComponents has run.
        if (playQueueBtn != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playQueueBtn.setBackgroundResource(R.drawable.player_btn_pause_selector_multiscreen);
                }
            });
        }
    }

    /**
     * Reset icon status for pause button
     */
    public void pause() {
        if (playQueueBtn != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playQueueBtn.setBackgroundResource(R.drawable.player_btn_play_selector_multiscreen);
                }
            });
        }
    }

    /**
     * Reset icon status for stop button
     */
    public void stop() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Leaves the screen idle: play icon shown, artwork cleared, info, times and bar
                // hidden, and all three buttons disabled.
                if (playQueueBtn != null)
                    playQueueBtn.setBackgroundResource(R.drawable.player_btn_play_selector_multiscreen);
                if (thumb != null)
                    thumb.setImageBitmap(null);
                if (info != null)
                    info.setVisibility(View.GONE);
                if (currentTime != null)
                    currentTime.setVisibility(View.GONE);
                if (totalTime != null)
                    totalTime.setVisibility(View.GONE);
                if (progress != null)
                    progress.setVisibility(View.GONE);

                playQueueBtn.setEnabled(false);
                playQueueBtn.setActivated(false);
                playQueueBtn.invalidate();
                nextQueueBtn.setEnabled(false);
                nextQueueBtn.setActivated(false);
                backQueueBtn.setEnabled(false);
                backQueueBtn.setActivated(false);
            }
        });
    }

    /**
     * Unlike the other updaters, this runs directly on the caller's thread instead of being posted
     * to the UI thread.
     */
    public void enableNextButton(boolean enable) {
        if (nextQueueBtn != null) {
            nextQueueBtn.setEnabled(enable);
            nextQueueBtn.setActivated(enable);
        }
    }

    public void gotoMain(View v) {
        // Leaves the screen the same way as the system back key.
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the back-navigation animations when this screen leaves.
        overridePendingTransition(R.anim.anim_enter_back, R.anim.anim_leave_back);
    }

    /**
     * Show a error message when occour problems with push
     */
    public void showErrorMessagePush(String errorType) {
        String message = this.getString(R.string.error_push_message);
        // A null or unknown error type keeps the generic message; only ERROR_NOT_SUPPORTED selects
        // the specific text.
        if (errorType != null && errorType.equals(Constants.ERROR_NOT_SUPPORTED)) {
            message = this.getString(R.string.error_push_message_not_supported);
        }
        showErrorMessage(this.getString(R.string.error_push_title), message);
    }

    public void showErrorMessage(String title, String message) {
        // The error is shown in the Message activity, which receives the title and message as
        // extras.
        Intent intent = new Intent(this, Message.class);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        startActivity(intent);
    }
}
