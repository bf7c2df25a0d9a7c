/*
 * Runs a local music player screen that plays songs from the device's media store and lets the
 * user send the current song to a connected TV or queue. init wires services, UI listeners and the
 * drag-and-drop helper, and restores state from intent extras and the saved bundle. onResume then
 * loads the song list for the chosen sort option, finds the starting index and creates one
 * MediaPlayer driven through the inner MusicPlayerControl. Shared fields such as curIndex,
 * isMediaPaused, isShuffle and the 100 ms progress timer tie the click, seek, swipe and completion
 * listeners together. A disconnect or TV power-off broadcast ends the screen and opens discovery.
 */
package com.samsung.smartview.ui.multimedia.controller;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.SeekBar;
import android.widget.Toast;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.app.CompanionApplication;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.model.Album;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.model.Music;
import com.samsung.smartview.multimedia.model.util.MusicUtil;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.partymode.control.MultiScreenController;
import com.samsung.smartview.partymode.queue.model.ListItem.ListItem;
import com.samsung.smartview.service.emp.impl.common.AppEvent;
import com.samsung.smartview.ui.AbstractUiController;
import com.samsung.smartview.ui.dialog.coachmarkdialog.CoachDialog;
import com.samsung.smartview.ui.dialog.coachmarkdialog.CoachDialogBuilder;
import com.samsung.smartview.ui.discovery.DiscoveryActivity;
import com.samsung.smartview.ui.multimedia.activity.MultiMediaDataActivity;
import com.samsung.smartview.ui.multimedia.controller.dragndrop.MultiMediaItemDragGestureDetector;
import com.samsung.smartview.ui.multimedia.controller.dragndrop.MultiMediaItemDragShadowBuilder;
import com.samsung.smartview.ui.multimedia.controller.upnp.PlayLocalMediaHandler;
import com.samsung.smartview.ui.multimedia.sort.MusicSortingOption;
import com.samsung.smartview.ui.multimedia.ui.MultiMediaMusicPlayerUi;
import com.samsung.smartview.ui.multimedia.ui.MultiMediaSendAnimation;
import com.samsung.smartview.ui.multimedia.util.MultiMediaUtil;
import com.samsung.smartview.ui.multimedia.util.SwipeDetector;
import com.samsung.smartview.util.ActivityIntentAction;
import com.samsung.smartview.util.CompatibilityUtils;
import com.samsung.smartview.util.ResourceUtils;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;
import com.samsung.smartview.volley.FileLoadingService;
import com.samsung.smartview.volley.local.error.LoadingError;
import com.samsung.smartview.volley.local.request.LocalImageByPathRequest;
import com.samsung.smartview.volley.local.response.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Generic in the UI type so subclasses can supply a richer music player UI; the UI must also
 * implement the drag gesture interface, because init casts it to that type for the drag-and-drop
 * controller.
 */
public class MultiMediaMusicPlayerController<U extends MultiMediaMusicPlayerUi> extends AbstractUiController<U> {

    /**
     * CLASS_NAME serves as the logger name, the prefix of every intent extra key, and the tag
     * under which image loads are started and later cancelled in onDestroy.
     */
    @SuppressWarnings("rawtypes")
    public static final String CLASS_NAME = MultiMediaMusicPlayerController.class.getName();

    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * Holds the MusicSortingOption id; together with the id extras and the folder path it decides
     * which song list is loaded and which song starts.
     */
    public static final String SORTING_OPT_EXTRA_KEY = CLASS_NAME + ".SORTING_OPT_EXTRA_KEY";

    public static final String MUSIC_PATH_EXTRA_KEY = CLASS_NAME + ".MUSIC_PATH_EXTRA_KEY";

    public static final String MUSIC_ID_EXTRA_KEY1 = CLASS_NAME + ".MUSIC_ID_EXTRA_KEY1";

    public static final String MUSIC_ID_EXTRA_KEY2 = CLASS_NAME + ".MUSIC_ID_EXTRA_KEY2";

    /**
     * Bundle key marking that the detail coach dialog was open when state was saved, so it can be
     * reopened after recreation.
     */
    public static final String DETAIL_COACH_SHOWN = "DETAIL_COACH_SHOWN";

    private static final String DETAIL_COACH_DO_NOT_SHOW_AGAIN = "DETAIL_COACH_DO_NOT_SHOW_AGAIN";

    private CompanionSharedPreferences sharedPreferences;

    private AudioManager mAudioManager;

    private CoachDialog coachDialog;

    /**
     * Decode size for album art: the phone dimensions on phones, the larger dimensions otherwise.
     */
    protected final int thumbWidth = CompatibilityUtils.isPhone() ? ResourceUtils
            .getDimension(R.dimen.dimen_360dp_w) : ResourceUtils.getDimension(R.dimen.dimen_860dp_w);

    protected final int thumbHeight = CompatibilityUtils.isPhone() ? ResourceUtils
            .getDimension(R.dimen.dimen_360dp_h) : ResourceUtils.getDimension(R.dimen.dimen_860dp_h);

    /**
     * Bound to the thread that builds the controller; runs the progress timer, the prepared
     * callbacks and the delayed swipe animation.
     */
    private final Handler handler = new Handler();

    private MultiMediaPlayerControl playerControl;

    private FileLoadingService loadingService;

    private MultiMediaService mmService;

    /**
     * Set by pauseItem and cleared only when playItem starts playback; while set, track changes
     * load without autoplay and onCompletion stops without advancing.
     */
    private boolean isMediaPaused;

    private MediaPlayer mediaPlayer;

    private List<Music> songs;

    /**
     * Defaults to the title-ordered track list when no sort extra is given.
     */
    private MusicSortingOption sorting = MusicSortingOption.TRACK_OPT;

    private String folderPath;

    /**
     * With TRACK_OPT and FOLDER_OPT this is the song id to start from; with ARTIST_OPT, ALBUM_OPT
     * and GENRE_OPT it is the group id and id2 is the song id.
     */
    private int id1;

    private int id2;

    /**
     * True while the user drags the seek bar; it switches seeking on and stops the timer from
     * moving the bar under the finger.
     */
    private boolean isProgressTracking;

    private boolean isShuffle;

    /**
     * Playback position in milliseconds to restore once, or -1 when none; initItem consumes it and
     * resets it to -1.
     */
    private int curProgress = -1;

    /**
     * Index into songs of the current track, or -1 until a song matching the requested id is
     * found; while it is -1 no player is created.
     */
    private int curIndex = -1;

    /**
     * Album lookup by album id, used only to find album art paths for the thumbnail.
     */
    private Map<String, Album> albumsMap;

    private MultiMediaDNDCommonController dragAndDropController;

    private SwipeDetector.SwipeListener swipeListener;

    public MultiMediaMusicPlayerController(CompanionActivity activity, U ui) {
        super(activity, ui);
    }

    /**
     * Must run before onResume, because loadMusic relies on the services, the restored index and
     * the listeners set up here.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        logger.config("init");
        sharedPreferences = new CompanionSharedPreferences(activity);

        loadingService = (FileLoadingService) activity.getApplication().getSystemService(
                "com.samsung.companion.FILE_LOADING_SERVICE");
        mmService = (MultiMediaService) activity.getApplication().getSystemService(
                "com.samsung.companion.MULTI_MEDIA_SERVICE");
        mAudioManager = (AudioManager) activity.getApplication().getSystemService(Context.AUDIO_SERVICE);

        swipeListener = new LocalSwipeListener();

        // Restoring curIndex here matters: setCurrentIndexBySortOption only searches for the
        // requested id when curIndex is still -1, so a restored index wins over the intent's song
        // id.
        readSavedInstance(savedInstanceState);

        albumsMap = MusicUtil.getMapWithMusicAlbums(activity.getContentResolver());

        ui.initSwipe(swipeListener);
        ui.setControllerListener(controllerClickListener);
        ui.setProgressListener(progressListener);

        // Built last because it needs mmService, which is fetched above.
        dragAndDropController = new MultiMediaDNDCommonController(activity,
                (MultiMediaItemDragGestureDetector.DragNDropGestureControlledUi) ui, mmService);
    }

    /**
     * Reads intent extras first, then the saved bundle; missing keys leave the field defaults in
     * place.
     */
    private void readSavedInstance(Bundle savedInstanceState) {
        // Intent extras are always read, so the sort option and ids survive recreation. After
        // recreation, the index, position, paused flag and coach state come from the bundle.
        if (activity.getIntent().getExtras() != null) {
            Bundle extras = activity.getIntent().getExtras();
            if (extras.containsKey(SORTING_OPT_EXTRA_KEY)) {
                sorting = MusicSortingOption.getById(extras.getInt(SORTING_OPT_EXTRA_KEY));
            }
            if (extras.containsKey(MUSIC_PATH_EXTRA_KEY)) {
                folderPath = extras.getString(MUSIC_PATH_EXTRA_KEY);
            }
            if (extras.containsKey(MUSIC_ID_EXTRA_KEY1)) {
                id1 = extras.getInt(MUSIC_ID_EXTRA_KEY1);
            }
            if (extras.containsKey(MUSIC_ID_EXTRA_KEY2)) {
                id2 = extras.getInt(MUSIC_ID_EXTRA_KEY2);
            }
        }
        // A null bundle means a fresh start, so index and progress stay -1 and playback will
        // autostart.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SavedControllerDataTag.CUR_INDEX)) {
                curIndex = savedInstanceState.getInt(SavedControllerDataTag.CUR_INDEX);
            }
            if (savedInstanceState.containsKey(SavedControllerDataTag.CUR_PROGRESS)) {
                curProgress = savedInstanceState.getInt(SavedControllerDataTag.CUR_PROGRESS);
            }
            if (savedInstanceState.containsKey(SavedControllerDataTag.IS_MEDIA_PAUSED)) {
                isMediaPaused = savedInstanceState.getBoolean(SavedControllerDataTag.IS_MEDIA_PAUSED);
            }
            if (savedInstanceState.containsKey(DETAIL_COACH_SHOWN)) {
                boolean isCoachShown = savedInstanceState.getBoolean(DETAIL_COACH_SHOWN);
                boolean dnsChecked = savedInstanceState.getBoolean(DETAIL_COACH_DO_NOT_SHOW_AGAIN, false);

                // The coach is reopened only outside party mode, and carries over the do-not-show
                // checkbox state saved with it.
                if (isCoachShown) {
                    if(!MultiMediaDataActivity.isPartyMode()){
                        showMMCoachOnConfigChange(dnsChecked);
                    }
                }
            }
        }
    }

    /**
     * Shows the coach before loadMusic so that loadMusic can see an open dialog and load the song
     * without starting it.
     */
    @Override
    public void onResume() {
        logger.fine("onResume");
        super.onResume();
        if (!MultiMediaDataActivity.isPartyMode()) {
                showMMCoach();
            }
        loadMusic();
    }

    /**
     * Unlike showMMCoach this ignores the per-session flag, because the dialog was already open
     * before recreation; only the persistent do-not-show preference can suppress it.
     */
    private void showMMCoachOnConfigChange(boolean dnsChecked) {
        CompanionSharedPreferences sharedPreferences = new CompanionSharedPreferences(activity);
        boolean isDoNotShowChecked = sharedPreferences.getBoolean("SHOW_MULTIMEDIA_DETAIL_COACH", false);
        if (!isDoNotShowChecked) {
            coachDialog = CoachDialogBuilder.buildMultimediaDetailCoachDialog(activity);
            coachDialog.show();
            coachDialog.setDoNotShowAgainChecked(dnsChecked);
            sharedPreferences.putBoolean("SHOW_MULTIMEDIA_DETAIL_COACH_PER_APP_SESSION", true);
        }
    }

    /**
     * Shows the multimedia detail coach at most once while the per-session preference stays true,
     * and never once the do-not-show preference is set; returns whether it was shown.
     */
    private boolean showMMCoach() {
        CompanionSharedPreferences sharedPreferences = new CompanionSharedPreferences(activity);
        boolean isDoNotShowChecked = sharedPreferences.getBoolean("SHOW_MULTIMEDIA_DETAIL_COACH", false);
        boolean isPerSessionShow = sharedPreferences.getBoolean("SHOW_MULTIMEDIA_DETAIL_COACH_PER_APP_SESSION",
                false);
        boolean isCoachShown = false;
        if (!isDoNotShowChecked && !isPerSessionShow) {
            coachDialog = CoachDialogBuilder.buildMultimediaDetailCoachDialog(activity);
            coachDialog.show();
            sharedPreferences.putBoolean("SHOW_MULTIMEDIA_DETAIL_COACH_PER_APP_SESSION", true);
            isCoachShown = true;
        }
        return isCoachShown;
    }

    /**
     * Party mode counterpart of showMMCoachOnConfigChange, using the party mode preference keys
     * and dialog.
     */
    private void showPMCoachOnConfigChange(boolean dnsChecked) {
        CompanionSharedPreferences sharedPreferences = new CompanionSharedPreferences(activity);
        boolean isDoNotShowChecked = sharedPreferences.getBoolean("SHOW_PARTYMODE_DETAIL_COACH", false);
        if (!isDoNotShowChecked) {
            coachDialog = CoachDialogBuilder.buildPartyModeDetailCoachDialog(activity);
            coachDialog.show();
            coachDialog.setDoNotShowAgainChecked(dnsChecked);
            sharedPreferences.putBoolean("SHOW_PARTYMODE_DETAIL_COACH_PER_APP_SESSION", true);
        }
    }

    /**
     * Party mode counterpart of showMMCoach, with the same once-per-session and do-not-show rules
     * on its own keys.
     */
    private boolean showPMCoach() {
        CompanionSharedPreferences sharedPreferences = new CompanionSharedPreferences(activity);
        boolean isDoNotShowChecked = sharedPreferences.getBoolean("SHOW_PARTYMODE_DETAIL_COACH", false);
        boolean isPerSessionShow = sharedPreferences.getBoolean("SHOW_PARTYMODE_DETAIL_COACH_PER_APP_SESSION",
                false);
        boolean isCoachShown = false;
        if (!isDoNotShowChecked && !isPerSessionShow) {
            coachDialog = CoachDialogBuilder.buildPartyModeDetailCoachDialog(activity);
            coachDialog.show();
            sharedPreferences.putBoolean("SHOW_PARTYMODE_DETAIL_COACH_PER_APP_SESSION", true);
            isCoachShown = true;
        }
        return isCoachShown;
    }

    /**
     * Registers for disconnect and TV power-off broadcasts; the receiver is removed in onDestroy,
     * not in onStop.
     */
    @Override
    public void onStart() {
        logger.info("onStart");
        super.onStart();
        subscribeAppBroadcasting();
    }

    @Override
    public void onStop() {
        logger.info("onStop");
        super.onStop();
    }

    @Override
    public void onPause() {
        logger.info("onPause");
        super.onPause();
    }

    /**
     * Order matters: the timer callbacks are removed before the player is released and nulled, so
     * updateProgress never runs against a released or null player.
     */
    @Override
    public void onDestroy() {
        logger.fine("onDestroy");
        if (coachDialog != null) {
            coachDialog.dismiss();
            coachDialog = null;
        }
        unSubscribeAppBroadcasting();
        FileLoadingService loadingService = (FileLoadingService) activity.getApplication().getSystemService(
                "com.samsung.companion.FILE_LOADING_SERVICE");
        loadingService.stopLoadingAtPage(CLASS_NAME);
        // playerControl exists only if a song was found, so this check covers screens that never
        // created a player.
        if (playerControl != null) {
            playerControl.stopItem();
        }
        handler.removeCallbacks(updateProgressTimer);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * The saved position is parsed back from the run time text shown in the UI, so it has the UI's
     * second resolution rather than the player's exact position.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        logger.fine("onSaveInstanceState");
        curProgress = MultiMediaUtil.millisFromDurationString(ui.getRunTimeValue());
        outState.putInt(SavedControllerDataTag.CUR_PROGRESS, curProgress);
        outState.putInt(SavedControllerDataTag.CUR_INDEX, curIndex);
        outState.putBoolean(SavedControllerDataTag.IS_MEDIA_PAUSED, isMediaPaused);
        if (coachDialog != null && coachDialog.isShowing()) {
            outState.putBoolean(DETAIL_COACH_SHOWN, true);
            if (coachDialog.isDoNotShowAgainChecked()) {
                outState.putBoolean(DETAIL_COACH_DO_NOT_SHOW_AGAIN, true);
            }
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Assumes a player was created; playerControl is null while curIndex is -1.
     */
    public void pausePlayerOnAudioFocusLoss() {
        playerControl.pauseItem();
    }

    /**
     * Called on every resume: the list, buttons and thumbnail are refreshed each time, but the
     * MediaPlayer and its control are created only on the first call that finds a current song.
     */
    private void loadMusic() {
        loadMusicBySortOption();
        refreshBtnState();
        showMusicThumb();

        // With curIndex at -1 the requested song was not in the list, so nothing is registered for
        // drag and no player is built.
        if (curIndex != -1) {
            dragAndDropController.registerMedia(songs);
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                playerControl = new MusicPlayerControl();
                // An open coach dialog or a paused state restored from the bundle both mean the
                // track should be ready but silent.
                if((coachDialog != null && coachDialog.isShowing()) || isMediaPaused) {
                  //when the detail coach is open or playback is paused, load the music without starting playback
                    playerControl.stopItem();
                    playerControl.initItem();
                }
                else {
                    // The callback fires once the player reports prepared, which starts playback
                    // automatically on first load.
                    playerControl.registerPreparedStateListener(new Runnable() {
                        @Override
                        public void run() {
                            playerControl.playItem();
                        }
                    });
                    playerControl.initItem();
                }
            }
        }
    }

    /**
     * Each option queries the content resolver with a different filter, then resolves the starting
     * index from the matching id field.
     */
    private void loadMusicBySortOption() {

        switch (sorting) {
            case TRACK_OPT:
                songs = MusicUtil.getMusicTracksOrderedByTitle(activity.getContentResolver());
                setCurrentIndexBySortOption(songs, id1);
                break;
            // For artist, album and genre lists id1 selects the group and id2 the song within it.
            case ARTIST_OPT:
                songs = MusicUtil.getArtistMusicOrderedByAlbumId(activity.getContentResolver(),Integer.toString(id1));
                setCurrentIndexBySortOption(songs, id2);
                break;
            case ALBUM_OPT:
                songs = MusicUtil.getAlbumMusicOrderedByTitle(activity.getContentResolver(), Integer.toString(id1));
                setCurrentIndexBySortOption(songs, id2);
                break;
            case GENRE_OPT:
                songs = MusicUtil.getGenreSongsOrderedByTitle(activity.getContentResolver(), Integer.toString(id1));
                setCurrentIndexBySortOption(songs, id2);
                break;
            // Folder lists are filtered by folderPath and the song is found by id1.
            case FOLDER_OPT:
                songs = MusicUtil.getMusicOrderedByTitleFromBucket(activity.getContentResolver(), folderPath);
                setCurrentIndexBySortOption(songs, id1);
                break;
            default:
                break;

        }
    }

    /**
     * Linear search that leaves an already known index untouched; for example with songs whose ids
     * are 7, 12 and 30 and id 12, curIndex becomes 1, while id 99 leaves it at -1. A song id that
     * is not numeric makes Integer.parseInt throw NumberFormatException.
     */
    private void setCurrentIndexBySortOption(List<Music> musics, int id) {
        if (curIndex == -1) {
            for (int i = 0; i < musics.size(); i++) {
                Music music = musics.get(i);
                if (Integer.parseInt(music.getId()) == id) {
                    curIndex = i;
                    break;
                }
            }
        }
    }

    /**
     * The shuffle choice is kept in shared preferences, so it survives across screens and
     * launches.
     */
    private void refreshBtnState() {
        isShuffle = sharedPreferences.getBoolean(ControlsPreferences.SHUFFLE_ON, false);

        if (isShuffle) {
            ui.hideShuffleOnBtn();
            ui.showShuffleOffBtn();
        }

        if (curIndex != -1) {
            refreshButtonsEnabling();
        }
    }

    /**
     * Falls back to the first song when no current index was found, so some title and art are
     * still shown.
     */
    private void showMusicThumb() {
        if (songs != null && !songs.isEmpty()) {
            Music song = songs.get(curIndex != -1 ? curIndex : 0);
            // The placeholder icon is set as drag shadow first so a long press works before the
            // album art has loaded; a successful load replaces it.
            if (song != null) {
                ((LocalSwipeListener) swipeListener).setShadowDrawable(ResourceUtils
                        .getDrawable(R.drawable.thumbnail_ico_music));
                ui.displayInfo(song.getTitle(), song.getAlbumName(), song.getArtist());

                String albumId = song.getAlbumId();
                Album album = albumsMap.get(albumId);

                // Art is requested only when the album is known and has a non-empty art path;
                // otherwise the placeholder thumbnail is shown at once.
                if (album != null && album.getArt() != null && !album.getArt().isEmpty()) {
                    LocalImageByPathRequest request = new LocalImageByPathRequest(album.getArt(),
                            new Response.Listener<Bitmap>() {

                                @Override
                                public void onResponse(Bitmap bitmap) {
                                    ((LocalSwipeListener) swipeListener).setShadowDrawable(new BitmapDrawable(activity
                                            .getResources(), bitmap));
                                    ui.displayPhoto(bitmap);
                                }
                            }, thumbWidth, thumbHeight, null, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(LoadingError error) {
                                    ui.displayThumb(ResourceUtils.getDrawable(R.drawable.thumbnail_ico_music));
                                }
                            });

                    // Tagged with CLASS_NAME so onDestroy can cancel loads still pending for this
                    // screen.
                    loadingService.getLocalLoading().loadImage(request, CLASS_NAME);
                }
                else {
                    ui.displayThumb(ResourceUtils.getDrawable(R.drawable.thumbnail_ico_music));
                }

            }
        }

    }

    /**
     * With one song every navigation and shuffle button is off. Without shuffle, for five songs:
     * index 0 enables only next, index 4 only previous, indexes 1 to 3 both. With shuffle both are
     * always on, since a random index can be picked from any position.
     */
    private void refreshButtonsEnabling() {

        if (songs.size() == 1) {
            ui.setNextBtnEnabled(false);
            ui.setPrevBtnEnabled(false);
            ui.setShuffleBtnsEnabled(false);
        }
        else if (!isShuffle) {
            if (curIndex > 0 && curIndex < songs.size() - 1) {

                ui.setNextBtnEnabled(true);
                ui.setPrevBtnEnabled(true);
            }
            else if (curIndex == songs.size() - 1) {
                ui.setNextBtnEnabled(false);
                ui.setPrevBtnEnabled(true);
            }
            else if (curIndex == 0) {
                ui.setNextBtnEnabled(true);
                ui.setPrevBtnEnabled(false);
            }
        }
        else {
            ui.setNextBtnEnabled(true);
            ui.setPrevBtnEnabled(true);
        }
    }

    /**
     * Reads duration and position from the player, so it must only run while mediaPlayer is
     * non-null.
     */
    private void updateProgress() {

        logger.info("updateProgress");

        boolean isGoodProgress = true;

        long totalDuration = mediaPlayer.getDuration();

        String fullTime = MultiMediaUtil.millisIntoDurationString(totalDuration);
        // A formatted time is used only when it has exactly the eight characters of the HH:MM:SS
        // pattern; any other length skips that field and also blocks the seek bar update.
        if (fullTime.length() == "00:00:00".length()) {
            ui.setFullTime(fullTime);
        }
        else {
            isGoodProgress = false;
        }

        long currentDuration = mediaPlayer.getCurrentPosition();

        String runTime = MultiMediaUtil.millisIntoDurationString(currentDuration);
        if (runTime.length() == "00:00:00".length()) {
            ui.setRunTime(runTime);
        }
        else {
            isGoodProgress = false;
        }
        // The bar is not moved while the user is dragging it, and not moved from times that failed
        // the length check.
        if (!isProgressTracking && isGoodProgress) {
            int progress = MultiMediaUtil.progressFromMillisDuration(currentDuration, totalDuration);
            ui.setProgressValue(progress);
        }
    }

    /**
     * Public key for the persisted shuffle flag.
     */
    public interface ControlsPreferences {
        String SHUFFLE_ON = ControlsPreferences.class.getName() + ".SHUFFLE_ON";
    }

    /**
     * Bundle keys prefixed with the interface's fully qualified name so they cannot collide with
     * keys saved by the superclass.
     */
    private interface SavedControllerDataTag {
        String CUR_PROGRESS = SavedControllerDataTag.class.getName() + ".CUR_PROGRESS";
        String CUR_INDEX = SavedControllerDataTag.class.getName() + ".CUR_INDEX";
        String IS_MEDIA_PAUSED = SavedControllerDataTag.class.getName() + ".IS_MEDIA_PAUSED";
    }

    /**
     * Play, pause, prev and next use playerControl, which only exists after a current song was
     * found.
     */
    private final View.OnClickListener controllerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();

            if (viewId == R.id.multi_media_music_play_btn) {
                playerControl.playItem();
            }
            else if (viewId == R.id.multi_media_music_pause_btn) {
                playerControl.pauseItem();
            }
            else if (viewId == R.id.multi_media_music_prev_btn) {
                // playItem is called right after the track change, so previous and next buttons
                // always start the new track, even from a paused state.
                playerControl.prevItem();
                playerControl.playItem();
            }
            else if (viewId == R.id.multi_media_music_next_btn) {
                playerControl.nextItem();
                playerControl.playItem();
            }
            else if (viewId == R.id.multi_media_music_shuffle_on_btn) {
                ui.hideShuffleOnBtn();
                ui.showShuffleOffBtn();
                isShuffle = true;
                refreshButtonsEnabling();
                sharedPreferences.putBoolean(ControlsPreferences.SHUFFLE_ON, true);
            }
            else if (viewId == R.id.multi_media_music_shuffle_off_btn) {
                ui.hideShuffleOffBtn();
                ui.showShuffleOnBtn();
                isShuffle = false;
                refreshButtonsEnabling();
                sharedPreferences.putBoolean(ControlsPreferences.SHUFFLE_ON, false);
            }
            else if (viewId == R.id.multi_media_music_add_btn) {
                Music item = songs.get(curIndex);
                if(MultiMediaDataActivity.isPartyMode()) {
                    if(!MultiScreenController.getInstance().getPartyModeListManager().willBeDuplicateLocalItem(item)) {
                        QueueItem queueItem = new QueueItem(item, Long.toString(Calendar.getInstance()
                                .getTimeInMillis()), QueueItem.PlayMode.QUEUE_MODE);
                        Toast.makeText(activity, R.string.MAPP_SID_ADDED_TO_QUEUE, Toast.LENGTH_SHORT).show();
                        ListItem listItem = new ListItem(queueItem);
                        MultiScreenController.getInstance().getPartyModeListManager().addLocalItem(listItem);

                        // store the queue items, prefixed with their positions, in shared preferences
                        Set<String> setOfQueueItems = new LinkedHashSet<String>();
                        // Rewrites the whole party queue after each add, so the stored set always
                        // mirrors the full local list in order.
                        List<ListItem> localItems = MultiScreenController.getInstance().getPartyModeListManager().getLocalItems();
                        for (int positionInQueue = 0; positionInQueue < localItems.size(); positionInQueue++) {
                        	ListItem item1 = localItems.get(positionInQueue);
                        	// Each entry is the position, the "$*?" separator and the media path,
                        	// so the second item is stored as "1" + "$*?" + its path; the position
                        	// prefix keeps entries with the same path distinct and their order
                        	// recoverable.
                        	setOfQueueItems.add(positionInQueue + "$*?" + item1.getMedia().getPath());
                        }
                        sharedPreferences.putPartyQueueSet(CompanionSharedPreferences.PARTY_MODE_QUEUE_ITEMS, setOfQueueItems);
                    }
                    else {
                        Toast.makeText(activity, R.string.MAPP_SID_CONTENT_ALREADY_SELECTED, Toast.LENGTH_SHORT).show();
                    }

                }
                else {
                    // Outside party mode the duplicate check and the add both go through the
                    // multimedia service's queue manager.
                    if (!mmService.getQueueManager().willBeDuplicateLocalItem(item)) {
                        QueueItem queueItem = new QueueItem(item, Long.toString(Calendar.getInstance()
                                .getTimeInMillis()), QueueItem.PlayMode.QUEUE_MODE);
                        mmService.getQueueManager().addLocalItem(queueItem);
                        Toast.makeText(activity, R.string.MAPP_SID_ADDED_TO_QUEUE, Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(activity, R.string.MAPP_SID_CONTENT_ALREADY_SELECTED, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            else if (viewId == R.id.multi_media_music_queue_btn) {
                Media media = songs.get(curIndex);
                if (media != null) {
                    mmService.playLocalItem(media, new PlayLocalMediaHandler(activity, new QueueItem(media, Long
                            .toString(Calendar.getInstance().getTimeInMillis()), QueueItem.PlayMode.PUSH_MODE)));
                }
            }
        }
    };

    /**
     * Seeking happens only for user drags; progress set by the code passes through
     * onProgressChanged without seeking because isProgressTracking is false then.
     */
    private final SeekBar.OnSeekBarChangeListener progressListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Seeks and redraws the times live while the finger moves, since the timer is stopped
            // during the drag.
            if (isProgressTracking) {
                computeNewProgress(progress);
                updateProgress();
            }
        }

        // Stopping the timer keeps updateProgress from fighting the user's finger.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isProgressTracking = true;
            handler.removeCallbacks(updateProgressTimer);
        }

        // Seeks to the final position before clearing the tracking flag, then restarts the timer
        // after 100 ms.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            computeNewProgress(seekBar.getProgress());
            isProgressTracking = false;
            handler.postDelayed(updateProgressTimer, 100);
        }

        private void computeNewProgress(int progress) {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(MultiMediaUtil.millisDurationFromProgress(progress, mediaPlayer.getDuration()));
            }
        }

    };

    /**
     * Repeats every 100 ms until removed; it is posted by playItem and the end of a seek drag, and
     * removed by pause, stop, completion and onDestroy.
     */
    private final Runnable updateProgressTimer = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, 100);
        }
    };

    /**
     * Owns the single MediaPlayer lifecycle for the screen and uses the outer songs, curIndex and
     * flags; callbacks registered through registerPreparedStateListener wait in listeners until
     * the next initItem hands them to a player listener.
     */
    private final class MusicPlayerControl implements MultiMediaPlayerControl {

        /**
         * Pending prepared callbacks; each initItem copies them into a new player listener and
         * empties this list, so each callback is tied to exactly one load.
         */
        private final List<Runnable> listeners;

        MusicPlayerControl() {
            listeners = new ArrayList<Runnable>();
        }

        /**
         * Resets and prepares the player for songs at curIndex synchronously, then restores a
         * position; errors show a toast and leave the player unprepared.
         */
        @Override
        public void initItem() {
            logger.fine("initItem");
            try {
                // reset returns the player to the idle state so a new data source can be set
                // whatever state it was left in.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(songs.get(curIndex).getPath());
                mediaPlayer.prepare();
                // The snapshot is taken before clearing, so callbacks registered for this load
                // fire on this load's prepared event and not on a later one.
                MusicPlayerCommonListener playerListener = new MusicPlayerCommonListener(listeners);
                listeners.clear();
                mediaPlayer.setOnCompletionListener(playerListener);
                mediaPlayer.setOnPreparedListener(playerListener);

                // A restored position is applied once and cleared. Otherwise the position shown in
                // the UI is kept; prevItem and nextItem call stopItem first, which sets the run
                // time to "00:00:00", so a new track starts from the beginning.
                if (curProgress != -1) {
                    mediaPlayer.seekTo(curProgress);
                    curProgress = -1;
                }
                else if (MultiMediaUtil.millisFromDurationString(ui.getRunTimeValue()) > 0) {
                    mediaPlayer.seekTo(MultiMediaUtil.millisFromDurationString(ui.getRunTimeValue()));
                }
                ui.resetProgress();
                updateProgress();
            }
            catch (IllegalArgumentException e) {
                Toast.makeText(activity, R.string.COM_UNALBE_PLAY_CONTENT_BECAUSE_ERROR, Toast.LENGTH_LONG).show();
                logger.throwing(CLASS_NAME, "initSong", e);
            }
            catch (IllegalStateException e) {
                Toast.makeText(activity, R.string.COM_UNALBE_PLAY_CONTENT_BECAUSE_ERROR, Toast.LENGTH_LONG).show();
                logger.throwing(CLASS_NAME, "initSong", e);
            }
            catch (IOException e) {
                Toast.makeText(activity, R.string.COM_UNALBE_PLAY_CONTENT_BECAUSE_ERROR, Toast.LENGTH_LONG).show();
                logger.throwing(CLASS_NAME, "initSong", e.getCause());
            }
        }

        /**
         * Starts only when curIndex points at a non-null song and audio focus is granted; if focus
         * is denied nothing changes, including the paused flag and the pause button.
         */
        @Override
        public void playItem() {
            logger.fine("playItem");
            if (curIndex != -1 && curIndex < songs.size() && songs.get(curIndex) != null) {

                try {
                    // Request audio focus for playback
                    int result = mAudioManager.requestAudioFocus(
                            ((CompanionApplication) activity.getApplication()).getAudioFocusListener(),
                            // Use the music stream.
                            AudioManager.STREAM_MUSIC,
                            // Request permanent focus.
                            AudioManager.AUDIOFOCUS_GAIN);

                    // Playback, the pause button, the progress timer and the cleared paused flag
                    // all change together only on this branch.
                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        // Start playback
                        mediaPlayer.start();
                        ui.showPauseBtn();
                        handler.postDelayed(updateProgressTimer, 100);
                        isMediaPaused = false;
                    }
                }
                catch (IllegalArgumentException e) {
                    logger.throwing(CLASS_NAME, "playSong", e.getCause());
                }
                catch (IllegalStateException e) {
                    logger.throwing(CLASS_NAME, "playSong", e.getCause());
                }
            }
            else {
                logger.severe("Not correct initial data of Song");
            }
        }

        /**
         * Sets isMediaPaused, which makes later prev and next loads stay silent and makes
         * completion stop without advancing.
         */
        @Override
        public void pauseItem() {
            logger.fine("pauseItem");
            ui.hidePauseBtn();
            mediaPlayer.pause();
            handler.removeCallbacks(updateProgressTimer);
            isMediaPaused = true;
        }

        /**
         * Stops the timer before the player and resets every progress display to zero.
         */
        @Override
        public void stopItem() {
            logger.fine("stopItem");
            handler.removeCallbacks(updateProgressTimer);
            mediaPlayer.stop();
            ui.setProgressValue(0);
            ui.hidePauseBtn();
            ui.setRunTime("00:00:00");
            ui.setFullTime("00:00:00");
        }

        /**
         * In shuffle mode a random index from 0 to size minus 1 is chosen by the helper, given the
         * current index. Otherwise the index moves back by one, and at index 0 only the buttons
         * are refreshed. After a change, playback resumes on prepare unless paused, and the
         * thumbnail and titles follow.
         */
        @Override
        public void prevItem() {
            logger.fine("prevItem");

            // Shuffle is checked before the lower bound, so previous in shuffle mode works even at
            // index 0.
            if (isShuffle) {
                curIndex = MultiMediaUtil.getRandomInteger(0, songs.size() - 1, new Random(), curIndex);
                stopItem();
                refreshButtonsEnabling();
                // The callback is registered before initItem so it is included in the snapshot
                // that initItem takes.
                if (!isMediaPaused) {
                    registerPreparedStateListener(new Runnable() {
                        @Override
                        public void run() {
                            MusicPlayerControl.this.playItem();
                        }
                    });
                }
                initItem();
                showMusicThumb();
            }
            else if (curIndex > 0) {
                curIndex = curIndex - 1;
                stopItem();
                refreshButtonsEnabling();
                if (!isMediaPaused) {
                    registerPreparedStateListener(new Runnable() {
                        @Override
                        public void run() {
                            MusicPlayerControl.this.playItem();
                        }
                    });
                }
                initItem();
                showMusicThumb();
            }
            else {
                refreshButtonsEnabling();
            }

        }

        /**
         * Mirrors prevItem: random index in shuffle mode, otherwise forward by one until the last
         * index, where only the buttons are refreshed.
         */
        @Override
        public void nextItem() {
            logger.fine("nextItem");

            if (isShuffle) {
                curIndex = MultiMediaUtil.getRandomInteger(0, songs.size() - 1, new Random(), curIndex);
                stopItem();
                refreshButtonsEnabling();
                if (!isMediaPaused) {
                    registerPreparedStateListener(new Runnable() {
                        @Override
                        public void run() {
                            MusicPlayerControl.this.playItem();
                        }
                    });
                }
                initItem();
                showMusicThumb();
            }
            else if (curIndex < songs.size() - 1) {
                curIndex = curIndex + 1;
                stopItem();
                refreshButtonsEnabling();
                if (!isMediaPaused) {
                    registerPreparedStateListener(new Runnable() {
                        @Override
                        public void run() {
                            MusicPlayerControl.this.playItem();
                        }
                    });
                }
                initItem();
                showMusicThumb();
            }
            else {
                refreshButtonsEnabling();
            }
        }

        /**
         * A listener already in the pending list, by equals, is not added twice.
         */
        @Override
        public void registerPreparedStateListener(Runnable listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }

        }
    }

    /**
     * Disconnect and TV power-off both lead to the same handling; the work is posted rather than
     * done inside onReceive.
     */
    private final BroadcastReceiver mmDataBroadcastListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
			logger.entering(CLASS_NAME, "onReceive", action);
            if (AppEvent.DISCONNECT.getFullName().equals(action) || AppEvent.TV_POWER_OFF.getFullName().equals(action)) {
                new Handler().post(runnable);
            }
        }

    };

    /**
     * Replaces this screen with the discovery screen for the disconnect action.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            launchDiscoveryActivity(ActivityIntentAction.DISCONNECT_DEVICE);
        }
    };

    private void subscribeAppBroadcasting() {
        logger.info("subscribeAppBroadcasting");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppEvent.DISCONNECT.getFullName());
        intentFilter.addAction(AppEvent.TV_POWER_OFF.getFullName());

        activity.registerReceiver(mmDataBroadcastListener, intentFilter);
    }

    /**
     * Unregistering a receiver that is not registered throws, so the failure is logged and
     * ignored.
     */
    private void unSubscribeAppBroadcasting() {
        logger.info("unSubscribeAppBroadcasting");
        try {
            activity.unregisterReceiver(mmDataBroadcastListener);
        }
        catch (Exception e) {
            logger.throwing(CLASS_NAME, "unSubscribeAppBroadcasting", e);
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK clears the existing task so discovery becomes the only screen, and
     * finish closes this one.
     */
    private void launchDiscoveryActivity(ActivityIntentAction intentAction) {
        logger.fine("launchDiscoveryActivity");
        Intent intent = intentAction.getIntentForAction(activity, DiscoveryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * One instance per load, serving both as completion listener and as the one-shot runner of the
     * prepared callbacks captured at load time.
     */
    private final class MusicPlayerCommonListener implements MediaPlayer.OnCompletionListener,
            MediaPlayer.OnPreparedListener {

        private Collection<Runnable> listeners;

        /**
         * Leaves listeners null when nothing was registered, so onPrepared then does nothing.
         */
        private MusicPlayerCommonListener(List<Runnable> listeners) {
            if (!(listeners == null || listeners.isEmpty())) {
                this.listeners = new ArrayList<Runnable>(listeners);
            }
        }

        /**
         * Resets the progress display first in every case, then decides whether to move on.
         */
        @Override
        public void onCompletion(MediaPlayer mp) {
            logger.info("onCompletion");
            handler.removeCallbacks(updateProgressTimer);
            ui.setProgressValue(0);
            ui.hidePauseBtn();
            ui.setRunTime("00:00:00");
            ui.setFullTime("00:00:00");

            // A paused player does not advance.
            if (isMediaPaused) {
                return;
            }
            else if (curIndex == songs.size() - 1 && !isShuffle) {
                curIndex = songs.size() - 1;
            }
            else {
                // In every other case the next track is loaded with a callback that starts it once
                // prepared; in shuffle mode nextItem picks a random index.
                playerControl.registerPreparedStateListener(new Runnable() {
                    @Override
                    public void run() {
                        playerControl.playItem();
                    }
                });
                playerControl.nextItem();
            }
        };

        /**
         * Callbacks are posted to the handler instead of run inline, and the list is cleared so a
         * later prepared event cannot run them again.
         */
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (listeners != null) {
                for (Runnable callback : listeners) {
                    handler.post(callback);
                }
                listeners.clear();
            }

        };

    }

    /**
     * Maps swipes onto player actions: right goes to the previous track, left to the next, up
     * sends the song to the TV, and a long press starts a drag; it needs setView before the up
     * swipe and the drag do anything.
     */
    private final class LocalSwipeListener extends SwipeDetector.SwipeListener {

        /**
         * Set through setView; the up swipe and long press do nothing while it is null.
         */
        private View view;

        private Drawable shadowDrawable;

        @Override
        public void onSwipeRight() {
            playerControl.prevItem();
        }

        @Override
        public void onSwipeLeft() {
            playerControl.nextItem();
        }

        @Override
        public void onSwipeBottom() {

        }

        /**
         * Shows the animation view, starts the send animation 100 ms later, and on its end hides
         * the view and pushes the current song for immediate play.
         */
        @Override
        public void onSwipeTop() {
            if (view != null) {
                ui.getAnimationView().setVisibility(View.VISIBLE);
                // The 100 ms delay gives the now visible animation view time to be laid out before
                // the animation starts.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        MultiMediaSendAnimation sendAnimation = new MultiMediaSendAnimation(ui.getAnimationView(),
                                new Animation.AnimationListener() {

                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        ui.getAnimationView().setVisibility(View.GONE);
                                        // In party mode the animation still runs but nothing is
                                        // sent.
                                        if (!MultiMediaDataActivity.isPartyMode()) {
                                            Media media = songs.get(curIndex);
                                            if (media != null) {
                                                mmService.playLocalItem(songs.get(curIndex), new PlayLocalMediaHandler(
                                                        activity, new QueueItem(media, Long.toString(Calendar
                                                                .getInstance().getTimeInMillis()),
                                                                QueueItem.PlayMode.PUSH_MODE)));
                                            }
                                        }
                                    }
                                });
                        sendAnimation.start();
                    }
                }, 100);

            }
        }

        /**
         * The drag carries the current song's path as plain text, labelled with the view's tag,
         * and uses the latest shadow drawable, which is the placeholder icon until album art
         * arrives.
         */
        @Override
        public void onLongClick() {
            if (view != null && shadowDrawable != null) {

                ClipData.Item item = new ClipData.Item(songs.get(curIndex).getPath());
                // The "" + concatenation turns the tag into a string, giving "null" when the view
                // has no tag.
                ClipData dragData = new ClipData("" + view.getTag(), new String[] { ClipDescription.MIMETYPE_TEXT_PLAIN },
                        item);

                View.DragShadowBuilder myShadow = new MultiMediaItemDragShadowBuilder(view, shadowDrawable, 0, 0);

                view.startDrag(dragData, myShadow, null, 0);
            }

        }

        /**
         * The UI hands over the view that the swipes and drags act on.
         */
        @Override
        public void setView(View view) {
            this.view = view;
        }

        /**
         * Updated by showMusicThumb each time the displayed song or its art changes.
         */
        @Override
        public void setShadowDrawable(Drawable shadowDrawable) {
            this.shadowDrawable = shadowDrawable;
        }

    }

}
