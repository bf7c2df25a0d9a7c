/*
 * Lists three button actions, each with a capitalised label from getName; for example, PRESS gives
 * "Press".
 */
package com.samsung.smartview.service.emp.impl.plugin.remotecontrol.model;

public enum KeyOperation {

    CLICK("Click"), PRESS("Press"), RELEASE("Release");

    private final String name;

    public String getName() {

        return name;
    }

    private KeyOperation(String operation) {

        this.name = operation;
    }
}
