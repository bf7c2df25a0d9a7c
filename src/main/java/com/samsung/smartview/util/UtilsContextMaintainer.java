/*
 * Stores the application context of the given context into the static fields of CompatibilityUtils
 * and ResourceUtils. Call it before either class is used.
 */
package com.samsung.smartview.util;

import android.content.Context;

public final class UtilsContextMaintainer {

    private UtilsContextMaintainer() {
    }

    public static void update(final Context context) {
        CompatibilityUtils.context = context.getApplicationContext();
        ResourceUtils.context = context.getApplicationContext();
    }

}
