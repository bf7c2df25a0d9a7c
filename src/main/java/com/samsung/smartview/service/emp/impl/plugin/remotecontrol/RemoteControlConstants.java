/*
 * Names the JSON fields of RemoteControl requests, replies and push events, plus the protocol
 * version sent with every request.
 */
package com.samsung.smartview.service.emp.impl.plugin.remotecontrol;

/**
 * A collection of RemoteControl constants available for general use in this
 * package.
 *
 */
public interface RemoteControlConstants {

    static final String PLUGIN_FIELD_NAME = "plugin";
    static final String VERSION_FIELD_NAME = "version";
    static final String VERSION = "1.000";
    static final String API_FIELD_NAME = "api";
    static final String RESULT_FIELD_NAME = "result";
    static final String EVENT_FIELD_NAME = "event";
    /**
     * param1 carries the device UID in requests, param2 to param4 hold operation-specific values,
     * and data1 and data2 arrive in push events.
     */
    static final String PARAM1_FIELD_NAME = "param1";
    static final String PARAM2_FIELD_NAME = "param2";
    static final String PARAM3_FIELD_NAME = "param3";
    static final String PARAM4_FIELD_NAME = "param4";
    static final String DATA1_FIELD_NAME = "data1";
    static final String DATA2_FIELD_NAME = "data2";
}
