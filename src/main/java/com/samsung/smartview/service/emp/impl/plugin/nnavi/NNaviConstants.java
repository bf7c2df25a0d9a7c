package com.samsung.smartview.service.emp.impl.plugin.nnavi;

/**
 * A collection of NnaviPlugin constants available for general use in this
 * package.
 *
 */
public interface NNaviConstants {

    static final String PLUGIN_FIELD_NAME = "plugin";
    static final String VERSION_FIELD_NAME = "version";
    /**
     * Sent as the version field of every request and passed to the plugin constructor.
     */
    static final String VERSION = "1.000";
    static final String API_FIELD_NAME = "api";
    static final String RESULT_FIELD_NAME = "result";
}
