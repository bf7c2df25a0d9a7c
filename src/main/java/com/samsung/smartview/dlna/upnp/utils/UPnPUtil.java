package com.samsung.smartview.dlna.upnp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Small helpers of the UPnP stack.
 */
public final class UPnPUtil {

    private UPnPUtil() {
    }

    /** The current time as an HTTP date (RFC 1123, GMT). */
    public static String getFormattedDateByGreenwich() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }
}
