/*
 * Loads three native libraries only on devices that report both view and trust zone support, and
 * starts or stops a native receiver through static DualTVPlayer calls. The isStartHDCP flag ties
 * the two HDCP methods together. Start is skipped once it has succeeded, and stop is refused until
 * start has succeeded. Each method flips the flag only when the native call returns 0; any other
 * code, or an exception, leaves it unchanged.
 */
package com.samsung.smartview.ui.secondtv.player;

import android.content.Context;

import com.samsung.smartview.util.AndroidDevice;
import com.samsung.smartview.util.CompatibilityUtils;
import com.sec.android.jni.player.DualTVPlayer;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SamsungTVPlayer extends TVPlayer {

    private static final String CLASS_NAME = SamsungTVPlayer.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * Volatile, so a value written from one thread is seen by calls made on another.
     */
    private volatile boolean isStartHDCP;

    public SamsungTVPlayer(){
        super(1); //Samsung Player
    }

    @Override
    public void load() {
        AndroidDevice currDevice = CompatibilityUtils.getDevice();
        // On other devices nothing is loaded and nothing is logged.
        if (currDevice.isSupportView() && currDevice.isSupportTrustZone()) {
            try {
                System.loadLibrary("JNI_UserDataParser");
            } catch (UnsatisfiedLinkError error) {
                logger.logp(Level.SEVERE, CLASS_NAME, "loadLibrary", "JNI_UserDataParser", error);
            }
            // Each library has its own try block, so a failure in one does not stop the next from
            // loading.
            try {
                System.loadLibrary("ffmpeg");
            } catch (UnsatisfiedLinkError error) {
                logger.logp(Level.SEVERE, CLASS_NAME, "loadLibrary", "ffmpeg", error);
            }
            try {
                System.loadLibrary("DPlayer");
            } catch (UnsatisfiedLinkError error) {
                logger.logp(Level.SEVERE, CLASS_NAME, "loadLibrary", "DPlayer", error);
            }
        }
    }

    @Override
    public int startHDCPModule(Context context) {
        logger.entering(SamsungTVPlayer.class.getSimpleName(), "startHDCPModule");
        int result = 0;
        if (this.isStartHDCP) {
            return result;
        }
        try {
            File appDataFolder = context.getFilesDir().getParentFile();
            // The result stays -1 if the files directory has no parent, and the native call is
            // then never made.
            result = -1;
            if (appDataFolder != null) {
                String appDataFolderPath = appDataFolder.getAbsolutePath();

                // This path is only logged; the native call receives the parent folder path
                // itself.
                String path = String.valueOf(appDataFolderPath) + "/data";
                logger.config("packagePath = " + appDataFolderPath);
                logger.config("dataPath = " + path);

                result = DualTVPlayer.startReceiver_dn(appDataFolderPath, "");
                if (result == 0) {
                    this.isStartHDCP = true;
                }
                // The prefix is literal, so 0 logs as 0X000 and 255 (hex ff) logs as 0X00FF.
                logger.config("DPlayer startReceiver_dn : 0X00" + Integer.toHexString(result).toUpperCase());
            }
        } catch (Exception ex) {
            logger.logp(Level.SEVERE, SamsungTVPlayer.class.getSimpleName(), "startHDCPModule", "Exception", ex);
            result = -1;
        }
        return result;
    }

    @Override
    public int stopHDCPModule() {
        logger.fine("Is HDCP module started : " + isStartHDCP);
        if (!this.isStartHDCP) {
            return -1;
        }

        try {
            int result = DualTVPlayer.stopReceiver_dn();
            logger.fine("result = " + result);
            if (result == 0) {
                this.isStartHDCP = false;
            }
            return result;
        } catch (Exception e) {
            // Unlike startHDCPModule, this logs the exception only as text, with no stack trace,
            // before returning -1.
            logger.logp(Level.SEVERE, SamsungTVPlayer.class.getSimpleName(), "stopHDCPModule", "Exception: " + e);
            return -1;
        }
    }
}
