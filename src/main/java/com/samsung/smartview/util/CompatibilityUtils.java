/*
 * Reports facts about the running handset: a manufacturer string check, and a phone or tablet type
 * taken from one shared AndroidDevice. That instance is built lazily from a static context that
 * UtilsContextMaintainer.update sets.
 */
package com.samsung.smartview.util;

import android.content.Context;
import android.os.Build;

import java.util.logging.Logger;

public final class CompatibilityUtils {
    private static final Logger logger = Logger.getLogger(CompatibilityUtils.class.getName());
    static volatile Context context;

    public static boolean isSamsungDevice() {
        return Build.MANUFACTURER.toLowerCase().contains("samsung");
    }

    /**
     * The holder class is loaded on the first getDevice call, so INSTANCE captures whatever
     * context holds at that moment. update must therefore run earlier, and later updates do not
     * replace the instance.
     */
    private static final class AndroidDeviceHolder {
        private static final AndroidDevice INSTANCE = new AndroidDevice(context);
    }

    private CompatibilityUtils() {
        throw new AssertionError("You can't create instance of this class.");
    }

    public static boolean isTablet() {
        return getDevice().getDeviceType() == AndroidDeviceType.TABLET;
    }

    public static boolean isPhone() {
        return getDevice().getDeviceType() == AndroidDeviceType.PHONE;
    }

    public static AndroidDevice getDevice() {
        logger.entering(CompatibilityUtils.class.getSimpleName(), "getMultiScreenDevice");
        return AndroidDeviceHolder.INSTANCE;
    }

}
