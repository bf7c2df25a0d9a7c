/*
 * Builds the device discovery screen and shows its message dialogs: missing Wi-Fi, lost
 * connection, PIN errors, the installation prompt, server not started, and the TV list. Click
 * listeners for several of these dialogs go into a shared cache under the same tags the dialogs
 * are shown with, and onDestroy removes them. On start it either shows the installation prompt or
 * runs performStart, which reads the launching intent's action, shows the matching dialog or
 * screen, and then replaces the action. The DiscoveryController comes in through setUiListener and
 * is handed to the device list dialog. isStarted and showWifiEnabledDialog together let a Wi-Fi
 * prompt asked for while the screen is stopped appear on the next performStart.
 */
package com.samsung.smartview.ui.discovery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.ui.BaseUI;
import com.samsung.smartview.ui.dialog.CachedDialogListeners;
import com.samsung.smartview.ui.dialog.messagedialog.CheckedDelayMessageDialog;
import com.samsung.smartview.ui.dialog.messagedialog.MessageDialog;
import com.samsung.smartview.ui.discovery.dialogs.DialogDeviceList;
import com.samsung.smartview.ui.discovery.dialogs.DialogVersion;
import com.samsung.smartview.ui.player.VideoActivityPhone;
import com.samsung.smartview.ui.player.VideoActivityTablet;
import com.samsung.smartview.util.ActivityIntentAction;
import com.samsung.smartview.util.CompatibilityUtils;
import com.samsung.smartview.util.ResourceUtils;
import com.samsung.smartview.util.WifiUtils;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;

import java.util.logging.Logger;

public class BaseDiscoveryUI extends BaseUI {

    /**
     * Used both as the fragment tag of the Wi-Fi dialog and as its key in the listener cache;
     * isDisplayedWifiEnableDialog and closeWifiEnableDialog find the dialog by this tag.
     */
    private static final String DIALOG_TAG_SETUP_WIFI = "DIALOG_TAG_SETUP_WIFI";
    /**
     * Market URI that openMarket opens when the user picks the app store button in the
     * installation dialog.
     */
    private final static String GOOGLE_PLAY_SMART_VIEW_LINK = "market://details?id=com.sec.smartview.tz";
    private static final String CLASS_NAME = BaseDiscoveryUI.class.getSimpleName();

    /**
     * These tags name the shown dialog fragments; TAG_INSTALLATION and TAG_DIALOG_NODEJS_UNSTARTED
     * are also cache keys, so button clicks in those dialogs reach the listeners below.
     */
    public static final String TAG_DIALOG_DISCONNECT = CLASS_NAME + ".dialog_disconnect";
    public static final String TAG_PIN_CODE_ERROR = CLASS_NAME + ".pin_code_error";
    public static final String TAG_INSTALLATION = CLASS_NAME + ".dialog_installation";
    public static final String TAG_DIALOG_NODEJS_UNSTARTED = CLASS_NAME + ".dialog_nodejs";

    private final Logger logger = Logger.getLogger(BaseDiscoveryUI.class.getName());
    /**
     * Taken from the activity in the constructor; the four entries this class puts in it are
     * removed again in onDestroy.
     */
    private CachedDialogListeners cachedDialogListeners;
    private CompanionSharedPreferences sharedPreferences;
    /**
     * True from onStart until onSaveInstanceState; the Wi-Fi dialog is only shown or dismissed
     * while it is true.
     */
    private boolean isStarted;
    /**
     * Pending request for the Wi-Fi dialog: set by showWifiEnableDialog, cleared once the dialog
     * is actually shown or by closeWifiEnableDialog, and checked at the end of performStart.
     */
    private boolean showWifiEnabledDialog;
    /**
     * Null until setUiListener runs and again after onDestroy; showDeviceListDialog treats null
     * the same as no network.
     */
    DiscoveryController uiController;

    // -------------------------------------------------------------------------
    // Listeners
    //

    protected OnClickListener baseOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Forwards to the overridable onClick so the connect button's handling can be
            // extended.
            BaseDiscoveryUI.this.onClick(v);
        }
    };

    /**
     * The Cancel branch calls onBackPressed, so refusing to open Wi-Fi settings leaves the screen
     * as a back press would.
     */
    private final OnClickListener onClickListenerDialogSetupWifi = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.common_message_dialog_btn_positive) {// Go to WI-Fi settings
                WifiUtils.startAndroidWifiSettings(activity);
            } else if (id == R.id.common_message_dialog_btn_negative) {// Cancel
                activity.onBackPressed();
            }
        }
    };

    /**
     * Continue runs the same intent dispatch that onStart runs when the prompt is skipped; the
     * store button opens the market, exits the application and finishes this activity.
     */
    private final OnClickListener onClickListenerDialogInstallation = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.common_message_dialog_btn_positive) { // Continue
                performStart();
            } else if (id == R.id.common_message_dialog_btn_negative) {// Go to app store and exit
                openMarket();
                activity.getCompanionApplication().exitApplication();
                activity.finish();
            }
        }
    };

    /**
     * OK in the server-not-started dialog reopens the device list so the user can pick a TV again.
     */
    private final OnClickListener onClickListenerNodejs = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.common_message_dialog_btn_positive) {
                showDeviceListDialog();
            }
        }
    };

    // --------------------------------------------------------------------------
    // Constructors
    //

    protected BaseDiscoveryUI(CompanionActivity activity, Bundle savedInstanceState) {
        super(activity, R.layout.discovery_activity, savedInstanceState);
        this.activity = activity;

        sharedPreferences = new CompanionSharedPreferences(activity.getApplicationContext());
        // The layout must contain this button; if findViewById returns null, the next call throws
        // a NullPointerException.
        View connect = activity.findViewById(R.id.da_btn_connect);
        connect.setOnClickListener(baseOnClickListener);

        // The cast assumes the activity returns a CachedDialogListeners for this service name.
        cachedDialogListeners = (CachedDialogListeners) activity.getSystemService("com.samsung.companion.COMPANION_CACHED_DIALOG_LISTENERS");
        cachedDialogListeners.putListener(DIALOG_TAG_SETUP_WIFI, onClickListenerDialogSetupWifi);
        cachedDialogListeners.putListener(TAG_INSTALLATION, onClickListenerDialogInstallation);
        // The device list tag is written as a literal here and in showDeviceListDialog,
        // restoreFragments, onDestroy and the cancel listener; all of them must match.
        cachedDialogListeners.putListener("CHANGE_TV_CONFIRM_DIALOG_TAG", new OnCancelDeviceListDialogClickListener());
        cachedDialogListeners.putListener(TAG_DIALOG_NODEJS_UNSTARTED, onClickListenerNodejs);

    }

    private void openMarket() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(GOOGLE_PLAY_SMART_VIEW_LINK));
        activity.startActivity(intent);
    }

    /**
     * Only the connect button is handled; any other id is logged as a warning.
     */
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.da_btn_connect:
                logger.fine("Case: R.id.button_manually_connect");
                // Disable the button for a while.
                v.setEnabled(false);
                // Open Change TV dialog
                showDeviceListDialog();
                // Register a future call to enable the button
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The Handler was created on the thread handling the click, and this runs
                        // on that thread 500 ms after posting. A second tap within that time hits
                        // a disabled button, so a quick double tap opens the dialog only once.
                        v.setEnabled(true);
                    }
                }, 500);
                break;
            default:
                logger.warning("Unhandled click");
                break;
        }
    }

    /**
     * Only has an OK button; this class puts no listener in the cache under TAG_DIALOG_DISCONNECT.
     */
    protected void showDisconnectDialog() {
        MessageDialog discoDialog = new MessageDialog();
        discoDialog.title(R.string.MAPP_SID_DEVICE_CONNECTION_INFO);
        discoDialog.message(R.string.MAPP_SID_CONNECTION_WITH_DEVICE_LOST);
        discoDialog.positiveButton(R.string.COM_SID_OK);

        discoDialog.show(activity.getFragmentManager(), TAG_DIALOG_DISCONNECT);
    }

    /**
     * OK is routed to onClickListenerNodejs through the cache entry under
     * TAG_DIALOG_NODEJS_UNSTARTED.
     */
    protected void showNodeJsNotStartedDialog() {
        MessageDialog discoDialog = new MessageDialog();
        discoDialog.title(R.string.COM_SID_RETRY);
        discoDialog.message(R.string.MAPP_SID_TV_PREPARING_CONNECTION_TRY_AGAIN);
        discoDialog.positiveButton(R.string.COM_SID_OK);

        discoDialog.show(activity.getFragmentManager(), TAG_DIALOG_NODEJS_UNSTARTED);
    }

    /**
     * The five PIN methods below resolve their message text through ResourceUtils and pass only a
     * title resource id to showPinCodeDialog.
     */
    public void showPinCodeErrorDialog() {
        String message = ResourceUtils.getString(R.string.MAPP_SID_ENTERED_INCORRECT_PIN_CHECK_PIN_AGAIN);
        showPinCodeDialog(R.string.MAPP_SID_PIN_ERROR, message);
    }

    public void showPinCodePairingIsBusyDialog() {
        String message = ResourceUtils.getString(R.string.MAPP_SID_ANOTHER_DEVICE_CURRENTLY_PAIR_TV);
        showPinCodeDialog(R.string.COM_SID_RETRY, message);
    }

    public void showPinCodePairingUnavailableDialog() {
        String message = ResourceUtils.getString(R.string.COM_TV_SID_THIS_SERVICE_IS_NOT_AVAILABLE);
        showPinCodeDialog(R.string.MAPP_SID_PIN_ERROR, message);
    }

    public void showPinCodePairingUnknownErrorDialog() {
        String message = ResourceUtils.getString(R.string.MAPP_SID_UNKNOWN_ERROR_OCCURRED_TRY_AGAIN);
        showPinCodeDialog(R.string.COM_TV_SID_TRY_AGAIN, message);
    }

    public void showPinCodeTimeoutDialog() {
        String message = ResourceUtils.getString(R.string.MAPP_SID_PIN_ENTRY_TIME_LIMIT_EXPIRED);
        showPinCodeDialog(R.string.COM_TV_SID_TRY_AGAIN, message);
    }

    /**
     * Every PIN dialog uses the one tag TAG_PIN_CODE_ERROR and has only an OK button.
     */
    private void showPinCodeDialog(int title, String message) {
        MessageDialog discoDialog = new MessageDialog();
        discoDialog.title(title);
        discoDialog.message(message);
        discoDialog.positiveButton(R.string.COM_SID_OK);

        discoDialog.show(activity.getFragmentManager(), TAG_PIN_CODE_ERROR);
    }

    /**
     * A device list dialog that the fragment manager restored after recreation does not have a
     * controller, so it is bound to the current one here. This runs from setUiListener and from
     * onRestoreInstanceState; if uiController is still null, null is passed.
     */
    protected void restoreFragments() {
        DialogDeviceList dialogDeviceList = (DialogDeviceList) activity.getFragmentManager().findFragmentByTag("CHANGE_TV_CONFIRM_DIALOG_TAG");
        if (dialogDeviceList != null) {
            dialogDeviceList.setUiDiscoveryController(uiController);
        }
    }

    /**
     * Whichever button is clicked, this finds the device list dialog by its tag and dismisses it.
     */
    private class OnCancelDeviceListDialogClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            view.getId();

            final DialogDeviceList dialogDeviceList = (DialogDeviceList) activity.getFragmentManager().findFragmentByTag("CHANGE_TV_CONFIRM_DIALOG_TAG");

            // Cancel
            dialogDeviceList.dismiss();
        }

        private void showVersionDialog() {
            DialogVersion versionDialog = new DialogVersion();
            versionDialog.title(R.string.COM_SID_VERSION);
            versionDialog.positiveButton(R.string.COM_SID_OK);

            versionDialog.show(activity.getFragmentManager(), null);
        }

    }

    /**
     * Opens the TV list only if a controller is set and it reports a network; otherwise it shows
     * the Wi-Fi prompt instead.
     */
    public void showDeviceListDialog() {
        if (!(uiController != null) || !uiController.isNetworkAvailable()) {
            showWifiEnableDialog();
            return;
        }
        // If the cache has no entry under the tag, for example after onDestroy removed it, a new
        // cancel listener is put back before the dialog is shown.
        View.OnClickListener clickListener = (View.OnClickListener) cachedDialogListeners.getListener("CHANGE_TV_CONFIRM_DIALOG_TAG");
        if (null == clickListener) {
            cachedDialogListeners.putListener("CHANGE_TV_CONFIRM_DIALOG_TAG", new OnCancelDeviceListDialogClickListener());
        }

        DialogDeviceList dialogDeviceList = new DialogDeviceList();
        dialogDeviceList.setUiDiscoveryController(uiController);
        dialogDeviceList.show(activity.getFragmentManager(), "CHANGE_TV_CONFIRM_DIALOG_TAG");
    }

    /**
     * Show the dialog that informs the user for WIFI state.
     */
    public void showWifiEnableDialog() {
        // Set first, so the request stays pending if the dialog is already showing or the screen
        // is not started; performStart shows it later.
        showWifiEnabledDialog = true;
        // Avoids stacking a second Wi-Fi dialog on top of one that is still attached.
        if (isDisplayedWifiEnableDialog()) {
            return;
        }

        if (isStarted) {
            MessageDialog dialogSetupWifi = new MessageDialog();

            dialogSetupWifi.title(R.string.MAPP_SID_NO_WIFI_CONNECTION);
            dialogSetupWifi.message(R.string.MAPP_SID_APP_REQUIRES_ACTIVE_WIFI_CONNTECTION_NOW);
            dialogSetupWifi.negativeButton(R.string.COM_SID_CANCEL);
            dialogSetupWifi.positiveButton(R.string.COM_SID_OK);

            dialogSetupWifi.show(activity.getFragmentManager(), DIALOG_TAG_SETUP_WIFI);
            // Cleared only after the dialog was actually shown.
            showWifiEnabledDialog = false;
        }
    }

    /**
     * Dismisses only a dialog that is attached while the screen is started. The pending flag is
     * always cleared, so a deferred prompt will not appear later.
     */
    public void closeWifiEnableDialog() {
        if (isDisplayedWifiEnableDialog()) {
            if (isStarted) {
                MessageDialog messageDialog = (MessageDialog) activity.getFragmentManager()
                        .findFragmentByTag(DIALOG_TAG_SETUP_WIFI);

                messageDialog.dismiss();
            }
        }
        showWifiEnabledDialog = false;
    }

    /**
     * Sets the session preference before showing, so the next onStart goes straight to
     * performStart. The tag check keeps a second copy from appearing if onStart runs while the
     * first is still attached.
     */
    private void showInstallationDialog() {
        sharedPreferences.putDontShowInstallationDialogOnThisSession(true);
        if (null == activity.getFragmentManager().findFragmentByTag(TAG_INSTALLATION)) {
            CheckedDelayMessageDialog messageDialog = new CheckedDelayMessageDialog();
            messageDialog.title(R.string.MAPP_SID_INSTALLATION);
            messageDialog.message(R.string.MAPP_SID_SMART_VIEW_SMART_TV_DOWLOAD_NEW_14_15);
            messageDialog.negativeButton(R.string.MAPP_SID_GO_TO_APP_STORE);
            messageDialog.positiveButton(R.string.COM_MIS_BUTTON_CONTINUE_P);
            messageDialog.show(activity.getFragmentManager(), TAG_INSTALLATION);
            // Back press or an outside touch cannot close it, so the user must choose Continue or
            // the store.
            messageDialog.setCancelable(false);
        }
    }

    /**
     * getAction maps the intent's action string to an enum; a null result skips the dispatch. For
     * example, PAIRING_TIMEOUT shows the PIN time-limit dialog and PAIRING_SUCCESS opens the
     * player screen.
     */
    private void performStart() {
        Intent intent = activity.getIntent();
        ActivityIntentAction activityIntentAction = ActivityIntentAction.getAction(intent.getAction());
        if (null != activityIntentAction) {
            logger.fine("activityIntentAction: " + activityIntentAction);
            switch (activityIntentAction) {
                case CHANGE_TV:
                    showDeviceListDialog();
                    break;
                case DISCONNECT_DEVICE:
                    showDisconnectDialog();
                    break;
                case SERVERNOTSTARTED:
                    showNodeJsNotStartedDialog();
                    break;
                case NETWORK_TOGGLE:
                    showWifiEnableDialog();
                    break;
                case PAIRING_SUCCESS:
                    launchHomeActivity();
                    break;
                case PAIRING_MAX_TRY_COUNT:
                    showPinCodeErrorDialog();
                    break;
                case PAIRING_TIMEOUT:
                    showPinCodeTimeoutDialog();
                    break;
                case PAIRING_UNKNOWN_ERROR:
                    showPinCodePairingUnknownErrorDialog();
                    break;
                case PAIRING_RUNNING_ERROR:
                    showPinCodePairingIsBusyDialog();
                    break;
                case PAIRING_UNAVAILABLE: {
                    showPinCodePairingUnavailableDialog();
                    break;
                }
                default:
                    break;
            }

            // Replacing the action keeps the same action from being dispatched again on a later
            // onStart, for example after returning from Wi-Fi settings.
            intent.setAction("");
        }

        // Shows a Wi-Fi prompt that was asked for while the screen was stopped.
        if (showWifiEnabledDialog) {
            showWifiEnableDialog();
        }
    }

    private void launchHomeActivity() {
        logger.entering(CLASS_NAME, "launchHomeActivity");
        // Picks the phone or tablet player activity; finishing afterwards removes the discovery
        // screen from the back stack.
        Intent intent = ActivityIntentAction.START_HOME.getIntentForAction(activity, CompatibilityUtils.isPhone() ? VideoActivityPhone.class : VideoActivityTablet.class);
        activity.startActivity(intent);
        activity.finish();
    }

    // -------------------------------------------------------------------------
    // Override life cycle hooks
    //

    @Override
    protected void onStart() {
        // Set before any dialog is shown, because showWifiEnableDialog checks it.
        isStarted = true;
        // Show the installation dialog once per session unless the user opted out.
        if (sharedPreferences.getDontShowInstallationDialogOnThisSession() || sharedPreferences.getDontShowInstallationDialog()) {
            performStart();
        } else {
            showInstallationDialog();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Cleared before the state is saved, because committing a DialogFragment transaction after
        // onSaveInstanceState throws IllegalStateException.
        isStarted = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Rebinding is needed only when fragments were restored from saved state.
        if (null != savedInstanceState) {
            restoreFragments();
        }
    }

    @Override
    protected void onDestroy() {
        logger.entering(this.getClass().getSimpleName(), "onDestroy");
        super.onDestroy();

        // Drops the controller and removes the four cache entries put there by the constructor.
        uiController = null;
        cachedDialogListeners.removeListener(DIALOG_TAG_SETUP_WIFI);
        cachedDialogListeners.removeListener(TAG_INSTALLATION);
        cachedDialogListeners.removeListener("CHANGE_TV_CONFIRM_DIALOG_TAG");
        cachedDialogListeners.removeListener(TAG_DIALOG_NODEJS_UNSTARTED);
    }

    // -------------------------------------------------------------------------
    // Getters and Setters
    //

    public void setUiListener(DiscoveryController uiController) {
        // Also rebinds a device list dialog that was restored before the controller existed.
        this.uiController = uiController;
        restoreFragments();
    }

    private boolean isDisplayedWifiEnableDialog() {
        MessageDialog messageDialog = (MessageDialog) activity.getFragmentManager().findFragmentByTag(DIALOG_TAG_SETUP_WIFI);
        // isAdded makes a fragment that is still in the manager but no longer attached count as
        // not displayed.
        return null != messageDialog && messageDialog.isAdded();
    }
}
