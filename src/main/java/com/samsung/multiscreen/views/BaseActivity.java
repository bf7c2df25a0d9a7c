/*
 * Provides the shared screen logic for activities that send local media to a TV and manage a play
 * queue there, with most work delegated to the MultiScreenController singleton. Subclasses call
 * initQueue to wire the sliding queue panel, its swipe-to-dismiss list and the drag targets, and
 * onResume then registers the activity as the controller's callback and syncs the play controls. A
 * drag, or a direct call to sendMessage, goes through launch and channel checks: LoadingTask waits
 * out an app launch, launchAndConnect and connectToChannel open the channel, and SendMessageTask
 * then looks up the media and pushes or queues it. The controller's play, pause, stop and
 * invalidateNowPlaying calls update the now-playing panel on the UI thread.
 */
package com.samsung.multiscreen.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.channel.Channel;
import com.samsung.multiscreen.channel.ChannelError;
import com.samsung.multiscreen.controllers.Callback;
import com.samsung.multiscreen.controllers.MediaController;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.models.QueueItem;
import com.samsung.multiscreen.twonky.TwonkyController;
import com.samsung.multiscreen.util.Constants;
import com.samsung.multiscreen.util.Util;
import com.samsung.multiscreen.views.custom.CustomDialogue;
import com.samsung.multiscreen.views.custom.CustomToast;
import com.samsung.multiscreen.views.custom.SlidingLayer;
import com.samsung.multiscreen.views.dragndrop.DynamicListView;
import com.samsung.multiscreen.views.dragndrop.QueueAdapter;
import com.samsung.multiscreen.views.dragndrop.SwipeDismissListViewTouchListener;
import com.samsung.multiscreen.views.fragments.TutorialFragment;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Base activity that handles the common events such as queue behaviour,
 * back button, talking to the channel, showing dialogues, etc.
 */
public class BaseActivity extends Activity implements TutorialFragment.DrawTutorial {

    /**
     * Cached from the controller by connectToChannel; the controller remains the owner of the
     * channel.
     */
    Channel channel;
    /**
     * Dialogue title and message, read from string resources in onCreate.
     */
    String title;
    String message;
    /**
     * Assigned from outside this class; showDialog and hideDialog do nothing while it is null.
     */
    public CustomDialogue progress;
    RelativeLayout content;
    QueueAdapter queueAdapter;
    DynamicListView queueList;
    RelativeLayout empty;
    /**
     * Tracks whether the queue panel is open, so toogleQueue knows which way to go;
     * SlideQueueCallback also updates it when the user drags the layer.
     */
    boolean isQueueShown = false;
    /**
     * True when the next activity switch should have no animation; showQueueSettings and
     * showErrorMessage set it, and onResume clears it.
     */
    boolean fadeTransition = false;
    boolean isPlaying = false;
    TextView startPlayQueueBtn;
    LinearLayout queueControls;
    TextView tooglePanelBtn;
    TextView nextQueueBtn;
    TextView backQueueBtn;
    TutorialFragment fragmentTutorial;
    View toogleBtn;
    FrameLayout main;
    View controls;
    SharedPreferences prefs;
    /**
     * One listener instance is shared by the sliding queue layer and the control buttons, so drag
     * state such as canSend carries across both targets.
     */
    PushDragListener dragListener = new PushDragListener();
    SlidingLayer mSlidingLayer;
    MediaController mediaHelper;
    RelativeLayout nowPlayingPanel;
    /**
     * The most recent LoadingTask; it is cancelled in onStop and before a new one replaces it, so
     * at most one loading dialogue is driven from here.
     */
    LoadingTask loader = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Sets up the action bar back icon, the preferences, the media lookup helper and the
        // dialogue strings, and keeps the screen on while the activity is visible.
        super.onCreate(savedInstanceState);
        if (getActionBar() != null) {
            getActionBar().setHomeButtonEnabled(true);
            final Drawable back = getResources().getDrawable(
                    R.drawable.ic_back_multiscreen);
            getActionBar().setIcon(back);
        }
        this.prefs = this.getSharedPreferences(
                Constants.APP_PREFERENCES, Context.MODE_PRIVATE);
        mediaHelper = new MediaController(this);
        this.title = this.getString(R.string.dialogue_title);
        this.message = this.getString(R.string.dialogue_message);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        // Makes this activity the controller's callback target and asks the TV for its current
        // media so the controls can be refreshed. hideQueue relies on mSlidingLayer and toogleBtn,
        // so a subclass has to call initQueue before this runs. The queue stays open only when a
        // now-playing view was recorded, and that view is cleared right after so the next resume
        // hides the queue again.
        super.onResume();
        this.fadeTransition = false;
        MultiScreenController.getInstance().setCallback(this);
        MultiScreenController.getInstance().sendValue(MultiScreenController.MESSAGE_TYPE_CURRENT_MEDIA);
        if (MultiScreenController.getInstance().getNowPlayingView() == null) {
            this.hideQueue();
        }
        restorePlayControls();
        MultiScreenController.getInstance().setNowPlayingView(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses no transition after showQueueSettings or showErrorMessage, and the enter/leave
        // animations for every other switch.
        if (this.fadeTransition) {
            this.overridePendingTransition(0, 0);
        } else {
            this.overridePendingTransition(R.anim.anim_enter,
                    R.anim.anim_leave);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops a pending LoadingTask so that it does not keep polling, and so that its dialogue
        // and callback do not fire while the activity is stopped.
        if (loader != null) {
            loader.cancel(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returning false means no options menu is shown; the action bar home icon is still
        // handled in onOptionsItemSelected.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            // The home icon acts like the back key, and the event still goes on to the superclass.
            case android.R.id.home:
                this.onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a progress dialogue to the user asking to wait.
     */
    public void showDialog() {
        // Posted to the UI thread so it can be called from background threads such as channel
        // callbacks.
        this.runOnUiThread(new Runnable() {
            public void run() {
                if (BaseActivity.this.progress != null) {
                    BaseActivity.this.progress.showDialogue();
                }
            }
        });
    }

    /**
     * Hides the previous progress dialogue.
     */
    public void hideDialog() {
        this.runOnUiThread(new Runnable() {
            public void run() {
                if (BaseActivity.this.progress != null) {
                    BaseActivity.this.progress.dismiss();
                }
            }
        });
    }

    /**
     * Navigates back to the previous activity of the stack. It simply calls to
     * the default onBackPressed callback
     * 
     * @param back the view where the event was originated
     */
    public void onBack(final View back) {
        // Lets a layout click handler (the view argument) trigger the standard back navigation.
        this.onBackPressed();
    }

    // ----------------------------------------
    // Queue related methods
    // ----------------------------------------

    /**
     * Fires when the user press the queue button.
     * 
     * @param view the view that dispatched the touch event
     */
    public void toogleQueue(final View view) {
        // Opens or closes the panel based on isQueueShown, not on the layer's own state.
        if (!this.isQueueShown) {
            this.showQueue();
        } else {
            this.hideQueue();
        }
    }

    /**
     * Configures the queue sliding menu.
     */
    protected void initQueue() {

        // Pins the queue layer to the right edge and makes the shadow and visible offset the same
        // width, QUEUE_LEFT_BORDER_WIDTH_DP converted to pixels for this screen's density.
        this.mSlidingLayer = (SlidingLayer) this
                .findViewById(R.id.queue_frame_multiscreen);
        final RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) this.mSlidingLayer
                .getLayoutParams();
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mSlidingLayer.setLayoutParams(rlp);
        this.mSlidingLayer.setShadowWidth(Util.dp2px(
                Constants.QUEUE_LEFT_BORDER_WIDTH_DP, this));
        this.mSlidingLayer.setOffsetWidth(Util.dp2px(
                Constants.QUEUE_LEFT_BORDER_WIDTH_DP, this));
        this.mSlidingLayer.setShadowDrawable(R.drawable.queue_shadow_shape);
        // SlideQueueCallback keeps the content width, the toggle icon and isQueueShown in step
        // when the layer opens or closes.
        this.mSlidingLayer.setOnInteractListener(new SlideQueueCallback());
        this.mSlidingLayer.setOnDragListener(dragListener);

        this.toogleBtn = this.findViewById(R.id.btn_queue_multiscreen);
        this.main = (FrameLayout) this
                .findViewById(R.id.content_frame_multiscreen);
        this.empty = (RelativeLayout) this
                .findViewById(R.id.queue_empty_state);
        this.startPlayQueueBtn = (TextView) this
                .findViewById(R.id.queue_nowplaying_controls_play);
        this.tooglePanelBtn = (TextView) this
                .findViewById(R.id.queue_nowplaying_toogle);
        this.tooglePanelBtn.setEnabled(true);
        this.tooglePanelBtn.setActivated(true);
        this.queueControls = (LinearLayout) this
                .findViewById(R.id.queue_nowplaying_controls);
        // The play/next/back row stays hidden until play() shows it.
        queueControls.setVisibility(View.GONE);
        this.controls = this
                .findViewById(R.id.control_buttons_multiscreen);
        controls.setOnDragListener(dragListener);

        // The adapter is built on the controller's queue list, and redrawQueue later swaps in the
        // controller's current list.
        final List<QueueItem> queueDatasource = MultiScreenController.getInstance()
                .getQueue();

        this.queueAdapter = new QueueAdapter(this, 0, queueDatasource);
        this.queueList = (DynamicListView) findViewById(R.id.queue_listview);
        this.queueList.setAdapter(this.queueAdapter);
        this.queueList.setChoiceMode(DynamicListView.CHOICE_MODE_SINGLE);

        // Swiping a row removes it both from the adapter and from the controller's queue.
        final SwipeDismissListViewTouchListener touchListener = new SwipeDismissListViewTouchListener(
                this.queueList, new SwipeDismissListViewTouchListener.DismissCallbacks() {
                    @Override
                    public boolean canDismiss(final int position) {
                        return true;
                    }

                    @Override
                    public void onDismiss(final ListView listView,
                            final int[] reverseSortedPositions) {
                        // Positions arrive highest first. Each item is looked up before its
                        // removal is posted and is then removed by object, so the later indices in
                        // the loop stay valid. Positions at or beyond the adapter count are
                        // skipped.
                        for (final int position : reverseSortedPositions) {
                            if (position < BaseActivity.this.queueAdapter
                                    .getCount()) {

                                final QueueItem m = BaseActivity.this.queueAdapter
                                        .getItem(position);

                                BaseActivity.this.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        BaseActivity.this.queueAdapter.remove(m);
                                        // Redrawing after removal updates the badge count and
                                        // shows the empty state once the last item is gone.
                                        BaseActivity.this.redrawQueue("");
                                    }
                                });

                                // Tells the controller about the removal, with this activity
                                // passed as the context for its reply.
                                MultiScreenController.getInstance().removeFromQueue(m,
                                        BaseActivity.this);
                            }
                        }
                    }
                });

        this.queueList.setOnTouchListener(touchListener);

        nowPlayingPanel = (RelativeLayout) this
                .findViewById(R.id.queue_nowplaying_content_panel);

        nextQueueBtn = (TextView) this
                .findViewById(R.id.queue_nowplaying_next);
        backQueueBtn = (TextView) this
                .findViewById(R.id.queue_nowplaying_back);
        backQueueBtn.setEnabled(true);
        backQueueBtn.setActivated(true);
    }

    /**
     * A true argument narrows the content frame to grid_view_width_queue_open (onOpen passes true
     * when the queue opens). False restores full width and height. Both branches install new
     * layout params rather than editing the existing ones, and the call does nothing before
     * initQueue has set main.
     */
    public void changeContentWidth(final boolean close) {
        if (this.main != null) {
            if (close) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) main
                        .getLayoutParams();
                int queueWidth = (int) getResources().getDimension(
                        R.dimen.grid_view_width_queue_open);
                RelativeLayout.LayoutParams params = new
                        RelativeLayout.LayoutParams(queueWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
                main.setLayoutParams(params);
                main.invalidate();
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) main
                        .getLayoutParams();
                RelativeLayout.LayoutParams params = new
                        RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                main.setLayoutParams(params);
                main.invalidate();
            }
        }
    }

    public void adjustQueueOnRotation() {
        // Reloads the queue_width dimension, which the current configuration's resources decide
        // after a rotation, and then re-applies the content width to match whether the layer is
        // open now.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSlidingLayer
                .getLayoutParams();
        int queueWidth = (int) getResources().getDimension(
                R.dimen.queue_width);
        params.width = queueWidth;
        this.mSlidingLayer.setLayoutParams(params);
        this.mSlidingLayer.invalidate();
        this.changeContentWidth(mSlidingLayer.isOpened());
    }

    /**
     * Shows the queue panel.
     */
    public void showQueue() {
        // Opens the layer only when it is closed, so repeated calls don't restart the animation;
        // the icon and flag are set in every case.
        if (!this.mSlidingLayer.isOpened()) {
            mSlidingLayer.openLayer(true);
        }
        this.toogleBtn
                .setBackgroundResource(R.drawable.title_btn_queue_sel_multiscreen);
        this.isQueueShown = true;
    }

    /**
     * Hides the queue panel.
     */
    public void hideQueue() {
        // Same guard as showQueue: closes only when open, and always resets the icon and the flag.
        if (this.mSlidingLayer.isOpened()) {
            this.mSlidingLayer.closeLayer(true);
        }
        this.toogleBtn
                .setBackgroundResource(R.drawable.title_btn_queue_multiscreen);
        this.isQueueShown = false;
    }

    /**
     * Redraws the queue with the current queue of the controller.
     * 
     * @param operation the origin of the redraw request
     */
    public void redrawQueue(final String operation) {

        // Both the badge and the list come from the controller's queue. A null or empty queue
        // shows the empty-state view and hides the badge.
        final List<QueueItem> dataSource = MultiScreenController.getInstance().getQueue();

        if ((dataSource != null) && !dataSource.isEmpty()) {

            final int queueNumItems = dataSource.size();

            queueItemsBadge(queueNumItems);

            this.queueAdapter.setDataSource(dataSource);
            // The adapter's id map is rebuilt for the new list before the list is told the data
            // changed.
            this.queueAdapter.populateIdMap();
            this.queueAdapter.notifyDataSetChanged();
            this.queueList.setVisibility(View.VISIBLE);
            this.empty.setVisibility(View.GONE);

        } else {

            queueItemsBadge(0);
            this.queueList.setVisibility(View.GONE);
            this.empty.setVisibility(View.VISIBLE);

        }
        this.queueList.invalidate();
    }

    /**
     * Chooses the badge background by digit count: 0 or less hides it, 1 to 9 uses bg01, and 10 or
     * more uses bg02. For example, 12 items gives bg02 with the text "12". The text is set even
     * when the badge is hidden, and nothing happens if the layout has no badge view.
     */
    private void queueItemsBadge(final int queueNumItems) {
        final TextView queueNumIndicator = (TextView) this
                .findViewById(R.id.queue_num_multiscreen);

        if (queueNumIndicator != null) {
            if (queueNumItems <= 0) {
                queueNumIndicator.setVisibility(View.GONE);
            } else if ((queueNumItems >= 1) && (queueNumItems <= 9)) {
                queueNumIndicator.setVisibility(View.VISIBLE);
                queueNumIndicator
                        .setBackgroundResource(R.drawable.title_btn_num_bg01_multiscreen);
            } else if (queueNumItems >= 10) {
                queueNumIndicator.setVisibility(View.VISIBLE);
                queueNumIndicator
                        .setBackgroundResource(R.drawable.title_btn_num_bg02_multiscreen);
            }
            queueNumIndicator.setText("" + queueNumItems);
            queueNumIndicator.invalidate();
        }
    }

    /**
     * Shown when launching or connecting to the TV app fails; it goes through showErrorMessage, so
     * it opens the Message activity.
     */
    private void showSetSmartHubInstalled() {

        final String title = this
                .getString(R.string.alert_setup_smarthub_title);
        final String message = this
                .getString(R.string.alert_setup_smarthub_message);
        this.showErrorMessage(title, message);
    }

    /**
     * Shows toast when media is pushed to TV.
     */
    public void showPushedToast() {
        this.runOnUiThread(new Runnable() {
            public void run() {
                final CustomToast customToast = new CustomToast(
                        BaseActivity.this, BaseActivity.this
                                .getString(R.string.push_to_tv));
                customToast.show();

            }
        });
    }

    /**
     * Evaluates if network speed is enough to stream video, in other case show
     * an error message as a toast.
     * 
     * @param mediaPath the path of the resource to evaluate
     */
    private void evaluateNetworkSpeedForVideo(final String mediaPath) {

        // Called from SendMessageTask's background thread, so the check and the toast are posted
        // to the UI thread. A ratio above LIMIT_STREAMABLE_SUCCESS counts as too slow and shows
        // the slow-network toast; at or below it, nothing is shown.
        this.runOnUiThread(new Runnable() {
            public void run() {
                double streamRatio = 0;
                streamRatio = TwonkyController.getInstance(BaseActivity.this)
                        .isStreamableForMediaItemAtPath(mediaPath, BaseActivity.this);
                if (streamRatio > TwonkyController.LIMIT_STREAMABLE_SUCCESS) {
                    final CustomToast customToast = new CustomToast(
                            BaseActivity.this,
                            BaseActivity.this
                                    .getString(R.string.alert_slow_network));
                    customToast.show();
                }
            }
        });
    }

    /**
     * Shows toast when drag to add to queue and content is already in queue
     */
    private void showDuplicateContentMessage() {

        // Called from SendMessageTask's background thread when the queue already holds the same
        // path, so the toast is posted to the UI thread.
        this.runOnUiThread(new Runnable() {
            public void run() {
                final CustomToast customToast = new CustomToast(
                        BaseActivity.this, BaseActivity.this
                                .getString(R.string.alert_duplicated_content));
                customToast.show();

            }
        });
    }

    /**
     * Shows toast when media is added to the queue.
     */
    public void showAddedToQueueToast() {

        this.runOnUiThread(new Runnable() {
            public void run() {
                final CustomToast customToast = new CustomToast(
                        BaseActivity.this, BaseActivity.this
                                .getString(R.string.add_to_queue));
                customToast.show();

            }
        });
    }

    /**
     * Send a message of a media item and destination (TV/queue) via channel.
     * 
     * @param destiny the destination where the media is to be sent. Possible
     *            values: push or queue
     * @param id the media source id (local media storage)
     * @param type the media type. Possible values: image, video, audio
     */
    protected void sendMessage(final int destiny, final int id, final String type) {

        // Three cases. If a launch is already in progress, a new LoadingTask waits for it and then
        // sends, connecting first if no channel is open. If there is no launch and no channel, the
        // app is launched and connected while a LoadingTask with no callback shows the wait
        // dialogue. Otherwise the media is sent at once. Each path ends in createSendTask, or in
        // the setup alert on error or timeout.
        if (MultiScreenController.getInstance().isLaunchingApp()) {
            if (this.loader != null) {
                loader.cancel(true);
            }
            // Sets the launching flag again before starting the loader, so its polling loop keeps
            // waiting until the controller clears the flag.
            MultiScreenController.getInstance().setLaunchingApp(true);
            this.loader = new LoadingTask();
            this.loader.callback = new Callback() {
                @Override
                public void onSuccess() {
                    if (MultiScreenController.getInstance().isChannelAvailable()) {
                        BaseActivity.this.createSendTask(destiny, id, type);
                    } else {
                        BaseActivity.this.connectToChannel(new Callback() {
                            @Override
                            public void onSuccess() {
                                BaseActivity.this
                                        .createSendTask(destiny, id, type);
                            }

                            @Override
                            public void onError(final Object error) {
                                BaseActivity.this
                                        .showSetSmartHubInstalled();
                            }
                        });
                    }
                }

                @Override
                public void onError(final Object error) {
                    BaseActivity.this.showSetSmartHubInstalled();
                }
            };
            // The callback only runs once the launch flag clears; a timeout or cancel goes to
            // onError and the setup alert instead.
            this.loader.execute(new Void[0]);
        } else if (!MultiScreenController.getInstance().isLaunchingApp()
                && !MultiScreenController.getInstance().isChannelAvailable()) {
            if (this.loader != null) {
                loader.cancel(true);
            }
            // The flag is set before the loader starts, so LoadingTask shows its dialogue and
            // polls until the launch completes or times out.
            MultiScreenController.getInstance().setLaunchingApp(true);
            this.loader = new LoadingTask();
            this.loader.execute(new Void[0]);

            // This loader has no callback, so the launchAndConnect callback alone decides whether
            // the send happens.
            this.launchAndConnect(new Callback() {

                @Override
                public void onSuccess() {
                    BaseActivity.this.createSendTask(destiny, id, type);
                }

                public void onError(final Object error) {
                    BaseActivity.this.showSetSmartHubInstalled();
                }

            });
        } else {
            this.createSendTask(destiny, id, type);
        }
    }

    /**
     * Builds a new task each time because an AsyncTask instance can only be executed once; the
     * fields have to be set before execute.
     */
    private void createSendTask(final int destiny, final int id, final String type) {
        final SendMessageTask task = new SendMessageTask();
        task.destiny = destiny;
        task.id = id;
        task.type = type;
        task.execute(new Void[0]);
    }

    /**
     * Launches the application on the TV and waits until the connection
     * establishes.
     * 
     * @param callback the callback to handle with the result of the method
     */
    public void launchAndConnect(final Callback callback) {
        // The controller gets only a weak reference to this activity. On a successful launch it
        // connects to the channel, and launch errors are passed on to the caller's callback when
        // one is given.
        MultiScreenController.getInstance().launchApp(new WeakReference<>(this),
                new Callback() {
                    @Override
                    public void onSuccess() {
                        BaseActivity.this.connectToChannel(callback);
                    }

                    public void onError(final Object error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                }, Constants.APPLICATION_LAUNCH_TIMEOUT);
    }

    /**
     * Connects to the channel previously launched.
     * 
     * @param callback the callback to handle with the result of the method
     */
    private void connectToChannel(final Callback callback) {
        // When the controller's channel already exists and is connected, nothing else happens and
        // neither callback method is invoked.
        this.channel = MultiScreenController.getInstance().getChannel();

        if ((this.channel == null) || !this.channel.isConnected()) {
            MultiScreenController.getInstance().connectToChannel(new Callback() {
                @Override
                public void onSuccess() {
                    // After connecting, the cached channel is refreshed, the TV's queue is
                    // requested, and the stored speed and effect settings are pushed before the
                    // caller is notified.
                    BaseActivity.this.channel = MultiScreenController.getInstance()
                            .getChannel();
                    MultiScreenController.getInstance().retrieveQueue();
                    BaseActivity.this.sendSpeed();
                    BaseActivity.this.sendEffect();
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                public void onError(final Object error) {
                    if (callback != null) {
                        callback.onError(error);
                    }
                }
            });
        }
    }

    /**
     * Goes to the queue settings view.
     * 
     * @param v the view that dispatched the touch event
     */
    public void showQueueSettings(final View v) {
        // Suppresses the transition animation for the settings screen in onPause.
        this.fadeTransition = true;
        final Intent intent = new Intent(this, QueueSettings.class);
        this.startActivity(intent);
    }

    /**
     * Sends managed speed to the webapp.
     */
    protected void sendSpeed() {
        // Reads the queue speed preference, falling back to the default, and sends it lowercased
        // with the device locale. A stored empty string sends nothing.
        final SharedPreferences preferences = this.getSharedPreferences(
                Constants.APP_PREFERENCES, Context.MODE_PRIVATE);
        final String speed = preferences.getString(Constants.PREF_QUEUE_SPEED,
                Constants.PREF_DEFAULT_QUEUE_SPEED);
        if ((speed != null) && (speed.length() > 0)) {
            final Locale currentLocale = this.getResources()
                    .getConfiguration().locale;
            final String key = Constants.SETTING_KEY_QUEUE_SPEED;
            MultiScreenController.getInstance().sendConfigValue(key, speed.toLowerCase(currentLocale));
        }
    }

    /**
     * Sends managed effect to the webapp.
     */
    protected void sendEffect() {
        // Same flow as sendSpeed, but for the effect preference and its setting key; the local
        // named speed holds the effect value.
        final SharedPreferences preferences = this.getSharedPreferences(
                Constants.APP_PREFERENCES, Context.MODE_PRIVATE);
        final String speed = preferences.getString(Constants.PREF_QUEUE_EFFECT,
                Constants.PREF_DEFAULT_QUEUE_EFFECT);
        if ((speed != null) && (speed.length() > 0)) {
            final Locale currentLocale = this.getResources()
                    .getConfiguration().locale;
            final String key = Constants.SETTING_KEY_QUEUE_EFFECT;
            MultiScreenController.getInstance().sendConfigValue(key, speed.toLowerCase(currentLocale));
        }
    }

    /**
     * Start playing the queue on the TV.
     * 
     * @param view the view that dispatched the touch event
     */
    public void startQueuePlay(final View view) {

        // Playback is requested only when the controller's queue has items, and the controller is
        // marked as having started queue play before the message goes out. An empty queue shows a
        // no-content toast instead.
        if (MultiScreenController.getInstance().getQueue().size() > 0) {
            MultiScreenController.getInstance().didStartPlayingQueue = true;
            MultiScreenController.getInstance().sendValue(MultiScreenController.MESSAGE_TYPE_QUEUE_PLAY);
        } else {
            final CustomToast customToast = new CustomToast(this,
                    this.getString(R.string.alert_no_content));
            customToast.show();
        }
    }

    /**
     * Toogles media between play and paused states.
     * 
     * @param view the view that dispatched the touch event
     */
    public void toogleMediaPanel(final View view) {

        // The controller's nowPlaying flag picks the message: pause while playing, play otherwise.
        if (!MultiScreenController.getInstance().nowPlaying) {
            MultiScreenController.getInstance().sendValue(MultiScreenController.MESSAGE_TYPE_PANEL_PLAY);
        } else {
            MultiScreenController.getInstance().sendValue(MultiScreenController.MESSAGE_TYPE_PANEL_PAUSE);
        }
    }

    /**
     * Switches the panel into playing mode on the UI thread by hiding the start button, showing
     * the queue controls and setting the toggle to its stop icon. The null checks cover activities
     * that have not run initQueue.
     */
    public void play() {

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BaseActivity.this.startPlayQueueBtn != null) {
                    BaseActivity.this.startPlayQueueBtn
                            .setVisibility(View.GONE);
                }

                if (BaseActivity.this.queueControls != null) {
                    BaseActivity.this.queueControls
                            .setVisibility(View.VISIBLE);
                }

                if (BaseActivity.this.tooglePanelBtn != null) {
                    BaseActivity.this.tooglePanelBtn
                            .setBackgroundResource(R.drawable.queue_nowplaying_stop_selector);
                }
            }
        });
    }

    /**
     * Only the toggle icon changes; the queue controls stay visible.
     */
    public void pause() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BaseActivity.this.tooglePanelBtn != null) {
                    BaseActivity.this.tooglePanelBtn
                            .setBackgroundResource(R.drawable.queue_nowplaying_play_selector);
                }
            }
        });
    };

    /**
     * Returns the panel to its idle layout: the start button shows again, the controls hide, and
     * the now-playing panel is hidden with its next and back buttons disabled.
     */
    public void stop() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseActivity.this.isPlaying = false;
                if (BaseActivity.this.startPlayQueueBtn != null) {
                    BaseActivity.this.startPlayQueueBtn
                            .setVisibility(View.VISIBLE);
                }

                if (BaseActivity.this.queueControls != null) {
                    BaseActivity.this.queueControls.setVisibility(View.GONE);
                }

                BaseActivity.this.toogleNowPlaying(false);
            }
        });
    };

    /**
     * Expects initQueue to have assigned nowPlayingPanel, nextQueueBtn and backQueueBtn; unlike
     * play and stop, it does not check them for null. Next and back are enabled only while
     * something is shown.
     */
    private void toogleNowPlaying(final boolean play) {
        if (play) {
            this.nowPlayingPanel.setVisibility(View.VISIBLE);
        } else {
            this.nowPlayingPanel.setVisibility(View.GONE);
        }
        this.nextQueueBtn.setEnabled(play);
        this.backQueueBtn.setEnabled(play);
        this.nowPlayingPanel.invalidate();
    }

    public void queueNext(final View v) {
        MultiScreenController.getInstance().next();
    }

    public void queueBack(final View v) {
        MultiScreenController.getInstance().back();
    }

    /**
     * Sets both the enabled and the activated state, so the button's look follows whether a next
     * item exists.
     */
    public void enableNextButton(final boolean enable) {
        if (this.nextQueueBtn != null) {
            this.nextQueueBtn.setEnabled(enable);
            this.nextQueueBtn.setActivated(enable);
        }
    }

    public void invalidateNowPlaying(final QueueItem model) {

        // A null model hides the now-playing panel; otherwise the panel is filled from the model
        // on the UI thread.
        final boolean show = model != null;

        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                toogleNowPlaying(show);

                if (show) {

                    final ImageView thumb = (ImageView) findViewById(R.id.nowplaying_preview_thumb);
                    final ImageView icon = (ImageView) findViewById(R.id.nowplaying_preview_icon);
                    final TextView name = (TextView) findViewById(R.id.nowplaying_preview_name);

                    // The placeholder defaults to the photo icon and is replaced for audio or
                    // video, so any other type keeps the photo placeholder.
                    int placeHolder = R.drawable.thumbnail_ico_photo;

                    if (Constants._MEDIA_TYPE_AUDIO.equals(model.type)) {
                        placeHolder = R.drawable.thumbnail_ico_music;
                    }

                    if (Constants._MEDIA_TYPE_VIDEO.equals(model.type)) {
                        placeHolder = R.drawable.thumbnail_ico_video;
                    }

                    if ((model != null) && (model.thumb != null)) {

                        if (thumb != null) {
                            // The tag lets LoadImageTask confirm that the view still shows this
                            // model before it sets a downloaded bitmap.
                            thumb.setTag(model);
                        }

                        if (model.thumb.endsWith(".bmp")) {

                            // Thumbnails ending in .bmp are fetched from model.thumb by
                            // LoadImageTask instead of through Picasso.
                            new LoadImageTask().execute(model.path, thumb, model.thumb);

                        } else {

                            // Non-bmp thumbnails are loaded by Picasso and cropped to 200 by 120,
                            // using the type placeholder while loading and on error.
                            Picasso.with(BaseActivity.this) //
                                    .load(model.thumb) //
                                    .placeholder(placeHolder).error(placeHolder) //
                                    .resize(200, 120) //
                                    .centerCrop() //
                                    .into(thumb);

                        }

                        // The corner icon follows the media type; for an unknown type the icon is
                        // left as it was.
                        if (Constants._MEDIA_TYPE_IMAGE.equals(model.type)) {
                            icon.setImageResource(R.drawable.multi_ico_camera_multiscreen);
                        } else if (Constants._MEDIA_TYPE_AUDIO.equals(model.type)) {
                            icon.setImageResource(R.drawable.multi_ico_music_multiscreen);
                        } else if (Constants._MEDIA_TYPE_VIDEO.equals(model.type)) {
                            icon.setImageResource(R.drawable.multi_ico_play_multiscreen);
                        }

                        // The name label is hidden first and shown again only for audio and video
                        // items.
                        name.setVisibility(View.GONE);

                        if (Constants._MEDIA_TYPE_AUDIO.equals(model.type)
                                || Constants._MEDIA_TYPE_VIDEO.equals(model.type)) {
                            name.setVisibility(View.VISIBLE);
                            name.setText(model.name);
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the full now-playing screen, using the normal transition because fadeTransition is
     * left unchanged.
     */
    public void gotoNowPlaying(final View v) {
        final Intent intent = new Intent(this, NowPlaying.class);
        this.startActivity(intent);
    }

    // ----------------------------------------
    // Touch listener related methods
    // ----------------------------------------

    /**
     * Touch listener for dragging operation.
     */
    class PushDragListener implements View.OnDragListener {

        /**
         * Drag state kept across events: canSend stops repeated sends within one drag, and
         * initX/initY record where the drag entered the view.
         */
        int id = -1;
        String type = "";
        boolean canSend = true;
        float initX = 0, initY = 0, deltaX = 0, deltaY = 0;

        @Override
        public boolean onDrag(final View v, final DragEvent event) {
            final int action = event.getAction();

            boolean isControlArea = false;

            if (controls != null) {
                // A drop on the control buttons view always counts as a push.
                isControlArea = v.getId() == controls.getId();
            }

            // The deltas are measured from the point where the drag entered. For example, entering
            // at (300,500) and dropping at (320,440) gives deltaY -60, a push; dropping at
            // (480,510) gives deltaX 180, a queue add.
            deltaX = event.getX() - initX;
            deltaY = event.getY() - initY;
            if (action == DragEvent.ACTION_DRAG_ENTERED) {
                this.initX = event.getX();
                this.initY = event.getY();
            } else if (action == DragEvent.ACTION_DRAG_LOCATION) {
                // Dragging within 100 pixels of the view's top pushes the media at once. canSend
                // then blocks further sends for the rest of the drag, including on drop.
                if (event.getY() < 100) {
                    if (this.canSend) {
                        final QueueItem model = MultiScreenController.getInstance().draggedMedia;
                        sendMessage(
                                MultiScreenController._TO_PUSH,
                                model.id,
                                model.type);
                    }
                    this.canSend = false;
                }
            } else if (action == DragEvent.ACTION_DROP) {

                final QueueItem model = MultiScreenController.getInstance().draggedMedia;

                // Drop rules, in order: dropping on the queue layer adds to the queue, an upward
                // move of over 40 pixels or a drop on the controls pushes, and a move of over 160
                // pixels to the right adds to the queue. Any other drop sends nothing.
                if (canSend) {

                    if (v.getId() == mSlidingLayer.getId()) {
                        sendMessage(
                                MultiScreenController._TO_QUEUE,
                                model.id,
                                model.type);
                    } else if ((this.deltaY < -40) || isControlArea) {
                        sendMessage(
                                MultiScreenController._TO_PUSH,
                                model.id,
                                model.type);
                    } else if (this.deltaX > 160) {
                        sendMessage(
                                MultiScreenController._TO_QUEUE,
                                model.id,
                                model.type);
                    }

                } else {
                    // The drop follows an earlier top-edge push, so it only re-arms sending for
                    // the next drag.
                    canSend = true;
                }
            } else if (action == DragEvent.ACTION_DRAG_ENDED) {
                // Any drag ending dismisses the tutorial and records that it has been seen, then
                // re-arms sending.
                hideTutorial();
                canSend = true;
            }
            // Returning true for every action, including the drag start, keeps this view receiving
            // the rest of the drag's events.
            return true;
        }
    }

    /**
     * Class that handles the motion events of the view.
     */
    protected class ContentTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            // Forwards raw touches to the sliding layer so it can be dragged open or closed from
            // this view, and consumes the event.
            BaseActivity.this.mSlidingLayer.onTouchEvent(event);
            return true;
        }
    }

    // ----------------------------------------
    // Tutorial related callbacks
    // ----------------------------------------

    protected void loadTutorial() {
        // Adds the tutorial fragment into its frame; showTutorial does nothing until this has run.
        this.fragmentTutorial = new TutorialFragment();
        this.getFragmentManager().beginTransaction()
                .add(R.id.tutorial_frame_multiscreen, this.fragmentTutorial)
                .commit();
    }

    @Override
    public void showTutorial(final Media media) {
        // The tutorial shows only while the first-time preference is still true (true by default),
        // the fragment is loaded and a media item is given.
        if (!this.prefs.getBoolean(Constants.APP_PREFERENCE_FIRST_TIME, true)
                || (this.fragmentTutorial == null) || (media == null)) {
            return;
        }
        this.fragmentTutorial.showTutorial(media);
    }

    @Override
    public void hideTutorial() {
        // Hides the frame and clears the first-time preference, so every later showTutorial
        // returns early.
        this.findViewById(R.id.tutorial_frame_multiscreen).setVisibility(
                View.GONE);
        this.setTutorialPreference(false);
    }

    private void setTutorialPreference(final boolean firstTime) {
        // commit writes the preference synchronously, so the flag is stored before this returns.
        final SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(Constants.APP_PREFERENCE_FIRST_TIME, firstTime);
        editor.commit();
    }

    // ----------------------------------------
    // Guide view related methods
    // ----------------------------------------

    /**
     * Goes to the user guide activity.
     */
    protected void gotoGuide() {
        // Opens the guide unless the hide-guide preference has been set to true; the default is to
        // show it.
        final boolean hideGuide = this.prefs.getBoolean(
                Constants.APP_PREFERENCE_HIDE_GUIDE, false);
        if (!hideGuide) {
            final Intent intent = new Intent(this, Guide.class);
            this.startActivity(intent);
        }
    }

    /**
     * Downloads and decodes a bitmap from the given URL.
     */

    public Bitmap decodeSampledBitmapFromUri(final String path) {

        // Runs the HTTP request on the calling thread, so it is used from LoadImageTask's
        // background thread. A non-200 status or any exception gives null.
        Bitmap bm = null;
        final HttpClient client = new DefaultHttpClient();

        final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

        try {
            final URL url = new URL(path); // the url variable is the full URL

            final HttpGet request = new HttpGet(url.toURI());
            final HttpResponse response = client.execute(request);

            final int status = response.getStatusLine().getStatusCode();

            if (status != HttpStatus.SC_OK) {
                return null;
            }

            final HttpEntity entity = response.getEntity();

            // Reads the whole response body into memory before it is decoded; the decode uses
            // default options, with no sampling.
            final BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);

            bm = BitmapFactory.decodeStream(bufHttpEntity.getContent(), null, decodeOptions);

        } catch (final Exception e) {
        } finally {
            // The client is shut down on every exit path, including the early return for a non-200
            // status.
            client.getConnectionManager().shutdown();
        }

        return bm;
    }

    /**
     * Restores the panel toggle button according to the current playing state.
     */
    private void restorePlayControls() {

        // Sets the toggle to the stop icon while the controller reports media playing, and to the
        // play icon otherwise; does nothing before initQueue has assigned the button.
        final boolean nowPlaying = MultiScreenController.getInstance().nowPlaying;

        if (nowPlaying) {
            if (this.tooglePanelBtn != null) {
                this.tooglePanelBtn
                        .setBackgroundResource(R.drawable.queue_nowplaying_stop_selector);
                this.tooglePanelBtn.invalidate();
            }
        } else {
            if (this.tooglePanelBtn != null) {
                this.tooglePanelBtn
                        .setBackgroundResource(R.drawable.queue_nowplaying_play_selector);
                this.tooglePanelBtn.invalidate();
            }
        }
    }

    /**
     * Fires when pushed media is not supported for TV playback.
     * 
     * @param type the specific type that categorizes the error
     */
    public void showErrorMessagePush(final String type) {

        // The generic push error text is used unless the type is ERROR_NOT_SUPPORTED; a null type
        // keeps the generic text.
        String message = this.getString(R.string.error_push_message);
        String title = this.getString(R.string.error_push_title);

        if (type != null) {
            if (type.equals(Constants.ERROR_NOT_SUPPORTED)) {
                message = this.getString(R.string.error_push_message_not_supported);
                title = this.getString(R.string.error_push_title_not_supported);
            }
        }
        this.showErrorMessage(title, message);
    }

    public void showErrorMessage(final String title, final String message) {
        // Shows the error as a separate Message activity with the title and message extras,
        // switching to it without the transition animation.
        this.fadeTransition = true;
        final Intent intent = new Intent(this, Message.class);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        this.startActivity(intent);
    }

    // ----------------------------------------
    // Tasks definition
    // ----------------------------------------

    /**
     * Task that loads the media item and pushes it to the TV or adds it to the
     * queue.
     */
    public class SendMessageTask extends AsyncTask<Void, Void, Void> {

        /**
         * destiny, id and type must be set before execute; destiny is _TO_PUSH or _TO_QUEUE.
         */
        public int destiny = -1;

        public int id = -1;

        public String type = null;

        @Override
        protected Void doInBackground(final Void... params) {

            QueueItem data = null;

            // The type string selects which media lookup is used; an unknown type leaves data
            // null, and then nothing is sent.
            if (Constants._MEDIA_TYPE_IMAGE.equals(this.type)) {
                data = BaseActivity.this.mediaHelper.getImage(this.id);
            } else if (Constants._MEDIA_TYPE_VIDEO.equals(this.type)) {
                data = BaseActivity.this.mediaHelper.getVideo(this.id);
            } else if (Constants._MEDIA_TYPE_AUDIO.equals(this.type)) {
                data = BaseActivity.this.mediaHelper.getAudio(this.id);
            }

            if (data != null) {
                // The original local path is kept because the thumbnail lookup and the video speed
                // check need it, while data.path is replaced with the streaming URI.
                final String path = data.path;

                data.thumb = TwonkyController.getInstance(BaseActivity.this)
                        .getThumbnailURIFromPath(path);
                data.path = TwonkyController.getURIFromPath(path);

                if (this.destiny == MultiScreenController._TO_PUSH) {
                    MultiScreenController.getInstance().pushMedia(data);
                    if (Constants._MEDIA_TYPE_VIDEO.equals(this.type)) {
                        BaseActivity.this
                                .evaluateNetworkSpeedForVideo(path);
                    }
                } else if (this.destiny == MultiScreenController._TO_QUEUE) {
                    // Duplicates are detected by the converted URI; a path already in the queue
                    // gets a toast instead of being added again.
                    if (MultiScreenController.getInstance().isNotInQueue(data.path)) {
                        MultiScreenController.getInstance().addToQueue(
                                Arrays.asList(data));
                    } else {
                        BaseActivity.this.showDuplicateContentMessage();
                    }
                }
            }
            return null;
        }

    }

    /**
     * Task that shows a loading dialogue while the application is launching on
     * the TV and notifies the callback when done, or of an error when it times
     * out.
     */
    private class LoadingTask extends AsyncTask<Void, Void, Void> {

        public Callback callback;

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(BaseActivity.this);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setMessage(BaseActivity.this
                    .getString(R.string.dialogue_message));
            this.progressDialog.show();
        }

        @Override
        protected Void doInBackground(final Void... params) {
            // Polls the controller's launching flag every 100 ms. Once the summed sleep time
            // passes APPLICATION_LAUNCH_TIMEOUT, the task cancels itself; with a timeout of 250,
            // for example, count reaches 300 on the third sleep and the task cancels. A cancelled
            // task goes to onCancelled rather than onPostExecute.
            int count = 0;
            while (MultiScreenController.getInstance().isLaunchingApp()) {
                try {
                    Thread.sleep(100);

                    count = count + 100;
                    if (count > Constants.APPLICATION_LAUNCH_TIMEOUT) {
                        this.cancel(true);
                        break;
                    }
                } catch (final InterruptedException e) {
                    // An interruption, such as cancel(true) from onStop or sendMessage, re-sets
                    // the interrupt flag and stops polling.
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            // The dialogue is dismissed only while the activity is not finishing; the callback's
            // onSuccess then runs on the UI thread.
            if (!BaseActivity.this.isFinishing()) {
                this.progressDialog.dismiss();
            }
            super.onPostExecute(result);
            if (this.callback != null) {
                this.callback.onSuccess();
            }
        }

        @Override
        protected void onCancelled() {
            // On a timeout or external cancel, the callback receives a 503 ChannelError, which
            // sendMessage turns into the setup alert.
            if (!BaseActivity.this.isFinishing()) {
                this.progressDialog.dismiss();
            }
            super.onCancelled();
            if (this.callback != null) {
                this.callback
                        .onError(new ChannelError(503, "Couldn't send message"));
            }
        }
    }

    /**
     * Downloads a thumbnail on a background thread and sets it on an ImageView only if that view
     * still shows the same item.
     */
    class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {

        ImageView view = null;
        String path = null;

        @Override
        protected Bitmap doInBackground(final Object... params) {
            // params[0] is the item's path, params[1] the ImageView to fill and params[2] the
            // thumbnail to download.
            this.path = params[0].toString();
            // Arguments arrive in the order set by invalidateNowPlaying: item path, target
            // ImageView, thumbnail URL.
            this.view = (ImageView) params[1];
            final Bitmap bm = BaseActivity.this.decodeSampledBitmapFromUri(params[2].toString());
            return bm;
        }

        @Override
        // passes result to our UI Thread
        protected void onPostExecute(final Bitmap result) {
            // The view's tag is compared with the requested path, so a download that finishes
            // after another item was shown is ignored. A null bitmap hides the view.
            final Media data = (Media) this.view.getTag();
            if (data.path.equals(this.path)) {
                if ((result == null) || (this.view == null)) {
                    this.view.setVisibility(View.GONE);
                } else {
                    this.view.setVisibility(View.VISIBLE);
                    this.view.setImageBitmap(result);
                }
            }
        }
    }

    /**
     * Keeps the content width, the toggle icon and isQueueShown in step with the layer whether it
     * was moved by code or by a drag. Only onOpen and onClose act; onOpened and onClosed do
     * nothing.
     */
    protected class SlideQueueCallback implements SlidingLayer.OnInteractListener {

        @Override
        public void onOpened() {

        }

        @Override
        public void onOpen() {
            BaseActivity.this.changeContentWidth(true);
            BaseActivity.this.toogleBtn
                    .setBackgroundResource(R.drawable.title_btn_queue_sel_multiscreen);
            BaseActivity.this.isQueueShown = true;
        }

        @Override
        public void onClosed() {

        }

        @Override
        public void onClose() {
            BaseActivity.this.changeContentWidth(false);
            BaseActivity.this.toogleBtn
                    .setBackgroundResource(R.drawable.title_btn_queue_multiscreen);
            BaseActivity.this.isQueueShown = false;
        }
    }
}
