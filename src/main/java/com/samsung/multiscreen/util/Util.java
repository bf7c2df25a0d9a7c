package com.samsung.multiscreen.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.TypedValue;

import java.util.Locale;

/**
 * Small helpers shared by the module's screens and controllers.
 */
public final class Util {

    private Util() {
    }

    /** The phone's model name with its first letter upper-cased, as shown to the TV. */
    public static String getDeviceName() {
        final String model = Build.MODEL;
        if (model == null || model.isEmpty()) {
            return "";
        }
        return Character.toUpperCase(model.charAt(0)) + model.substring(1);
    }

    /** The phone's Wi-Fi IPv4 address as dotted text, or null without a Wi-Fi address. */
    public static String wifiIpAddress(final Context context) {
        final WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        final WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null || info.getIpAddress() == 0) {
            return null;
        }
        final int ip = info.getIpAddress();
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff,
                ip >> 24 & 0xff);
    }

    /** Converts density-independent pixels to pixels of this display. */
    public static int dp2px(final int dp, final Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context
                .getResources().getDisplayMetrics()));
    }

    /** Formats a time in milliseconds as the players' timer text. */
    public static String getTimeFromMillis(final int millis) {
        return VideoPlayerTimeUtils.milliSecondsToTimer(millis);
    }
}
