package com.pv.twonky.localserver;

/**
 * The folders the local server shares, each with the kinds of media it shares from there.
 */
public class ShareSettings {

    private final StringBuilder mShares = new StringBuilder();

    /** Shares a folder for music, pictures and videos as the flags say. */
    public void addShare(String path, boolean music, boolean pictures, boolean videos) {
        if (mShares.length() > 0) {
            mShares.append(',');
        }
        mShares.append('+');
        mShares.append(music ? "M" : "");
        mShares.append(pictures ? "P" : "");
        mShares.append(videos ? "V" : "");
        mShares.append('|').append(path);
    }

    /** "+MPV|/path,+P|/other": the value of {@link LocalServerOption#CONTENT_DIR}. */
    @Override
    public String toString() {
        return mShares.toString();
    }
}
