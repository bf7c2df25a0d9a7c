/*
 * Decides where the app goes after launch. onStart first checks today's date against a built-in
 * expiry. If the date is past it, onStart shows a dialog that cannot be cancelled; its buttons can
 * open the store page, and both exit the app. If a previous pairing exists and the network is
 * available, it starts a device search and schedules the discovery screen after 6 seconds. If the
 * last-used TV is found before then, the pairing screen opens instead and the scheduled launch is
 * cancelled. Otherwise discovery opens after 1 second. onStop and onDestroy remove the listeners
 * and pending callbacks that these steps set up.
 */
package com.samsung.smartview.ui.entry;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.service.discovery.DeviceDiscoveryService;
import com.samsung.smartview.service.discovery.DeviceRegistry;
import com.samsung.smartview.service.discovery.DeviceRegistryListener;
import com.samsung.smartview.service.pairing.PairingInfo;
import com.samsung.smartview.service.pairing.PairingTask;
import com.samsung.smartview.ui.AbstractUiController;
import com.samsung.smartview.ui.dialog.CachedDialogListeners;
import com.samsung.smartview.ui.dialog.messagedialog.MessageDialog;
import com.samsung.smartview.ui.discovery.DiscoveryActivity;
import com.samsung.smartview.ui.pincode.PairingActivityPhone;
import com.samsung.smartview.ui.pincode.PairingActivityTablet;
import com.samsung.smartview.ui.player.VideoActivityPhone;
import com.samsung.smartview.ui.player.VideoActivityTablet;
import com.samsung.smartview.util.ActivityIntentAction;
import com.samsung.smartview.util.CompatibilityUtils;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

import java.util.Calendar;
import java.util.logging.Logger;

public class EntryController extends AbstractUiController<EntryUi>
{
    private static final String CLASS_NAME = EntryController.class.getSimpleName();

    /**
     * Used both as the dialog fragment tag and as the key for its click listener in the cached
     * listeners.
     */
    private static final String EXPIRED_NOTICE_DIALOG = "EXPIRED_NOTICE_DIALOG";

    // Valid Date : ~ '2035.06.29 23:59:59'
    private static final int EXPIRED_YEAR = 2035;
    /**
     * The expiry check in onStart compares against this day of June, with Calendar.MONTH 5
     * standing for June.
     */
    private static final int EXPIRED_DAY_OF_MONTH = 30;
    private static final String URL_LATEST_APK = "market://details?id=com.samsung.companion";

    /**
     * Fallback delay while a search for the last-paired TV runs; a match within this time opens
     * pairing instead of discovery.
     */
    private static final long NEXT_ACTIVITY_WAIT_DELAY = 6000;
    /**
     * Delay before discovery when there is no previous pairing or no network.
     */
    private static final long NEXT_ACTIVITY_START_DELAY = 1000;

    private final Logger logger = Logger.getLogger(EntryController.class.getName());
    private final DeviceRegistryListener registryListener = new InnerDeviceRegistryListener();
    private final Handler handler = new Handler();
    private final View.OnClickListener onExpiredDialogButtonClickListener = new OnExpiredDialogButtonClickListener();
    private final MessageDialog expiredDialog = new MessageDialog();
    /**
     * Opens the discovery screen and finishes this activity so it is not left on the back stack.
     */
    private final Runnable launchDiscoveryRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            logger.fine("LaunchDiscoveryRunnable");
            activity.startActivity(new Intent(activity, DiscoveryActivity.class));
            activity.finish();
        }
    };

    /**
     * Opens the video screen with the START_HOME action, choosing the phone or tablet class, and
     * marks the session so the installation dialog is not shown.
     */
    private final Runnable launchHomeRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            logger.fine("LaunchHomeRunnable");
            sharedPreferences.putDontShowInstallationDialogOnThisSession(true);
            Intent intent = ActivityIntentAction.START_HOME.getIntentForAction(activity, CompatibilityUtils.isPhone() ? VideoActivityPhone.class : VideoActivityTablet.class);
            activity.startActivity(intent);
            activity.finish();
        }
    };

    /**
     * Read once in the constructor; a non-null value means an earlier pairing was saved, which
     * enables the auto-connect search.
     */
    private final PairingInfo pairingInfo;
    private final CompanionSharedPreferences sharedPreferences;
    /**
     * Only set when onStart starts a search, so the other lifecycle methods check it for null.
     */
    private DeviceDiscoveryService discoveryService;
    private CachedDialogListeners cachedDialogListeners;
    private PairingTask pairingTask;

    EntryController(CompanionActivity activity, EntryUi ui)
    {
        super(activity, ui);
        sharedPreferences = new CompanionSharedPreferences(activity.getApplicationContext());
        pairingInfo = sharedPreferences.getLastPairingInfo();
    }

    @Override
    public void init(Bundle savedInstanceState)
    {
        // Requires setCachedDialogListeners to have run first, since cachedDialogListeners is
        // otherwise null.
        cachedDialogListeners.putListener(EXPIRED_NOTICE_DIALOG, onExpiredDialogButtonClickListener);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        logger.entering(CLASS_NAME, "onStart");

        Calendar c = Calendar.getInstance();
        // Valid through 29 June 2035. For 2034, the year differs, so the app runs. For 2035-06-29,
        // the month is 5 and 29 < 30, so it runs. For 2035-06-30, the day check fails, so the
        // dialog shows. For 2035-07-01, the month is 6 > 5, so the dialog shows.
        if (c.get(Calendar.YEAR) <= EXPIRED_YEAR && (c.get(Calendar.YEAR) != EXPIRED_YEAR
                || (c.get(Calendar.MONTH) != 5 || c.get(Calendar.DAY_OF_MONTH) < EXPIRED_DAY_OF_MONTH) && c.get(Calendar.MONTH) <= 5))
        {
            if (pairingInfo != null && isNetworkAvailable())
            {
                discoveryService = (DeviceDiscoveryService) activity.getApplication().getSystemService("com.samsung.companion.DISCOVERY_SERVICE");
                discoveryService.getDeviceRegistry().addListener(registryListener);
                // Results arrive through registryListener, which was added before the search so
                // that no early device event is missed.
                discoveryService.search();
                launchDiscoveryActivity(NEXT_ACTIVITY_WAIT_DELAY);
            }
            else
            {
                launchDiscoveryActivity(NEXT_ACTIVITY_START_DELAY);
            }

        }
        else if (!expiredDialog.isVisible())
        {
            expiredDialog.title(R.string.COM_DID_MAIN_NOTICE);
            expiredDialog.message(R.string.TEMP_THE_LATEST_VERSION);
            expiredDialog.positiveButton(R.string.MAPP_SID_GO_TO_APP_STORE);
            expiredDialog.negativeButton(R.string.COM_SID_EXIT);
            // Not cancellable, so the user must pick one of the two buttons, and each of them
            // exits.
            expiredDialog.setCancelable(false);
            expiredDialog.show(activity.getFragmentManager(), EXPIRED_NOTICE_DIALOG);
        }
    }

    @Override
    public void onStop()
    {
        logger.entering(CLASS_NAME, "onStop");

        if (discoveryService != null)
        {
            discoveryService.getDeviceRegistry().removeListener(registryListener);
        }

        // Stops a pending discovery launch from firing while the activity is stopped; the next
        // onStart schedules it again.
        handler.removeCallbacks(launchDiscoveryRunnable);

        if (pairingTask != null)
        {
            pairingTask.cancel();
            pairingTask = null;
        }

        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        logger.entering(CLASS_NAME, "onDestroy");
        // Removes the listener that init registered under the same key.
        cachedDialogListeners.removeListener(EXPIRED_NOTICE_DIALOG);
        handler.removeCallbacks(launchDiscoveryRunnable);
        handler.removeCallbacks(launchHomeRunnable);
        super.onDestroy();
    }

    private void launchDiscoveryActivity(long delay)
    {
        handler.postDelayed(launchDiscoveryRunnable, delay);
    }

    public void setCachedDialogListeners(CachedDialogListeners cachedDialogListeners)
    {
        logger.entering(CLASS_NAME, "setCachedDialogListeners");
        this.cachedDialogListeners = cachedDialogListeners;
    }

    class InnerDeviceRegistryListener implements DeviceRegistryListener
    {
        @Override
        public void deviceAdded(DeviceRegistry registry, TVINFO device)
        {
            logger.entering(CLASS_NAME, "deviceAdded");

            // The device's m_szMAC is compared with the stored last device UDN. The activity check
            // keeps a late search result from starting a screen after this one is finishing,
            // destroyed or changing configuration.
            if (isActivityValid() && device.m_szMAC.equals(sharedPreferences.getLastDeviceUdn()))
            {
                launchPairingActivity(device);
            }
        }

        @Override
        public void deviceUpdated(DeviceRegistry registry, TVINFO device)
        {
        }

        @Override
        public void deviceRemoved(DeviceRegistry registry, TVINFO device)
        {
        }

        private void launchPairingActivity(TVINFO device)
        {
            // Cancels the timed fallback so that discovery does not also open on top of pairing.
            handler.removeCallbacks(launchDiscoveryRunnable);
            sharedPreferences.putDontShowInstallationDialogOnThisSession(true);
            Intent intent = new Intent(activity, CompatibilityUtils.isPhone() ? PairingActivityPhone.class : PairingActivityTablet.class);
            // The pairing screen receives the matched TV's MAC and IP through these extras.
            intent.putExtra("EXTRA_DEVICE_ID", device.m_szMAC);
            intent.putExtra("EXTRA_DEVICE_IP", device.m_szIP);
            activity.startActivity(intent);
            activity.finish();
        }

        private boolean isActivityValid()
        {
            return !activity.isFinishing() &&
                    !activity.isChangingConfigurations() &&
                    !activity.isDestroyed();
        }
    }

    private class OnExpiredDialogButtonClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();

            // Only the positive button opens the store page, but both buttons exit the application
            // and finish this activity.
            if (id == R.id.common_message_dialog_btn_positive)
            {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_LATEST_APK)));
            }

            activity.getCompanionApplication().exitApplication();
            activity.finish();
        }
    }
}
