package com.pv.twonky.mediacontrol.util;

import com.pv.twonky.mediacontrol.MediaControlResult;

/**
 * Thrown when the last media control call failed.
 */
public class MediaControlException extends Exception {

    private static final long serialVersionUID = 1L;

    public MediaControlException(MediaControlResult result, String message) {
        super(message + " (" + result + ")");
    }

    /** Throws when the last result is not SUCCESS. */
    public static void checkResult(String message) throws MediaControlException {
        MediaControlResult result = MediaControlResult.getLastResult();
        if (result != MediaControlResult.SUCCESS) {
            throw new MediaControlException(result, message);
        }
    }
}
