/*
 * Runs pin-based pairing with a host for an activity. If the stored pairing info has the same UDN,
 * it first revalidates that stored pin. Otherwise it asks the host to show a pin, starts a pairing
 * through PairingService and collects the user's entry from PinCodeActivity. Callback results are
 * reposted to the Handler as messages tagged MESSAGE_ID, so cancel() can drop queued ones. Most
 * outcomes go through endPairing, which hides the pin on the host and reports a PairingCloseReason
 * to the listener. The owning activity must forward onActivityResult and both instance-state calls
 * for the flow to continue across the pin screen and recreation.
 */
package com.samsung.smartview.ui.pincode;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.samsung.companion.GoogleAnalyticsService;
import com.samsung.smartview.ExtraParamNames;
import com.samsung.smartview.app.CompanionApplication;
import com.samsung.smartview.service.pairing.PairingError;
import com.samsung.smartview.service.pairing.PairingHostType;
import com.samsung.smartview.service.pairing.PairingInfo;
import com.samsung.smartview.service.pairing.PairingService;
import com.samsung.smartview.service.pairing.PairingTask;
import com.samsung.smartview.service.pairing.SecurePairingCallback;
import com.samsung.smartview.service.pairing.SecurePairingSessionInfo;
import com.samsung.smartview.service.pairing.pin.HidePinTask;
import com.samsung.smartview.service.pairing.pin.PinCallback;
import com.samsung.smartview.service.pairing.pin.ShowPinTask;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.client.HttpClient;

/**
 * Class should be used as the controller for communication between: Activity,
 * PairingService, SecurePairingCallback classes.
 */
public final class SecurePairingController {
    private final static String CLASS_NAME = SecurePairingController.class
            .getSimpleName();
    /**
     * Used as the pin when the user leaves the pin screen with cancel; if that session then fails
     * with NOT_PAIRED, the userCancel flag turns the failure into CANCELED instead of a retry.
     */
    private final static String USER_CANCEL_PIN_PAIRING_CODE = "0000";
    /**
     * Tags every runnable posted to the handler, so handler.removeMessages(MESSAGE_ID) in cancel()
     * discards all queued callback work at once.
     */
    private final static int MESSAGE_ID = 100500;
    /**
     * Limit on NOT_PAIRED failures; tryCount starts at 0, so failures one to four show the pin
     * again and the fifth (count reaches 5) ends with PAIRING_MAX_TRY_COUNT.
     */
    private final static int TRY_COUNT_MAX = 5;

    private final Logger logger = Logger.getLogger(SecurePairingController.class.getName());
    private final Activity activity;
    private final PairingService pairingService;
    private final SecurePairingControllerListener securePairingCallback;
    private final CompanionSharedPreferences sharedPreferences;
    private final AtomicInteger tryCount = new AtomicInteger(0);
    private final HttpClient httpClient;
    /**
     * Created with no looper argument, so it binds to the thread that constructs the controller,
     * and every posted runnable runs there.
     */
    private final Handler handler = new Handler();

    /**
     * Key for the stored pairing info; startPairing compares it with the saved UDN to decide
     * whether to revalidate.
     */
    private String hostUdn;
    private String hostIp;
    /**
     * Last pin sent to the host; savePairingInfo stores it and onSaveInstanceState carries it
     * across recreation.
     */
    private String pinCode;
    private PairingTask pairingTask;
    /**
     * True while a stored pin is being revalidated; onRestoreInstanceState reads it to restart
     * validation rather than a new session.
     */
    private volatile boolean isValidationTask;
    /**
     * Set only when the pin screen returns RESULT_CANCELED, so the following NOT_PAIRED failure is
     * not counted as a wrong pin.
     */
    private boolean userCancel;
    /**
     * Set by cancel() so show-pin results that arrive afterwards are ignored.
     */
    private volatile boolean canceled;

    public SecurePairingController(Activity activity,
            SecurePairingControllerListener securePairingCallback,
            PairingService pairingService, HttpClient client) {
        this.activity = activity;
        this.pairingService = pairingService;
        this.securePairingCallback = securePairingCallback;
        this.httpClient = client;
        sharedPreferences = new CompanionSharedPreferences(activity.getApplicationContext());
    }

    /**
     * Start pairing.
     */
    public void startPairing(String udn, String hostIp) {
        // A missing address or UDN ends the attempt at once with UNKNOWN, before any state is
        // stored.
        if ((hostIp == null) || (udn == null)) {
            endPairing(PairingCloseReason.UNKNOWN);
            return;
        }
        this.hostUdn = udn;
        this.hostIp = hostIp;
        // Reset so a controller reused after cancel() handles show-pin results again.
        canceled = false;

        PairingInfo pairingInfo = sharedPreferences.getLastPairingInfo();
        // Same device as the last successful pairing: try the stored pin without asking the host
        // to show a new one.
        if ((pairingInfo != null) && pairingInfo.getUdn().equals(udn)) {
            validatePin(pairingInfo);
        } else {
            AsyncTask.execute(
                    new ShowPinTask(hostIp, httpClient, new InnerPinCallback()));
        }
    }

    /**
     * Cancel pairing.
     */
    public void cancel() {
        logger.fine("canceling pairing...");
        // Queued runnables of every callback are removed below; only the show-pin runnables also
        // check this flag when they run.
        canceled = true;
        if (pairingTask != null) {
            pairingTask.cancel();
        }
        handler.removeMessages(MESSAGE_ID);
        endPairing(PairingCloseReason.CANCELED);
    }

    private void endPairing(PairingCloseReason reason) {
        // A RUNNING result leaves the pin on the host untouched; every other reason asks the host
        // to hide it on a background thread before the listener is told.
        if (reason != PairingCloseReason.PAIRING_RUNNING_ERROR) {
            AsyncTask.execute(new HidePinTask(hostIp, httpClient));
        }
        securePairingCallback.onComplete(reason);
    }

    private void launchPinActivity() {
        Intent intent = new Intent(activity, PinCodeActivity.class);
        // PinCodeActivity receives the current count of failed attempts.
        intent.putExtra(ExtraParamNames.EXTRA_TRY_COUNT, tryCount.get());
        // Request code 50102 must match the check in onActivityResult or the entered pin is never
        // used.
        activity.startActivityForResult(intent, 50102);
    }

    private void validatePin(PairingInfo pairingInfo) {
        logger.entering(CLASS_NAME, "validatePin", pairingInfo);
        // Set before the session starts so a state save during validation can restart it.
        isValidationTask = true;
        // Kept so a successful validation saves the same pin again with the new session info.
        pinCode = pairingInfo.getPinCode();
        pairingTask = pairingService.startSession(hostIp, PairingHostType.GOLF_P,
                pairingInfo.getPinCode(), new ValidationSecurePairingCallback());
    }

    /**
     * Starts a session with a known pin, whereas startNewPairing starts one with no pin; both
     * report to InnerSecurePairingCallback.
     */
    private void startNewSession(String hostIp, String pin) {
        pairingTask = pairingService.startSession(hostIp, PairingHostType.GOLF_P, pin,
                new InnerSecurePairingCallback());
    }

    private void startNewPairing(String hostIp) {
        pairingTask = pairingService.startPairing(hostIp, PairingHostType.GOLF_P,
                new InnerSecurePairingCallback());
    }

    /**
     * Stores UDN, current pin and session info together; the next startPairing for this UDN
     * revalidates them.
     */
    private void savePairingInfo(SecurePairingSessionInfo pairingInfo) {
        sharedPreferences.setLastPairingInfo(new PairingInfo(hostUdn, pinCode,
                pairingInfo));
    }

    private class InnerPinCallback implements PinCallback {

        @Override
        public void onSuccess() {
            // Reposted to the handler so cancel() can remove it or the canceled flag can stop it.
            Message message = Message.obtain(handler, new Runnable() {
                @Override
                public void run() {
                    logger.entering(CLASS_NAME, "InnerPinCallback:onSuccess");
                    if (canceled) {
                        return;
                    }
                    startNewPairing(hostIp);
                }
            });
            message.what = MESSAGE_ID;
            message.sendToTarget();
        }

        @Override
        public void onFail(final PairingError cause) {
            Message message = Message.obtain(handler, new Runnable() {
                @Override
                public void run() {
                    logger.entering(CLASS_NAME, "InnerPinCallback:onFail", cause);
                    if (canceled) {
                        return;
                    }
                    // RUNNING maps to PAIRING_RUNNING_ERROR, which endPairing treats as the one
                    // reason that skips hiding the pin.
                    switch (cause) {
                    case RUNNING:
                        endPairing(PairingCloseReason.PAIRING_RUNNING_ERROR);
                        break;
                    case OTHER:
                        endPairing(PairingCloseReason.UNAVAILABLE);
                        break;
                    case SERVER_NOTSTARTED:
                        endPairing(PairingCloseReason.SERVER_NOTSTARTED);
                        break;
                    default:
                        logger.logp(Level.WARNING, CLASS_NAME, "InnerPinCallback",
                                "Unhandled case", cause);
                        endPairing(PairingCloseReason.PAIRING_UNKNOWN_ERROR);
                        break;
                    }
                }
            });
            message.what = MESSAGE_ID;
            message.sendToTarget();
        }
    }

    private final class InnerSecurePairingCallback implements SecurePairingCallback {

        @Override
        public void onSuccess(final SecurePairingSessionInfo pairingInfo) {
            // No session info means a pin is needed; the pin screen is opened from the callback
            // thread directly, not through the handler.
            if (pairingInfo == null) {
                launchPinActivity();
            } else {
                // Analytics hits are sent on the callback thread before the result is reposted.
                Tracker tracker = ((CompanionApplication) activity.getApplication())
                        .getTracker(GoogleAnalyticsService.TrackerName.APP_TRACKER);

                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Common")
                        .setAction("Connect Fail/Success")
                        .setLabel("Success")
                        .build());

                Message message = Message.obtain(handler, new Runnable() {
                    @Override
                    public void run() {
                        logger.entering(CLASS_NAME, "InnerSecurePairingCallback:onSuccess");
                        savePairingInfo(pairingInfo);
                        endPairing(PairingCloseReason.SUCCESS);
                    }
                });
                message.what = MESSAGE_ID;
                message.sendToTarget();
            }
        }

        @Override
        public void onFail(final PairingError pairingError) {
            Tracker tracker = ((CompanionApplication) activity.getApplication())
                    .getTracker(GoogleAnalyticsService.TrackerName.APP_TRACKER);

            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Auto Discovery")
                    .setAction("Count of exception")
                    .build());

            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Common")
                    .setAction("Connect Fail/Success")
                    .setLabel("Fail")
                    .build());

            Message message = Message.obtain(handler, new Runnable() {
                @Override
                public void run() {
                    logger.entering(CLASS_NAME, "InnerSecurePairingCallback:onFail",
                            pairingError);
                    switch (pairingError) {
                    case NOT_PAIRED:
                        // Checked before counting, so the cancel pin never uses up an attempt.
                        if (userCancel) {
                            endPairing(PairingCloseReason.CANCELED);
                        } else {
                            // Example: with tryCount at 4 this failure makes it 5 and ends
                            // pairing; at 2 it becomes 3 and the host is asked to show the pin
                            // again.
                            if (tryCount.incrementAndGet() == TRY_COUNT_MAX) {
                                endPairing(PairingCloseReason.PAIRING_MAX_TRY_COUNT);
                            } else {
                                AsyncTask.execute(new ShowPinTask(hostIp, httpClient,
                                        new InnerPinCallback(), false));
                            }
                        }
                        break;
                    case OTHER:
                        endPairing(PairingCloseReason.PAIRING_UNKNOWN_ERROR);
                        break;
                    case SERVER_NOTSTARTED:
                        endPairing(PairingCloseReason.SERVER_NOTSTARTED);
                        break;
                    default:
                        logger.logp(Level.WARNING, CLASS_NAME, "InnerSecurePairingCallback",
                                "Unhandled case", pairingError);
                        endPairing(PairingCloseReason.UNKNOWN);
                        break;
                    }
                }
            });
            message.what = MESSAGE_ID;
            message.sendToTarget();
        }
    }

    private final class ValidationSecurePairingCallback implements SecurePairingCallback {

        @Override
        public void onSuccess(final SecurePairingSessionInfo pairingInfo) {
            logger.fine("Pin is up to date");
            // Cleared before the result is posted so a state save after success does not restart
            // validation.
            isValidationTask = false;
            Message message = Message.obtain(handler, new Runnable() {
                @Override
                public void run() {
                    savePairingInfo(pairingInfo);
                    // Reports to the listener directly instead of through endPairing, so no
                    // hide-pin request is sent after a successful revalidation.
                    securePairingCallback.onComplete(PairingCloseReason.SUCCESS);
                }
            });
            message.what = MESSAGE_ID;
            message.sendToTarget();
        }

        @Override
        public void onFail(final PairingError pairingError) {
            Message message = Message.obtain(handler, new Runnable() {
                @Override
                public void run() {
                    logger.entering(CLASS_NAME, "ValidationSecurePairingCallback:onFail",
                            pairingError);
                    // Only SERVER_NOTSTARTED ends the attempt; any other failure falls back to the
                    // show-pin flow that startPairing uses for a new device.
                    switch (pairingError) {
                    case SERVER_NOTSTARTED:
                        endPairing(PairingCloseReason.SERVER_NOTSTARTED);
                        break;
                    default:
                        logger.fine("Pin is not up to date");
                        AsyncTask.execute(
                                new ShowPinTask(hostIp, httpClient, new InnerPinCallback()));
                        break;
                    }
                }
            });
            isValidationTask = false;
            message.what = MESSAGE_ID;
            message.sendToTarget();
        }
    }

//region States
    public void onSaveInstanceState(Bundle outState) {
        logger.entering(CLASS_NAME, "onSaveInstanceState");
        // Try count, host and pin are saved so onRestoreInstanceState can rebuild the session; the
        // running task is then cancelled because restore starts a new one.
        outState.putInt(ExtraParamNames.EXTRA_TRY_COUNT, tryCount.get());
        outState.putString(ExtraParamNames.EXTRA_TV_UDN, hostUdn);
        outState.putString(ExtraParamNames.EXTRA_TV_IP_ADDRESS, hostIp);
        outState.putString(ExtraParamNames.EXTRA_PIN_CODE, pinCode);
        if (pairingTask != null) {
            pairingTask.cancel();
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        logger.entering(CLASS_NAME, "onRestoreInstanceState");
        tryCount.set(savedInstanceState.getInt(ExtraParamNames.EXTRA_TRY_COUNT, 0));
        hostUdn = savedInstanceState.getString(ExtraParamNames.EXTRA_TV_UDN, null);
        hostIp = savedInstanceState.getString(ExtraParamNames.EXTRA_TV_IP_ADDRESS, null);
        pinCode = savedInstanceState.getString(ExtraParamNames.EXTRA_PIN_CODE, null);

        PairingInfo lastPairingInfo = sharedPreferences.getLastPairingInfo();
        // Restarts validation if it was in flight and stored info exists; otherwise starts a
        // session only when both host address and pin are known, else does nothing.
        if (isValidationTask && (lastPairingInfo != null)) {
            validatePin(lastPairingInfo);
        } else if ((hostIp != null) && (pinCode != null)) {
            startNewSession(hostIp, pinCode);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 50102) {
            logger.entering(CLASS_NAME, "onActivityResult");
            switch (resultCode) {
                // Entered pin
                case Activity.RESULT_OK:
                    // The entered pin is stored in pinCode before use so a successful session
                    // saves it.
                    pinCode = data.getStringExtra(ExtraParamNames.EXTRA_PIN_CODE);
                    startNewSession(hostIp, pinCode);
                    break;
                // Press cancel button
                case Activity.RESULT_CANCELED:
                    // The flag must be set before the session starts so its NOT_PAIRED failure
                    // maps to CANCELED.
                    userCancel = true;
                    startNewSession(hostIp, USER_CANCEL_PIN_PAIRING_CODE);
                    break;
                // Timeout of activity
                case Activity.RESULT_FIRST_USER:
                    endPairing(PairingCloseReason.PAIRING_TIMEOUT);
                    break;
                default:
                    break;
            }
        }
    }
//endregion
}
