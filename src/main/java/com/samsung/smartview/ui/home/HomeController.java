/*
 * Runs the home screen of a TV companion app. It subscribes to TV view events from an EventSender,
 * starts or stops a small video player, and shows channel or source banners with a timeline that
 * refreshes on a schedule. Each navigation button follows one pattern: set isFinishingHome, store
 * a Runnable in scheduledRunnable, then stop the player with a StopPlayerAndViewCallback. The
 * stored Runnable later releases the player UI, deactivates the service, starts the next activity
 * and finishes this one. Party mode can also query the TV widget on a background thread and
 * connect asynchronously. The flags isApplicationExited, isFinishingHome, isBackground and
 * isClickable, shared by all these paths, decide whether late callbacks still navigate or show
 * dialogs.
 */
package com.samsung.smartview.ui.home;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.samsung.companion.GoogleAnalyticsService;
import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.app.CompanionApplication;
import com.samsung.smartview.partymode.control.MultiScreenController;
import com.samsung.smartview.partymode.control.PartyModeLaunchRequestCallback;
import com.samsung.smartview.partymode.control.PartyModeResponse;
import com.samsung.smartview.partymode.control.PartyModeSupportRequestCallback;
import com.samsung.smartview.service.emp.impl.common.AppCache;
import com.samsung.smartview.service.emp.impl.common.AppEvent;
import com.samsung.smartview.service.emp.impl.common.AppEventListener;
import com.samsung.smartview.service.emp.impl.common.Event;
import com.samsung.smartview.service.emp.impl.common.EventSender;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.BannerInformation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Channel;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.CompoundSource;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.DetailProgramInformation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ForcedFlag;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Source;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.SourceType;
import com.samsung.smartview.ui.components.actionbar.CompanionActionBar;
import com.samsung.smartview.ui.dialog.CachedDialogListeners;
import com.samsung.smartview.ui.dialog.coachmarkdialog.CoachDialog;
import com.samsung.smartview.ui.dialog.coachmarkdialog.CoachDialogBuilder;
import com.samsung.smartview.ui.dialog.messagedialog.MessageDialog;
import com.samsung.smartview.ui.games.activity.GamesActivityPhone;
import com.samsung.smartview.ui.games.activity.GamesActivityTablet;
import com.samsung.smartview.ui.multiapps.MultiAppsActivity;
import com.samsung.smartview.ui.multimedia.activity.MultiMediaDataActivity;
import com.samsung.smartview.ui.player.VideoActivity;
import com.samsung.smartview.ui.player.VideoController;
import com.samsung.smartview.ui.remotecontrol.RemoteControlActivity;
import com.samsung.smartview.ui.secondtv.MessageStates;
import com.samsung.smartview.ui.secondtv.SecondTvExtras;
import com.samsung.smartview.ui.secondtv.backgroundtaskexecutor.BackgroundTaskExecutor;
import com.samsung.smartview.ui.secondtv.util.StartViewUtil;
import com.samsung.smartview.ui.settings.SettingsActivityPhone;
import com.samsung.smartview.ui.settings.SettingsActivityTablet;
import com.samsung.smartview.util.CompanionUtils;
import com.samsung.smartview.util.CompatibilityUtils;
import com.samsung.smartview.util.ResourceUtils;
import com.sec.android.jni.userdataparser.UserDataParser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public class HomeController extends VideoController<HomeUi> {

    /**
     * Serves both as the fragment tag of the party widget launch dialog and as the key of its
     * click listener in the cached dialog listeners.
     */
    private static final String PARTY_LAUNCH_WIDGET_DLG_TAG = HomeController.class.getName() + ".PARTY_LAUNCH_WIDGET_DLG_TAG";
    /**
     * Fragment tag of the party-mode error dialog shown by showErrorDialog.
     */
    private static final String PARTY_LAUNCH_FAILED_WIDGET_DLG_TAG = HomeController.class.getName()
            + ".PARTY_LAUNCH_FAILED_WIDGET_DLG_TAG";
    /**
     * Boolean intent extra for MultiMediaDataActivity. finishThisAndlaunchPartyModule sets it to
     * true and the multimedia button path sets it to false.
     */
    public static final String EXTRA_IS_PARTY_MODE = "isPartyMode";

    /**
     * Widget status value that counts as "running". The comparison uses equals, so it is
     * case-sensitive: "TRUE" or any other string leads to the launch dialog instead of a direct
     * connect.
     */
    private static final String TV_WIDGET_RUNNING_TRUE = "true";
    /**
     * Cleared by each handled click and set back to true 500 ms later by a posted Runnable.
     */
    private boolean isClickable = true;
    private CoachDialog coachDialog;
    /**
     * Set when a navigation is queued. While true, clicks are ignored, onSaveInstanceState leaves
     * the stream alone, and stopPlayer runs the queued Runnable directly when the player is not
     * running. It is reset in onStart, by the error dialog and by the Cancel button of the launch
     * dialog.
     */
    private boolean isFinishingHome;
    private CompanionApplication application;
    /**
     * Set in onStop, onBackPressed and ExitRunnable, and cleared in onStart. While true, party
     * connect callbacks store their result on the application instead of acting, and
     * showErrorDialog, showLaunchDialog and finishThisAndlaunchPartyModule do nothing.
     */
    private boolean isApplicationExited = false;
    private boolean isProgressDialogShown = false;
    /**
     * The party button view from the last party click. It stays null until that first click.
     */
    private View partyModeButon;
    /**
     * Replaced by each showProgressDialog call, so dismissProgressDialog reaches only the newest
     * dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Both stopPlayer overloads remove this Runnable from the handler, so a pending start cannot
     * run after a stop. It initializes the parser before startView, in the same order as
     * startStream.
     */
    protected final Runnable startViewRunnable = new Runnable() {

        @Override
        public void run() {
            UserDataParser.initialize();
            startView();
        }

    };

    /**
     * Creates the listener here so that onServiceConnected can subscribe it as soon as the service
     * is bound.
     */
    public HomeController(CompanionActivity activity, HomeUi homeUi) {
        super(activity, homeUi);
        eventListener = new HomeAppEventListener();
    }

    @Override
    public void init(final Bundle savedInstanceState) {
        // The base init runs last, after the UI listener, the dialog listeners, the channel-change
        // preference, the coach check and the party-support listener are in place.
        HomeUi.UiListener homeUiListener = new HomeUiListener();
        ui.setUiListener(homeUiListener);
        initializeDialogListeners();
        sharedPreferences.putShowChannelChangeDialog(true);

        // Party-mode support is read once at this point. If support is reported later through the
        // callback below, only the menu changes, not the coach variant already chosen.
        if (checkIfCoachIsNecessary()) {
            showCoach();
        }

        application = (CompanionApplication) activity.getApplication();

        // The callback may arrive off the UI thread, so the menu update is posted with
        // runOnUiThread. Errors are ignored. This listener is set only here and is cleared in
        // onStop.
        MultiScreenController.getInstance().setPartyModeSupportListener(new PartyModeSupportRequestCallback() {

            @Override
            public void onSuccess(PartyModeResponse success) {

                if (MultiScreenController.getInstance().isPartyModeSupported()) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        updateUiMenu();
                    }
                });
                }
            }

            @Override
            public void onError(PartyModeResponse error) {

            }
        });
        super.init(savedInstanceState);

    }

    /**
     * The positive button restarts the clone view with the AD_OFF flag. Any other button falls
     * through and does nothing. forceDestroy removes this entry again.
     */
    protected void initializeDialogListeners() {

        cachedDialogListeners.putListener(HomeUi.TAG_DIALOG_UNABLE_TO_AD_HOME, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.common_message_dialog_btn_positive:
                        StartViewUtil.startCloneView(eventSender, ForcedFlag.AD_OFF);
                        break;
                }
            }
        });
    }

    /**
     * Picks the coach variant from the current party-mode support and writes false only to that
     * variant's by-session key. After that, checkIfCoachIsNecessary returns false for the same
     * variant. The persistent keys are not written here.
     */
    private void showCoach() {
        if (!MultiScreenController.getInstance().isPartyModeSupported()) {
            coachDialog = CoachDialogBuilder.buildSimpleHomeCoachDialog(activity);
            this.sharedPreferences.putBoolean("SHOW_SIMPLE_HOME_COACH_BY_SESSION", false);

        } else {
            coachDialog = CoachDialogBuilder.buildPartyModeHomeCoachDialog(activity);
            this.sharedPreferences.putBoolean("SHOW_SIMPLE_HOME_COACH_PM_BY_SESSION", false);

        }

        coachDialog.show();
    }

    /**
     * Checks if the simple or Party Mode Coach Marks should be displayed.
     * 
     * @return true if the simple or Party Mode Coach Marks should be displayed, false otherwise.
     */
    private boolean checkIfCoachIsNecessary() {
        // This initial value is always overwritten by one of the two branches. Example: party mode
        // is supported, the PM by-session key is absent (so it defaults to true) and
        // SHOW_SIMPLE_HOME_PM_COACH is false, so the method returns false.
        boolean showCoach = true;

        if (!MultiScreenController.getInstance().isPartyModeSupported()) {
            showCoach = sharedPreferences.getBoolean("SHOW_SIMPLE_HOME_COACH_BY_SESSION", true)
                    && sharedPreferences.getBoolean("SHOW_SIMPLE_HOME_COACH", true);
        } else {
            showCoach = sharedPreferences.getBoolean("SHOW_SIMPLE_HOME_COACH_PM_BY_SESSION", true)
                    && sharedPreferences.getBoolean("SHOW_SIMPLE_HOME_PM_COACH", true);

        }
        return showCoach;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        VideoActivity videoActivity = (VideoActivity) activity;
        // The views are rebuilt only on tablets, when the screen is HOME_SCREEN and no video state
        // change is pending. Phones and full-screen playback skip the whole block.
        if (CompatibilityUtils.isTablet() && !videoActivity.isVideoStateChanged()
                && videoActivity.getCurrentVideoState() == VideoActivity.VideoState.HOME_SCREEN) {
            ui.setVideoViewParams();
            ui.initializeViews();
            ui.setViewsParams();
            // A visible coach dialog is dismissed and rebuilt for the new configuration. The
            // checkbox state is read before the dismiss and applied after the new dialog is shown,
            // so the user's choice survives rotation.
            if (coachDialog != null && coachDialog.isShowing()) {
                boolean isChecked = coachDialog.isDoNotShowAgainChecked();
                coachDialog.dismiss();

                if (!MultiScreenController.getInstance().isPartyModeSupported()) {
                    coachDialog = CoachDialogBuilder.buildSimpleHomeCoachDialog(activity);
                } else {
                    coachDialog = CoachDialogBuilder.buildPartyModeHomeCoachDialog(activity);
                }
                coachDialog.show();
                coachDialog.setDoNotShowAgainChecked(isChecked);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        logger.entering(CLASS_NAME, "onStart");
        // Makes home interactive again after returning from another screen: clicks, stream start
        // and party callbacks all act normally.
        isBackground = false;
        isFinishingHome = false;
        isApplicationExited = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Handles results that party callbacks stored on the application while this screen was
        // stopped. A stored success wins over a stored error, and an error wins over a pending
        // progress dialog.
        if (application.isConnectSuccess()) {
            finishThisAndlaunchPartyModule();
        } else if (application.isConnectError()) {
            showErrorDialog();
        } else if (application.isProgressShown()) {
            showProgressDialog();
        }

    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Re-enables the party button that performPartyModeClick disabled.
        if (partyModeButon != null) {
            partyModeButon.setEnabled(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The exited flag is set before the dialog is dismissed, so connect callbacks arriving
        // from now on store their result for onResume. A visible progress dialog is also recorded
        // on the application so that onResume can show it again.
        isApplicationExited = true;
        if (progressDialog != null) {
            isProgressDialogShown = progressDialog.isShowing();
            if (isProgressDialogShown) {
                application.setProgressbarShowing(isProgressDialogShown);
            }
        }
        dismissProgressDialog();
        MultiScreenController.getInstance().setPartyModeSupportListener(null);
    }

    /**
     * Safe to call when no dialog was ever created or the current one is already hidden.
     */
    public void dismissProgressDialog() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        logger.entering(CLASS_NAME, "onSaveInstanceState");
        // Marks the screen as background, so a later ERROR_STARTED event stops the view instead of
        // starting the player. When a navigation is already queued, the stream is left for that
        // navigation's own player stop.
        isBackground = true;
        if (!isFinishingHome) {
            stopStreamOnBackground();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.samsung.smartview.ui.player.VideoController#forceDestroy()
     */
    @Override
    public void forceDestroy() {
        // Shutting down the scheduler ends the timeline updater. Any later scheduling attempt
        // raises RejectedExecutionException, which updateBannerInformation catches and logs. The
        // listener is removed before the cache reference is dropped.
        scheduler.shutdown();
        cachedDialogListeners.removeListener(HomeUi.TAG_DIALOG_UNABLE_TO_AD_HOME);
        cachedDialogListeners = null;
        super.forceDestroy();
    }

    @Override
    public void onCreateCompanionActionBar(CompanionActionBar actionBar) {
        super.onCreateCompanionActionBar(actionBar);
    }

    @Override
    public boolean onBackPressed() {
        logger.fine("onBackPressed");
        // Back is always consumed. If the parent did not handle it, the exit is queued and runs
        // once the player has stopped. The exited flag is set before that, so party-mode callbacks
        // that arrive during the exit record their result instead of navigating.
        if (!super.onBackPressed()) {
            isApplicationExited = true;
            isFinishingHome = true;
            scheduledRunnable = new ExitRunnable();
            stopPlayer(new StopPlayerAndViewCallback());
        }
        return true;
    }

    /**
     * Drops a pending startViewRunnable before the base stop, so a queued start cannot restart
     * playback afterwards.
     */
    @Override
    protected void stopPlayer() {
        handler.removeCallbacks(startViewRunnable);
        super.stopPlayer();
    }

    /**
     * Stops the player at most once per start: this path needs the start flag true and the stop
     * flag false, and it flips both before the asynchronous stop. If no stop is issued while home
     * is finishing, the callback is never handed on, so the queued navigation runs here instead.
     */
    @Override
    protected void stopPlayer(final BackgroundTaskExecutor.BackgroundExecutorCallback stopPlayerCallback) {
        logger.entering(CLASS_NAME, "stopPlayer");
        handler.removeCallbacks(startViewRunnable);
        if (!isPlayerStopCalled() && isPlayerStartCalled()) {
            logger.fine("stopPlayer called");
            setPlayerStartCalled(false);
            setPlayerStopCalled(true);
            playerUiListener.stopPlayer(stopPlayerCallback);
        } else if (isFinishingHome) {
            runScheduledRunnable();
        }
        logger.exiting(CLASS_NAME, "stopPlayer");
    }

    @Override
    public void onClick(View view) {
        // The click is handled only when both flags allow it, so a second click inside the 500 ms
        // window, or any click while home is finishing, is ignored.
        if (isClickable && !isFinishingHome) {
            // Blocks further clicks until the delayed reset below runs.
            isClickable = false;
            final int id = view.getId();
            switch (id) {
                case R.id.home_btn_apps:
                case R.id.home_btn_apps_games:
                    performMultiScreenAppsClick();
                    break;
                case R.id.home_btn_games:
                    // Games, remote, settings, apps, multimedia and party each queue their own
                    // Runnable and stop the player first. The video message area instead switches
                    // to full screen directly, without setting isFinishingHome.
                    isFinishingHome = true;
                    scheduledRunnable = new StartGamesRunnable();
                    stopPlayer(new StopPlayerAndViewCallback());
                    break;
                case R.id.home_btn_party:
                    // The button stays disabled until onRestart, the error dialog, the Cancel
                    // button or a failed connect enables it again.
                    partyModeButon = view;
                    partyModeButon.setEnabled(false);
                    performPartyModeClick();
                    break;
                case R.id.home_btn_multimedia:
                case R.id.home_btn_multimedia_apps:
                case R.id.home_btn_multimedia_apps_games:
                    performMultiMediaClick();
                    break;
                case R.id.home_btn_remote:
                    isFinishingHome = true;
                    // Also marks the screen as background, so a view-started event arriving during
                    // the switch stops the view instead of playing.
                    isBackground = true;
                    scheduledRunnable = new StartRemoteControlRunnable();
                    stopPlayer(new StopPlayerAndViewCallback());
                    break;
                case R.id.home_btn_settings:
                    isFinishingHome = true;
                    scheduledRunnable = new StartSettingsRunnable();
                    stopPlayer(new StopPlayerAndViewCallback());
                    break;
                case R.id.video_message_layout:
                    startFullScreen();
                    break;
            }
        }
        // A reset is posted for every click, including ignored ones. Example: a handled click at 0
        // ms and an ignored click at 300 ms post resets at 500 ms and 800 ms, and clicks work
        // again from 500 ms.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                isClickable = true;
            }

        }, 500);
    }

    private void performMultiScreenAppsClick() {

        
        
        // Goes through the same queue-and-stop path as the other screens. StartMultiAppsRunnable
        // runs once the player stop completes.
        isFinishingHome = true;
        scheduledRunnable = new StartMultiAppsRunnable();
        stopPlayer(new StopPlayerAndViewCallback());
    }

    private void performMultiMediaClick() {
        // The analytics event is sent before the navigation is queued, so it is recorded even if
        // the stop or launch fails later.
        final Tracker tracker = ((CompanionApplication) activity.getApplication())
                .getTracker(GoogleAnalyticsService.TrackerName.APP_TRACKER);
                // Build and send an Event.
                tracker.send(new HitBuilders.EventBuilder().setCategory("Multimedia")
                    .setAction("Usage of Multimedia")
                    .build());
    	
    	
        isFinishingHome = true;
        scheduledRunnable = new StartMultiMediaRunnable();
        stopPlayer(new StopPlayerAndViewCallback());
 
    	         
    }

    private void performPartyModeClick() {
        // Only the navigation is queued here. StartMultiScreenRunnable-style checks for service
        // and connection happen later in StartPartyModeRunnable.run.
        isFinishingHome = true;
        scheduledRunnable = new StartPartyModeRunnable();
        stopPlayer(new StopPlayerAndViewCallback());

    }

    /**
     * Does nothing when there is no banner, and in that case the running timeline task is kept.
     * Otherwise a tuned channel shows "number name" with the program title and a timeline. For
     * example, channel 7 named "News" gives "7 News". Without a channel, the matching external
     * source name is shown with no program and no timeline.
     */
    private void updateBannerInformation(final AppCache appCache) {

        String channelInfo = null;
        String programInfo = null;

        BannerInformation bannerInformation = appCache.getBannerInformation();

        if (bannerInformation != null) {

            // Runs for every non-null banner, before a new updater may be scheduled below.
            stopProgressUpdateTask();
            Channel channel = bannerInformation.getChannel();

            if (channel != null) {
                ui.showAntennaMode();
                channelInfo = String.valueOf(channel.getDisplayChannelNumber()) + " " + channel.getDisplayChannelName();

                DetailProgramInformation info = bannerInformation.getProgramInformation();

                if (info != null) {
                    programInfo = info.getPrgTitle();
                    // The timeline and its updater are used only when the program's start and end
                    // times pass validation. Otherwise the timeline is hidden and no updater is
                    // scheduled.
                    if (CompanionUtils.validateStartEndTimeProgramInfo(info)) {
                        Map<CompanionUtils.TimeLineCategories, Integer> timeLineMap = CompanionUtils.calculateProgress(info);
                        if (timeLineMap != null) {
                            ui.setTimeLineProgressMax(timeLineMap.get(CompanionUtils.TimeLineCategories.MAX_PROGRESS));
                            ui.setTimeLineProgressCurrent(timeLineMap.get(CompanionUtils.TimeLineCategories.CURRENT_PROGRESS));
                            ui.toggleProgressTimeLineVisibility(View.VISIBLE);
                        } else {
                            ui.toggleProgressTimeLineVisibility(View.GONE);
                        }

                        try {
                            progressUpdater = new HomeProgressUpdater(info.getStartTime(), info.getEndTime());
                            // The first update comes 5 seconds after scheduling, and each later
                            // one comes 10 seconds after the previous run ends. Only the current
                            // position changes; the maximum set just above stays fixed.
                            updateProgressFuture = scheduler.scheduleWithFixedDelay(progressUpdater, 5, 10, TimeUnit.SECONDS);
                        } catch (RejectedExecutionException e) {
                            logger.throwing(CLASS_NAME, "updateBannerInformation", e);
                        }
                    } else {
                        ui.toggleProgressTimeLineVisibility(View.GONE);
                    }
                }

            } else {

                Source source = bannerInformation.getSource();
                ui.toggleProgressTimeLineVisibility(View.GONE);

                if (source != null) {

                    SourceType sourceType = source.getSourceType();
                    ui.hideAntennaMode();

                    List<CompoundSource> compoundSourceList = appCache.getCompoundSourceList();
                    if (compoundSourceList != null) {
                        // When several compound sources share the banner's source type, the last
                        // one in the list wins. With no match, channelInfo stays null.
                        for (CompoundSource compoundSource : compoundSourceList) {

                            if (compoundSource.getSourceType() == sourceType) {

                                channelInfo = compoundSource.toUserString();
                            }
                        }
                    }
                }
            }

            // Either string may be null here, for example a channel with no program information.
            ui.setBannerInformation(channelInfo, programInfo);
        }

    }

    @Override
    protected void onServiceConnected(EventSender eventSender) {
        this.eventSender = eventSender;
        eventSender.subscribeListener(eventListener);

        AppCache appCache = eventSender.getAppCache();
        // Closed-caption support is enabled only when the TV location has the USA country code. It
        // is updated again on TV_LOCATION_UPDATED.
        sharedPreferences.setCCDataSupported(CompanionUtils.isCountryCodeUSA(appCache.getTvTargetLocation()));

        // Fills the antenna mode and the banner from cached state, so the screen is current
        // without waiting for the first events.
        updateAntenna(appCache);
        updateBannerInformation(appCache);
    }

    @Override
    public void startStream(EventSender eventSender, AppCache appCache) {
        logger.entering(CLASS_NAME, "startStream " + appCache.isEnforceAke());
        // The view starts at once only when AKE is already enforced. Otherwise an ENFORCE_AKE
        // request is sent, and a failure comes back as the ENFORCE_AKE_FAILED event.
        if (appCache.isEnforceAke()) {
            UserDataParser.initialize();
            startView();
        } else {
            eventSender.send(new Event(SecondTvOperation.ENFORCE_AKE));
        }
    }

    @Override
    protected void onServiceDisconnected(ComponentName className) {
        logger.entering(CLASS_NAME, "onServiceDisconnected");
        // After a disconnect, eventSender is null. ExitRunnable and StartRemoteControlRunnable
        // check for this before use.
        eventSender = null;
    }

    /**
     * The home screen discards caption data.
     */
    @Override
    protected void addClosedCaptionData(String ccData) {
    }

    private void updateAntenna(AppCache appCache) {
        // The antenna mode enum is passed to the UI by its constant name. A null antenna leaves
        // the UI unchanged.
        if (appCache.getAntenna() != null) {
            ui.setAntennaMode(appCache.getAntenna().getMode().name());
        }
    }

    /**
     * Routes service events to UI updates. Events not listed in the switch are ignored.
     */
    private class HomeAppEventListener implements AppEventListener {

        @Override
        public void onAppEvent(AppEvent appEvent, AppCache appCache) {
            logger.entering(CLASS_NAME, "onAppEvent", appCache.getEmpResponse());
            switch (appEvent) {
                case ENFORCE_AKE_FAILED:
                    showDialogUpdateMobile();
                    break;
                case BANNER_INFORMATION_UPDATED:
                    updateBannerInformation(appCache);
                    break;
                case CLONE_VIEW:
                case SECOND_TV_VIEW:
                case EXT_SOURCE_VIEW:
                    handleStartView(appEvent, appCache);
                    break;
                case VIEW_STOPPED:
                    ui.setMessageState(MessageStates.DISABLE_CLICK);
                    break;
                case ANTENNA_MODE_UPDATED:
                    updateAntenna(appCache);
                    break;
                case DISCONNECT_SOURCE:
                    stopPlayer();
                    ui.setMessageState(MessageStates.REFRESH, R.string.MAPP_SID_UNABLE_SHOW_TV_STATUS_CHANGED);
                    break;
                case TV_LOCATION_UPDATED:
                    sharedPreferences.setCCDataSupported(CompanionUtils.isCountryCodeUSA(appCache.getTvTargetLocation()));
                    break;
            }
        }

        private void showDialogUpdateMobile() {
            // Shown only from the fourth enforce-AKE failure onward (a count above three), and
            // only on API level 18 with one specific device model string.
            if (eventSender.getAppCache().getEnforceAkeFailed() > 3) {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.MODEL.contains("SM-N900")) {
                    ui.showDialogUpdateMobile();
                }
            }
        }

        /**
         * Sends each view event to its own handler, because the three views accept different error
         * sets. Only clone handles an empty channel list, and only second TV handles ERROR_FORCED.
         */
        private void handleStartView(AppEvent appEvent, AppCache appCache) {
            logger.entering(CLASS_NAME, "handleStartView");
            switch (appEvent) {
                case CLONE_VIEW:
                    handleCloneView(appEvent, appCache);
                    break;
                case SECOND_TV_VIEW:
                    handleSecondTvView(appEvent, appCache);
                    break;
                case EXT_SOURCE_VIEW:
                    handleExtSourceView(appEvent, appCache);
                    break;
            }
        }

        /**
         * On ERROR_STARTED the player starts from the cached view URL, unless the screen is in the
         * background, in which case the TV view is stopped. Most errors become a message state
         * with a Refresh action. A source conflict with disconnect also stops the player. Error
         * values not listed do nothing.
         */
        private void handleCloneView(AppEvent appEvent, AppCache appCache) {
            logger.entering(CLASS_NAME, "handleCloneView");
            switch (appEvent.getError()) {
                case ERROR_STARTED:
                    if (!isBackground) {
                        startPlayer(appCache.getViewUrl());
                    } else {
                        stopView();
                    }
                    break;
                case ERROR_USE_AD_OFF:
                    ui.showDialogUnableToAudioDescription(HomeUi.TAG_DIALOG_UNABLE_TO_AD_HOME);
                    break;
                case ERROR_EMPTY_CH_LIST:
                    ui.setMessageState(MessageStates.REFRESH, R.string.MAPP_SID_NO_CHANNEL_REGISTERED);
                    break;
                case ERROR_3D:
                    ui.setMessageState(MessageStates.REFRESH, R.string.COM_TV_SID_3D_IS_NOT_SUPPORTED);
                    break;
                case ERROR_SOURCE_CONFLICT_AND_DISCONNECTED:
                    stopPlayer();
                    ui.setMessageState(MessageStates.MESSAGE, R.string.MAPP_SID_SOME_CHANNEL_FORMAT_NOT_SUPPORTED);
                    break;
                case ERROR_OTHER_MODE:
                case ERROR_FAILED:
                    ui.setMessageState(MessageStates.REFRESH, R.string.MAPP_SID_CANNOT_WATCH_TV_MOBILE_DEVICE_CURRENT_TV_MODE);
                    break;
                case ERROR_INVALID_DEVICE:
                    ui.setMessageState(MessageStates.REFRESH, R.string.COM_SID_AUTHENTICATION_FAILED);
                    break;
            }
        }

        /**
         * Same handling as the clone view, except that ERROR_FORCED retries the view with the
         * FORCED flag and ERROR_SOURCE_CONFLICT shows the current-mode message.
         */
        private void handleSecondTvView(AppEvent appEvent, AppCache appCache) {
            logger.entering(CLASS_NAME, "handleSecondTvView");
            switch (appEvent.getError()) {
                case ERROR_STARTED:
                    if (!isBackground) {
                        startPlayer(appCache.getViewUrl());
                    } else {
                        stopView();
                    }
                    break;
                case ERROR_USE_AD_OFF:
                    ui.showDialogUnableToAudioDescription(HomeUi.TAG_DIALOG_UNABLE_TO_AD_HOME);
                    break;
                case ERROR_FORCED:
                    StartViewUtil.startSecondTvView(eventSender, ForcedFlag.FORCED);
                    break;
                case ERROR_3D:
                    ui.setMessageState(MessageStates.REFRESH, R.string.COM_TV_SID_3D_IS_NOT_SUPPORTED);
                    break;
                case ERROR_SOURCE_CONFLICT_AND_DISCONNECTED:
                    stopPlayer();
                    ui.setMessageState(MessageStates.MESSAGE, R.string.MAPP_SID_SOME_CHANNEL_FORMAT_NOT_SUPPORTED);
                    break;
                case ERROR_OTHER_MODE:
                case ERROR_SOURCE_CONFLICT:
                case ERROR_FAILED:
                    ui.setMessageState(MessageStates.REFRESH, R.string.MAPP_SID_CANNOT_WATCH_TV_MOBILE_DEVICE_CURRENT_TV_MODE);
                    break;
                case ERROR_INVALID_DEVICE:
                    ui.setMessageState(MessageStates.REFRESH, R.string.COM_SID_AUTHENTICATION_FAILED);
                    break;
            }
        }

        /**
         * Same as the second TV handling, but ERROR_FORCED is not handled.
         */
        private void handleExtSourceView(AppEvent appEvent, AppCache appCache) {
            logger.entering(CLASS_NAME, "handleExtSourceView");
            switch (appEvent.getError()) {
                case ERROR_STARTED:
                    if (!isBackground) {
                        startPlayer(appCache.getViewUrl());
                    } else {
                        stopView();
                    }
                    break;
                case ERROR_USE_AD_OFF:
                    ui.showDialogUnableToAudioDescription(HomeUi.TAG_DIALOG_UNABLE_TO_AD_HOME);
                    break;
                case ERROR_3D:
                    ui.setMessageState(MessageStates.REFRESH, R.string.COM_TV_SID_3D_IS_NOT_SUPPORTED);
                    break;
                case ERROR_SOURCE_CONFLICT_AND_DISCONNECTED:
                    stopPlayer();
                    ui.setMessageState(MessageStates.MESSAGE, R.string.MAPP_SID_SOME_CHANNEL_FORMAT_NOT_SUPPORTED);
                    break;
                case ERROR_OTHER_MODE:
                case ERROR_SOURCE_CONFLICT:
                case ERROR_FAILED:
                    ui.setMessageState(MessageStates.REFRESH, R.string.MAPP_SID_CANNOT_WATCH_TV_MOBILE_DEVICE_CURRENT_TV_MODE);
                    break;
                case ERROR_INVALID_DEVICE:
                    ui.setMessageState(MessageStates.REFRESH, R.string.COM_SID_AUTHENTICATION_FAILED);
                    break;
            }
        }
    }

    /**
     * Refresh shows progress and then repeats the AKE gate used by startStream. It starts the view
     * only when AKE is already enforced, otherwise it requests enforcement first.
     */
    private class HomeUiListener implements HomeUi.UiListener {

        @Override
        public void onRefreshClick() {
            ui.setMessageState(MessageStates.SHOW_PROGRESS);

            if (eventSender.getAppCache().isEnforceAke()) {
                StartViewUtil.startView(eventSender);
            } else {
                eventSender.send(new Event(SecondTvOperation.ENFORCE_AKE));
            }
        }

    }

    /**
     * Scheduled by updateBannerInformation. Each run recomputes only the current position from the
     * program's start and end times.
     */
    private class HomeProgressUpdater extends VideoController<HomeUi>.ProgressUpdater {

        HomeProgressUpdater(String startTime, String endTime) {
            super(startTime, endTime);
        }

        @Override
        public void run() {
            ui.setTimeLineProgressCurrent(CompanionUtils.getProgress(startTime, endTime));
        }
    }

    /**
     * Order matters: release the player UI, deactivate the service, start the games screen (phone
     * or tablet variant), then finish home.
     */
    private final class StartGamesRunnable implements Runnable {

        @Override
        public void run() {
            playerUiRelease();
            startMultiAppsActivity();
        }

        private void startMultiAppsActivity() {
            ((VideoActivity) activity).deactivateWithService();
            activity.startActivity(new Intent(activity, CompatibilityUtils.isPhone() ? GamesActivityPhone.class
                    : GamesActivityTablet.class));
            activity.finish();
        }

    }

    private final class StartMultiAppsRunnable implements Runnable {

        @Override
        public void run() {
            playerUiRelease();
            startMultiAppsActivity();
        }

        private void startMultiAppsActivity() {
            ((VideoActivity) activity).deactivateWithService();
            activity.startActivity(new Intent(activity, MultiAppsActivity.class));
            activity.finish();
        }

    }

    /**
     * The party flag is false, and overridePendingTransition(0, 0) removes the switch animation.
     */
    private final class StartMultiMediaRunnable implements Runnable {
        @Override
        public void run() {
            playerUiRelease();
            startMultiMediaActivity();
        }

        private void startMultiMediaActivity() {
            ((VideoActivity) activity).deactivateWithService();

            Intent intent = new Intent(activity, MultiMediaDataActivity.class);
            intent.putExtra(EXTRA_IS_PARTY_MODE, false);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
            activity.finish();
        }
    }

    private final class StartPartyModeRunnable implements Runnable {

        /**
         * OK launches the party widget. Cancel clears the finishing flag and re-enables the party
         * button, so home works again. Any other id only logs.
         */
        View.OnClickListener dialogListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.common_message_dialog_btn_positive:
                    launchPartyModeWidget(false);
                        break;
                    case R.id.common_message_dialog_btn_negative:
                        isFinishingHome = false;
                        partyModeButon.setEnabled(true);
                        break;
                    default:
                        logger.info("Cancel button clicked, remain on HomeScreen");
                }

            }
        };

        @Override
        public void run() {

            // The player UI is released before the service check, so home stays without playback
            // even when the error dialog is shown.
            playerUiRelease();

            if (MultiScreenController.getInstance().getService() != null) {
                startPartyModeActivity();
            } else {
                partyModeButon.setEnabled(true);
            showErrorDialog();
            }
        }

        private void startPartyModeActivity() {
            // When already connected, the party app is brought to the foreground on a separate
            // thread, and navigation happens immediately without waiting for it. Otherwise the
            // widget status is checked on an AsyncTask.
            if (!MultiScreenController.getInstance().isConnected()) {
                AsyncTaskRunner runner = new AsyncTaskRunner();
                runner.execute();
            } else {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        MultiScreenController.getInstance().bringPartyModeToForeground();

                    }
                }).start();
                finishThisAndlaunchPartyModule();
            }
        }

        /**
         * doInBackground runs off the UI thread. Both methods it calls therefore post their UI
         * work with runOnUiThread.
         */
        private class AsyncTaskRunner extends AsyncTask<Object, Object, Object> {

            public AsyncTaskRunner() {
                super();
            }

            @Override
            protected String doInBackground(Object... arg0) {

                String isWidgetOnTVrunning = MultiScreenController.getInstance().getWidgetStatus();
                if (isWidgetOnTVrunning.equals(TV_WIDGET_RUNNING_TRUE)) {
                    launchPartyModeWidget(true);
                } else {
                    showLaunchDialog();
                }
                return isWidgetOnTVrunning;
            }
        }

        /**
         * Shows the progress dialog on the UI thread, then connects. On success, a stopped screen
         * stores the result for onResume, and finishThisAndlaunchPartyModule itself does nothing
         * while exited. On error, the button is re-enabled and the error dialog is requested, or
         * stored for onResume when stopped.
         */
        private void launchPartyModeWidget(boolean isPartyMode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog();
                application.handleProgressbar();
            }
            });
            MultiScreenController.getInstance().setConnectingApp(true);
            MultiScreenController.getInstance().connectToTVPartyWidget(new PartyModeLaunchRequestCallback() {

                @Override
                public void onSuccess(Object obj) {
                    if (isApplicationExited) {
                        application.connectSuccess(true);
                    }
                application.removeProgressbarhandler();
                dismissProgressDialog();
                    MultiScreenController.getInstance().sendDeviceInfo();
                    finishThisAndlaunchPartyModule();

                }

                @Override
                public void onError(Object error) {
                    if (isApplicationExited) {
                        application.connectError(true);
                    }
                application.removeProgressbarhandler();
                dismissProgressDialog();
                    partyModeButon.setEnabled(true);
                    showErrorDialog();
                }

            });

        }

        /**
         * The click listener is stored under the dialog's tag in the activity's cached dialog
         * listener service before the dialog is shown. Nothing is shown once the screen has
         * stopped or is finishing.
         */
        private void showLaunchDialog() {
            if (!isApplicationExited && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        MessageDialog launchPartyWidgetDialog = new MessageDialog();
                        launchPartyWidgetDialog.title(R.string.COM_SID_CHANGE_MODE);
                        launchPartyWidgetDialog.message(R.string.MAPP_SID_PARTY_MODE_MUST_TURNED_FEATURE_TV);
                        launchPartyWidgetDialog.positiveButton(R.string.COM_SID_OK);
                        launchPartyWidgetDialog.negativeButton(R.string.COM_SID_CANCEL);
                        CachedDialogListeners cachedDialoglistener = (CachedDialogListeners) activity
                                .getSystemService("com.samsung.companion.COMPANION_CACHED_DIALOG_LISTENERS");
                        cachedDialoglistener.putListener(PARTY_LAUNCH_WIDGET_DLG_TAG, dialogListener);
                        launchPartyWidgetDialog.show(activity.getFragmentManager(), PARTY_LAUNCH_WIDGET_DLG_TAG);
                    }
                });

            }
        }
    }

    private class StartRemoteControlRunnable implements Runnable {

        @Override
        public void run() {
            playerUiRelease();
            startRemoteControlActivity();
        }

        /**
         * The current source and the screen marker are added only while an event sender exists.
         * Both are read before deactivateWithService is called.
         */
        private void startRemoteControlActivity() {
            Intent intent = new Intent(activity, RemoteControlActivity.class);
            if (eventSender != null) {
                intent.putExtra("EXTRA_CURRENT_TV_SOURCE", eventSender.getAppCache()
                        .getCurrentTvCompoundSource());
                intent.putExtra("EXTRA_COMPOUND_LIST", SecondTvExtras.Screens.Home);
            }
            ((VideoActivity) activity).deactivateWithService();
            activity.startActivity(intent);
            activity.finish();
        }
    }

    private class StartSettingsRunnable implements Runnable {

        @Override
        public void run() {
            playerUiRelease();
            startSettingsActivity();
        }

        /**
         * Starts the phone or tablet settings activity, then finishes home.
         */
        private void startSettingsActivity() {
            ((VideoActivity) activity).deactivateWithService();

            activity.startActivity(new Intent(activity, CompatibilityUtils.isPhone() ? SettingsActivityPhone.class
                    : SettingsActivityTablet.class));

            activity.finish();
        }

    }

    /**
     * Unlike the other buttons, this stays in the same activity. It releases the player UI and
     * switches the activity to full-screen state, without queuing a Runnable.
     */
    private void startFullScreen() {
    	
    	final Tracker tracker = ((CompanionApplication) activity.getApplication())
               .getTracker(GoogleAnalyticsService.TrackerName.APP_TRACKER);
                       // Build and send an Event.
            tracker.send(new HitBuilders.EventBuilder().setCategory("2nd TV")
               .setAction("Usage of 2ndTV")
               .build());
    

    	
        playerUiRelease();
        startSecondTvActivity();
    }

    private void startSecondTvActivity() {

        VideoActivity videoActivity = (VideoActivity) activity;
        // The state is set before the controller is cleared and landscape is requested, because
        // onConfigurationChanged here only rebuilds views when the state is HOME_SCREEN.
        videoActivity.setCurrentVideoState(VideoActivity.VideoState.FULL_SCREEN);
        ((VideoActivity) activity).clearController();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // Already landscape: no configuration change will arrive, so trigger it manually
        if (ResourceUtils.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoActivity.onForceConfigurationChanged();
        }
        logger.exiting(CLASS_NAME, "playerUiRelease");
    }

    /**
     * Creates a new dialog on each call that the user cannot cancel. Callers reach it on the UI
     * thread, either from onResume or through runOnUiThread.
     */
    void showProgressDialog() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        String messageProgress;
        messageProgress = activity.getResources().getString(R.string.COM_TV_SID_WAIT_MESSAGE);
        progressDialog.setMessage(messageProgress);
        progressDialog.show();

    }

    /**
     * Safe to call from any thread, since the dialog is built inside runOnUiThread. It shows
     * nothing once the screen has stopped or is finishing. It clears isFinishingHome so clicks
     * work again.
     */
    public void showErrorDialog() {
        if (!isApplicationExited && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    MessageDialog errorInConnectingPartyWidgetDialog = new MessageDialog();
                    errorInConnectingPartyWidgetDialog.title(R.string.COM_SID_ERROR);
                    errorInConnectingPartyWidgetDialog.message(R.string.COM_TV_SID_PLEASE_TRY_AGAIN);
                    errorInConnectingPartyWidgetDialog.positiveButton(R.string.COM_SID_OK);
                    errorInConnectingPartyWidgetDialog.show(activity.getFragmentManager(), PARTY_LAUNCH_FAILED_WIDGET_DLG_TAG);
                    isFinishingHome = false;
                    if (partyModeButon != null) {
                        partyModeButon.setEnabled(true);
                    }

                }
            });
        }
    }

    private void finishThisAndlaunchPartyModule() {
        // Clears the stored success, error and progress flags first, so onResume will not
        // relaunch. The whole launch is skipped while the screen is stopped.
        if (!isApplicationExited) {
            application.connectSuccess(false);
            application.connectError(false);
            application.setProgressbarShowing(false);

            MultiScreenController.getInstance().setSendToTvClicked(false);
            ((VideoActivity) activity).deactivateWithService();

            Intent intent = new Intent(activity, MultiMediaDataActivity.class);
            intent.putExtra(EXTRA_IS_PARTY_MODE, true);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
            activity.finish();
        }

    }

    /**
     * Queued by onBackPressed. It stops the TV view only when a sender exists and a view URL is
     * cached, then releases the player, deactivates the service, exits and finishes.
     */
    private class ExitRunnable implements Runnable {

        @Override
        public void run() {
            isApplicationExited = true;
            if (eventSender != null && eventSender.getAppCache().getViewUrl() != null) {
                stopView();
            }
            playerUiRelease();
            ((VideoActivity) activity).deactivateWithService();
            exit();
            activity.finish();
        }
    }

    /**
     * Switches the menu layout to the variant with party mode. The ui null check protects a late
     * support callback.
     */
    public void updateUiMenu() {
        if (ui != null) {
            ui.setMenuType(HomeUi.MenuType.MEDIA_PARTY);
        }
    }

    @Override
    protected void runScheduledRunnable() {

        // The queued Runnable runs on the UI thread and is cleared right after, so it runs at most
        // once. If the activity is not valid, the Runnable stays queued.
        if (scheduledRunnable != null && isActivityValid()) {
            activity.runOnUiThread(scheduledRunnable);
            scheduledRunnable = null;
        }
        logger.exiting(CLASS_NAME, "runScheduledRunnable");
    }
}
