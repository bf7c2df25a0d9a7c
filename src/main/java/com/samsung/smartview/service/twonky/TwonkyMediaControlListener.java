/*
 * Receives media control status callbacks and only writes each one to the java.util.logging
 * logger; it keeps no state and forwards nothing.
 */
package com.samsung.smartview.service.twonky;

import com.pv.twonky.mediacontrol.MediaControl;
import com.pv.twonky.mediacontrol.MediaControlStatusListener;

import java.util.logging.Logger;

/**
 * Responsible for listening to mediaControl, implementation is just for logging for the moment.
 */

public class TwonkyMediaControlListener implements MediaControlStatusListener {

    private static final String CLASS_NAME = TwonkyMediaControlListener.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    @Override
    public void onRunStateChanged(MediaControl.RunState runState) {
        logger.info("onRunStateChanged: " + runState);

    }

    @Override
    public void onNetworkConfigurationChanged() {
        logger.info("onNetworkConfigurationChanged");
    }

    @Override
    public void onCriticalError(String message) {
        // Critical errors are the one event logged at SEVERE; the other callbacks log at INFO.
        logger.severe("onCriticalError: " + message);
    }

    @Override
    public void onRestartPending(String message) {
        // A pending restart is only logged; nothing here pauses or resets other components.
        logger.info("onRestartPending: " + message);
    }
}
