package com.pv.types;

/**
 * A string the native layer fills in.
 */
public class tm_string_class_j {
    public String Value;

    public tm_string_class_j(String value) {
        Value = value;
    }
}
