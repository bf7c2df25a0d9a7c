/*
 * Compile-time switches, both false, in a class with no instances.
 */
package com.samsung.smartview;

public final class AppBuildConfig
{
    public static final boolean DEBUG = false;

    public static final boolean USE_LOCAL_DLNA_FOR_MULTIMEDIA = false;

    private AppBuildConfig()
    {   
    }
}
