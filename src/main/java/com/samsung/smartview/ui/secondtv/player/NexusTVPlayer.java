/*
 * Configures the player with data source type 4 and loads its native libraries: a parser library
 * always, then a player library for the running platform level. Each load failure is logged at
 * SEVERE and swallowed, so load never throws for a missing library. Both HDCP methods return 0
 * without doing anything.
 */
package com.samsung.smartview.ui.secondtv.player;

import android.content.Context;
import android.os.Build;

import java.util.logging.Level;
import java.util.logging.Logger;

public class NexusTVPlayer extends TVPlayer {

    private static final String CLASS_NAME = NexusTVPlayer.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * These match the Build.VERSION_CODES values, so SDK 18 loads the 4.3 library and SDK 19 the
     * 4.4 one; any other level loads no player library.
     */
    private static final int JELLY_BEAN_MR2 = 18;
    private static final int KITKAT = 19;

    public static final int PRIVATE_TZ_DRM_STREAM = 4; //NexusPlayer

    public NexusTVPlayer() {
        super(PRIVATE_TZ_DRM_STREAM);
    }

    @Override
    public void load() {
        try {
            System.loadLibrary("JNI_UserDataParser");
        } catch (UnsatisfiedLinkError error) {
            logger.logp(Level.SEVERE, CLASS_NAME, "loadLibrary", "JNI_UserDataParser", error);
        }
        switch (Build.VERSION.SDK_INT) {
            case JELLY_BEAN_MR2:
                try {
                    System.loadLibrary("DualTVPlayer_4.3");
                } catch (UnsatisfiedLinkError error) {
                    logger.logp(Level.SEVERE, CLASS_NAME, "loadLibrary", "DualTVPlayer_4.3", error);
                }
                break;
            case KITKAT:
                try {
                    System.loadLibrary("DualTVPlayer_4.4");
                } catch (UnsatisfiedLinkError error) {
                    logger.logp(Level.SEVERE, CLASS_NAME, "loadLibrary", "DualTVPlayer_4.4", error);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int stopHDCPModule() {
        // No receiver is started or stopped for this player; 0 is the value SamsungTVPlayer treats
        // as success.
        return 0;
    }

    @Override
    public int startHDCPModule(Context context) {
        return 0;
    }


}
