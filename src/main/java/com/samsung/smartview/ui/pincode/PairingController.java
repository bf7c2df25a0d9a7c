/*
 * Drives one pairing attempt for a device chosen on the discovery screen. init reads the device id
 * and IP from the launching intent, points MultiScreenController at that IP and starts a
 * SecurePairingController, which setPairingService must have created first. Lifecycle, result and
 * back-press events are forwarded to that controller. When it finishes, PairingListener turns the
 * close reason into an intent for DiscoveryActivity and finishes this activity, so every outcome
 * returns to discovery.
 */
package com.samsung.smartview.ui.pincode;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.app.CompanionApplication;
import com.samsung.smartview.partymode.control.MultiScreenController;
import com.samsung.smartview.service.pairing.PairingService;
import com.samsung.smartview.ui.AbstractUiController;
import com.samsung.smartview.ui.discovery.DiscoveryActivity;
import com.samsung.smartview.util.ActivityIntentAction;

import java.util.logging.Logger;

import org.apache.http.client.HttpClient;

public class PairingController extends AbstractUiController<PairingUi> {

    private static final String CLASS_NAME = PairingController.class.getSimpleName();
    private final Logger logger = Logger.getLogger(PairingController.class.getName());
    /**
     * Created in setPairingService and null until then, so init and the forwarded callbacks depend
     * on that call having happened.
     */
    private SecurePairingController pairingController;

    PairingController(CompanionActivity activity, PairingUi ui) {
        super(activity, ui);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        String deviceId = activity.getIntent().getStringExtra(PairingActivity.EXTRA_DEVICE_ID);
        String deviceIp = activity.getIntent().getStringExtra(PairingActivity.EXTRA_DEVICE_IP);
        MultiScreenController.getInstance().setServiceUri(deviceIp);
        pairingController.startPairing(deviceId, deviceIp);
    }

    @Override
    public void onNetworkToggle(boolean connected) {
        // Losing the network abandons pairing: discovery is opened with the network-toggle action
        // and this activity closes. Regaining the network does nothing here.
        if (!connected) {
            Intent intent = ActivityIntentAction.NETWORK_TOGGLE.getIntentForAction(activity, getActivityClass());
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.entering(CLASS_NAME, "onActivityResult");
        pairingController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        logger.entering(CLASS_NAME, "onRestoreInstanceState");
        pairingController.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        logger.entering(CLASS_NAME, "onSaveInstanceState");
        pairingController.onSaveInstanceState(outState);
    }

    @Override
    public boolean onBackPressed() {
        // If the base controller does not consume the press, the pairing is cancelled. True is
        // returned either way, so the activity never runs its default back handling.
        if (!super.onBackPressed()) {
            pairingController.cancel();
        }
        return true;
    }

    /**
     * Receives the close reason from SecurePairingController. Each reason except SUCCESS maps
     * directly to an action intent for DiscoveryActivity.
     */
    private class PairingListener implements SecurePairingControllerListener {

        private final String CLASS_NAME = PairingListener.class.getSimpleName();

        @Override
        public void onComplete(PairingCloseReason reason) {
            logger.entering(CLASS_NAME, "onComplete " + reason);

            Intent intent;
            switch (reason) {
                case SUCCESS:
                    // Success is handed to a background task and returns early, because that task
                    // does its own navigation after the party-mode check.
                    AsyncTask.execute(new PairingSuccessRunnable());
                    return;
                case PAIRING_TIMEOUT:
                    intent = ActivityIntentAction.PAIRING_TIMEOUT.getIntentForAction(activity, getActivityClass());
                    break;
                case PAIRING_UNKNOWN_ERROR:
                    intent = ActivityIntentAction.PAIRING_UNKNOWN_ERROR.getIntentForAction(activity, getActivityClass());
                    break;
                case PAIRING_MAX_TRY_COUNT:
                    intent = ActivityIntentAction.PAIRING_MAX_TRY_COUNT.getIntentForAction(activity, getActivityClass());
                    break;
                case PAIRING_RUNNING_ERROR:
                    intent = ActivityIntentAction.PAIRING_RUNNING_ERROR.getIntentForAction(activity, getActivityClass());
                    break;
                case UNAVAILABLE:
                    intent = ActivityIntentAction.PAIRING_UNAVAILABLE.getIntentForAction(activity, getActivityClass());
                    break;
                case SERVER_NOTSTARTED:
                    intent = ActivityIntentAction.SERVERNOTSTARTED.getIntentForAction(activity, getActivityClass());
                    break;
                case CANCELED:
                    // A cancelled pairing returns to discovery with a plain intent that carries no
                    // action.
                    intent = new Intent(activity, getActivityClass());
                    break;
                // UNKNOWN and any reason not listed fall through to the unknown-error action.
                default:
                    intent = ActivityIntentAction.PAIRING_UNKNOWN_ERROR.getIntentForAction(activity, getActivityClass());
            }

            // Every failure and cancel path ends here: the next screen starts, then this activity
            // finishes.
            activity.startActivity(intent);
            activity.finish();
        }
    }

    public void setPairingService(PairingService pairingService, HttpClient httpClient) {
        // Each call replaces the secure controller with a new one bound to a fresh
        // PairingListener.
        pairingController = new SecurePairingController(activity, new PairingListener(), pairingService, httpClient);
    }

    /**
     * Runs on AsyncTask's executor so checkPartyModeRequest stays off the main thread. The intent
     * is built first, then the activity start and finish are posted back to the UI thread.
     */
    private final class PairingSuccessRunnable implements Runnable {
        @Override
        public void run() {
            final Intent intent = ActivityIntentAction.PAIRING_SUCCESS.getIntentForAction(activity, getActivityClass());
            final CompanionApplication companionApp = (CompanionApplication) activity.getApplication();
            companionApp.checkPartyModeRequest();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(intent);
                    activity.finish();
                }
            });
        }
    }

    /**
     * Single target for every navigation from this controller.
     */
    private Class<?> getActivityClass() {
        return DiscoveryActivity.class;
    }
}
