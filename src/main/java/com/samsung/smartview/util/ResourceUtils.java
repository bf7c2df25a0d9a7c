/*
 * Static accessors that fetch strings, arrays, dimensions, colors, drawables and a shared typeface
 * from the application context held in context. That field is set by
 * UtilsContextMaintainer.update, and any accessor called before then throws NullPointerException.
 */
package com.samsung.smartview.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Provides resources from context.
 */
public final class ResourceUtils {
    private ResourceUtils() {
        throw new AssertionError("You can't create instance of this class.");
    }

    static volatile Context context;

    private static final String COMMON_TYPEFACE_PATH = "fonts/SamsungSVDLight_EU.ttf";
    private static Typeface commonTypeface;

    public static CharSequence getText(final int resId) {
        return context.getText(resId);
    }

    public static String getString(final int resId) {
        // Resource id 0 is treated as no resource and yields an empty string instead of a lookup.
        return resId == 0 ? "" : context.getString(resId);
    }

    public static String[] getStringArray(final int resArray) {
        return context.getResources().getStringArray(resArray);
    }

    public static int[] getIntArray(final int resArray) {
        return context.getResources().getIntArray(resArray);
    }

    /**
     * Returns the dimension converted to whole pixels for the current display.
     */
    public static int getDimension(final int resDimension) {
        return context.getResources().getDimensionPixelSize(resDimension);
    }

    public static int getInteger(final int resInteger) {
        return context.getResources().getInteger(resInteger);
    }

    public static int getColor(final int resColor) {
        return context.getResources().getColor(resColor);
    }

    public static ColorStateList getColorStateList(final int resColor) {
        return context.getResources().getColorStateList(resColor);
    }

    public static Configuration getConfiguration() {
        return context.getResources().getConfiguration();
    }

    public static Drawable getDrawable(final int drawableId) {
        return context.getResources().getDrawable(drawableId);
    }

    public static Resources getResources() {
        return context.getResources();
    }

    public static float pixelRatio() {
        // Gives the scale relative to the 160 dpi baseline; for example, 480 dpi gives 3.0.
        return getResources().getDisplayMetrics().densityDpi / 160F;
    }

    public static String getString(String resourceName) {
        final Resources res = context.getResources();
        // Looks the name up among the app package's string resources. getIdentifier returns 0 when
        // no such name exists, which gives an empty string.
        final int resId = res.getIdentifier(resourceName, "string", context.getPackageName());

        return resId == 0 ? "" : res.getString(resId);
    }

    public static Typeface getCommonTypeFace() {
        // The typeface is loaded from assets on the first call and cached in a static field for
        // later calls.
        if (commonTypeface == null) {
            commonTypeface = Typeface.createFromAsset(context.getAssets(), COMMON_TYPEFACE_PATH);
        }

        return commonTypeface;
    }
}
