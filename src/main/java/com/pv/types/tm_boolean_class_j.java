package com.pv.types;

/**
 * A flag the native layer fills in.
 */
public class tm_boolean_class_j {
    public boolean Value;

    public tm_boolean_class_j(boolean value) {
        Value = value;
    }
}
