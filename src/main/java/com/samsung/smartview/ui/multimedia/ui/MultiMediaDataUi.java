/*
 * Builds the multimedia browsing screen on top of BaseUI. It has tab buttons for photos, videos
 * and music, a grid or a list that shows whatever adapter the controller passes to the display
 * methods, a sort button that opens one of three sorting popups, and a queue panel that slides in
 * from the right. Tab clicks and sort choices post a load to MultiMediaDataController. The
 * screen's state (current media type, sort indexes and data strings, slider and sort-button flags)
 * is written to and read back from the saved Bundle. The popups are built in
 * onRestoreInstanceState or by the public prepare methods, and showHideSortingPopup needs all
 * three to exist. In party mode the media tabs are hidden and the big play button becomes a send
 * button.
 */
package com.samsung.smartview.ui.multimedia.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.samsung.companion.GoogleAnalyticsService;
import com.samsung.companion.GoogleAnalyticsService.TrackerName;
import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.model.util.MediaType;
import com.samsung.smartview.ui.BaseUI;
import com.samsung.smartview.ui.components.view.ImageTextView;
import com.samsung.smartview.ui.dialog.CachedDialogListeners;
import com.samsung.smartview.ui.dialog.coachmarkdialog.CoachDialog;
import com.samsung.smartview.ui.dialog.coachmarkdialog.CoachDialogBuilder;
import com.samsung.smartview.ui.dialog.messagedialog.MessageDialog;
import com.samsung.smartview.ui.multimedia.activity.MultiMediaDataActivity;
import com.samsung.smartview.ui.multimedia.adapter.CheckedListAdapter;
import com.samsung.smartview.ui.multimedia.adapter.CheckedListAdapter.SortingPopupCallback;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaFoldersAdapter;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaMusicAlbumsListAdapter;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaMusicArtistListAdapter;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaMusicArtistsListAdapter;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaMusicGenresListAdapter;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaMusicListAdapter;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaPhotosGridAdapter;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaPhotosListAdapter;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaQueueAdapter;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaQueueAdapter.QueueSizeListener;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaVideosGridAdapter;
import com.samsung.smartview.ui.multimedia.controller.MultiMediaDataController;
import com.samsung.smartview.ui.multimedia.controller.dragndrop.MultiMediaItemDragGestureDetector;
import com.samsung.smartview.ui.multimedia.controller.dragndrop.QueueDragAndSwapListView;
import com.samsung.smartview.ui.multimedia.controller.dragndrop.QueueListRemoveListener;
import com.samsung.smartview.ui.multimedia.controller.queue.MultiMediaDataQueueUiHolder;
import com.samsung.smartview.ui.multimedia.sort.MusicSortingOption;
import com.samsung.smartview.ui.multimedia.sort.SortingOption;
import com.samsung.smartview.ui.multimedia.ui.dlg.SliderSettingsDialog;
import com.samsung.smartview.ui.multimedia.ui.dlg.SliderSettingsDialog.DialogCallback;
import com.samsung.smartview.ui.multimedia.util.SimpleSwipeDetector;
import com.samsung.smartview.ui.multimedia.util.SimpleSwipeDetector.TouchListener;
import com.samsung.smartview.ui.multimedia.util.SwipeGridView;
import com.samsung.smartview.ui.multimedia.util.SwipeListView;
import com.samsung.smartview.util.CompatibilityUtils;
import com.samsung.smartview.util.ResourceUtils;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;

import java.util.logging.Logger;

public class MultiMediaDataUi extends BaseUI implements MultiMediaItemDragGestureDetector.DragNDropGestureControlledUi {

    public static final int SHOW_HIDE_PANELS_INTERVAL = 3000;
    /**
     * Alpha applied to a button's mutated background to dim it while it is disabled, on the 0–255
     * scale where BTN_ENABLED_ALPHA (255) is fully opaque.
     */
    public static final int BTN_DISABLED_ALPHA = 150;
    public static final int BTN_ENABLED_ALPHA = 255;

    private static final String CLASS_NAME = MultiMediaDataUi.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * Holds the id of MediaType IMAGE, VIDEO or AUDIO, set by the display methods. It picks which
     * sorting popup opens and which tab button is checked.
     */
    private int curMediaType;
    /**
     * Sort choices are stored as positions in the popup lists and turned into option enums only
     * when read, through getById.
     */
    private int curPhotosSortOpt;
    private int curVideosSortOpt;
    private int curMusicSortOpt;
    /**
     * Set only when the show animation ends and cleared only when the hide animation ends.
     * onResume re-shows the slider when a restored value is true.
     */
    private boolean isShownSlider;
    /**
     * Copy of the sort button's enabled state, captured in onSaveInstanceState or restored from
     * the Bundle, and applied in onResume. The default true leaves the button usable on a first
     * start.
     */
    private boolean isSortBtnEnable = true;
    /**
     * Extra strings that travel with each sort index through the setters. They are saved only when
     * non-null.
     */
    private String curPhotosSortOptData;
    private String curVideosSortOptData;
    private String curMusicSortOptData;

    /**
     * Label shown while a nested content level is open. Its visibility decides whether Back is
     * consumed here and whether the sort button may be enabled.
     */
    private TextView backHandler;

    private Button sortBtn;
    private CheckedListAdapter photosSortingAdapter;
    private CheckedListAdapter videosSortingAdapter;
    private CheckedListAdapter musicSortingAdapter;
    private PopupWindow photosSortingPopup;
    private PopupWindow videosSortingPopup;
    private PopupWindow musicSortingPopup;
    /**
     * Only one of contentGrid and contentList is visible at a time; the display methods switch
     * between them according to the adapter's type.
     */
    private SwipeGridView contentGrid;
    private SwipeListView contentList;

    /**
     * Root layout. It serves as the anchor for the sorting popups and as the drop target for drag
     * and drop.
     */
    private View allContentHolder;
    /**
     * Queue panel. While hidden it sits past the parent's right edge, pushed out by a negative
     * right margin equal to its width.
     */
    private View slider;
    private View buttonBar;
    private ToggleButton queueBtn;
    private QueueDragAndSwapListView queueListView;
    private View nowPlayingImageContainer;
    private View nowPlayingCentralBtnContainer;
    private MultiMediaDataQueueUiHolder queueUiHolder;
    private TextView queueBigNum;
    private TextView queueSmallNum;
    private Button queueBigBtnPlay;
    private Button queueBigBtnPause;
    private Button queueSmallBtnPlay;
    private Button queueSmallBtnPause;
    private Button queueSmallBtnPrev;
    private Button queueSmallBtnNext;
    private Button queueSettingsBtn;
    private Button queueDeleteBtn;
    private ImageView queueNowPlayingImg;
    private View queueNowPlayingDim;
    private TextView queueNowPlayingName;
    /**
     * Last coach dialog shown by the slider. onStop dismisses it and clears the field.
     */
    private CoachDialog coachDialog;
    /**
     * Dialog callbacks cached under DialogSavedDataTag keys. The object is fetched from the
     * activity in initDlgListeners.
     */
    private CachedDialogListeners cachedDlgListeners;

    /**
     * Field initializers, including uiClickListener and gestureDetector, run after the super
     * constructor and before these calls. The listeners wired in initActionBar, initBottomPanel
     * and initUi are therefore already built.
     */
    public MultiMediaDataUi(CompanionActivity activity, int layoutId, Bundle savedInstanceState) {
        super(activity, layoutId, savedInstanceState);

        initActionBar();
        initBottomPanel();

        initUi();

        initDlgListeners();
    }

    /**
     * Looks up every slider and content view, sets the party-mode or normal look of the queue
     * controls, parks the slider off-screen and gives both content views placeholder adapters and
     * swipe detection.
     */
    private void initUi() {

        queueBtn = (ToggleButton) findViewById(R.id.multi_media_queue_btn);
        queueListView = (QueueDragAndSwapListView) findViewById(R.id.multi_media_slider_list);
        queueBigNum = (TextView) findViewById(R.id.multi_media_queue_items_num_big);
        queueSmallNum = (TextView) findViewById(R.id.multi_media_queue_items_num_small);

        queueBigBtnPlay = (Button) findViewById(R.id.multi_media_slider_big_play_btn);
        queueBigBtnPause = (Button) findViewById(R.id.multi_media_slider_big_pause_btn);
        queueSmallBtnPlay = (Button) findViewById(R.id.multi_media_slider_small_play_btn);
        queueSmallBtnPause = (Button) findViewById(R.id.multi_media_slider_small_pause_btn);
        queueSmallBtnPrev = (Button) findViewById(R.id.multi_media_slider_small_prev_btn);
        queueSmallBtnNext = (Button) findViewById(R.id.multi_media_slider_small_next_btn);
        queueSettingsBtn = (Button) findViewById(R.id.multi_media_slider_settings_btn);
        queueDeleteBtn = (Button) findViewById(R.id.multi_media_slider_delete_btn);

        // Party mode shows the delete button instead of settings, and turns the big play button
        // into an always-enabled send button with its own label and drawable. In normal mode that
        // button starts disabled and dimmed.
        if (MultiMediaDataActivity.isPartyMode()) {
            queueDeleteBtn.setVisibility(View.VISIBLE);
            queueSettingsBtn.setVisibility(View.GONE);
            queueBigBtnPlay.setEnabled(true);
            // mutate() gives this view its own drawable state, so the alpha change does not spread
            // to other views that share the same background drawable.
            queueBigBtnPlay.getBackground().mutate().setAlpha(BTN_ENABLED_ALPHA);

            ((TextView) findViewById(R.id.multi_media_slider_big_play_txt)).setText(R.string.MAPP_SID_SENT_TO_TV);
            queueBigBtnPlay.setBackgroundResource(R.drawable.queue_icon_send_states);

            // Party mode and normal mode show different placeholder views when the queue list is
            // empty.
            queueListView.setEmptyView(findViewById(R.id.partymode_slider_empty));
        } else {
            queueBigBtnPlay.setEnabled(false);
            queueBigBtnPlay.getBackground().mutate().setAlpha(BTN_DISABLED_ALPHA);
            queueListView.setEmptyView(findViewById(R.id.multimedia_slider_empty));
        }

        nowPlayingImageContainer = findViewById(R.id.multi_media_slider_image_container);
        nowPlayingCentralBtnContainer = findViewById(R.id.multi_media_slider_central_container);
        queueNowPlayingImg = (ImageView) findViewById(R.id.multi_media_slider_now_playing_img);
        queueNowPlayingDim = findViewById(R.id.multi_media_slider_now_playing_dim);
        queueNowPlayingName = (TextView) findViewById(R.id.multi_media_slider_now_playing_name);

        backHandler = (TextView) findViewById(R.id.multi_media_back_handler);
        sortBtn = (Button) findViewById(R.id.multi_media_sort_btn);

        allContentHolder = findViewById(R.id.multi_media_data_activity_layout);
        buttonBar = findViewById(R.id.multi_media_btn_bar);
        slider = findViewById(R.id.multi_media_slider);

        // With a fixed layout width of, say, 300 px, the right margin becomes -300. The panel's
        // left edge then meets the parent's right edge. This relies on the layout giving the
        // slider a fixed pixel width rather than a WRAP_CONTENT or MATCH_PARENT constant.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) slider.getLayoutParams();
        int sliderWidth = params.width;
        params.rightMargin = -sliderWidth;
        slider.setLayoutParams(params);

        contentGrid = (SwipeGridView) findViewById(R.id.multi_media_grid_view);
        contentGrid.setEmptyView(findViewById(R.id.multi_media_empty));
        // An empty String adapter keeps getAdapter() non-null before real content arrives.
        // getFirstVisibleItem calls isEmpty() on it without a null check, and because this adapter
        // is empty the Media cast is never reached.
        contentGrid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1));
        // Swipes on either content view go to gestureDetector, which shows or hides the queue
        // slider.
        contentGrid.setGestureDetector(gestureDetector);

        contentList = (SwipeListView) findViewById(R.id.multi_media_list_view);
        contentList.setEmptyView(findViewById(R.id.multi_media_empty));
        contentList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1));
        contentList.setGestureDetector(gestureDetector);
    }

    /**
     * The title depends on party mode. The home and remote-control buttons share uiClickListener,
     * which tells them apart by view id.
     */
    private void initActionBar() {
        ImageTextView moduleName = (ImageTextView) findViewById(R.id.multi_media_name);
        if (MultiMediaDataActivity.isPartyMode()) {
            moduleName.setText(R.string.MAPP_SID_PARTY_MODE);
        } else {
            moduleName.setText(R.string.COM_SID_MULTIMEDIA);
        }
        findViewById(R.id.multi_media_home_btn).setOnClickListener(uiClickListener);
        findViewById(R.id.multi_media_rc_btn).setOnClickListener(uiClickListener);
    }

    /**
     * Every bottom-bar button goes to uiClickListener. Party mode hides the three media tabs and
     * all four dividers, which leaves only the queue and sort buttons visible.
     */
    private void initBottomPanel() {
        findViewById(R.id.multi_media_photos_btn).setOnClickListener(uiClickListener);

        findViewById(R.id.multi_media_videos_btn).setOnClickListener(uiClickListener);

        findViewById(R.id.multi_media_music_btn).setOnClickListener(uiClickListener);

        findViewById(R.id.multi_media_queue_btn).setOnClickListener(uiClickListener);

        findViewById(R.id.multi_media_sort_btn).setOnClickListener(uiClickListener);

        if (MultiMediaDataActivity.isPartyMode()) {
            findViewById(R.id.multi_media_photos_btn).setVisibility(View.GONE);
            findViewById(R.id.multi_media_videos_btn).setVisibility(View.GONE);
            findViewById(R.id.multi_media_music_btn).setVisibility(View.GONE);

            findViewById(R.id.multi_media_btn_bar_div1).setVisibility(View.GONE);
            findViewById(R.id.multi_media_btn_bar_div2).setVisibility(View.GONE);
            findViewById(R.id.multi_media_btn_bar_div3).setVisibility(View.GONE);
            findViewById(R.id.multi_media_btn_bar_div4).setVisibility(View.GONE);
        }
    }

    /**
     * One listener receives clicks from all eight slider controls, so it has to tell them apart
     * from the clicked view.
     */
    public void setQueueControlsListener(View.OnClickListener queueControlsListener) {
        queueBigBtnPlay.setOnClickListener(queueControlsListener);
        queueBigBtnPause.setOnClickListener(queueControlsListener);
        queueSmallBtnPlay.setOnClickListener(queueControlsListener);
        queueSmallBtnPause.setOnClickListener(queueControlsListener);
        queueSmallBtnPrev.setOnClickListener(queueControlsListener);
        queueSmallBtnNext.setOnClickListener(queueControlsListener);
        queueSettingsBtn.setOnClickListener(queueControlsListener);
        queueDeleteBtn.setOnClickListener(queueControlsListener);
    }

    /**
     * Returns null until setQueueAdapter has installed a MultiMediaQueueAdapter on the queue list.
     */
    public MultiMediaQueueAdapter getQueueAdapter() {
        return queueListView.getAdapter() instanceof MultiMediaQueueAdapter ?
                (MultiMediaQueueAdapter) queueListView.getAdapter() : null;
    }

    @Override
    protected void onResume() {
        logger.info("onResume");
        super.onResume();

        // Reapplies the stored sort-button state, because the enabled flag and the dimmed alpha
        // are set together and both must match.
        if (isSortBtnEnable) {
            sortBtn.setEnabled(true);
            sortBtn.getBackground().mutate().setAlpha(BTN_ENABLED_ALPHA);
        } else {
            sortBtn.setEnabled(false);
            sortBtn.getBackground().mutate().setAlpha(BTN_DISABLED_ALPHA);
        }

        // Running showSlider again also repeats its analytics event and coach check.
        if (isShownSlider) {
            showSlider();
        }
    }

    @Override
    protected void onStop() {
        logger.info("onStop");
        super.onStop();
        // Dismissing and clearing the coach here means no coach dialog outlives the stopped
        // screen.
        if (coachDialog != null) {
            coachDialog.dismiss();
            coachDialog = null;
        }

        hideSortingPopups();
    }

    /**
     * Undoes what setQueueAdapter and the settings dialogs registered before the base teardown
     * runs. getQueueAdapter is dereferenced directly, so setQueueAdapter must have been called
     * before.
     */
    @Override
    protected void onDestroy() {
        logger.info("onDestroy");

        getQueueAdapter().unregisterSizeListener(queueSizeListener);
        cachedDlgListeners.removeListener(DialogSavedDataTag.SETTINGS_DLG_TAG);
        cachedDlgListeners.removeListener(DialogSavedDataTag.PARTY_SETTINGS_DLG_TAG);

        super.onDestroy();
    }

    public QueueDragAndSwapListView getQueueListView() {
        return queueListView;
    }

    public MultiMediaDataQueueUiHolder getQueueUiHolder() {
        return queueUiHolder;
    }

    /* Queue Slider : Show */

    private void showSlider() {
        // Open sorting popups are closed first so they do not stay above the slider. Each opening
        // then sends a "Usage of queue" analytics event.
        hideSortingPopups();

        Tracker t = ((GoogleAnalyticsService)activity.getApplication())
                .getTracker(TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder()
                .setCategory("Multimedia")
                .setAction("Usage of queue")
                .build());

        // Slides the panel to translationX 0 over 100 ms. When the animation starts, the right
        // margin is set to 0, so the layout position is inside the parent and the translation
        // alone decides where the panel is drawn.
        slider.animate().translationX(0).setDuration(100).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) slider.getLayoutParams();
                params.rightMargin = 0;
                slider.setLayoutParams(params);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // State is updated only at the end. While the slider is open the sort button is
                // disabled and dimmed, and the coach for the current mode may appear.
                isShownSlider = true;
                queueBtn.setChecked(true);
                sortBtn.setEnabled(false);
                sortBtn.getBackground().mutate().setAlpha(BTN_DISABLED_ALPHA);
                if (activity != null) {
                    if (MultiMediaDataActivity.isPartyMode()) {
                        showIfNeedsPMQueueCoach();
                    } else {
                        showIfNeedsMMQueueCoach();
                    }
                }
                // Asks the grid to redraw once the slider is in place.
                contentGrid.invalidate();
            }
        });
    }

    /* Queue Slider : Hide */

    private void hideSlider() {
        // Slides the panel right by its own width. At the end the negative margin is restored so
        // the hidden layout matches initUi. Because isShownSlider flips only at the end, a queue
        // press during the 100 ms slide still sees the old value.
        slider.animate().translationX(slider.getWidth()).setDuration(100).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) slider.getLayoutParams();
                int sliderWidth = params.width;
                params.rightMargin = -sliderWidth;
                slider.setLayoutParams(params);
                queueBtn.setChecked(false);
                // The sort button is re-enabled only when the back handler is not showing; a
                // nested level keeps it disabled.
                if (!backHandler.isShown()) {
                    sortBtn.setEnabled(true);
                    sortBtn.getBackground().mutate().setAlpha(BTN_ENABLED_ALPHA);
                }
                isShownSlider = false;
            }
        });
    }

    /**
     * Shows the multimedia queue coach only when neither the "do not show" flag nor the
     * per-session flag is set; both read as false when absent. The per-session flag is written
     * true right after showing, which stops repeats while it stays set.
     */
    private void showIfNeedsMMQueueCoach() {
        final CompanionSharedPreferences sharedPreferences = new CompanionSharedPreferences(activity);
        final boolean isDoNotShowChecked = sharedPreferences.getBoolean("SHOW_MULTIMEDIA_QUEUE_COACH", false);
        final boolean isPerSessionShow = sharedPreferences.getBoolean("SHOW_MULTIMEDIA_QUEUE_COACH_PER_APP_SESSION",
                false);
        if (!isDoNotShowChecked && !isPerSessionShow) {
            coachDialog = CoachDialogBuilder.buildMultimediaQueueCoachDialog(activity);
            coachDialog.show();
            sharedPreferences.putBoolean("SHOW_MULTIMEDIA_QUEUE_COACH_PER_APP_SESSION", true);
        }
    }

    /**
     * Same logic as the multimedia coach, but it uses the party-mode keys and the party-mode coach
     * dialog.
     */
    private void showIfNeedsPMQueueCoach() {
        final CompanionSharedPreferences sharedPreferences = new CompanionSharedPreferences(activity);
        final boolean isDoNotShowChecked = sharedPreferences.getBoolean("SHOW_PARTYMODE_QUEUE_COACH", false);
        final boolean isPerSessionShow = sharedPreferences.getBoolean("SHOW_PARTYMODE_QUEUE_COACH_PER_APP_SESSION",
                false);
        if (!isDoNotShowChecked && !isPerSessionShow) {
            coachDialog = CoachDialogBuilder.buildPartyModeQueueCoachDialog(activity);
            coachDialog.show();
            sharedPreferences.putBoolean("SHOW_PARTYMODE_QUEUE_COACH_PER_APP_SESSION", true);
        }
    }

    /* Sorting : Show */

    private void showHideSortingPopup() {
        logger.info("showHideSortingPopup");

        if (photosSortingPopup.isShowing() || musicSortingPopup.isShowing() || videosSortingPopup.isShowing()) {
            hideSortingPopups();
            return;
        }

        // Anchored bottom-left, the y offset of the button-bar height puts the popup just above
        // the bar. The x offset lines the popup's right edge up with the sort button's right edge.
        // For example, a button right at 700 px and a popup width of 180 px give xOff 520. A media
        // type that matches none of the three opens nothing.
        final int yOff = buttonBar.getHeight();
        int xOff = 0;
        if (curMediaType == MediaType.IMAGE.getId()) {
            xOff = sortBtn.getRight() - photosSortingPopup.getWidth();
            photosSortingPopup.showAtLocation(allContentHolder, Gravity.BOTTOM | Gravity.LEFT, xOff, yOff);
        } else if (curMediaType == MediaType.VIDEO.getId()) {
            xOff = sortBtn.getRight() - videosSortingPopup.getWidth();
            videosSortingPopup.showAtLocation(allContentHolder, Gravity.BOTTOM | Gravity.LEFT, xOff, yOff);
        } else if (curMediaType == MediaType.AUDIO.getId()) {
            xOff = sortBtn.getRight() - musicSortingPopup.getWidth();
            musicSortingPopup.showAtLocation(allContentHolder, Gravity.BOTTOM | Gravity.LEFT, xOff, yOff);
        }
    }

    /**
     * Null checks let this run before the prepare methods have built the popups.
     */
    private void hideSortingPopups() {
        logger.info("hideSortingPopups");

        if (photosSortingPopup != null && photosSortingPopup.isShowing()) {
            photosSortingPopup.dismiss();
        }

        if (videosSortingPopup != null && videosSortingPopup.isShowing()) {
            videosSortingPopup.dismiss();
        }

        if (musicSortingPopup != null && musicSortingPopup.isShowing()) {
            musicSortingPopup.dismiss();
        }
    }

    /**
     * Checks the tab whose media type equals curMediaType and unchecks the other two. If none
     * matches, all stay unchecked.
     */
    private void applyTabBtnState() {
        ((Checkable) findViewById(R.id.multi_media_photos_btn)).setChecked(curMediaType == MediaType.IMAGE.getId());

        ((Checkable) findViewById(R.id.multi_media_videos_btn)).setChecked(curMediaType == MediaType.VIDEO.getId());

        ((Checkable) findViewById(R.id.multi_media_music_btn)).setChecked(curMediaType == MediaType.AUDIO.getId());
    }

    /* Create 3 sorting popups and setup their list items */

    public void preparePhotosSortingPopup() {
        View popupView = ((LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.multimedia_sorting_popup, null);
        int width = CompatibilityUtils.isPhone() ? ResourceUtils.getDimension(R.dimen.dimen_115dp_w) : ResourceUtils
                .getDimension(R.dimen.dimen_180dp_w);
        photosSortingPopup = new PopupWindow(popupView, width, LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) popupView.findViewById(R.id.multi_media_sorting_popup_list);

        // List positions follow the string array's order. They are later passed to
        // SortingOption.getById, so a position works as the option's id.
        photosSortingAdapter = new CheckedListAdapter(activity, R.layout.multimedia_sorting_popup_item,
                R.id.multi_media_popup_item_text, R.id.multi_media_popup_item_check_box,
                ResourceUtils.getStringArray(R.array.multi_media_photos_videos_sorting_options));
        photosSortingAdapter.setCallback(new SortingPopupCallback() {

            @Override
            public void onSelected(int position) {
                photosSortingPopup.dismiss();
                // Stores the chosen position with null data, which clears any earlier photos data
                // string, and then reloads photos with the new option.
                setPhotosSortOpt(position, null);
                showPhotosTab();
            }
        });

        listView.setAdapter(photosSortingAdapter);
    }

    /**
     * Builds the videos popup the same way and from the same options array as photos.
     */
    public void prepareVideosSortingPopup() {
        View popupView = ((LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.multimedia_sorting_popup, null);
        int width = CompatibilityUtils.isPhone() ? ResourceUtils.getDimension(R.dimen.dimen_115dp_w) : ResourceUtils
                .getDimension(R.dimen.dimen_180dp_w);
        videosSortingPopup = new PopupWindow(popupView, width, LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) popupView.findViewById(R.id.multi_media_sorting_popup_list);

        videosSortingAdapter = new CheckedListAdapter(activity, R.layout.multimedia_sorting_popup_item,
                R.id.multi_media_popup_item_text, R.id.multi_media_popup_item_check_box,
                ResourceUtils.getStringArray(R.array.multi_media_photos_videos_sorting_options));
        videosSortingAdapter.setCallback(new SortingPopupCallback() {

            @Override
            public void onSelected(int position) {
                videosSortingPopup.dismiss();
                // Only the index is updated here; curVideosSortOptData keeps whatever value it
                // had.
                curVideosSortOpt = position;
                showVideosTab();
            }
        });

        listView.setAdapter(videosSortingAdapter);
    }

    /**
     * Builds the music popup from the music options array. Its positions are read back through
     * MusicSortingOption.getById.
     */
    public void prepareMusicSortingPopup() {
        View popupView = ((LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.multimedia_sorting_popup, null);
        int width = CompatibilityUtils.isPhone() ? ResourceUtils.getDimension(R.dimen.dimen_115dp_w) : ResourceUtils
                .getDimension(R.dimen.dimen_180dp_w);
        musicSortingPopup = new PopupWindow(popupView, width, LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) popupView.findViewById(R.id.multi_media_sorting_popup_list);

        musicSortingAdapter = new CheckedListAdapter(activity, R.layout.multimedia_sorting_popup_item,
                R.id.multi_media_popup_item_text, R.id.multi_media_popup_item_check_box,
                ResourceUtils.getStringArray(R.array.multi_media_music_sorting_options));
        musicSortingAdapter.setCallback(new SortingPopupCallback() {

            @Override
            public void onSelected(int position) {
                musicSortingPopup.dismiss();
                // Only the index is updated here; curMusicSortOptData keeps whatever value it had.
                curMusicSortOpt = position;
                showMusicTab();
            }
        });

        listView.setAdapter(musicSortingAdapter);
    }

    /**
     * new Handler() binds to the current thread's looper. The load therefore runs after the
     * current event finishes, for example after the popup's dismissal, and uses the sort option
     * stored at that moment.
     */
    private void showPhotosTab() {
        // Load on a later pass of the message loop
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                ((MultiMediaDataController) activity.getController()).loadPhotos(getCurPhotosSortOpt());
            }
        });

    }

    /**
     * Posts the videos load with the current videos sort option, in the same way as showPhotosTab.
     */
    private void showVideosTab() {
        // Load on a later pass of the message loop
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                ((MultiMediaDataController) activity.getController()).loadVideos(getCurVideosSortOpt());
            }
        });

    }

    /**
     * Posts the music load with the current music sort option, in the same way as showPhotosTab.
     */
    private void showMusicTab() {
        // Load on a later pass of the message loop
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                ((MultiMediaDataController) activity.getController()).loadMusic(getCurMusicSortOpt());
            }
        });
    }

    public int getCurMediaType() {
        return curMediaType;
    }

    /**
     * Shows or hides the back label and keeps the sort button in step with it. The button ends up
     * enabled only when neither the back label nor the slider is showing, which mirrors the check
     * in hideSlider.
     */
    private void showHideBackHandler(boolean show) {
        hideSortingPopups();

        if (show) {
            backHandler.setVisibility(View.VISIBLE);
            sortBtn.setEnabled(false);
            sortBtn.getBackground().mutate().setAlpha(BTN_DISABLED_ALPHA);
        } else {
            backHandler.setVisibility(View.GONE);
            if (!isShownSlider) {
                sortBtn.setEnabled(true);
                sortBtn.getBackground().mutate().setAlpha(BTN_ENABLED_ALPHA);
            }
        }
    }

    /**
     * Sets the media type and tab state first. Grid-style adapters (photo grid, folders) go to the
     * grid and the photo list adapter goes to the list. Any other adapter type leaves both views
     * unchanged.
     */
    public void displayPhotosContent(ListAdapter adapter, boolean isBackHandlerActive) {
        showHideBackHandler(isBackHandlerActive);
        curMediaType = MediaType.IMAGE.getId();
        applyTabBtnState();
        if (adapter instanceof MultiMediaPhotosGridAdapter || adapter instanceof MultiMediaFoldersAdapter) {
            contentGrid.setAdapter(adapter);
            contentGrid.setVisibility(View.VISIBLE);
            contentList.setVisibility(View.GONE);
        } else if (adapter instanceof MultiMediaPhotosListAdapter) {
            contentList.setAdapter(adapter);
            contentList.setVisibility(View.VISIBLE);
            contentGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Reads from the grid when it is visible and otherwise from the list. Returns null when that
     * view's adapter is empty; otherwise the item is cast to Media.
     */
    public Media getFirstVisibleItem() {
        Media res = null;
        if (contentGrid.getVisibility() == View.VISIBLE) {
            final ListAdapter adapter = contentGrid.getAdapter();
            if (!adapter.isEmpty()) {
                res = (Media) adapter.getItem(contentGrid.getFirstVisiblePosition());
            }
        } else {
            final ListAdapter adapter = contentList.getAdapter();
            if (!adapter.isEmpty()) {
                res = (Media) adapter.getItem(contentList.getFirstVisiblePosition());
            }
        }
        return res;
    }

    /**
     * Follows the same visibility rule as getFirstVisibleItem, so a saved position and
     * scrollToPosition refer to the same view.
     */
    public int getFirstVisiblePosition() {
        return contentGrid.getVisibility() == View.VISIBLE ? contentGrid.getFirstVisiblePosition() : contentList
                .getFirstVisiblePosition();
    }

    /**
     * Jumps without animation to the position in whichever content view getFirstVisiblePosition
     * would read.
     */
    public void scrollToPosition(int position) {
        if (contentGrid.getVisibility() == View.VISIBLE) {
            contentGrid.setSelection(position);
        } else {
            contentList.setSelection(position);
        }
    }

    /**
     * Only the video grid and folder adapters are accepted, and both go to the grid. Any other
     * type changes only the media type and tabs.
     */
    public void displayVideosContent(ListAdapter adapter, boolean isBackHandlerActive) {
        showHideBackHandler(isBackHandlerActive);
        curMediaType = MediaType.VIDEO.getId();
        applyTabBtnState();
        if (adapter instanceof MultiMediaVideosGridAdapter || adapter instanceof MultiMediaFoldersAdapter) {
            contentGrid.setAdapter(adapter);
            contentGrid.setVisibility(View.VISIBLE);
            contentList.setVisibility(View.GONE);
        }
    }

    /**
     * The five music list adapter types go to the list and folders go to the grid. Any other type
     * changes only the media type and tabs.
     */
    public void displayMusicContent(ListAdapter adapter, boolean isBackHandlerActive) {
        showHideBackHandler(isBackHandlerActive);
        curMediaType = MediaType.AUDIO.getId();
        applyTabBtnState();
        if (adapter instanceof MultiMediaMusicArtistsListAdapter || adapter instanceof MultiMediaMusicListAdapter
                || adapter instanceof MultiMediaMusicArtistListAdapter || adapter instanceof MultiMediaMusicAlbumsListAdapter
                || adapter instanceof MultiMediaMusicGenresListAdapter) {
            contentList.setAdapter(adapter);
            contentList.setVisibility(View.VISIBLE);
            contentGrid.setVisibility(View.GONE);
        } else if (adapter instanceof MultiMediaFoldersAdapter) {
            contentGrid.setAdapter(adapter);
            contentGrid.setVisibility(View.VISIBLE);
            contentList.setVisibility(View.GONE);
        }
    }

    /* Save Instance state and restore it */

    @Override
    public void onSaveInstanceState(Bundle outState) {
        logger.info("onSaveInstanceState");
        // The live sort-button state is captured into the field first, so both the Bundle and a
        // later onResume use the same value.
        isSortBtnEnable = sortBtn.isEnabled();

        outState.putBoolean(SavedUiDataTag.IS_SORT_BTN_ENABLE, isSortBtnEnable);

        outState.putInt(SavedUiDataTag.CURRENT_MEDIA_TYPE, curMediaType);

        outState.putInt(SavedUiDataTag.CURRENT_PHOTOS_SORT_OPT, curPhotosSortOpt);

        outState.putInt(SavedUiDataTag.CURRENT_VIDEOS_SORT_OPT, curVideosSortOpt);

        outState.putInt(SavedUiDataTag.CURRENT_MUSIC_SORT_OPT, curMusicSortOpt);

        outState.putBoolean(SavedUiDataTag.IS_SHOWN_SLIDER, isShownSlider);

        // Data strings are written only when non-null. Restore checks containsKey, so a missing
        // key leaves the field unchanged.
        if (curMusicSortOptData != null) {
            outState.putString(SavedUiDataTag.CURRENT_MUSIC_SORT_OPT_DATA, curMusicSortOptData);
        }

        if (curVideosSortOptData != null) {
            outState.putString(SavedUiDataTag.CURRENT_VIDEOS_SORT_OPT_DATA, curVideosSortOptData);
        }

        if (curPhotosSortOptData != null) {
            outState.putString(SavedUiDataTag.CURRENT_PHOTOS_SORT_OPT_DATA, curPhotosSortOptData);
        }
        // Records whether a coach is on screen and whether its "do not show again" box is checked,
        // under keys that depend on party mode.
        if (MultiMediaDataActivity.isPartyMode()) {
            if (coachDialog != null && coachDialog.isShowing()) {
                outState.putBoolean("PM_QUEUE_COACH_SHOWN", true);
                if (coachDialog.isDoNotShowAgainChecked()) {
                    outState.putBoolean("PM_QUEUE_COACH_DO_NOT_SHOW_AGAIN", true);
                }
            }
        } else {
            if (coachDialog != null && coachDialog.isShowing()) {
                outState.putBoolean("QUEUE_COACH_SHOWN", true);
                if (coachDialog.isDoNotShowAgainChecked()) {
                    outState.putBoolean("QUEUE_COACH_DO_NOT_SHOW_AGAIN", true);
                }
            }
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        logger.info("onRestoreInstanceState");

        // The popups and their adapters are built before the Bundle is read, because restoring
        // each sort index also marks it selected in that popup's adapter. They are built even when
        // the Bundle is null.
        preparePhotosSortingPopup();
        prepareVideosSortingPopup();
        prepareMusicSortingPopup();

        if (savedInstanceState != null) {

            // Each value is restored only when its key is present, so a partial Bundle leaves the
            // other fields at their current values.
            if (savedInstanceState.containsKey(SavedUiDataTag.CURRENT_MEDIA_TYPE)) {
                curMediaType = savedInstanceState.getInt(SavedUiDataTag.CURRENT_MEDIA_TYPE);
            }

            if (savedInstanceState.containsKey(SavedUiDataTag.CURRENT_PHOTOS_SORT_OPT)) {
                curPhotosSortOpt = savedInstanceState.getInt(SavedUiDataTag.CURRENT_PHOTOS_SORT_OPT);
                photosSortingAdapter.setSelectedItem(curPhotosSortOpt);
            }

            if (savedInstanceState.containsKey(SavedUiDataTag.CURRENT_VIDEOS_SORT_OPT)) {
                curVideosSortOpt = savedInstanceState.getInt(SavedUiDataTag.CURRENT_VIDEOS_SORT_OPT);
                videosSortingAdapter.setSelectedItem(curVideosSortOpt);
            }

            if (savedInstanceState.containsKey(SavedUiDataTag.CURRENT_MUSIC_SORT_OPT)) {
                curMusicSortOpt = savedInstanceState.getInt(SavedUiDataTag.CURRENT_MUSIC_SORT_OPT);
                musicSortingAdapter.setSelectedItem(curMusicSortOpt);
            }

            if (savedInstanceState.containsKey(SavedUiDataTag.CURRENT_MUSIC_SORT_OPT_DATA)) {
                curMusicSortOptData = savedInstanceState.getString(SavedUiDataTag.CURRENT_MUSIC_SORT_OPT_DATA);
            }

            if (savedInstanceState.containsKey(SavedUiDataTag.CURRENT_VIDEOS_SORT_OPT_DATA)) {
                curVideosSortOptData = savedInstanceState.getString(SavedUiDataTag.CURRENT_VIDEOS_SORT_OPT_DATA);
            }

            if (savedInstanceState.containsKey(SavedUiDataTag.CURRENT_PHOTOS_SORT_OPT_DATA)) {
                curPhotosSortOptData = savedInstanceState.getString(SavedUiDataTag.CURRENT_PHOTOS_SORT_OPT_DATA);
            }

            if (savedInstanceState.containsKey(SavedUiDataTag.IS_SHOWN_SLIDER)) {
                isShownSlider = savedInstanceState.getBoolean(SavedUiDataTag.IS_SHOWN_SLIDER);
            }

            if (savedInstanceState.containsKey(SavedUiDataTag.IS_SORT_BTN_ENABLE)) {
                isSortBtnEnable = savedInstanceState.getBoolean(SavedUiDataTag.IS_SORT_BTN_ENABLE);
            }
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected boolean onBackPressed() {
        boolean handled;
        // While a nested level is open, Back acts like a tap on the back label and is reported as
        // handled. Otherwise the base class decides.
        if (backHandler.getVisibility() == View.VISIBLE) {
            backHandler.performClick();
            handled = true;
        } else {
            handled = super.onBackPressed();
        }
        return handled;
    }

    /**
     * Sets only the label and the click action. Visibility is controlled by the display methods
     * through showHideBackHandler.
     */
    public void setupBackHandler(CharSequence text, OnClickListener backClickListener) {
        backHandler.setText(text);
        backHandler.setOnClickListener(backClickListener);
    }

    public void setQueueAdapter(MultiMediaQueueAdapter adapter, QueueListRemoveListener removeQueueListener) {
        // Registers the badge listener that onDestroy later unregisters. The holder collects the
        // slider's playback controls for use by the queue code.
        adapter.registerSizeListener(queueSizeListener);
        queueUiHolder = new MultiMediaDataQueueUiHolder(queueBigBtnPlay, queueBigBtnPause, queueSmallBtnPlay, queueSmallBtnPause,
                queueSmallBtnPrev, queueSmallBtnNext, queueSettingsBtn, queueDeleteBtn, nowPlayingImageContainer,
                nowPlayingCentralBtnContainer);
        // Both count badges are hidden and cleared until the adapter reports its first size.
        queueBigNum.setVisibility(View.GONE);
        queueBigNum.setText("");
        queueSmallNum.setVisibility(View.GONE);
        queueSmallNum.setText("");
        // The remove listener is passed to the queue list view.
        queueListView.setAdapter(adapter);
        queueListView.registerRemoveListener(removeQueueListener);
    }

    public void setOnDragListener(OnDragListener dragListener) {
        // Setting the drag listener on the root layout means a drop anywhere on the screen reaches
        // it.
        allContentHolder.setOnDragListener(dragListener);
    }

    /**
     * The badge shows counts 1–9 in the small view and 10 or more in the big view. A size of 0 or less
     * hides both.
     */
    private final QueueSizeListener queueSizeListener = new QueueSizeListener() {

        @Override
        public void onNewSize(int size) {
            logger.info("onNewSize: " + size);
            if (size > 0) {
                if (size < 10) {
                    queueBigNum.setVisibility(View.GONE);
                    queueSmallNum.setVisibility(View.VISIBLE);
                    // The count is converted to a String because setText(int) would treat the
                    // number as a string resource id.
                    queueSmallNum.setText(Integer.toString(size));
                } else {
                    queueSmallNum.setVisibility(View.GONE);
                    queueBigNum.setVisibility(View.VISIBLE);
                    queueBigNum.setText(Integer.toString(size));
                }
            } else {
                queueBigNum.setVisibility(View.GONE);
                queueSmallNum.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Each call returns a new holder that wraps the slider's now-playing image, dim overlay and
     * name. This lets those views be handled through the queue adapter's ViewHolder type.
     */
    public MultiMediaQueueAdapter.ViewHolder getNowPlayingHolder() {
        MultiMediaQueueAdapter.ViewHolder nowPlayingHolder = new MultiMediaQueueAdapter.ViewHolder();
        nowPlayingHolder.setImage(queueNowPlayingImg);
        nowPlayingHolder.setDim(queueNowPlayingDim);
        nowPlayingHolder.setMediaName(queueNowPlayingName);
        return nowPlayingHolder;
    }

    public void scrollQueueToPosition(int position) {
        // Scrolls the queue list with animation, unlike scrollToPosition, which jumps.
        queueListView.smoothScrollToPosition(position);
    }

    /**
     * Maps the stored popup position back to an option through getById.
     */
    public SortingOption getCurPhotosSortOpt() {
        return SortingOption.getById(curPhotosSortOpt);
    }

    public SortingOption getCurVideosSortOpt() {
        return SortingOption.getById(curVideosSortOpt);
    }

    public MusicSortingOption getCurMusicSortOpt() {
        return MusicSortingOption.getById(curMusicSortOpt);
    }

    /**
     * Sets the index and its data together; null data is allowed and is then left out of the saved
     * Bundle.
     */
    public void setPhotosSortOpt(int curPhotosSortOpt, String data) {
        this.curPhotosSortOpt = curPhotosSortOpt;
        this.curPhotosSortOptData = data;
    }

    public void setMusicSortOpt(int curMusicSortOpt, String data) {
        this.curMusicSortOpt = curMusicSortOpt;
        this.curMusicSortOptData = data;
    }

    public void setVideosSortOpt(int curVideosSortOpt, String data) {
        this.curVideosSortOpt = curVideosSortOpt;
        this.curVideosSortOptData = data;
    }

    public String getCurPhotosSortOptData() {
        return curPhotosSortOptData;
    }

    public String getCurVideosSortOptData() {
        return curVideosSortOptData;
    }

    public String getCurMusicSortOptData() {
        return curMusicSortOptData;
    }

    public CheckedListAdapter getPhotosSortingAdapter() {
        return photosSortingAdapter;
    }

    public CheckedListAdapter getVideosSortingAdapter() {
        return videosSortingAdapter;
    }

    public CheckedListAdapter getMusicSortingAdapter() {
        return musicSortingAdapter;
    }

    /**
     * The callback is cached under the same tag that is used as the fragment tag. An
     * IllegalStateException from showing, which FragmentManager throws when state has already been
     * saved, is swallowed, so in that case the dialog simply does not appear.
     */
    public void showSettingsDlg(int actualSelection, DialogCallback selectionCallback) {
        try {
            cachedDlgListeners.putListener(DialogSavedDataTag.SETTINGS_DLG_TAG, selectionCallback);
            MessageDialog messageDialog = new SliderSettingsDialog(actualSelection, selectionCallback);
            messageDialog.title(R.string.COM_SLIDESHOW_SETTINGS);
            messageDialog.negativeButton(R.string.COM_SID_CANCEL);
            messageDialog.positiveButton(R.string.COM_SID_OK);
            messageDialog.show(activity.getFragmentManager(), DialogSavedDataTag.SETTINGS_DLG_TAG);
        } catch (final IllegalStateException e) {}
    }

    /**
     * Shows a clear-all confirmation with OK and Cancel and caches the listener under the party
     * tag. Unlike showSettingsDlg, an IllegalStateException here is not caught.
     */
    public void showPartySettingsDlg(OnClickListener listener) {
        cachedDlgListeners.putListener(DialogSavedDataTag.PARTY_SETTINGS_DLG_TAG, listener);
        MessageDialog messageDialog = new MessageDialog();
        messageDialog.title(R.string.COM_IDWS_MOIP_CLEAR_ALL);
        messageDialog.positiveButton(R.string.COM_SID_OK);
        messageDialog.negativeButton(R.string.COM_SID_CANCEL);
        messageDialog.message(R.string.MAPP_SID_WANT_CLEAR_LIST);
        messageDialog.show(activity.getFragmentManager(), DialogSavedDataTag.PARTY_SETTINGS_DLG_TAG);
    }

    /**
     * Every branch except sort first closes the sorting popups. Tab branches uncheck the other two
     * tabs at once and post the load. The clicked tab keeps the state its own toggle gave it until
     * a display method calls applyTabBtnState.
     */
    private final View.OnClickListener uiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.multi_media_home_btn) {

                hideSortingPopups();
                ((MultiMediaDataActivity) activity).performBackClick();

            } else if (id == R.id.multi_media_rc_btn) {

                hideSortingPopups();
                ((MultiMediaDataActivity) activity).showRemoteControl();

            } else if (id == R.id.multi_media_photos_btn) {

                hideSortingPopups();

                ((Checkable) findViewById(R.id.multi_media_videos_btn)).setChecked(false);

                ((Checkable) findViewById(R.id.multi_media_music_btn)).setChecked(false);

                showPhotosTab();

            } else if (id == R.id.multi_media_videos_btn) {

                hideSortingPopups();

                ((Checkable) findViewById(R.id.multi_media_photos_btn)).setChecked(false);

                ((Checkable) findViewById(R.id.multi_media_music_btn)).setChecked(false);

                showVideosTab();

            } else if (id == R.id.multi_media_music_btn) {

                hideSortingPopups();

                ((Checkable) findViewById(R.id.multi_media_photos_btn)).setChecked(false);

                ((Checkable) findViewById(R.id.multi_media_videos_btn)).setChecked(false);

                showMusicTab();

            } else if (id == R.id.multi_media_queue_btn) {

                hideSortingPopups();
                // Chooses hide or show from isShownSlider, which changes only when an animation
                // ends.
                if (isShownSlider) {
                    hideSlider();
                } else {
                    showSlider();
                }

            } else if (id == R.id.multi_media_sort_btn) {

                showHideSortingPopup();
            }
        }
    };

    /**
     * Built in a field initializer from activity, and attached to both content views in initUi. A
     * left swipe opens the queue slider and a right swipe closes it.
     */
    private final GestureDetector gestureDetector = new GestureDetector(activity, new SimpleSwipeDetector(new TouchListener() {

        @Override
        public void onSwipeRight() {
            hideSlider();
        }

        @Override
        public void onSwipeLeft() {
            showSlider();
        }
    }, activity));

    /**
     * Tags are prefixed with this interface's class name so they stay distinct. Each one is both a
     * fragment tag and a cache key, and both are removed in onDestroy.
     */
    private interface DialogSavedDataTag {
        String SETTINGS_DLG_TAG = DialogSavedDataTag.class.getName() + ".SETTINGS_DLG";
        String PARTY_SETTINGS_DLG_TAG = DialogSavedDataTag.class.getName() + ".PARTY_SETTINGS_DLG";
    }

    /**
     * Bundle keys for the values saved in onSaveInstanceState, prefixed with this interface's
     * class name so they stay distinct within the Bundle.
     */
    private interface SavedUiDataTag {
        String CURRENT_MEDIA_TYPE = SavedUiDataTag.class.getName() + ".CURRENT_MEDIA_TYPE";
        String CURRENT_PHOTOS_SORT_OPT = SavedUiDataTag.class.getName() + ".CURRENT_PHOTOS_SORT_OPT";
        String CURRENT_VIDEOS_SORT_OPT = SavedUiDataTag.class.getName() + ".CURRENT_VIDEOS_SORT_OPT";
        String CURRENT_MUSIC_SORT_OPT = SavedUiDataTag.class.getName() + ".CURRENT_MUSIC_SORT_OPT";
        String CURRENT_PHOTOS_SORT_OPT_DATA = SavedUiDataTag.class.getName() + ".CURRENT_PHOTOS_SORT_OPT_DATA";
        String CURRENT_VIDEOS_SORT_OPT_DATA = SavedUiDataTag.class.getName() + ".CURRENT_VIDEOS_SORT_OPT_DATA";
        String CURRENT_MUSIC_SORT_OPT_DATA = SavedUiDataTag.class.getName() + ".CURRENT_MUSIC_SORT_OPT_DATA";
        String IS_SHOWN_SLIDER = SavedUiDataTag.class.getName() + ".IS_SHOWN_SLIDER";
        String IS_SORT_BTN_ENABLE = SavedUiDataTag.class.getName() + ".IS_SORT_BTN_ENABLE";
    }

    /**
     * Fetches the shared dialog-listener cache through the activity's getSystemService under a
     * custom service name and casts it. The settings dialog methods and onDestroy dereference the
     * result.
     */
    private void initDlgListeners() {
        cachedDlgListeners = (CachedDialogListeners) activity.getSystemService("com.samsung.companion.COMPANION_CACHED_DIALOG_LISTENERS");
    }
}
