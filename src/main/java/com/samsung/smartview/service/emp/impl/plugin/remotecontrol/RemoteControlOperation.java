/*
 * Lists the six RemoteControl commands with the api names sent on the wire, and maps a reply's api
 * string back to its command.
 */
package com.samsung.smartview.service.emp.impl.plugin.remotecontrol;

import com.samsung.smartview.service.emp.spi.message.Operation;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link RemoteControlPlugin} Commands
 *
 *         
 */
public enum RemoteControlOperation implements Operation, RemoteControlPNames {

    SEND_REMOTE_KEY("SendRemoteKey"),
    CREATE_TOUCH_DEVICE("CreateTouchDevice"),
    PROCESS_TOUCH_DEVICE("ProcessTouchDevice"),
    DESTROY_TOUCH_DEVICE("DestroyTouchDevice"),
    SEND_KEY_STRING("SendKeyString"),
    SEND_INPUT_END("SendInputEnd");

    /**
     * Filled by the static block below from each constant's wire name, so
     * fromValue("SendKeyString") returns SEND_KEY_STRING, while the enum name "SEND_KEY_STRING" or
     * any unknown string returns null.
     */
    private static final Map<String, RemoteControlOperation> MAP_BY_NAME = new HashMap<String, RemoteControlOperation>();

    public static RemoteControlOperation fromValue(String operation) {
        return MAP_BY_NAME.get(operation);
    }

    static {
        for (RemoteControlOperation value : RemoteControlOperation.values()) {
            MAP_BY_NAME.put(value.name, value);
        }
    }

    private final String name;

    /**
     * Constructor
     * @param operation
     */
    private RemoteControlOperation(String operation) {
        name = operation;
    }

    @Override
    public String getName() {
        return name;
    }


}
