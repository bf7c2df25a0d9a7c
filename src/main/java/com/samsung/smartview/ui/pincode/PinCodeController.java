/*
 * Limits the PIN screen to two minutes. init reads any saved start time and schedules
 * timeoutAction on a handler for the remaining time. The start time is written to saved state, so
 * a recreated screen keeps the original deadline. On expiry the keyboard is hidden, the result is
 * set to RESULT_FIRST_USER and the activity finishes; onDestroy removes the pending action.
 */
package com.samsung.smartview.ui.pincode;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.ui.AbstractUiController;

import java.util.logging.Logger;

public class PinCodeController extends AbstractUiController<PinCodeUi> {

    /**
     * Timeout in milliseconds: 120000 ms is two minutes.
     */
    private static final int TIMEOUT = 120000;

    private static final String LOG_TAG = PinCodeController.class.getSimpleName();

    private static final String START_TIME_KEY = LOG_TAG + ".START_TIME_KEY";

    /**
     * Wall-clock millis when the countdown began. A value of 0 means not started, which is also
     * the default read from a bundle without the key.
     */
    private long startTime;

    private final Logger logger = Logger.getLogger(PinCodeController.class.getName());

    public PinCodeController(CompanionActivity activity, PinCodeUi ui) {
        super(activity, ui);
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the controller.
     */
    private final Handler timeoutHandler = new Handler();

    private final Runnable timeoutAction = new Runnable() {
        @Override
        public void run() {
            logger.fine("timeout is reached");
            if (ui != null) {
                ui.hideKeyboard();
            }
            activity.setResult(Activity.RESULT_FIRST_USER);
            activity.finish();
        }
    };

    @Override
    public void init(Bundle savedInstance) {
        if (savedInstance != null) {
            startTime = savedInstance.getLong(START_TIME_KEY, 0);
        }
        startTimeoutAction();
    }

    private void startTimeoutAction() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
            timeoutHandler.postDelayed(timeoutAction, TIMEOUT);
        } else {
            // For example, a start time restored 45000 ms ago leaves a delay of 120000 - 45000 =
            // 75000 ms. If 120000 ms or more have elapsed, the action runs at once.
            long expiredMillis = System.currentTimeMillis() - startTime;
            if (expiredMillis >= TIMEOUT) {
                timeoutHandler.post(timeoutAction);
            } else {
                timeoutHandler.postDelayed(timeoutAction, TIMEOUT - expiredMillis);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong(START_TIME_KEY, startTime);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onNetworkToggle(boolean connected) {
        if (!connected) {
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        logger.entering(LOG_TAG, "onDestroy");
        timeoutHandler.removeCallbacks(timeoutAction);
        super.onDestroy();
    }

    /**
     * Called when the current window has lost or gained focus. This is the best indicator whether
     * activated gained or lost focus.
     *
     * @param hasFocus Whether the window of this activity has focus.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (ui != null) {
            ui.onWindowFocusChanged(hasFocus);
        }
    }
}
