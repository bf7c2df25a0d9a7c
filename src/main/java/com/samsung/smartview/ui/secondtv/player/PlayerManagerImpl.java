/*
 * Drives a native DualTVPlayer for streaming playback and tracks its state in volatile flags
 * shared between calling threads and the player's listener callbacks. initializePlayer runs on a
 * background thread to wire a PlayerListener to this object, the user-data parser and the player,
 * start the HDCP module and initialize the player. startPlayer or restartPlayer then set the data
 * source, wait for a valid surface, start playback and arm a timeout; onStreamingStarted or
 * stopPlayer cancel the timeout, and onStopped runs it at once. load must precede any native call,
 * and shutdown drops the player and parser references.
 */
package com.samsung.smartview.ui.secondtv.player;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;

import com.samsung.smartview.util.AndroidDevice;
import com.samsung.smartview.util.CompatibilityUtils;
import com.sec.android.jni.player.DualTVPlayer;
import com.sec.android.jni.userdataparser.UserDataParser;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PlayerManagerImpl implements PlayerManager, StreamingListener {

    /**
     * Delay in milliseconds (30 s) after a start or restart before timeoutRunnable fires, unless
     * onStreamingStarted(true) or stopPlayer cancels it first.
     */
    private static final int TIMEOUT_DELAY = 30000;

    private static final String CLASS_NAME = PlayerManagerImpl.class.getSimpleName();

    private final Logger logger = Logger.getLogger(PlayerManagerImpl.class.getName());

    private volatile boolean isPlayerStopCalled;

    private volatile String streamingURL;

    /**
     * True only between a startReceiver_dn call that returned 0 and a stopReceiver_dn call that
     * returned 0; while true, startHDCPModule returns 0 without calling the native side again.
     */
    private volatile boolean isStartHDCP;

    /**
     * Guard for restartPlayer: while one restart runs, a second call skips the work and returns
     * -1.
     */
    private volatile boolean isProcessing;

    private volatile DualTVPlayer player;

    private volatile Surface surface;

    private volatile Handler handler;

    private volatile boolean isStreamingStarted;

    /**
     * Set true just before player.start or restart, and false by stopPlayer or
     * onPlayerStarting(false); while true, startPlayer does nothing.
     */
    private volatile boolean isPlayerStarting;

    private volatile Runnable timeoutRunnable;

    /**
     * True only when the last surface passed to setPlayerVideoSurface was non-null and valid;
     * startPlayer and restartPlayer wait on it.
     */
    private volatile boolean isSurfaceSet;

    private volatile PlayerListener playerListener;

    private volatile UserDataParser userDataParser;

    public PlayerManagerImpl() {
    }
    /**
     * The no-argument constructor leaves player and userDataParser null, while setPlayerListener,
     * the start and stop methods and shutdown dereference them, so those calls need this
     * constructor.
     */
    public PlayerManagerImpl(DualTVPlayer player) {
        this.player = player;
        userDataParser = new UserDataParser();
    }

    /**
     * Loads the three native libraries in this order, and only on devices reporting both view and
     * trust-zone support. Each load has its own try, so a missing library is logged at SEVERE and
     * the next one is still attempted.
     */
    public void load() {
        AndroidDevice device = CompatibilityUtils.getDevice();
        if (device.isSupportView() && device.isSupportTrustZone()) {
            try {
                System.loadLibrary("JNI_UserDataParser");
            } catch (UnsatisfiedLinkError e) {
                logger.logp(Level.SEVERE, CLASS_NAME, "loadLibrary", "JNI_UserDataParser", e);
            }

            try {
                System.loadLibrary("ffmpeg");
            } catch (UnsatisfiedLinkError e) {
                logger.logp(Level.SEVERE, CLASS_NAME, "loadLibrary", "ffmpeg", e);
            }

            try {
                System.loadLibrary("DPlayer");
            } catch (UnsatisfiedLinkError e) {
                logger.logp(Level.SEVERE, CLASS_NAME, "loadLibrary", "DPlayer", e);
            }
        }
    }

    @Override
    public void initializePlayer(final Context context, final String path) {
        logger.entering(CLASS_NAME, "initializePlayer", path);
        // A fresh single-thread executor is made on each call; shutdown() after submit lets the
        // one task finish and then frees the thread, so this method returns before initialization
        // is done.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            public void run() {
                logger.entering(CLASS_NAME, "initializePlayer#run()", path);
                PlayerListener playerListener = new PlayerListener();
                // The listener is wired to this object, the parser and the player before
                // Initialize, so callbacks raised during initialization already reach it.
                setPlayerListener(playerListener);

                // The return value is not checked, so initialization continues even if the HDCP
                // start fails.
                startHDCPModule(context);

                int result = player.Initialize(path);
                player.setSWAudioDecoder(true);

                UserDataParser.initialize();
                int private_packet_filter_pointer = UserDataParser.getTSPacketFilterPointer();

                logger.config("GetTSPacketFilterPointer: " + String.valueOf(private_packet_filter_pointer));
                player.setPrivatePacketCB(private_packet_filter_pointer);

                logger.exiting(CLASS_NAME, "initializePlayer#run()", result);
            }
        });
        executor.shutdown();
    }

    @Override
    public void finalizePlayer() {
        logger.entering(CLASS_NAME, "finalizePlayer");
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            public void run() {
                logger.entering(CLASS_NAME, "finalizePlayer#run()");

                // The listener is detached before Finalize, so the player's teardown no longer
                // calls back into PlayerListener.
                player.SetListener(null);
                player.Finalize();

                logger.exiting(CLASS_NAME, "finalizePlayer#run()");
            }

        });
        executor.shutdown();
    }

    @Override
    public int startHDCPModule(Context context) {
        logger.entering(getClass().getSimpleName(), "startHDCPModule");
        int res = -1;
        if (isStartHDCP) {
            return 0;
        }

        try {
            // The parent of the files directory is the app's data directory (for example,
            // <app>/files gives <app>); that path is what goes to startReceiver_dn.
            File appdir = context.getFilesDir().getParentFile();
            if (appdir == null) {
                return res;
            }
            String packagepath = appdir.getAbsolutePath();
            String datapath = packagepath + "/data";
            logger.config("packagePath = " + packagepath);
            logger.config("dataPath = " + datapath);

            res = DualTVPlayer.startReceiver_dn(packagepath, "");
            if (res == 0) {
                isStartHDCP = true;
            }

            // Logs the result with a literal 0X00 prefix before the uppercase hex; for example,
            // res 26 gives 0X001A.
            logger.config("DPlayer startReceiver_dn : 0X00" + Integer.toHexString(res).toUpperCase());
        } catch (Exception e) {
            logger.logp(Level.SEVERE, this.getClass().getSimpleName(),
                    "startHDCPModule", "Exception", e);
            res = -1;
        }

        return res;
    }

    @Override
    public int stopHDCPModule() {
        // Returns -1 without a native call when the module was not started; the flag is cleared
        // only when stopReceiver_dn returns 0, so a failed stop can be retried.
        int result = -1;
        logger.fine("Is HDCP module started : " + isStartHDCP);
        if (!isStartHDCP) {
            return result;
        }

        try {
            result = DualTVPlayer.stopReceiver_dn();
            logger.fine("result = " + result);
            if (result == 0) {
                isStartHDCP = false;
            }
        } catch (Exception e) {
            logger.logp(Level.SEVERE, this.getClass().getSimpleName(),
                    "stopHDCPModule", "Exception: " + e);
            result = -1;
        }
        return result;
    }

    @Override
    public void onStreamingStarted(boolean isStreamingStarted) {
        // Once streaming has begun, the pending timeout posted by startPlayer or restartPlayer is
        // cancelled.
        this.isStreamingStarted = isStreamingStarted;
        if (this.isStreamingStarted && handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    @Override
    public void onPlayerStarting(boolean isPlayerStarting) {
        this.isPlayerStarting = isPlayerStarting;
    }

    @Override
    public void onStopped() {
        // Runs the timeout action at once, on the calling thread, instead of waiting for the
        // handler.
        if (timeoutRunnable != null) {
            timeoutRunnable.run();
        }
    }

    @Override
    public boolean isPlayerStopCalled() {
        return isPlayerStopCalled;
    }

    @Override
    public boolean isStreamingStarted() {
        return isStreamingStarted;
    }

    @Override
    public int startPlayer() {
        logger.fine("startPlayer");
        int result = -1;

        try {
            isPlayerStopCalled = false;
            // A start is skipped, returning -1, while streaming is already running or a previous
            // start has not yet reported back.
            if (!isStreamingStarted && !isPlayerStarting) {
                player.setDataSource(streamingURL, 1);
                // Blocks this thread, logging on each pass, until setPlayerVideoSurface has stored
                // a non-null valid surface; the volatile fields make that write visible here.
                while (surface == null || !isSurfaceSet) {
                    logger.severe("Video surface was not set yet");
                }

                isPlayerStarting = true;
                player.setVideoSurface(surface);
                logger.info("before player.start() time " + System.currentTimeMillis());
                result = player.start();
                logger.info("after player.start() time " + System.currentTimeMillis());

                // Re-arms the timeout: any earlier posting is removed, so only one 30-second
                // countdown is pending.
                if (handler != null && timeoutRunnable != null) {
                    handler.removeCallbacks(timeoutRunnable);
                    handler.postDelayed(timeoutRunnable, TIMEOUT_DELAY);
                }
            }
        } catch (Exception e) {
            logger.throwing(this.getClass().getSimpleName(), "startPlayer", e);
        }
        logger.config("Player start called with result = " + result);
        return result;
    }

    @Override
    public int restartPlayer() {
        logger.entering(this.getClass().getSimpleName(), "restartPlayer");
        int result = -1;
        // Unlike startPlayer, this does not check isStreamingStarted or isPlayerStarting; it
        // clears isStreamingStarted, so the timeout stays armed until the listener reports
        // streaming again.
        if (!isProcessing) {
            isProcessing = true;
            try {
                isStreamingStarted = false;

                player.setDataSource(streamingURL, 1);
                while (surface == null || !isSurfaceSet) {
                    logger.severe("Video surface was not set yet");
                }
                isPlayerStarting = true;
                player.setVideoSurface(surface);

                logger.info("before player.restart() time " + System.currentTimeMillis());
                result = player.restart();
                logger.info("after player.restart() time " + System.currentTimeMillis());

                if (handler != null && timeoutRunnable != null) {
                    handler.removeCallbacks(timeoutRunnable);
                    handler.postDelayed(timeoutRunnable, TIMEOUT_DELAY);
                }
            } catch (Exception e) {
                logger.logp(Level.SEVERE, this.getClass().getSimpleName(),
                        "restartPlayer", "Exception", e);
            }
            // Reset outside the try, so an exception during restart still lets the next restart
            // proceed.
            isProcessing = false;
        }

        logger.config("Player restart called with result = " + result);
        return result;
    }

    @Override
    public int stopPlayer() {
        logger.entering(this.getClass().getSimpleName(), "stopPlayer");
        int result = -1;
        try {
            // The flags are reset before player.stop(), so callbacks raised during the stop see
            // the stopped state and a following startPlayer is not skipped.
            isPlayerStopCalled = true;
            isStreamingStarted = false;
            isPlayerStarting = false;

            logger.info("before player.stop() time " + System.currentTimeMillis());
            result = player.stop();
            logger.info("after player.stop() time " + System.currentTimeMillis());

            if (handler != null && timeoutRunnable != null) {
                handler.removeCallbacks(timeoutRunnable);
            }

            logger.config("Player stop called with result = " + result);
        } catch (Exception e) {
            logger.logp(Level.SEVERE, this.getClass().getSimpleName(),
                    "stopPlayer", "Exception", e);
            result = -1;
        }
        return result;
    }

    @Override
    public void setStreamingURL(String streamingURL) {
        logger.entering(CLASS_NAME, "setStreamingURL", streamingURL);
        this.streamingURL = streamingURL;
    }

    @Override
    public void setPlayerVideoSurface(final Surface surface) {
        logger.entering(CLASS_NAME, "setPlayerVideoSurface", surface);
        // Validity is computed before the surface is stored; a null or invalid surface clears
        // isSurfaceSet, which holds any later start or restart in its wait loop.
        isSurfaceSet = surface != null && surface.isValid();
        this.surface = surface;

        if (isSurfaceSet) {
            logger.entering(CLASS_NAME, "setPlayerVideoSurface", "is surface not null and valid = " + isSurfaceSet);
            try {
                player.setVideoSurface(surface);
            } catch (NoSuchFieldError e) {
                logger.throwing(CLASS_NAME, "setPlayerVideoSurface", e);
            }
        }
    }

    @Override
    public void setPlayerListener(PlayerListener playerListener) {
        // Registers the listener in both directions: it reports streaming state back to this
        // object, and both the parser and the player deliver their callbacks to it.
        this.playerListener = playerListener;
        playerListener.setStreamingListener(this);
        userDataParser.setCallback(playerListener);
        player.SetListener(playerListener);
    }

    @Override
    public PlayerListener getPlayerListener() {
        return playerListener;
    }

    @Override
    public void setTimeoutRunnable(Runnable timeoutRunnable) {
        this.timeoutRunnable = timeoutRunnable;
    }

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void shutdown() {
        logger.entering(CLASS_NAME, "shutdown");
        // The parser callback is cleared before the references are dropped; this method neither
        // stops nor finalizes the player.
        userDataParser.setCallback(null);

        player = null;
        userDataParser = null;
        streamingURL = null;
    }

    @Override
    public void shutdownRegistryItem() {

    }
}
