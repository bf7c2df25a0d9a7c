package com.samsung.smartview.service.emp.impl.plugin.remotecontrol;

/**
 * Available events
 *         
 */
public enum RemoteControlEventType {

    KEYBOARD_SHOW(100), KEYBOARD_HIDE(101), KEYBOARD_SYNC(102);

    private final int code;

    /**
     * Constructor
     *
     * @param code
     */
    private RemoteControlEventType(int code) {
        this.code = code;
    }

    /**
     * Get the specific RemoteControlEventType if exists
     *
     * @param code
     * @return
     */
    public static RemoteControlEventType valueOf(int code) {
        // Overloads the built-in valueOf(String), which matches constant names instead of codes.
        for (RemoteControlEventType event : RemoteControlEventType.values()) {
            if (event.code == code) {
                return event;
            }
        }

        // An unknown code gives null, and parsePushSocketResponse then drops the push.
        return null;
    }
}
