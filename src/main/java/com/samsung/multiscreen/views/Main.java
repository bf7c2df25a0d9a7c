/*
 * Runs the media browser screen: a tab bar for images, videos and audio, a sort menu that swaps
 * the content frame to a fragment for the chosen ordering or grouping, and a drop area for pushing
 * items. onCreate starts the local media server, builds every fragment and fetches most lists once
 * from mediaHelper. The fragments then pull their data back through the delegate getters below.
 * Two fields hold the view state: tabSelected keeps the media type and currentFragmentId the last
 * sort button pressed, or 0 for the tab default. Back asks the controller to close the remote app,
 * with a dialog and a one-minute timer as fallback, then broadcasts a return home.
 */
package com.samsung.multiscreen.views;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.DragEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.channel.Channel;
import com.samsung.multiscreen.controllers.Callback;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.twonky.TwonkyController;
import com.samsung.multiscreen.util.Constants;
import com.samsung.multiscreen.views.adapters.MediaGridAdapter;
import com.samsung.multiscreen.views.custom.CustomDialogue;
import com.samsung.multiscreen.views.fragments.AlbumFragment;
import com.samsung.multiscreen.views.fragments.ArtistFragment;
import com.samsung.multiscreen.views.fragments.AudioBucketFragment;
import com.samsung.multiscreen.views.fragments.AudioFragment;
import com.samsung.multiscreen.views.fragments.GenreFragment;
import com.samsung.multiscreen.views.fragments.ImageBucketFragment;
import com.samsung.multiscreen.views.fragments.ImageFragment;
import com.samsung.multiscreen.views.fragments.ImageListFragment;
import com.samsung.multiscreen.views.fragments.VideoBucketFragment;
import com.samsung.multiscreen.views.fragments.VideoFragment;
import com.samsung.multiscreen.views.fragments.VideoListFragment;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * Implements one datasource delegate per fragment, so each fragment asks this activity for its
 * list instead of querying media itself.
 */
public class Main extends BaseActivity implements
        View.OnDragListener,
        ImageFragment.ImageFragmentDatasourceDelegate,
        ImageBucketFragment.ImageBucketFragmentDatasourceDelegate,
        VideoFragment.VideoFragmentDatasourceDelegate,
        VideoBucketFragment.VideoBucketFragmentDatasourceDelegate,
        AudioFragment.AudioFragmentDatasourceDelegate,
        AudioBucketFragment.AudioBucketFragmentDatasourceDelegate,
        ArtistFragment.ArtistFragmentDatasourceDelegate,
        AlbumFragment.AlbumFragmentDatasourceDelegate,
        GenreFragment.GenreFragmentDatasourceDelegate,
        ImageListFragment.ImageListFragmentDatasourceDelegate {

    /**
     * Set to true only by the close timer's onFinish, when the timer runs out.
     */
    boolean isTimeOut = false;

    /**
     * Kept from onCreate so onConfigurationChanged can pick between commit and
     * commitAllowingStateLoss.
     */
    Bundle mSavedInstanceState;

    int timeOut = 10000;
    /**
     * Created anew by initTimer on each back press while a channel exists; cancelled on a
     * successful close, on back without a channel and in onDestroy.
     */
    CountDownTimer timer;
    /**
     * View id of the last sort entry tapped, or 0 after a tab change or at start. For example,
     * after Title on the video tab it equals R.id.btn_sort_title_multiscreen, and
     * getVideoDatasource then returns the title-ordered list.
     */
    int currentFragmentId = 0;
    LinearLayout sortMenu;
    TextView btnSortDate;
    TextView btnSortTitle;
    TextView btnSortTrack;
    TextView btnSortArtist;
    TextView btnSortAlbum;
    TextView btnSortGenre;
    TextView btnSortFolder;
    Button btnToogleSort;

    TextView tabImages;
    TextView tabVideos;
    TextView tabAudio;
    /**
     * Check mark drawn at the right end of the active sort entry; uncheckSortMenu strips it from
     * all seven entries.
     */
    Drawable check;
    /**
     * One of Constants.MEDIA_TYPE_IMAGE, MEDIA_TYPE_VIDEO or MEDIA_TYPE_AUDIO; loadView starts it
     * at images.
     */
    int tabSelected = 0;

    RelativeLayout dropArea;

    GridView mediaGrid;
    MediaGridAdapter gridAdapter;

    List<Media> imageDatasource;
    List<Media> videoDatasource;
    /**
     * One map serves both getAudioAlbums and getGenreAlbums.
     */
    Map<Integer, Media> albums;
    List<Media> audioBucketDatasource;
    List<Media> imageBucketDatasource;
    List<Media> videoBucketDatasource;
    List<Media> audioDatasource;
    List<Media> artistDatasource;
    List<Media> albumDatasource;
    List<Media> genreDatasource;

    /**
     * Built once in loadView and reused by sort and changeTabContent; onConfigurationChanged swaps
     * several of these for new instances.
     */
    ImageFragment fragmentImages;
    ImageListFragment fragmentImageList;
    AlbumFragment fragmentAlbum;
    ArtistFragment fragmentArtist;
    GenreFragment fragmentGenre;
    AudioFragment fragmentAudio;
    AudioBucketFragment fragmentAudioBucket;
    VideoFragment fragmentVideos;
    VideoListFragment fragmentVideoList;
    ImageBucketFragment fragmentImageBucket;
    VideoBucketFragment fragmentVideoBucket;

    int transparent;

    /**
     * Progress dialog shown while the remote app closes; dismissed by either terminate callback,
     * by the timer's onFinish or in onStop.
     */
    CustomDialogue closeProgress = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        setContentView(R.layout.main_multiscreen);

        // Force portrait orientation if boolean defined for false
        if (!getResources().getBoolean(R.bool.main_both_orientation_multiscreen)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        gotoGuide();

        initTwonky();
        // loadView must run before anything that reads the fragments or the sort menu views, since
        // it creates them.
        loadView();
        loadTutorial();
        initQueue();
        transparent = getResources().getColor(android.R.color.transparent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the image fragment on every resume, whichever tab is showing; fragmentImages
        // is set in loadView and only ever replaced by new instances, so it is non-null here.
        fragmentImages.notifyDatasetChange();

        redrawQueue("Main.onResume");

        // Cleared on each resume; the back-press paths set it to true just before leaving.
        fadeTransition = false;

        MultiScreenController.getInstance().hasBeenClicked = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the sort menu so it is not left open when the screen comes back.
        hideSortMenu();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the close dialog once the activity is no longer visible, so it does not
        // outlive the screen.
        if (closeProgress != null && closeProgress.isShowing()) {
            closeProgress.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops onFinish from broadcasting after the activity is gone; the media
        // server is stopped before the superclass teardown.
        if (timer != null) {
            timer.cancel();
        }
        stopTwonky();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // This callback runs in place of recreation, so the content frame is rebuilt by hand with
        // a fresh fragment matching tabSelected and currentFragmentId. For example, video tab plus
        // Folder yields a new VideoBucketFragment, while video plus Title reuses fragmentVideoList
        // if it exists.
        super.onConfigurationChanged(newConfig);

        hideSortMenu();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // No selected sort so reload active fragment
        if (currentFragmentId == 0) {
            if (tabSelected == Constants.MEDIA_TYPE_IMAGE) {
                fragmentImages = new ImageFragment();
                transaction.replace(R.id.content_frame_multiscreen, fragmentImages);
            } else if (tabSelected == Constants.MEDIA_TYPE_AUDIO) {
                fragmentAudio = new AudioFragment();
                transaction.replace(R.id.content_frame_multiscreen, fragmentAudio);
            } else if (tabSelected == Constants.MEDIA_TYPE_VIDEO) {
                fragmentVideos = new VideoFragment();
                fragmentVideos.setOrder(null);
                transaction.replace(R.id.content_frame_multiscreen, fragmentVideos);
            }
        } else if (currentFragmentId == R.id.btn_sort_date_multiscreen) {
            if (tabSelected == Constants.MEDIA_TYPE_VIDEO) {
                fragmentVideos = new VideoFragment();
                fragmentVideos.setOrder(null);
                transaction.replace(R.id.content_frame_multiscreen, fragmentVideos);
            } else {
                fragmentImages = new ImageFragment();
                transaction.replace(R.id.content_frame_multiscreen, fragmentImages);
            }
        } else if (currentFragmentId == R.id.btn_sort_folder_multiscreen) {
            if (tabSelected == Constants.MEDIA_TYPE_VIDEO) {
                fragmentVideoBucket = new VideoBucketFragment();
                transaction.replace(R.id.content_frame_multiscreen, fragmentVideoBucket);
            } else if (tabSelected == Constants.MEDIA_TYPE_IMAGE) {
                fragmentImageBucket = new ImageBucketFragment();
                transaction.replace(R.id.content_frame_multiscreen, fragmentImageBucket);
            } else if (tabSelected == Constants.MEDIA_TYPE_AUDIO) {
                fragmentAudioBucket = new AudioBucketFragment();
                transaction.replace(R.id.content_frame_multiscreen, fragmentAudioBucket);
            }
        } else if (currentFragmentId == R.id.btn_sort_title_multiscreen) {
            if (tabSelected == Constants.MEDIA_TYPE_VIDEO) {
                if (fragmentVideoList == null) {
                    fragmentVideoList = new VideoListFragment();
                }
                transaction.replace(R.id.content_frame_multiscreen, fragmentVideoList);
            } else {
                fragmentImageList = new ImageListFragment();
                transaction.replace(R.id.content_frame_multiscreen, fragmentImageList);
            }
        } else if (currentFragmentId == R.id.btn_sort_track_multiscreen) {
            fragmentAudio = new AudioFragment();
            transaction.replace(R.id.content_frame_multiscreen, fragmentAudio);
        } else if (currentFragmentId == R.id.btn_sort_artist_multiscreen) {
            fragmentArtist = new ArtistFragment();
            transaction.replace(R.id.content_frame_multiscreen, fragmentArtist);
        } else if (currentFragmentId == R.id.btn_sort_album_multiscreen) {
            fragmentAlbum = new AlbumFragment();
            transaction.replace(R.id.content_frame_multiscreen, fragmentAlbum);
        } else if (currentFragmentId == R.id.btn_sort_genre_multiscreen) {
            fragmentGenre = new GenreFragment();
            transaction.replace(R.id.content_frame_multiscreen, fragmentGenre);
        }

        // commit throws if the activity state was already saved, while commitAllowingStateLoss
        // does not but may lose the change on restore; the choice follows whether onCreate
        // received a saved bundle.
        if (mSavedInstanceState != null) {
            transaction.commit();
        } else {
            transaction.commitAllowingStateLoss();
        }

        adjustQueueOnRotation();
    }

    private void initTwonky() {
        startTwonky();
    }

    private void startTwonky() {
        // The pushed items' URLs come from this media server, so it runs whatever the package
        // name of the app hosting this module.
        TwonkyController.getInstance(this).startServer(true);
    }

    private void stopTwonky() {
        // The same startServer call with false stops the server started in onCreate.
        TwonkyController.getInstance(this).startServer(false);
    }

    private void loadView() {
        albums = mediaHelper.getAlbums();
        fragmentImages = new ImageFragment();
        fragmentImageList = new ImageListFragment();
        fragmentAudio = new AudioFragment();
        fragmentVideos = new VideoFragment();
        fragmentImageBucket = new ImageBucketFragment();
        fragmentVideoBucket = new VideoBucketFragment();
        fragmentArtist = new ArtistFragment();
        fragmentAlbum = new AlbumFragment();
        fragmentAudioBucket = new AudioBucketFragment();
        fragmentGenre = new GenreFragment();
        fragmentVideoList = new VideoListFragment();

        // These references are fetched once. The bucket, audio, artist, album and genre getters
        // return them as is, while the image and video getters query mediaHelper on every call.
        imageBucketDatasource = mediaHelper.getImageBuckets();
        videoDatasource = mediaHelper.getMediaVideo();
        videoBucketDatasource = mediaHelper.getVideoBuckets();
        audioDatasource = mediaHelper.getMediaAudio();
        audioBucketDatasource = mediaHelper.getAudioBuckets();
        artistDatasource = mediaHelper.getAudioArtist();
        albumDatasource = mediaHelper.getAudioAlbum();
        genreDatasource = mediaHelper.getGenres();

        // Only the image fragment is added at start; every later switch uses replace on the same
        // container.
        getFragmentManager().beginTransaction()
                .add(R.id.content_frame_multiscreen, fragmentImages)
                .commit();

        tabSelected = Constants.MEDIA_TYPE_IMAGE;

        tabImages = (TextView) findViewById(R.id.btn_image_multiscreen);
        tabAudio = (TextView) findViewById(R.id.btn_audio_multiscreen);
        tabVideos = (TextView) findViewById(R.id.btn_video_multiscreen);

        sortMenu = (LinearLayout) findViewById(R.id.sort_menu_multiscreen);
        btnSortDate = (TextView) findViewById(R.id.btn_sort_date_multiscreen);
        btnSortTitle = (TextView) findViewById(R.id.btn_sort_title_multiscreen);
        btnSortTrack = (TextView) findViewById(R.id.btn_sort_track_multiscreen);
        btnSortArtist = (TextView) findViewById(R.id.btn_sort_artist_multiscreen);
        btnSortAlbum = (TextView) findViewById(R.id.btn_sort_album_multiscreen);
        btnSortGenre = (TextView) findViewById(R.id.btn_sort_genre_multiscreen);
        btnSortFolder = (TextView) findViewById(R.id.btn_sort_folder_multiscreen);
        check = getResources().getDrawable(R.drawable.sorting_check_multiscreen);
        btnToogleSort = (Button) findViewById(R.id.btn_sort_multiscreen);

        // Needs both tabSelected and the sort views set above. With images selected it shows Date,
        // Title and Folder, hides Track, Artist, Album and Genre, and checks Date.
        resetSortMenuButtons();

        dropArea = (RelativeLayout) findViewById(R.id.drop_area_multiscreen);
        // The drop area uses its own PushDragListener, not this activity's onDrag.
        dropArea.setOnDragListener(new PushDragListener());
    }

    @Override
    public void onBackPressed() {
        // A non-null channel takes the remote-close path with dialog and timer; otherwise the
        // screen leaves at once.
        final Channel channel = MultiScreenController.getInstance().getChannel();
        if (channel != null) {
            // Detaches the channel listener before termination starts.
            channel.setListener(null);

            WeakReference<Activity> wr = new WeakReference<Activity>(this);
            // wr.get() returns this activity, still strongly held here, so the dialog always gets
            // a non-null context.
            closeProgress = new CustomDialogue(wr.get());
            String title = getString(R.string.alert_close_title);
            String message = getString(R.string.alert_close_message);
            closeProgress.init(title, message);

            if (closeProgress != null && !closeProgress.isShowing()) {
                closeProgress.show();
            }

            // Only time needed if user is stuck in terminate or has no internet connection

            initTimer();
            // Started before terminateApp so the 60-second fallback runs even if neither callback
            // ever arrives.
            timer.start();
            MultiScreenController.getInstance().terminateApp(new Callback() {
                @Override
                public void onSuccess() {
                    // Cancelling the timer here keeps onFinish from acting after a successful
                    // close.
                    fadeTransition = true;
                    if (timer != null) {
                        timer.cancel();
                    }
                    // runOnUiThread runs the broadcast at once on the UI thread or posts it there,
                    // so the callback's thread does not matter.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendBroadcast(new Intent("INTENT_ACTION_HOME_FROM_MEDIA_SHARE"));
                        }
                    });

                    MultiScreenController.getInstance().getQueue().clear();
                    if (closeProgress != null && closeProgress.isShowing()) {
                        closeProgress.dismiss();
                    }
                }

                @Override
                public void onError(Object error) {
                    // The error path still goes home, clears the queue and closes the dialog, so a
                    // failed close does not leave the user on this screen.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendBroadcast(new Intent("INTENT_ACTION_HOME_FROM_MEDIA_SHARE"));
                        }
                    });


                    if (closeProgress != null && closeProgress.isShowing()) {
                        closeProgress.dismiss();
                    }
                    MultiScreenController.getInstance().getQueue().clear();
                }
            });

        } else {
            // No channel: no remote close is needed, so this goes home and clears the queue right
            // away.
            fadeTransition = true;

            if (timer != null) {
                timer.cancel();
            }
            sendBroadcast(new Intent("INTENT_ACTION_HOME_FROM_MEDIA_SHARE"));

            MultiScreenController.getInstance().getQueue().clear();
        }
    }

    private void initTimer() {
        // Runs 60000 ms in total with 5000 ms ticks; only onFinish does any work.
        timer = new CountDownTimer(60000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // You don't need anything here
            }

            @Override
            public void onFinish() {
                // The broadcast below depends on the dialog: if a callback or onStop has already
                // dismissed it, no broadcast is sent, so home is not requested twice.
                isTimeOut = true;

                // Still waiting for the close: dismiss the dialog and go home
                if (closeProgress != null && closeProgress.isShowing()) {
                    closeProgress.dismiss();
                    sendBroadcast(new Intent("INTENT_ACTION_HOME_FROM_MEDIA_SHARE"));
                }
            }
        };

    }

    /**
     * Clears every tab highlight, marks the tapped one, shows that tab's default fragment, then
     * resets sort state. tabSelected must change before resetSortMenuButtons runs; on the audio
     * tab that hides Date and Title, shows Track, Artist, Album and Genre, and checks Track.
     */
    public void changeTabContent(View v) {
        resetButtons();
        hideSortMenu();
        v.setBackgroundResource(R.drawable.title_tab_bg_sel_multiscreen);
        if (v.getId() == R.id.btn_image_multiscreen) {
            showFragment(fragmentImages);
            fragmentImages.notifyDatasetChange();
            tabSelected = Constants.MEDIA_TYPE_IMAGE;
        } else if (v.getId() == R.id.btn_audio_multiscreen) {
            showFragment(fragmentAudio);
            tabSelected = Constants.MEDIA_TYPE_AUDIO;
        } else if (v.getId() == R.id.btn_video_multiscreen) {
            showFragment(fragmentVideos);
            tabSelected = Constants.MEDIA_TYPE_VIDEO;
        }

        currentFragmentId = 0;
        resetSortMenuButtons();
    }

    private void resetButtons() {
        // Null checks allow a call before loadView has looked up the tabs.
        if (tabImages != null) {
            tabImages.setBackgroundResource(transparent);
        }
        if (tabAudio != null) {
            tabAudio.setBackgroundColor(transparent);
        }
        if (tabVideos != null) {
            tabVideos.setBackgroundColor(transparent);
        }
    }

    /**
     * Folder is never hidden; it is offered on every tab. The check goes on Track for audio and on
     * Date otherwise, matching the default fragment of each tab.
     */
    private void resetSortMenuButtons() {
        uncheckSortMenu();
        if (tabSelected == Constants.MEDIA_TYPE_AUDIO) {
            btnSortDate.setVisibility(View.GONE);
        } else {
            btnSortDate.setVisibility(View.VISIBLE);
        }

        if (tabSelected == Constants.MEDIA_TYPE_VIDEO || tabSelected == Constants.MEDIA_TYPE_IMAGE) {
            btnSortTitle.setVisibility(View.VISIBLE);
        } else {
            btnSortTitle.setVisibility(View.GONE);
        }

        if (tabSelected == Constants.MEDIA_TYPE_AUDIO) {
            btnSortTrack.setVisibility(View.VISIBLE);
        } else {
            btnSortTrack.setVisibility(View.GONE);
        }

        if (tabSelected == Constants.MEDIA_TYPE_AUDIO) {
            btnSortArtist.setVisibility(View.VISIBLE);
        } else {
            btnSortArtist.setVisibility(View.GONE);
        }

        if (tabSelected == Constants.MEDIA_TYPE_AUDIO) {
            btnSortAlbum.setVisibility(View.VISIBLE);
        } else {
            btnSortAlbum.setVisibility(View.GONE);
        }

        if (tabSelected == Constants.MEDIA_TYPE_AUDIO) {
            btnSortGenre.setVisibility(View.VISIBLE);
        } else {
            btnSortGenre.setVisibility(View.GONE);
        }

        if (tabSelected == Constants.MEDIA_TYPE_AUDIO) {
            btnSortTrack.setCompoundDrawablesWithIntrinsicBounds(null, null, check, null);
        } else {
            btnSortDate.setCompoundDrawablesWithIntrinsicBounds(null, null, check, null);
        }
    }

    /**
     * setCompoundDrawables with nulls removes the check from all entries; callers then re-add it
     * with intrinsic bounds on one entry.
     */
    private void uncheckSortMenu() {
        btnSortDate.setCompoundDrawables(null, null, null, null);
        btnSortTitle.setCompoundDrawables(null, null, null, null);
        btnSortTrack.setCompoundDrawables(null, null, null, null);
        btnSortArtist.setCompoundDrawables(null, null, null, null);
        btnSortAlbum.setCompoundDrawables(null, null, null, null);
        btnSortGenre.setCompoundDrawables(null, null, null, null);
        btnSortFolder.setCompoundDrawables(null, null, null, null);
    }

    public void toogleSortMenu(final View view) {
        toogleSortMenu();
    }

    public void toogleSortMenu() {
        // With the queue open, the queue closes and the menu opens regardless of its state;
        // otherwise the menu toggles. showQueue in turn hides the menu, so these paths never leave
        // both open.
        if (isQueueShown) {
            hideQueue();
            showSortMenu();
        } else {
            int visibility = sortMenu.getVisibility();
            if (visibility == View.VISIBLE) {
                hideSortMenu();
            } else {
                showSortMenu();
            }
        }
    }

    @Override
    public void showQueue() {
        super.showQueue();
        hideSortMenu();
    }

    private void showSortMenu() {
        sortMenu.setVisibility(View.VISIBLE);
    }

    private void hideSortMenu() {
        sortMenu.setVisibility(View.GONE);
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning false declines drag events for any view using this listener; drops are handled
        // by the drop area's own listener.
        return false;
    }

    /**
     * Expects v to be one of the sort entries; currentFragmentId is stored first, because
     * getVideoDatasource reads it when the shown fragment asks for data.
     */
    public void sort(final View v) {
        currentFragmentId = v.getId();
        uncheckSortMenu();
        TextView btn = (TextView) findViewById(v.getId());

        btn.setCompoundDrawablesWithIntrinsicBounds(null, null, check, null);

        if (currentFragmentId == R.id.btn_sort_date_multiscreen) {
            if (tabSelected == Constants.MEDIA_TYPE_VIDEO) {
                showFragment(fragmentVideos);
                // The order is reset before the fragment is given a fresh, default-ordered video
                // list.
                fragmentVideos.setOrder(null);
                fragmentVideos.notifyDatasetChange(mediaHelper.getMediaVideo());
            } else {
                showFragment(fragmentImages);
                fragmentImages.notifyDatasetChange();
            }

        } else if (currentFragmentId == R.id.btn_sort_folder_multiscreen) {
            if (tabSelected == Constants.MEDIA_TYPE_VIDEO) {
                showFragment(fragmentVideoBucket);
                fragmentVideoBucket.notifyDatasetChange(mediaHelper.getVideoBuckets());
                // Resets the plain video fragment's order even though the bucket fragment is the
                // one shown, so a later Date or tab switch starts from default order.
                fragmentVideos.setOrder(null);
            } else if (tabSelected == Constants.MEDIA_TYPE_IMAGE) {
                showFragment(fragmentImageBucket);
                fragmentImageBucket.notifyDatasetChange(mediaHelper.getImageBuckets());
            } else if (tabSelected == Constants.MEDIA_TYPE_AUDIO) {
                // The audio bucket fragment is shown without a refresh; it reads the list cached
                // in loadView.
                showFragment(fragmentAudioBucket);
            }
        } else if (currentFragmentId == R.id.btn_sort_title_multiscreen) {
            if (tabSelected == Constants.MEDIA_TYPE_VIDEO) {
                // Created on demand here as well as in loadView.
                if (fragmentVideoList == null) {
                    fragmentVideoList = new VideoListFragment();
                }
                showFragment(fragmentVideoList);
            } else {
                showFragment(fragmentImageList);
            }
        } else if (currentFragmentId == R.id.btn_sort_track_multiscreen) {
            showFragment(fragmentAudio);
        } else if (currentFragmentId == R.id.btn_sort_artist_multiscreen) {
            showFragment(fragmentArtist);
        } else if (currentFragmentId == R.id.btn_sort_album_multiscreen) {
            showFragment(fragmentAlbum);
        } else if (currentFragmentId == R.id.btn_sort_genre_multiscreen) {
            showFragment(fragmentGenre);
        }

        hideSortMenu();
    }

    /**
     * Any exception from building or committing the transaction, including a commit after state
     * was saved, is ignored, leaving the current fragment in place.
     */
    private void showFragment(final Fragment fragment) {
        try {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame_multiscreen, fragment);
            transaction.commit();
        } catch (Exception e) {
        }
    }

    @Override
    public List<Media> getImageDatasource() {
        // Queried anew on every call, so date order reflects the current media store.
        return mediaHelper.getMediaImageByDate();
    }

    @Override
    public List<Media> getImageDatasourceByTitle() {
        return mediaHelper.getMediaImageByTitle();
    }

    @Override
    public List<Media> getImageBucketDatasource() {
        return imageBucketDatasource;
    }

    @Override
    public List<Media> getVideoDatasource() {
        // Picks the ordering from the current sort: Title gives the title-ordered list; anything
        // else, including 0 or Folder, gives the default video list.
        return currentFragmentId == R.id.btn_sort_title_multiscreen ? mediaHelper.getMediaVideoOrderByTitle()
                : mediaHelper.getMediaVideo();
    }

    @Override
    public List<Media> getVideoDatasourceOrderByTitle() {
        return mediaHelper.getMediaVideoOrderByTitle();
    }

    @Override
    public List<Media> getVideoBucketDatasource() {
        return videoBucketDatasource;
    }

    @Override
    public List<Media> getAlbumDatasource() {
        return albumDatasource;
    }

    @Override
    public List<Media> getArtistDatasource() {
        return artistDatasource;
    }

    @Override
    public List<Media> getGenreDatasource() {
        return genreDatasource;
    }

    @Override
    public List<Media> getAudioBucketDatasource() {
        return audioBucketDatasource;
    }

    @Override
    public List<Media> getAudioDatasource() {
        return audioDatasource;
    }

    @Override
    public Map<Integer, Media> getAudioAlbums() {
        // Returns the same map as getGenreAlbums.
        return albums;
    }

    @Override
    public Map<Integer, Media> getGenreAlbums() {
        return albums;
    }

    @Override
    public String getType(){
        // Returns null, as does getTypeValue.
        return null;
    }
    @Override
    public String getTypeValue(){
        return null;
    }
}
