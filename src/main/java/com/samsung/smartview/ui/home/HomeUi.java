/*
 * Builds the home screen on top of the video player UI. The constructor shows the status bar,
 * looks up the banner, menu flipper and time-line views, lets the subclass position them, and
 * passes the VideoActivity's current message state to the one-argument setMessageState. The
 * two-argument setMessageState does the main work: on the UI thread it records the state back into
 * the activity, then switches the progress bar, text message, audio icon and refresh button, and
 * sets the holder's click handling and background. The other methods write straight to the
 * looked-up views, show dialogs under fixed tags, or forward refresh clicks to the optional
 * UiListener.
 */
package com.samsung.smartview.ui.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.partymode.control.MultiScreenController;
import com.samsung.smartview.ui.dialog.messagedialog.MessageDialog;
import com.samsung.smartview.ui.player.VideoActivity;
import com.samsung.smartview.ui.player.VideoUI;
import com.samsung.smartview.ui.secondtv.MessageStates;

public abstract class HomeUi extends VideoUI {

    /**
     * Receives the refresh clicks that onRefreshClick forwards; it may stay unset.
     */
    public interface UiListener {
        void onRefreshClick();
    }

    /**
     * Constant order matches the flipper children that setMenuType shows, from MEDIA at index 0 to
     * MEDIA_APP_GAME at index 3.
     */
    public enum MenuType {
        MEDIA,
        MEDIA_PARTY,
        MEDIA_APP,
        MEDIA_APP_GAME
    }

    /**
     * Fragment tags prefixed with the simple class name, so this one is
     * "HomeUi.TAG_DIALOG_UNABLE_TO_AD_HOME"; the dialog methods below pass the other two to show.
     */
    public static final String TAG_DIALOG_UNABLE_TO_AD_HOME = HomeUi.class.getSimpleName()
            + ".TAG_DIALOG_UNABLE_TO_AD_HOME";
    public static final String TAG_DIALOG_UPDATE_MOBILE = HomeUi.class
            .getSimpleName() + ".TAG_DIALOG_UPDATE_MOBILE";

    public static final String TAG_DIALOG_SETUP_SMART_HUB_AT_TV = HomeUi.class.getSimpleName()
            + ".TAG_DIALOG_SETUP_SMART_HUB_AT_TV";
    
    /**
     * Stays null until setUiListener is called; onRefreshClick checks it before use.
     */
    private UiListener uiListener;

    /**
     * Protected so the subclasses can change their layout params; filled by initializeViews, and
     * the setters below use them without null checks.
     */
    protected TextView antennaView;
    protected TextView programView;
    protected TextView channelView;
    /**
     * Holds one child per MenuType; initializeViews tolerates it being absent, but setMenuType
     * needs it non-null.
     */
    private ViewFlipper menuView;

    
    private ProgressBar progressTimeLine;

    public void setUiListener(final UiListener listener) {
        uiListener = listener;
    }
    
    /**
     * Sets video_activity as the content only the first time, when its holder is not yet found,
     * then inflates contentResId into that holder; a second call adds more content under the same
     * holder rather than replacing the screen.
     */
    @Override
    protected void setViewContent(int contentResId) {
        if (findViewById(R.id.video_activity_holder) == null) {
            activity.setContentView(R.layout.video_activity);
        }
        ViewGroup holder = (ViewGroup) findViewById(R.id.video_activity_holder);
        View.inflate(activity, contentResId, holder);
    }

    public HomeUi(CompanionActivity activity, int contentResId, Bundle savedInstanceState) {
        super(activity, contentResId, savedInstanceState);
        // Clearing FLAG_FULLSCREEN shows the status bar on the home screen; the null check skips
        // this when no window is available yet.
        Window window = activity.getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Views must be looked up before setViewsParams, because the subclasses read their layout
        // params there.
        initializeViews();
        setViewsParams();
        vgMessagesHolder.setVisibility(View.VISIBLE);
        // The cast requires the activity to be a VideoActivity, which keeps the last state
        // recorded by setMessageState.
        setMessageState(((VideoActivity) activity).getCurrentMessageState());
    }

    /**
     * Empty by default; HomeUiTablet overrides it to rebuild its button row.
     */
    public void updateLayout() {

    }
     /**
      * Called once from the constructor, after initializeViews, so the banner fields are already
      * set.
      */
     protected abstract void setViewsParams();
    

    @Override
    public void setMessageState(final MessageStates state, final int message) {
        // Does nothing when there is no valid activity; otherwise the update is posted to the UI
        // thread, so callers may use any thread.
        if (activity != null && activity.isActivityValid()) {
            activity.runOnUiThread(new Runnable() {
                
                // One listener per posted update, forwarding holder clicks to
                // VideoActivity.onClick; the enable helpers attach it.
                private final View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((VideoActivity) activity).onClick(v);
                    }
                };
                
                @Override
                public void run() {
                    ((VideoActivity) activity).setCurrentMessageState(state);
                    // A state only changes the views its case lists: CLEAR leaves the progress bar
                    // and holder click handling as they were, and NULL changes nothing.
                    switch (state) {
                        case MESSAGE:
                            enableOpaqueHolder();
                            pbProgress.setVisibility(View.GONE);
                            tvTextMessage.setVisibility(View.VISIBLE);
                            // A zero id keeps the old text, so setMessageState(MESSAGE, 0) shows
                            // the last text again.
                            if (message != 0) {
                            	tvTextMessage.setText(message);
                            }
                            tvAudioMessageHolder.setVisibility(View.GONE);
                            btnRefresh.setVisibility(View.GONE);
                            break;
                        case AUDIO:
                            enableOpaqueHolder();
                            pbProgress.setVisibility(View.GONE);
                            tvTextMessage.setVisibility(View.GONE);
                            tvAudioMessageHolder.setVisibility(View.VISIBLE);
                            btnRefresh.setVisibility(View.GONE);
                            break;
                        case REFRESH:
                            // The holder stops taking clicks while the refresh button and message
                            // are shown.
                            disableHolder();
                            btnRefresh.setVisibility(View.VISIBLE);
                            tvTextMessage.setVisibility(View.VISIBLE);
                            if (message != 0) {
                                tvTextMessage.setText(message);
                            }
                            pbProgress.setVisibility(View.GONE);
                            tvAudioMessageHolder.setVisibility(View.GONE);
                            break;
                        case CLEAR:
                            tvTextMessage.setVisibility(View.GONE);
                            tvAudioMessageHolder.setVisibility(View.GONE);
                            btnRefresh.setVisibility(View.GONE);
                            break;
                        // Showing progress hides every message and disables holder clicks until
                        // HIDE_PROGRESS.
                        case SHOW_PROGRESS:
                            disableHolder();
                            pbProgress.setVisibility(View.VISIBLE);
                            tvTextMessage.setVisibility(View.GONE);
                            tvAudioMessageHolder.setVisibility(View.GONE);
                            btnRefresh.setVisibility(View.GONE);
                            break;
                        case HIDE_PROGRESS:
                            // The bar is hidden only when neither the text nor the audio icon is
                            // visible; the holder becomes clickable again with the
                            // home_video_states background.
                            enableHolder();
                            if (tvTextMessage.getVisibility() != View.VISIBLE && tvAudioMessageHolder.getVisibility() != View.VISIBLE) {
                                pbProgress.setVisibility(View.GONE);
                            }
                            break;
                        case DISABLE_CLICK:
                            disableHolder();
                            break;
                        case NULL:
                            break;
                    }
                }

                // The three helpers differ only in click handling and background: disableHolder
                // removes the listener, enableHolder attaches it with home_video_states, and
                // enableOpaqueHolder attaches it with home_message_holder.
                private void disableHolder() {
                    vgMessagesHolder.setOnClickListener(null);
                    vgMessagesHolder.setBackgroundResource(R.drawable.home_message_holder);
                }
                
                private void enableHolder() {
                    vgMessagesHolder.setOnClickListener(clickListener);
                    vgMessagesHolder.setBackgroundResource(R.drawable.home_video_states);
                }
                
                private void enableOpaqueHolder() {
                    vgMessagesHolder.setOnClickListener(clickListener);
                    vgMessagesHolder.setBackgroundResource(R.drawable.home_message_holder);
                }
            });
        }
    }

    /**
     * Looks up the views in the current content; the starting menu depends on whether the
     * MultiScreenController singleton reports party mode support, and it is not set when the
     * layout has no flipper.
     */
    public void initializeViews() {
        antennaView = (TextView) findViewById(R.id.home_tv_antenna_type);
        programView = (TextView) findViewById(R.id.home_tv_program_title);
        channelView = (TextView) findViewById(R.id.home_tv_ch);
        menuView = (ViewFlipper) findViewById(R.id.home_menu_flipper);
        progressTimeLine = (ProgressBar) findViewById(R.id.home_progress_time_line);

        if (menuView != null) {
            if (MultiScreenController.getInstance().isPartyModeSupported() == false) {
                setMenuType(MenuType.MEDIA);
            } else {
                setMenuType(MenuType.MEDIA_PARTY);
            }
        }
    }

    /**
     * Maps each MenuType to a fixed child index, so the flipper must have at least that many
     * children plus one; for example, MEDIA_APP shows child 2.
     */
    public final void setMenuType(final MenuType type) {
        switch (type) {
            case MEDIA:
                menuView.setDisplayedChild(0);
                break;
            case MEDIA_PARTY:
                menuView.setDisplayedChild(1);
                break;
            case MEDIA_APP:
                menuView.setDisplayedChild(2);
                break;
            case MEDIA_APP_GAME:
                menuView.setDisplayedChild(3);
                break;
        }
    }

    public void setAntennaMode(CharSequence text) {
        antennaView.setText(text);
    }

    public void showAntennaMode() {
        antennaView.setVisibility(View.VISIBLE);

    }

    public void hideAntennaMode() {
        antennaView.setVisibility(View.GONE);
    }

    public void setBannerInformation(CharSequence channelInfo, CharSequence programInfo) {
        channelView.setText(channelInfo);
        programView.setText(programInfo);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and sets it directly.
     */
    public void toggleProgressTimeLineVisibility(int visible) {
        progressTimeLine.setVisibility(visible);
    }

    public void setTimeLineProgressCurrent(int value) {
        // ProgressBar keeps the value within 0 to max, so set the max first; with a max of 100, a
        // value of 150 shows as 100.
        progressTimeLine.setProgress(value);
    }

    public void setTimeLineProgressMax(int value) {
        progressTimeLine.setMax(value);
    }

    /**
     * Shows an OK and Cancel dialog; the caller picks the tag that identifies it in the fragment
     * manager.
     */
    public void showDialogUnableToAudioDescription(final String tag) {
        MessageDialog messageDialog = new MessageDialog();
        messageDialog.title(R.string.MAPP_SID_AUDIO_DESCRIPTION_ACTIVE);
        messageDialog.message(R.string.COM_TV_SID_AUDIO_DESCRIPTION_ON_START_MDISPLAY_MSG);
        messageDialog.negativeButton(R.string.COM_SID_CANCEL);
        messageDialog.positiveButton(R.string.COM_SID_OK);
        messageDialog.show(activity.getFragmentManager(), tag);
    }

    public void showDialogUpdateMobile() {
        MessageDialog messageDialog = new MessageDialog();
        messageDialog.title(R.string.COM_SID_AUTHENTICATION_FAILED);
        messageDialog.message(R.string.TEMP_PLEASE_UPGRADE_YOUR_MOBILE_OS);
        messageDialog.positiveButton(R.string.COM_SID_OK);
        messageDialog.show(activity.getFragmentManager(), TAG_DIALOG_UPDATE_MOBILE);
    }
        
    public void showSetupSmartHubDialog(String appName) {
        MessageDialog messageDialog = new MessageDialog();
        messageDialog.title(R.string.TEMP_SETUP_SMART_HUB_DLG_TITLE);
        // appName fills the format argument in the localized message.
        messageDialog.message(String
                .format(activity.getString(R.string.TEMP_SETUP_SMART_HUB_AT_TV), appName));
        messageDialog.positiveButton(R.string.COM_SID_OK);
        messageDialog.show(activity.getFragmentManager(), TAG_DIALOG_SETUP_SMART_HUB_AT_TV);
    }

    /**
     * Does nothing until a listener is set.
     */
    @Override
    protected void onRefreshClick() {
        if (uiListener != null) {
            uiListener.onRefreshClick();
        }
    }

}
