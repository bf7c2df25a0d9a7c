/*
 * Defines the Bundle keys under which RemoteControlEventHelper stores event arguments and
 * RemoteControlPlugin reads them back, so both sides must use these same constants.
 */
package com.samsung.smartview.service.emp.impl.plugin.remotecontrol;

import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.model.Coordinates;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.model.KeyOperation;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.model.TouchOperation;

/**
 * A utility interface that provides a catalog for the pName parameters used
 * within this plugin
 *
 */
public interface RemoteControlPNames {

    /**
     * Unique to this plugin
     */
    static final String CLASS_NAME = RemoteControlPNames.class.getSimpleName() + ":";
    /**
     * Each key starts with "RemoteControlPNames:"; model-based keys append the class's fully
     * qualified name, the others a fixed label, as in "RemoteControlPNames:KEY_HOLD_ENTITY".
     */
    static final String COORDINATES_ENTITY = CLASS_NAME + Coordinates.class.getName();
    static final String TOUCH_OPERATION_ENTITY = CLASS_NAME + TouchOperation.class.getName();
    static final String KEY_OPERATION_ENTITY = CLASS_NAME + KeyOperation.class.getName();
    static final String KEY_HOLD_ENTITY = CLASS_NAME + "KEY_HOLD_ENTITY";
    static final String KEY_CODE_ENTITY = CLASS_NAME + "KEY_CODE_ENTITY";
    static final String KEY_STRING_ENTITY = CLASS_NAME + "KEY_STRING_ENTITY";
}
