/*
 * Phone or tablet classification; toString gives a lowercase label, not the constant name.
 */
package com.samsung.smartview.util;

public enum AndroidDeviceType {

    TABLET("tablet"),
    PHONE("phone");

    private final String name;

    private AndroidDeviceType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
