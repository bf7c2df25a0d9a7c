package com.pv.twonky.mediacontrol;

/**
 * The result of a media control call: one of the named results, or the code a device answered
 * with (a UPnP error code, for example 704). Each thread keeps the result of its last call.
 */
public final class MediaControlResult {

    public static final MediaControlResult SUCCESS = new MediaControlResult(0, "SUCCESS");
    public static final MediaControlResult FAILED = new MediaControlResult(1, "FAILED");
    public static final MediaControlResult INVALID_PARAM = new MediaControlResult(2, "INVALID_PARAM");
    public static final MediaControlResult INTERNAL_ERROR = new MediaControlResult(3, "INTERNAL_ERROR");
    public static final MediaControlResult POWER_DOWN = new MediaControlResult(4, "POWER_DOWN");

    private static final MediaControlResult[] NAMED = { SUCCESS, FAILED, INVALID_PARAM, INTERNAL_ERROR, POWER_DOWN };

    private static final ThreadLocal<MediaControlResult> sLastResult = new ThreadLocal<MediaControlResult>();

    private final int mCode;
    private final String mName;

    private MediaControlResult(int code, String name) {
        mCode = code;
        mName = name;
    }

    /** The named result for a code, or a new result carrying the code. */
    public static MediaControlResult fromCode(int code) {
        for (MediaControlResult result : NAMED) {
            if (result.mCode == code) {
                return result;
            }
        }
        return new MediaControlResult(code, "RESULT_" + code);
    }

    public int getResultCode() {
        return mCode;
    }

    /** Keeps the code as this thread's last result; true for SUCCESS. */
    public static boolean check(int code) {
        MediaControlResult result = fromCode(code);
        sLastResult.set(result);
        return result == SUCCESS;
    }

    public static void setLastResult(MediaControlResult result) {
        sLastResult.set(result);
    }

    /** SUCCESS when nothing failed since the last clear. */
    public static MediaControlResult getLastResult() {
        MediaControlResult result = sLastResult.get();
        return result == null ? SUCCESS : result;
    }

    public static void clearLastResult() {
        sLastResult.remove();
    }

    @Override
    public String toString() {
        return mName;
    }
}
