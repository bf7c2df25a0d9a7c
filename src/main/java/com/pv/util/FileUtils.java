package com.pv.util;

import android.content.Context;

import java.io.File;

/**
 * File helpers of the media stack.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** "mp3" for "http://h/a/b.mp3?x=1"; null when the last path segment has no extension. */
    public static String getFileExtensionFromUrl(String url) {
        if (url == null) {
            return null;
        }
        String path = url.replaceFirst("[?#].*$", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1) : null;
    }

    /** A folder of that name in the app's cache folder, made when missing. */
    public static String getTempDirectory(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }
}
