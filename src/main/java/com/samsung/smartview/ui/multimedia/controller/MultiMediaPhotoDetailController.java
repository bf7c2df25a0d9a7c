/*
 * Shows one photo at a time in a pager and lets the user add the current photo to the multimedia
 * service's queue or push it to play. On each resume it reloads the device photos in the order
 * given by the intent extras and moves to the requested photo; on tablets a preview strip follows
 * along. The index `curIndex` links the pager, preview strip, saved state and buttons, and stays
 * -1 until the requested photo is found. A 3-second handler timer hides the action bar when the
 * user is idle. A receiver registered in onStart and removed in onDestroy returns to discovery
 * when the device disconnects or the TV powers off.
 */
package com.samsung.smartview.ui.multimedia.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.model.Image;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.model.util.ImageUtil;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.service.emp.impl.common.AppEvent;
import com.samsung.smartview.ui.AbstractUiController;
import com.samsung.smartview.ui.dialog.coachmarkdialog.CoachDialog;
import com.samsung.smartview.ui.dialog.coachmarkdialog.CoachDialogBuilder;
import com.samsung.smartview.ui.discovery.DiscoveryActivity;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaGalleryArrayAdapter;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaGalleryPageAdapter;
import com.samsung.smartview.ui.multimedia.controller.dragndrop.MultiMediaItemDragGestureDetector;
import com.samsung.smartview.ui.multimedia.controller.upnp.PlayLocalMediaHandler;
import com.samsung.smartview.ui.multimedia.sort.SortingOption;
import com.samsung.smartview.ui.multimedia.ui.MultiMediaPhotoDetailUi;
import com.samsung.smartview.util.ActivityIntentAction;
import com.samsung.smartview.util.CompatibilityUtils;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;

import java.util.Calendar;
import java.util.List;
import java.util.logging.Logger;

/**
 * The UI type must also implement DragNDropGestureControlledUi, because init casts ui to it when
 * building the drag-and-drop controller; any other UI fails there with a ClassCastException.
 */
public class MultiMediaPhotoDetailController<U extends MultiMediaPhotoDetailUi> extends AbstractUiController<U> {

    public static final String CLASS_NAME = MultiMediaPhotoDetailController.class.getName();

    /**
     * Saved-state key, written only when the coach dialog was showing with its do-not-show-again
     * box ticked.
     */
    private static final String DETAIL_COACH_DO_NOT_SHOW_AGAIN = "DETAIL_COACH_DO_NOT_SHOW_AGAIN";

    /**
     * Saved-state key that is set to true only when the coach dialog was visible at save time, so
     * init can show it again after recreation.
     */
    public static final String DETAIL_COACH_SHOWN = "DETAIL_COACH_SHOWN";

    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * The extra keys are prefixed with the class name so they cannot clash with other extras on
     * the same intent.
     */
    public static final String SORTING_OPT_EXTRA_KEY = CLASS_NAME + ".SORTING_OPT_EXTRA_KEY";

    public static final String PHOTO_ID_EXTRA_KEY = CLASS_NAME + ".PHOTO_ID_EXTRA_KEY";

    public static final String FOLDER_ID_EXTRA_KEY = CLASS_NAME + ".FOLDER_ID_EXTRA_KEY";

    private CoachDialog coachDialog;

    /**
     * Photo id from the intent, matched against each Image id parsed as an integer; stays 0 when
     * the extra is absent.
     */
    private int curPhotoId;

    /**
     * Bucket id used only by the folder sort, passed to ImageUtil as a decimal string.
     */
    private int folderId;

    /**
     * Runs both the action-bar hide timer and the posted preview-strip scroll.
     */
    private final Handler handler = new Handler();

    private MultiMediaGalleryArrayAdapter galleryPreviewAdapter;

    private MultiMediaService mmService;

    /**
     * Replaced on every loadPhotos call and null before the first one; handlers that read it first
     * check that curIndex is not -1.
     */
    private List<Image> photos;

    private MultiMediaDNDCommonController dragAndDropController;

    private SortingOption sorting = SortingOption.DATE_OPT;

    /**
     * -1 means no photo is selected yet; loadPhotos then searches by curPhotoId instead of using a
     * stored position.
     */
    private int curIndex = -1;

    public MultiMediaPhotoDetailController(CompanionActivity activity, U ui) {
        super(activity, ui);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        logger.config("init");
        mmService = (MultiMediaService) activity.getApplication()
                .getSystemService("com.samsung.companion.MULTI_MEDIA_SERVICE");
        // Every start reads the sort, photo and folder from the intent extras; unset extras keep
        // their defaults (date sort, ids 0). A recreation also restores the index and the coach
        // dialog state.
        if (activity.getIntent().getExtras() != null) {
            Bundle extras = activity.getIntent().getExtras();
            if (extras.containsKey(SORTING_OPT_EXTRA_KEY)) {
                sorting = SortingOption.getById(extras.getInt(SORTING_OPT_EXTRA_KEY));
            }
            if (extras.containsKey(PHOTO_ID_EXTRA_KEY)) {
                curPhotoId = extras.getInt(PHOTO_ID_EXTRA_KEY);
            }
            if (extras.containsKey(FOLDER_ID_EXTRA_KEY)) {
                folderId = extras.getInt(FOLDER_ID_EXTRA_KEY);
            }
        }
        // A restored index is kept as is, so setCurrentIndexBySortOption uses that position rather
        // than searching for curPhotoId again.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SavedControllerDataTag.CUR_INDEX)) {
                curIndex = savedInstanceState.getInt(SavedControllerDataTag.CUR_INDEX);
            }
            if (savedInstanceState.containsKey(DETAIL_COACH_SHOWN)) {
                boolean isCoachShown = savedInstanceState.getBoolean(DETAIL_COACH_SHOWN);
                // Defaults to false because onSaveInstanceState writes this key only when the box
                // was ticked.
                boolean dnsChecked = savedInstanceState.getBoolean(DETAIL_COACH_DO_NOT_SHOW_AGAIN, false);

                if (isCoachShown) {
                    showCoachOnConfigChange(dnsChecked);
                }
            }
        }
        ui.setControllerListener(controllerClickListener);
        dragAndDropController = new MultiMediaDNDCommonController(activity,
                (MultiMediaItemDragGestureDetector.DragNDropGestureControlledUi) ui, mmService);
    }

    /**
     * Shows the coach dialog again after recreation with its checkbox restored, unless the
     * SHOW_MULTIMEDIA_DETAIL_COACH preference is true. It skips the per-session check because that
     * flag was already set when the dialog first appeared.
     */
    private void showCoachOnConfigChange(boolean dnsChecked) {
        CompanionSharedPreferences sharedPreferences = new CompanionSharedPreferences(
                activity);
        boolean isDoNotShowChecked = sharedPreferences.getBoolean(
                "SHOW_MULTIMEDIA_DETAIL_COACH", false);
        if (isDoNotShowChecked == false) {
            coachDialog = CoachDialogBuilder.buildMultimediaDetailCoachDialog(activity);
            coachDialog.show();
            coachDialog.setDoNotShowAgainChecked(dnsChecked);
            // Setting the per-session flag here keeps showIfNeedsMMDetailCoach, which runs next in
            // onResume, from opening a second dialog.
            sharedPreferences.putBoolean("SHOW_MULTIMEDIA_DETAIL_COACH_PER_APP_SESSION",
                    true);
        }
    }

    @Override
    public void onStart() {
        logger.info("onStart");
        super.onStart();
        subscribeAppBroadcasting();
    }

    @Override
    public void onResume() {
        logger.fine("onResume");
        showIfNeedsMMDetailCoach();
        super.onResume();
        loadPhotos();
    }

    /**
     * The dialog opens only when both preference flags are false, and it then sets the per-session
     * flag so later resumes skip it.
     */
    private void showIfNeedsMMDetailCoach() {
        CompanionSharedPreferences sharedPreferences = new CompanionSharedPreferences(
                activity);
        boolean isDoNotShowChecked = sharedPreferences.getBoolean(
                "SHOW_MULTIMEDIA_DETAIL_COACH", false);
        boolean isPerSessionShow = sharedPreferences.getBoolean(
                "SHOW_MULTIMEDIA_DETAIL_COACH_PER_APP_SESSION", false);
        if (isDoNotShowChecked == false && isPerSessionShow == false) {
            coachDialog = CoachDialogBuilder.buildMultimediaDetailCoachDialog(activity);
            coachDialog.show();
            sharedPreferences.putBoolean("SHOW_MULTIMEDIA_DETAIL_COACH_PER_APP_SESSION",
                    true);
        }
    }

    /**
     * Picks the photo list for the current sort, resolves the current position, then attaches the
     * pager adapter and, on tablets, the preview adapter to the new list.
     */
    private void loadPhotos() {
        logger.info("loadPhotos");
        Image item = null;
        switch (sorting) {
            case DATE_OPT: {
                photos = ImageUtil.getPhotosOrderByDate(activity.getContentResolver());
                item = setCurrentIndexBySortOption();
                break;
            }
            case TITLE_OPT: {
                photos = ImageUtil.getPhotosOrderByName(activity.getContentResolver());
                item = setCurrentIndexBySortOption();
                break;
            }
            case FOLDER_OPT: {
                photos = ImageUtil.getPhotosInBucket(activity.getContentResolver(), Integer.toString(folderId));
                item = setCurrentIndexBySortOption();
                break;
            }
            default: {
                break;
            }
        }
        // Both checks are needed. When the search finds no match, item still holds the last photo
        // examined while curIndex stays -1, and when the list is empty item is null.
        if (curIndex == -1 || item == null) {
            return;
        }
        // The preview strip exists only on tablets, which is why GallerySwipeListener touches
        // galleryPreviewAdapter only under the same check.
        if (CompatibilityUtils.isTablet()) {
            galleryPreviewAdapter = new MultiMediaGalleryArrayAdapter(activity,
                    R.layout.multimedia_photo_gallery_preview_item, photos, galleryPreviewSelectionListener);
            galleryPreviewAdapter.loadedImage(item);
            ((MultiMediaPhotoDetailUi) ui).initPhotoPreviewGallery(galleryPreviewAdapter, galleryScrollListener);
            // The scroll is posted so it runs on a later pass of the message loop, after the strip
            // has received its new adapter.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ((MultiMediaPhotoDetailUi) ui).getPhotoPreviewGallery().smoothScrollToPosition(
                            curIndex);
                }
            });
        }
        // The drag-and-drop controller gets the same list the pager shows, so drag positions match
        // the pages.
        dragAndDropController.registerMedia(photos);
        MultiMediaGalleryPageAdapter galleryAdapter = new MultiMediaGalleryPageAdapter(activity, photos, new GalleryClickListener());
        ((MultiMediaPhotoDetailUi) ui).getPhotoGallery().setAdapter(galleryAdapter);
        ((MultiMediaPhotoDetailUi) ui).getPhotoGallery().setOnPageChangeListener(new GallerySwipeListener());
        ((MultiMediaPhotoDetailUi) ui).getPhotoGallery().setCurrentItem(curIndex, true);
        // Starts the countdown so the action bar hides 3 seconds after the photos appear.
        startShowHideTimer();
    }

    /**
     * Returns the selected photo and sets curIndex as a side effect. With curIndex at -1 it
     * searches linearly for curPhotoId; otherwise it trusts the stored index.
     */
    private Image setCurrentIndexBySortOption() {
        Image photo = null;
        if (curIndex == -1) {
            for (int i = 0; i < photos.size(); i++) {
                photo = photos.get(i);
                // Image ids are parsed as decimal integers to compare with the photo id from the
                // intent.
                if (Integer.parseInt(photo.getId()) == curPhotoId) {
                    curIndex = i;
                    break;
                }
            }
        } else {
            // Clamps a stored index when the list shrank, for example index 7 with 5 photos
            // becomes 4. With 0 photos it becomes -1, and the method returns null.
            if (curIndex >= photos.size()) {
                curIndex = photos.size() - 1;
            }
            if (curIndex != -1) {
                photo = photos.get(curIndex);
            }
        }
        return photo;
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed here so its window does not outlive the activity.
        if (coachDialog != null) {
            coachDialog.dismiss();
            coachDialog = null;
        }
        // Pairs with the registration made in onStart.
        unSubscribeAppBroadcasting();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        logger.fine("onSaveInstanceState");
        outState.putInt(SavedControllerDataTag.CUR_INDEX, curIndex);
        // Nothing about the dialog is saved when it is closed, so init will not reopen it.
        if (coachDialog != null && coachDialog.isShowing()) {
            outState.putBoolean(DETAIL_COACH_SHOWN, true);
            if (coachDialog.isDoNotShowAgainChecked()) {
                outState.putBoolean(DETAIL_COACH_DO_NOT_SHOW_AGAIN, true);
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        logger.fine("onRestoreInstanceState");
        // Sets the same index init already restored; loadPhotos in onResume then uses it.
        if (savedInstanceState.containsKey(SavedControllerDataTag.CUR_INDEX)) {
            curIndex = savedInstanceState.getInt(SavedControllerDataTag.CUR_INDEX);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void startShowHideTimer() {
        // Removing the pending callback before posting keeps at most one hide queued and restarts
        // the full 3000 ms countdown.
        handler.removeCallbacks(showHideTimer);
        handler.postDelayed(showHideTimer, 3000);
    }

    /**
     * Matches by file path and falls back to 0, the first page, when no photo has that path.
     */
    private int findPhotoIndex(Image item) {
        int targetIndex = 0;
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).getPath().equals(item.getPath())) {
                targetIndex = i;
                break;
            }
        }
        return targetIndex;
    }

    private void subscribeAppBroadcasting() {
        logger.info("subscribeAppBroadcasting");
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppEvent.DISCONNECT.getFullName());
        intentFilter.addAction(AppEvent.TV_POWER_OFF.getFullName());
        activity.registerReceiver(mmDataBroadcastListener, intentFilter);
    }

    private void unSubscribeAppBroadcasting() {
        logger.info("unSubscribeAppBroadcasting");
        // unregisterReceiver throws when the receiver is not registered, so the failure is logged
        // and ignored.
        try {
            activity.unregisterReceiver(mmDataBroadcastListener);
        } catch (Exception e) {
            logger.throwing(CLASS_NAME, "unSubscribeAppBroadcasting", e);
        }
    }

    private void launchDiscoveryActivity(ActivityIntentAction intentAction) {
        logger.fine("launchDiscoveryActivity");
        final Intent intent = intentAction.getIntentForAction(activity, DiscoveryActivity.class);
        // NEW_TASK with CLEAR_TASK makes discovery the only activity in the new task, and finish
        // closes this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Pauses the hide timer while the preview strip scrolls and restarts it once scrolling stops.
     */
    private final AbsListView.OnScrollListener galleryScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                startShowHideTimer();
            } else {
                handler.removeCallbacks(showHideTimer);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            //do nothing
        }
    };

    /**
     * A tap in the preview strip moves the pager to the same photo and restarts the hide timer.
     */
    private final MultiMediaGalleryArrayAdapter.ListSelectionListener galleryPreviewSelectionListener = new MultiMediaGalleryArrayAdapter.ListSelectionListener() {
        @Override
        public void onSelected(Image item) {
            curIndex = findPhotoIndex(item);
            ((MultiMediaPhotoDetailUi) ui).getPhotoGallery().setCurrentItem(curIndex, true);
            startShowHideTimer();
        }
    };

    /**
     * Keeps curIndex in step with the page shown. On tablets it also marks that photo in the
     * preview adapter and scrolls the strip to it.
     */
    private final class GallerySwipeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            curIndex = position;
            if (CompatibilityUtils.isTablet()) {
                galleryPreviewAdapter.loadedImage(photos.get(curIndex));
                ((MultiMediaPhotoDetailUi) ui).getPhotoPreviewGallery()
                        .smoothScrollToPosition(curIndex);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //do nothing
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            //do nothing
        }
    }

    /**
     * A tap on a page toggles the action bar; showing it also restarts the countdown that hides it
     * again.
     */
    private final class GalleryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (ui.isMenuPanelShown()) {
                ui.hideActionBar();
            } else {
                ui.showActionBar();
                startShowHideTimer();
            }
        }
    }

    private final Runnable showHideTimer = new Runnable() {
        @Override
        public void run() {
            ui.hideActionBar();
        }
    };

    /**
     * Both buttons do nothing until loadPhotos has resolved an index, because they read photos at
     * curIndex.
     */
    private final View.OnClickListener controllerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (curIndex == -1) {
                return;
            }
            if (viewId == R.id.multi_media_photo_add_btn) {
                startShowHideTimer();
                Image item = photos.get(curIndex);
                // A missing service gives the same already-selected toast as a duplicate, and
                // nothing is queued.
                if (mmService == null || mmService.getQueueManager().willBeDuplicateLocalItem(item)) {
                    Toast.makeText(activity, R.string.MAPP_SID_CONTENT_ALREADY_SELECTED, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // Builds the queue item with the current time in milliseconds as a string and
                    // queue play mode.
                    QueueItem queueItem = new QueueItem(item, Long.toString(Calendar.getInstance()
                            .getTimeInMillis()), QueueItem.PlayMode.QUEUE_MODE);
                    mmService.getQueueManager().addLocalItem(queueItem);
                    Toast.makeText(activity, R.string.MAPP_SID_ADDED_TO_QUEUE, Toast.LENGTH_SHORT).show();
                }
            } else if (viewId == R.id.multi_media_photo_queue_btn) {
                startShowHideTimer();
                Media media = photos.get(curIndex);
                if (media != null && mmService != null) {
                    // Pushes the photo in push mode, and PlayLocalMediaHandler handles the
                    // playback result.
                    mmService.playLocalItem(media,
                            new PlayLocalMediaHandler(activity, new QueueItem(media, Long.toString(Calendar.getInstance().getTimeInMillis()),
                                    QueueItem.PlayMode.PUSH_MODE)));
                }
            }
        }
    };

    private final BroadcastReceiver mmDataBroadcastListener = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            logger.entering(CLASS_NAME, "onReceive", action);
            // send message through UI
            if (AppEvent.DISCONNECT.getFullName().equals(action) || AppEvent.TV_POWER_OFF.getFullName().equals(action)) {
                // The discovery launch is posted to a new Handler, so it runs after onReceive
                // returns instead of inside it.
                new Handler().post(runnable);
            }
        }
    };

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            launchDiscoveryActivity(ActivityIntentAction.DISCONNECT_DEVICE);
        }
    };

    /**
     * Holds the saved-state key for curIndex, named after this nested interface so it cannot clash
     * with keys saved by the base controller.
     */
    private interface SavedControllerDataTag {
        String CUR_INDEX = SavedControllerDataTag.class.getName() + ".CUR_INDEX";
    }
}
