/*
 * Names five touch and key events, each with a lowercase, underscore-joined label from getName;
 * for example, KEY_PRESS gives "key_press".
 */
package com.samsung.smartview.service.emp.impl.plugin.remotecontrol.model;

public enum TouchOperation {

    PRESS("press"), MOVE("move"), RELEASE("release"), KEY_PRESS("key_press"), KEY_RELEASE("key_release");

    private final String name;

    public String getName() {

        return name;
    }

    private TouchOperation(String operation) {

        this.name = operation;
    }
}
