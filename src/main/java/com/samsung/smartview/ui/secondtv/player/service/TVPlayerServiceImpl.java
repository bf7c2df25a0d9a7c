/*
 * Owns one device-specific native player and a user-data parser, and drives their lifecycle for
 * streaming playback. Initialization and finalization are queued on a single-thread executor. HDCP
 * control and start, restart and stop run synchronously under one mutex, so those calls block the
 * caller. The starting, started, stopped and surface-ready flags are volatile because the core
 * listener, the surface callbacks and the UI set them from different threads. startPlayer uses the
 * URL, surface, handler and timeout runnable set beforehand, and each start or restart arms a
 * timeout that runs the runnable unless video is reported first.
 */
package com.samsung.smartview.ui.secondtv.player.service;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;

import com.samsung.smartview.ui.secondtv.player.NexusTVPlayer;
import com.samsung.smartview.ui.secondtv.player.SamsungTVPlayer;
import com.samsung.smartview.ui.secondtv.player.TVPlayer;
import com.samsung.smartview.ui.secondtv.player.listener.core.TVPlayerCoreListener;
import com.samsung.smartview.ui.secondtv.player.listener.core.TVPlayerCoreListenerImpl;
import com.samsung.smartview.util.AndroidDevice;
import com.samsung.smartview.util.CompatibilityUtils;
import com.sec.android.jni.userdataparser.UserDataParser;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TVPlayerServiceImpl implements TVPlayerService {

    /**
     * Delay in milliseconds before the timeout runnable fires after a start or restart: 30000 ms
     * is 30 seconds.
     */
    private static final int TIMEOUT_DELAY = 30000;
    private static final String CLASS_NAME = TVPlayerServiceImpl.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    private volatile boolean isStreamingStarted;
    private volatile boolean isPlayerStarting;
    private volatile String streamingURL;

    /**
     * Serializes HDCP control and start, restart and stop; setPlayerVideoSurface and the callback
     * flag setters do not take it.
     */
    private volatile Object mutex = new Object();
    /**
     * True only when the stored surface was non-null and valid when set; startPlayer and
     * restartPlayer wait for it.
     */
    private volatile boolean isSurfaceSet;
    /**
     * Set by stopPlayer and cleared by startPlayer; the core listener reads it to drop player
     * events after a stop.
     */
    private volatile boolean isPlayerStopCalled;
    private volatile UserDataParser userDataParser;
    private volatile TVPlayer tvPlayer;
    private volatile Surface surface;
    private volatile Runnable timeoutRunnable;
    private volatile Handler handler;
    private volatile TVPlayerCoreListener playerCoreListener;

    private volatile boolean isHDCPStopped = false;

    /**
     * One worker thread, so a finalizePlayer call runs after any initializePlayer submitted before
     * it.
     */
    private final ExecutorService playerExecutor = Executors.newSingleThreadExecutor();
    
    /**
     * When isSamsungDevice is true, the device must report both isSupportView and
     * isSupportTrustZone, or construction throws; other devices get NexusTVPlayer.
     */
    public TVPlayerServiceImpl() throws Exception {
        // create player depending on the device
        if (CompatibilityUtils.isSamsungDevice()) {
            AndroidDevice device = CompatibilityUtils.getDevice();
            if (device.isSupportView() && device.isSupportTrustZone()) {
                tvPlayer = new SamsungTVPlayer();
            } else {
                throw new Exception("Not supported device");
            }
        } else {
            tvPlayer = new NexusTVPlayer();

        }
        userDataParser = new UserDataParser();
    }

    /**
     * The listener must be non-null; it is linked back to this service and registered as the
     * parser callback and, when a player exists, as the native player listener.
     */
    private void setPlayerCoreListener(TVPlayerCoreListener listener) {
        this.playerCoreListener = listener;
        this.playerCoreListener.setStreamingListener(this);

        userDataParser.setCallback(this.playerCoreListener);
        if (tvPlayer != null) {
            tvPlayer.getPlayer().SetListener(listener);
        }
    }

    @Override
    public void load() {
        if (tvPlayer != null) {
            tvPlayer.load();
        }

    }

    @Override
    public void initializePlayer(final Context context, String sURL) {
        logger.entering(CLASS_NAME, "initializePlayer", sURL);
        final String initPath = sURL;

        // Runs on the shared single-thread executor, so this method returns before initialization
        // finishes.
        playerExecutor.submit(new Runnable() {
            @Override
            public void run() {
                logger.entering(CLASS_NAME, "initializePlayer#run()", initPath);
                // Stays -1 when no player exists; the result is only logged, never returned.
                int ret = -1;
                TVPlayerCoreListener listener = new TVPlayerCoreListenerImpl();

                setPlayerCoreListener(listener);

                // HDCP starts before Initialize, and the parser is initialized after it, so its
                // packet filter pointer can be handed to the initialized player.
                startHDCPModule(context);
                if (tvPlayer != null) {
                    ret = tvPlayer.getPlayer().Initialize(initPath);
                    tvPlayer.getPlayer().setSWAudioDecoder(true);
                    
                    UserDataParser.initialize();
                    int tsPacketFilterPointer = UserDataParser.getTSPacketFilterPointer();
                    logger.config("GetTSPacketFilterPointer: " + String.valueOf(tsPacketFilterPointer));

                    tvPlayer.getPlayer().setPrivatePacketCB(tsPacketFilterPointer);

                } 
                logger.exiting(CLASS_NAME, "initializePlayer#run()", ret);
            }

        });

    }

    @Override
    public void finalizePlayer() {
        logger.entering(CLASS_NAME, "finalizePlayer");
        // Queued behind any pending initialization; the listener is detached first, so the core
        // listener is no longer registered while Finalize runs.
        playerExecutor.submit(new Runnable() {
            @Override
            public void run() {
                logger.entering(CLASS_NAME, "finalizePlayer#run()");
                if (tvPlayer != null) {
                    tvPlayer.getPlayer().SetListener(null);
                    tvPlayer.getPlayer().Finalize();
                } 
                logger.exiting(CLASS_NAME, "finalizePlayer#run()");

            }
        });

    }

    @Override
    public int startHDCPModule(Context context) {
        synchronized (mutex) {
            int result = 0;
            // The stopped flag is cleared even when no player exists, in which case the result is
            // 0.
            isHDCPStopped = false;
            if (tvPlayer != null) {
                result = tvPlayer.startHDCPModule(context);
            }
            return result;
        }
    }

    @Override
    public int stopHDCPModule() {
        synchronized (mutex) {
            isHDCPStopped = true;
            if (tvPlayer != null) {
                return tvPlayer.stopHDCPModule();
            }
            return 0;
        }
    }

    @Override
    public void onStreamingStarted(boolean isStarted) {
        isStreamingStarted = isStarted;
        // Only a true report cancels the pending timeout; false just records the state.
        if (isStreamingStarted && handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    @Override
    public void onPlayerStarting(boolean isPlayerStarting) {
        this.isPlayerStarting = isPlayerStarting;
    }

    @Override
    public void onStreamingStopped() {
        // Runs the timeout action at once on the calling thread, treating a stopped stream like an
        // expired timeout.
        if (timeoutRunnable != null) {
            timeoutRunnable.run();
        }
    }

    @Override
    public boolean isPlayerStopCalled() {
        return isPlayerStopCalled;
    }

    @Override
    public boolean isHDCPStopped() {
        return isHDCPStopped;
    }

    @Override
    public boolean isStreamingStarted() {
        return isStreamingStarted;
    }

    @Override
    public int startPlayer() {
        synchronized (mutex) {
            logger.fine("startPlayer");
            int result = -1;
            if (null != tvPlayer) {
                try {
                    // Clearing the stop flag first lets player events reach the display again.
                    isPlayerStopCalled = false;
                    // Skips the whole start, returning -1, while a stream is running or starting;
                    // end-of-stream, HDCP and error callbacks and stopPlayer clear the starting
                    // flag.
                    if (!isStreamingStarted && !isPlayerStarting) {
                        tvPlayer.getPlayer().setDataSource(streamingURL, tvPlayer.getDataSourceType());
                        // Spins while holding mutex, logging on each pass, until
                        // setPlayerVideoSurface, which takes no lock, stores a valid surface.
                        while (surface == null || !isSurfaceSet) {
                            logger.severe("Video surface was not set yet");
                        }
                        // Set before the native start, so a later startPlayer is skipped until a
                        // callback or stopPlayer clears it.
                        isPlayerStarting = true;
                        tvPlayer.getPlayer().setVideoSurface(surface);
  
                        logger.info("before player.start() time " + System.currentTimeMillis());
                        result = tvPlayer.getPlayer().start();
                        logger.info("after player.start() time " + System.currentTimeMillis());

                        // Rearms the timeout: for a start at time t, the runnable fires at t +
                        // 30000 ms unless StartVideoNotifyMessage cancels it first.
                        if (handler != null && timeoutRunnable != null) {
                            handler.removeCallbacks(timeoutRunnable);
                            handler.postDelayed(timeoutRunnable, TIMEOUT_DELAY);

                        }
                    }
                } catch (Exception e) {
                    logger.throwing(TVPlayerServiceImpl.class.getSimpleName(), "startPlayer", e);
                }
                logger.config("Player start called with result = " + result);
            }
            return result;
        }
    }

    /**
     * Set while a restart is in progress; a restart that finds it set returns -1 without touching
     * the player.
     */
    private volatile boolean isProcessing;

    @Override
    public int restartPlayer() {
        synchronized (mutex) {
            logger.entering(TVPlayerServiceImpl.class.getSimpleName(), "restartPlayer");
            int result = -1;
            if (tvPlayer != null) {

                if (!isProcessing) {
                    isProcessing = true;

                    try {
                        // Unlike startPlayer, this checks neither the started nor the starting
                        // flag; it resets the started flag and proceeds, leaving
                        // isPlayerStopCalled unchanged.
                        isStreamingStarted = false;
                        tvPlayer.getPlayer().setDataSource(streamingURL, tvPlayer.getDataSourceType());
                        while (surface == null || !isSurfaceSet) {
                            logger.severe("Video surface was not set yet");
                        }
                        isPlayerStarting = true;
                        tvPlayer.getPlayer().setVideoSurface(surface);
                        
                        logger.info("before player.restart() time " + System.currentTimeMillis());
                        result = tvPlayer.getPlayer().restart();
                        logger.info("after player.restart() time " + System.currentTimeMillis());
                        
                        if (handler != null && timeoutRunnable != null) {
                            handler.removeCallbacks(timeoutRunnable);
                            handler.postDelayed(timeoutRunnable, TIMEOUT_DELAY);
                        }
                    } catch (Exception e) {
                        logger.logp(Level.SEVERE, TVPlayerServiceImpl.class.getSimpleName(), "restartPlayer", "Exception", e);
                    }
                    isProcessing = false;

                }
                logger.config("Player restart called with result = " + result);

            }
            return result;
        }
    }

    @Override
    public int stopPlayer() {
        synchronized (mutex) {
            logger.entering(TVPlayerServiceImpl.class.getSimpleName(), "stopPlayer");

            if (this.tvPlayer == null) {
                return -1;
            }
            int result = -1;
            try {
                // Flags change before the native stop, so events arriving during it are already
                // dropped and the next startPlayer passes its guard.
                isPlayerStopCalled = true;
                isStreamingStarted = false;
                isPlayerStarting = false;

                logger.info("before player.stop() time " + System.currentTimeMillis());
                result = tvPlayer.getPlayer().stop();
                logger.info("after player.stop() time " + System.currentTimeMillis());

                // The pending timeout is cancelled but, unlike in onStreamingStopped, not run.
                if (handler != null && timeoutRunnable != null) {
                    handler.removeCallbacks(timeoutRunnable);
                }
    
                logger.config("Player stop called with result = " + result);
                
            } catch (Exception e) {
                logger.logp(Level.SEVERE, TVPlayerServiceImpl.class.getSimpleName(), "stopPlayer", "Exception", e);
                result = -1;
            }
            return result;

        }
    }

    @Override
    public void setStreamingURL(String streamingURL) {
        logger.entering(CLASS_NAME, "setStreamingURL", streamingURL);
        this.streamingURL = streamingURL;
    }

    @Override
    public void setPlayerVideoSurface(Surface surface) {
        logger.entering(CLASS_NAME, "setPlayerVideoSurface", surface);
        // Validity is decided before the field is stored; a null or invalid surface clears
        // isSurfaceSet, so start and restart wait for a new one.
        this.isSurfaceSet = surface != null && surface.isValid();
        this.surface = surface;
        if (isSurfaceSet) {
            logger.entering(CLASS_NAME, "setPlayerVideoSurface", "is surface not null and valid = " + isSurfaceSet);
            try {
                if (tvPlayer != null) {
                    tvPlayer.getPlayer().setVideoSurface(surface);
                }
            } catch (NoSuchFieldError e) {
                logger.throwing(CLASS_NAME, "setPlayerVideoSurface", e);
            }
        }
    }

    @Override
    public void shutdownRegistryItem() {

    }

    @Override
    public TVPlayerCoreListener getPlayerCoreListener() {
        return playerCoreListener;
    }

    @Override
    public void setTimeoutRunnable(Runnable runnable) {
        this.timeoutRunnable = runnable;

    }

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void shutdown() {
        logger.entering(CLASS_NAME, "shutdown");

        // Detaches the parser callback before dropping references; afterwards start, restart and
        // stop return -1, the HDCP methods return 0 and load does nothing.
        userDataParser.setCallback(null);

        tvPlayer = null;
        userDataParser = null;
        streamingURL = null;
    }
}
