/*
 * Sends Android-style v/d/i/w/e calls to java.util.logging, mapping them to FINEST, FINE, INFO,
 * WARNING and SEVERE on the logger named by the tag.
 */
package com.pv.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logging of the media stack, one logger per tag.
 */
public final class Log {

    private Log() {
    }

    /**
     * Logger.getLogger returns the same logger for a repeated name, so all messages of one tag
     * share its level and handlers; a null throwable logs the message alone.
     */
    private static void log(Level level, String tag, String msg, Throwable t) {
        Logger.getLogger(tag).log(level, msg, t);
    }

    public static void v(String tag, String msg) {
        log(Level.FINEST, tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable t) {
        log(Level.FINEST, tag, msg, t);
    }

    public static void d(String tag, String msg) {
        log(Level.FINE, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable t) {
        log(Level.FINE, tag, msg, t);
    }

    public static void i(String tag, String msg) {
        log(Level.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        log(Level.WARNING, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable t) {
        log(Level.WARNING, tag, msg, t);
    }

    public static void e(String tag, String msg) {
        log(Level.SEVERE, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        log(Level.SEVERE, tag, msg, t);
    }
}
