package com.samsung.smartview.service.emp.impl.plugin.remotecontrol;

import com.samsung.smartview.service.emp.impl.common.Event;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.model.Coordinates;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.model.KeyOperation;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.model.TouchOperation;

/**
 * A utility class that provides access to the {@link Event#bundle} for
 * {@link RemoteControlOperation} operation types.
 * 
 */
public final class RemoteControlEventHelper implements RemoteControlPNames {

    // Prohibits instantiation
    private RemoteControlEventHelper() {
    }

    /**
     * A {@link RemoteControlOperation#SEND_REMOTE_KEY} event.
     * 
     * @param keyCode
     *            {@link Event#bundle} field
     * @param keyOperation
     *            {@link Event#bundle} field
     * @param isHold
     *            {@link Event#bundle} field
     * @return An {@link RemoteControlOperation#SEND_REMOTE_KEY} event.
     */
    public static Event createSendRemoteKeyEvent(String keyCode, KeyOperation keyOperation, boolean isHold) {
        final Event event = new Event(RemoteControlOperation.SEND_REMOTE_KEY);
        // Keys come from RemoteControlPNames and must match the ones RemoteControlPlugin reads
        // when it builds the request body.
        event.getBundle().putString(KEY_CODE_ENTITY, keyCode);
        // keyOperation must not be null; only its name is stored.
        event.getBundle().putString(KEY_OPERATION_ENTITY, keyOperation.getName());
        event.getBundle().putBoolean(KEY_HOLD_ENTITY, isHold);
        return event;
    }

    /**
     * A {@link RemoteControlOperation#CREATE_TOUCH_DEVICE} event.
     * 
     * @return An {@link RemoteControlOperation#CREATE_TOUCH_DEVICE} event.
     */
    public static Event createCreateTouchDeviceEvent() {
        // Carries no bundle fields, because the request needs only the device UID held by the
        // plugin.
        return new Event(RemoteControlOperation.CREATE_TOUCH_DEVICE);
    }

    /**
     * A {@link RemoteControlOperation#PROCESS_TOUCH_DEVICE} event.
     * 
     * @param touchOperation
     *            {@link Event#bundle} field
     * @param coordinates
     *            {@link Event#bundle} field
     * @return An {@link RemoteControlOperation#PROCESS_TOUCH_DEVICE} event.
     */
    public static Event createProcessTouchDeviceEvent(TouchOperation touchOperation, Coordinates coordinates) {
        final Event event = new Event(RemoteControlOperation.PROCESS_TOUCH_DEVICE);
        event.getBundle().putString(TOUCH_OPERATION_ENTITY, touchOperation.getName());
        // Coordinates travel as their toString() text, which the plugin sends unchanged as param3.
        event.getBundle().putString(COORDINATES_ENTITY, coordinates.toString());

        return event;
    }

    /**
     * A {@link RemoteControlOperation#DESTROY_TOUCH_DEVICE} event.
     * 
     * @return An {@link RemoteControlOperation#DESTROY_TOUCH_DEVICE} event.
     */
    public static Event createDestroyTouchDeviceEvent() {
        return new Event(RemoteControlOperation.DESTROY_TOUCH_DEVICE);
    }

    /**
     * A {@link RemoteControlOperation#SEND_KEY_STRING} event.
     * 
     * @param keyString
     *            {@link Event#bundle} field
     * @return An {@link RemoteControlOperation#SEND_KEY_STRING} event.
     */
    public static Event createSendKeyStringEvent(String keyString) {
        final Event event = new Event(RemoteControlOperation.SEND_KEY_STRING);
        // The request labels this string as base64 in param3, so callers pass it already encoded.
        event.getBundle().putString(KEY_STRING_ENTITY, keyString);
        return event;
    }

    /**
     * A {@link RemoteControlOperation#SEND_INPUT_END} event.
     * 
     * @return An {@link RemoteControlOperation#SEND_INPUT_END} event.
     */
    public static Event createSendInputEndEvent() {
        return new Event(RemoteControlOperation.SEND_INPUT_END);
    }
}
