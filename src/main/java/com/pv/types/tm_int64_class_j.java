package com.pv.types;

/**
 * A 64-bit number the native layer fills in.
 */
public class tm_int64_class_j {
    public long Value;

    public tm_int64_class_j(long value) {
        Value = value;
    }
}
