/*
 * Drives DLNA discovery on a background thread: Twonky is stopped first if it is running, then the
 * receive and search servers are started. Each public call shuts down the previous single-thread
 * executor, which lets its queued task finish, then creates a new one, submits one task and shuts
 * it down so its thread ends after that task. stop also waits for the previous executor to end
 * before stopping the servers, so a start that is still running completes before discovery is torn
 * down.
 */
package com.samsung.smartview.ui.discovery.dlna;

import android.content.Context;

import com.samsung.smartview.dlna.DLNAService;
import com.samsung.smartview.dlna.upnp.discovery.request.MSearchByDeviceTypeRequest;
import com.samsung.smartview.dlna.upnp.discovery.request.MSearchByUuidRequest;
import com.samsung.smartview.service.twonky.TwonkyService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

public final class DLNADiscovering {

    private static final String CLASS_NAME = DLNADiscovering.class.getName();

    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    private final DLNAService dlnaService;

    private final TwonkyService twonkyService;

    /**
     * Replaced on every public call, this holds the executor of the most recent request.
     */
    private ExecutorService exec;

    public DLNADiscovering(final Context ctx) {
        dlnaService = (DLNAService)ctx.getSystemService("com.samsung.companion.DLNA_SERVICE");
        twonkyService = (TwonkyService)ctx.getSystemService("com.samsung.companion.TWONKY_CONTROLLER");
    }

    public void start() {
        logger.info("start");
        if (exec != null && !exec.isShutdown()) {
            exec.shutdown();
        }
        exec = Executors.newFixedThreadPool(1);
        // true clears the known devices first, and a null UUID searches by device type.
        exec.submit(new StartDiscoveringTask(true, null));
        exec.shutdown();
    }

    public void start(final String deviceUuid) {
        logger.info("start with uuid: " + deviceUuid);
        if (exec != null && !exec.isShutdown()) {
            exec.shutdown();
        }
        exec = Executors.newFixedThreadPool(1);
        // start with clearing the devices list
        exec.submit(new StartDiscoveringTask(true, deviceUuid));
        exec.shutdown();
    }

    public void stop() {
        logger.info("stop");
        // Captured before exec is replaced, so the stop task can wait for the earlier request.
        final ExecutorService previous = exec;
        if (exec != null && !exec.isShutdown()) {
            exec.shutdown();
        }
        exec = Executors.newFixedThreadPool(1);
        exec.submit(new Runnable() {
            @Override
            public void run() {
                if (previous != null) {
                    try {
                        // Long.MAX_VALUE milliseconds makes this wait effectively unbounded; an
                        // interruption skips the wait and stops the servers at once.
                        previous.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException ignored) {
                    }
                }
                new StopDiscoveringTask().run();
            }
        });
        exec.shutdown();
    }

    public void startNewSearch() {
        logger.info("startNewSearch");
        if (exec != null && !exec.isShutdown()) {
            exec.shutdown();
        }
        exec = Executors.newFixedThreadPool(1);
        // start without clearing the devices list
        exec.submit(new StartDiscoveringTask(false, null));
        exec.shutdown();
    }

    private final class StartDiscoveringTask implements Runnable {

        /**
         * When true, devices found by earlier searches are removed before the new search.
         */
        private final boolean isNeedDeviceClearList;

        /**
         * null selects a search for media renderers; otherwise only the device with this UUID is
         * searched for.
         */
        private final String targetUuid;

        private StartDiscoveringTask(final boolean isNeedClearList, final String targetUuid) {
            isNeedDeviceClearList = isNeedClearList;
            this.targetUuid = targetUuid;
        }

        @Override
        public void run() {
            if (twonkyService.isReady()) {
                logger.info("Stopping Twonky...");
                // stopServer is evaluated before the bound check, so up to five calls are made
                // with one-second pauses between them. For example, failures at i = 0 through 3
                // sleep four times, and a fifth failure at i = 4 ends the loop because 4 < 4 is
                // false. Execution then goes on to the receive server whatever the last call
                // returned.
                for (int i = 0; !twonkyService.stopServer() && i < 4; i++) {
                    logger.info("Stoppping Twonky attempt" + (i + 1));
                    try {
                        TimeUnit.MILLISECONDS.sleep(1000);
                    } catch (InterruptedException ignored) {
                    }
                }
                logger.info("Twonky stopped. Start receive server...");
            }

            // The receive server is started only when it is not already listening, so repeated
            // starts reuse the running one.
            if (!dlnaService.getDiscoveryServer().isServerListening()) {
                dlnaService.getDiscoveryServer().startReceiveServer();
            }

            if (isNeedDeviceClearList) {
                logger.info("Removed previous discovering results");
                dlnaService.getDeviceManager().removeAllDevices();
            }
            logger.info("Start discovering server...");
            if (targetUuid == null) {
                dlnaService.getDiscoveryServer().startSearchServer(
                        new MSearchByDeviceTypeRequest("urn:schemas-upnp-org:device:MediaRenderer:1"));
            } else {
                dlnaService.getDiscoveryServer().startSearchServer(new MSearchByUuidRequest(targetUuid));
            }
        }
    }

    private final class StopDiscoveringTask implements Runnable {

        @Override
        public void run() {
            logger.info("Stop Discovering Server...");
            // Search servers are stopped before the receive server.
            dlnaService.getDiscoveryServer().stopSearchAllServer();

            logger.info("Stop Receive Server...");
            dlnaService.getDiscoveryServer().stopReceiveServer();
        }
    }

}
