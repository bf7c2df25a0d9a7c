package com.samsung.smartview.ui.settings;

import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;

import com.samsung.companion.R;
import com.samsung.smartview.app.AndroidEmpService;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.service.emp.impl.common.AppCache;
import com.samsung.smartview.service.emp.impl.common.AppEvent;
import com.samsung.smartview.service.emp.impl.common.AppEventListener;
import com.samsung.smartview.service.emp.impl.common.EventSender;
import com.samsung.smartview.ui.AbstractUiController;
import com.samsung.smartview.ui.dialog.CachedDialogListeners;
import com.samsung.smartview.ui.discovery.DiscoveryActivity;
import com.samsung.smartview.ui.discovery.dialogs.DialogDeviceList;
import com.samsung.smartview.ui.discovery.dialogs.DialogVersion;
import com.samsung.smartview.ui.settings.fragments.ClosedCaptionMainFragment;
import com.samsung.smartview.ui.settings.fragments.ClosedCaptionModeFragmentLV;
import com.samsung.smartview.ui.settings.fragments.GuideFragment;
import com.samsung.smartview.ui.settings.fragments.InformationFragment;
import com.samsung.smartview.ui.settings.fragments.VersionFragment;
import com.samsung.smartview.util.ActivityIntentAction;
import com.samsung.smartview.util.CompanionUtils;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * @class SettingsController Generic implementation of the Settings Controller class for handle the visibility of the
 * different fragments *
 */

@SuppressWarnings("unchecked")
public abstract class SettingsController<U extends SettingsUI> extends AbstractUiController<U> implements
        AppEventListener {

    /* Saved state tags */
    protected static final String FRAGMENT_TAG_KEY = "FRAGMENT_TAG_KEY";
    /**
     * Written by subclasses next to FRAGMENT_TAG_KEY, which this class saves.
     */
    protected static final String PREVIOUS_TAG_RESTORE_KEY = "PREVIOUS_TAG_RESTORE_KEY";
    /**
     * Application logger
     */
    private final Logger logger = Logger.getLogger(SettingsController.class.getName());

    /**
     * Class name string
     */
    private final String CLASS_NAME = SettingsController.class.getSimpleName();

    /**
     * Fragment manager for access to fragment
     */
    protected FragmentManager fragmentManager;

    /**
     * The current fragment tag for showing
     */
    protected String currentTag;

    /**
     * The previous fragment tag for back navigation
     */
    protected String previousTag;

    /**
     * A not null listener class containing implementations of listeners for dialog buttons
     */
    protected CachedDialogListeners cachedDialogListeners;

    /**
     * Shows the guide
     */
    protected GuideFragment guideFragment;

    /**
     * Shows version information
     */
    protected VersionFragment versionFragment;

    /**
     * Shows license information
     */
    protected InformationFragment informationFragment;

    /**
     * Receives DISCONNECT and TV_POWER_OFF broadcasts
     */
    private final BroadcastReceiver settingsReceiver = new SettingsBroadcastReceiver();

    protected ClosedCaptionMainFragment closedCaptionMainFragment;

    protected ClosedCaptionModeFragmentLV closedCaptionModeFragment;

    /**
     * Service connection that is receive callbacks whenever connection between EMP service and this activity is done
     */
    protected EmpServiceConnection empServiceConnection = new EmpServiceConnection();

    /**
     * Event sender of the EMP service, used for listening to app events
     */
    protected EventSender eventSender;

    protected AppCache appCache;

    protected CompanionSharedPreferences companionSharedPreferences;

    /**
     * A special controller that stores and handles changed TV functionality
     */
    private DeviceListDialogSettingsController changetTVController;

    private DeviceListDialogSettingsController.OnCurrentDeviceClickListener onCurrentDeviceClickListener;

    private OnBackKeyDialogListener onBackKeyDialogListener;

    /**
     * @param activity A non null Activity instance
     * @param ui       A non null UI instance
     * @brief Constructor that receive a CompanionActivity instance and UI instance
     */
    protected SettingsController(final CompanionActivity activity, final U ui) {
        super(activity, ui);
        // Kept from construction; checkFragments reads the manager again from the activity.
        fragmentManager = activity.getFragmentManager();
    }

    @Override
    public void init(final Bundle savedInstanceState) {
        logger.entering(CLASS_NAME, "init");

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppEvent.DISCONNECT.getFullName());
        intentFilter.addAction(AppEvent.TV_POWER_OFF.getFullName());
        // Paired with unregisterReceiver in onDestroy. Unregistering a receiver that was never
        // registered throws, so init must have run before onDestroy.
        activity.registerReceiver(settingsReceiver, intentFilter);

        companionSharedPreferences = new CompanionSharedPreferences(activity);

        onCurrentDeviceClickListener = new DeviceListDialogSettingsController.OnCurrentDeviceClickListener() {

            @Override
            public void onCurrentDeviceClick(final boolean isCurrentDevice) {
                /* Do back navigation if current device is selected */
                if (isCurrentDevice) {
                    onChangeTvDialogCancelButtonClick();
                }
            }
        };

        /* Inits change tv controller */
        changetTVController = new DeviceListDialogSettingsController(activity);
        changetTVController.init();
        changetTVController.setListener(onCurrentDeviceClickListener);

        onBackKeyDialogListener = new OnBackKeyDialogListener();

        // cachedDialogListeners has to be set through setCachedDialogListeners before init;
        // otherwise this dereference throws.
        cachedDialogListeners.putListener("CHANGE_TV_CONFIRM_DIALOG_TAG",
                new ConfirmChangeTvListener());

        cachedDialogListeners.putListener("ON_BACK_KEY_DIALOG_LISTENER", onBackKeyDialogListener);

        // Must run after changetTVController is built, so a device-list dialog restored by the
        // FragmentManager is handed the new controller and not null.
        checkFragments();

    }

    /**
     * @brief Check the country code of connected TV for visibility of CCD option
     */
    public void checkCountryCode() {
        logger.entering(CLASS_NAME, "checkCountryCode");

        // The last location the TV reported (GetTargetLocation), kept by home and by this
        // controller; onServiceConnected checks it again against the AppCache.
        final boolean isUsa = new CompanionSharedPreferences(activity).getCCDataSupported();

        setEnabledCCData(isUsa);
    }

    /**
     * @brief Show Version dialog
     */
    private void showVersionDialog() {
        final DialogVersion versionDialog = new DialogVersion();
        versionDialog.title(R.string.COM_SID_VERSION);
        versionDialog.positiveButton(R.string.COM_SID_OK);
        final FragmentManager fm = activity.getFragmentManager();
        versionDialog.show(fm, null);
    }

    /**
     * @brief Show Change TV dialog
     */
    public void onChangeTvDialogOkButtonClick() {

        logger.entering(CLASS_NAME, "onChangeTvDialogOkButtonClick");

        // The controller is null after onDestroy; the dialog is then not shown.
        if (changetTVController != null) {
            final DialogDeviceList dialogDeviceList = new DialogDeviceList();
            dialogDeviceList.setUiDiscoveryController(changetTVController);
            dialogDeviceList.show(fragmentManager, "CHANGE_TV_CONFIRM_DIALOG_TAG");
            // Runs the pending show transaction now, because show() only commits it and
            // getDialog() stays null until the dialog fragment has been created.
            fragmentManager.executePendingTransactions();
            // Gets a new OnBackKeyDialogListener, not the one stored in cachedDialogListeners.
            dialogDeviceList.getDialog().setOnKeyListener(new OnBackKeyDialogListener());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        logger.entering(CLASS_NAME, "onStart");

        // onStop removes this listener, so it is put back on each start; the null check keeps the
        // instance already put there by init on the first start.
        if (cachedDialogListeners.getListener("CHANGE_TV_CONFIRM_DIALOG_TAG") == null) {
            cachedDialogListeners.putListener("CHANGE_TV_CONFIRM_DIALOG_TAG",
                    new ConfirmChangeTvListener());
        }

        // Paired with unbindService in onStop. eventSender and appCache are set only once
        // onServiceConnected is called.
        activity.bindService(new Intent(activity, AndroidEmpService.class), empServiceConnection,
                Context.BIND_IMPORTANT);

    }

    @Override
    public void onStop() {
        logger.entering(CLASS_NAME, "onStop");

        // Unsubscribes before unbinding so no app event reaches this controller after it has
        // stopped.
        if (eventSender != null) {
            eventSender.unSubscribeListener(this);
            eventSender = null;
        }

        // unbindService throws IllegalArgumentException when the connection is not bound, for
        // example if bindService failed; that case is only logged.
        try {
            activity.unbindService(empServiceConnection);
        } catch (IllegalArgumentException e) {
            logger.throwing(CLASS_NAME, "deactivateWithService", e);
        }

        cachedDialogListeners.removeListener("CHANGE_TV_CONFIRM_DIALOG_TAG");

        // The parent stop runs last, after the service and listeners are released.
        super.onStop();

    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        logger.entering(CLASS_NAME, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        /* Save the fragment tag */
        outState.putString(FRAGMENT_TAG_KEY, currentTag);
    }

    @Override
    public void onDestroy() {
        logger.entering(CLASS_NAME, "onDestroy");
        // Both listener removals and the receiver unregistration must happen before
        // cachedDialogListeners is cleared; after this point onStart or onStop would fail on the
        // null field.
        cachedDialogListeners.removeListener("ON_BACK_KEY_DIALOG_LISTENER");
        activity.unregisterReceiver(settingsReceiver);
        cachedDialogListeners = null;

        // Ends the device-list controller's lifetime; it must not be used after this.
        changetTVController.onDestroy();
        changetTVController = null;

        super.onDestroy();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        changetTVController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAppEvent(final AppEvent event, final AppCache appCache) {
        logger.entering(CLASS_NAME, "onAppEvent");

        // Only TV_LOCATION_UPDATED is handled; every other event is ignored.
        switch (event) {
            case TV_LOCATION_UPDATED:
                onTVLocationUpdated(appCache);
                break;
            default:
                break;
        }
    }

    /**
     * @param cachedDialogListeners A not null listener class containing implementations of listeners for dialog buttons,
     *                              see which buttons is actions needs
     */
    public void setCachedDialogListeners(final CachedDialogListeners cachedDialogListeners) {
        logger.entering(CLASS_NAME, "setCachedDialogListeners");
        this.cachedDialogListeners = cachedDialogListeners;
    }

    /**
     * @brief Replace dialog listeners after activity recreation
     */
    protected void checkFragments() {
        final FragmentManager fragmentManager = activity.getFragmentManager();

        /* Checks DeviceList dialog */
        final DialogDeviceList dialogDeviceList = (DialogDeviceList) fragmentManager
                .findFragmentByTag("CHANGE_TV_CONFIRM_DIALOG_TAG");
        // After activity recreation the framework brings back the dialog fragment but not its
        // controller reference, so it is reattached here.
        if (dialogDeviceList != null) {
            dialogDeviceList.setUiDiscoveryController(changetTVController);
            fragmentManager.executePendingTransactions();
        }

    }

    /**
     * @param tag A not null fragment tag
     * @brief Creates a fragment corresponding to tag if it is not exist and then add to fragment manager or
     * automatically show a dialog if is "change_tv" tag
     */
    protected void findAndAddFragment(final String tag) {

        logger.log(Level.ALL, "findAndAddFragment");

        // Tags are matched exactly. "change_tv" opens the device-list dialog instead of a page,
        // and an unknown tag does nothing.
        if (tag.equals("guide")) {

            if (guideFragment == null) {
                // Reuses a fragment the manager already holds under the tag, so recreation does
                // not create a second instance.
                guideFragment = (fragmentManager.findFragmentByTag(tag) != null) ? (GuideFragment) fragmentManager
                        .findFragmentByTag(tag) : new GuideFragment();
            }

            if (!guideFragment.isAdded()) {
                // replace leaves at most one page in settings_container. The isAdded check avoids
                // replacing a page with itself.
                fragmentManager.beginTransaction().replace(R.id.settings_container, guideFragment, tag).commit();
            }
        } else if (tag.equals("version")) {
            if (versionFragment == null) {
                versionFragment = (fragmentManager.findFragmentByTag(tag) != null) ? (VersionFragment) fragmentManager
                        .findFragmentByTag(tag) : new VersionFragment();
            }

            if (!versionFragment.isAdded()) {
                fragmentManager.beginTransaction().replace(R.id.settings_container, versionFragment, tag).commit();
            }
        } else if (tag.equals("change_tv")) {
            onChangeTvDialogOkButtonClick();
        } else if (tag.equals("license")) {
            if (informationFragment == null) {
                informationFragment = (fragmentManager.findFragmentByTag(tag) != null) ? (InformationFragment) fragmentManager
                        .findFragmentByTag(tag) : new InformationFragment();
            }

            if (!informationFragment.isAdded()) {
                fragmentManager.beginTransaction().replace(R.id.settings_container, informationFragment, tag).commit();
            }
        } else if (tag.equals("closed_caption_setting")) {
            if (closedCaptionMainFragment == null) {
                closedCaptionMainFragment = (fragmentManager.findFragmentByTag(tag) != null) ? (ClosedCaptionMainFragment) fragmentManager
                        .findFragmentByTag(tag) : new ClosedCaptionMainFragment();
            }

            if (!closedCaptionMainFragment.isAdded()) {
                fragmentManager.beginTransaction()
                        .replace(R.id.settings_container, closedCaptionMainFragment, tag).commit();
            }

        } else if (tag.equals("closed_caption_options")) {
            if (closedCaptionModeFragment == null) {
                closedCaptionModeFragment = (fragmentManager.findFragmentByTag(tag) != null) ? (ClosedCaptionModeFragmentLV) fragmentManager
                        .findFragmentByTag(tag) : new ClosedCaptionModeFragmentLV();
            }

            if (!closedCaptionModeFragment.isAdded()) {
                fragmentManager.beginTransaction()
                        .replace(R.id.settings_container, closedCaptionModeFragment, tag).commit();
            }

        }

    }

    /**
     * @param enableCCD true if CCD visible
     * @brief Enable or disable the flag of CCD option supported on tablet or phone layout
     */
    protected abstract void setEnabledCCData(boolean enableCCD);

    /**
     * @param tag A not null fragment tag
     * @brief Creates a fragment corresponding to tag if it is not exist and then add to fragment manager.
     */
    protected abstract void addFragment(String tag);

    /**
     * @param enable true if CCD is supported
     */
    protected abstract void changeCCDataState(boolean enable);

    /**
     * [Mobile/Tablet] Process TitleItem click from the titles fragment
     *
     * @param tag fragment tag
     */
    public abstract void onTitleItemClickListener(String tag);

    /**
     * @param appCache
     * @brief Process obtained country code from TV
     */
    protected abstract void onTVLocationUpdated(AppCache appCache);

    /**
     * @brief Back button was clicked inside of Change TV dialog
     */
    protected abstract void onChangeTvDialogCancelButtonClick();

    /**
     * @class BroadcastReceiver that handles custom AppEvents, like DISCONNECT AND TV_POWER_OFF
     */
    private class SettingsBroadcastReceiver extends BroadcastReceiver {

        /**
         * Handler() binds to the Looper of the thread that builds the controller. Posting defers
         * the activity switch until after onReceive returns.
         */
        private Handler handler = new Handler();

        private final Runnable runnable = new Runnable() {

            @Override
            public void run() {
                launchDiscoveryActivity(ActivityIntentAction.DISCONNECT_DEVICE);
            }
        };

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            logger.entering(CLASS_NAME, "onReceive", action);

            if (AppEvent.DISCONNECT.getFullName().equals(action)) {
                handler.post(runnable);
            } else if (AppEvent.TV_POWER_OFF.getFullName().equals(action)) {

                // A missing extra counts as false, so a power-off without it goes back to
                // discovery instead of exiting.
                final boolean exitOnPowerOff = intent.getBooleanExtra(
                        "EXTRA_EXIT_ON_POWER_OFF", false);

                if (exitOnPowerOff) {
                    exit();
                    activity.finish();
                } else {
                    handler.post(runnable);
                }
            }

        }

        /**
         * @param action
         * @brief Launch the DiscoveryActivity with given action
         */
        private void launchDiscoveryActivity(final ActivityIntentAction action) {

            logger.fine("launchDiscoveryActivity");
            final Intent intent = action.getIntentForAction(activity, DiscoveryActivity.class);
            // CLEAR_TASK with NEW_TASK drops every activity in the current task, so discovery
            // becomes the only screen; this activity is also finished explicitly.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * @class A callback class receiving event from Emp service
     */
    private class EmpServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(final ComponentName componentName, final IBinder service) {
            logger.entering(CLASS_NAME, "onServiceConnected");
            /* Set event sender for listening */
            final AndroidEmpService.LocalBinder binder = (AndroidEmpService.LocalBinder) service;
            // The cast holds only for the in-process binder returned by AndroidEmpService.
            eventSender = binder.getService();
            eventSender.subscribeListener(SettingsController.this);

            appCache = eventSender.getAppCache();
            logger.log(Level.ALL, "TVTargetLocation", appCache.getTvTargetLocation());
            // CCD support is recomputed on every connect and also stored in preferences, so it is
            // known even when the titles page is not showing.
            final boolean isUSA = CompanionUtils.isCountryCodeUSA(appCache.getTvTargetLocation());

            /* States that CCD are supported or not after changed country code */
            changeCCDataState(isUSA);
            companionSharedPreferences.setCCDataSupported(isUSA);
        }

        @Override
        public void onServiceDisconnected(final ComponentName componentName) {
            logger.entering(CLASS_NAME, "onServiceDisconnected");
            // Only drops the reference; the listener subscription is not undone here.
            eventSender = null;
        }
    }

    /**
     * @class A listener for handling Change TV dialog button events
     */
    protected class ConfirmChangeTvListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {

            // The only branch is default, so any button in the dialog acts as cancel: go back to
            // the previous tag, then dismiss.
            switch (v.getId()) {
                default:
                    /* Navigate to previous fragment on back */
                    onChangeTvDialogCancelButtonClick();
                    /* Dismiss dialog */
                    final DialogDeviceList dialogDeviceList = (DialogDeviceList) activity.getFragmentManager()
                            .findFragmentByTag("CHANGE_TV_CONFIRM_DIALOG_TAG");
                    // Relies on the dialog still being registered under this tag.
                    dialogDeviceList.dismiss();
                    break;
            }
        }

    }

    /**
     * Class that handles back button in change tv dialog
     */
    private class OnBackKeyDialogListener implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

            logger.entering(CLASS_NAME, "onKey");

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                /* Navigate to previous fragment on back */
                onChangeTvDialogCancelButtonClick();
                /* Dismiss dialog */
                final DialogDeviceList dialogDeviceList = (DialogDeviceList) activity.getFragmentManager()
                        .findFragmentByTag("CHANGE_TV_CONFIRM_DIALOG_TAG");
                dialogDeviceList.dismiss();
            }

            // Returning false leaves the key event unconsumed, so the dialog still does its own
            // default handling of it.
            return false;
        }
    }

}
