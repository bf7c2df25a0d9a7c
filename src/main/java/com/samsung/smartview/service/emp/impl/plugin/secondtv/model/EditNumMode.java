/*
 * A serializable value holding one NumMode plus an integer minimum and maximum, with chainable
 * setters and a creation timestamp kept out of equality. Equality and hashing use only those three
 * values, and the NumMode constants are compared by identity.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.io.Serializable;
import java.util.Date;

public class EditNumMode implements Serializable {

    private static final long serialVersionUID = -8387318286842498600L;

    private final Date timestamp = new Date();

    private NumMode numMode;
    private int minValue;
    private int maxValue;

    /**
     * @return the numMode
     */
    public NumMode getNumMode() {
        return numMode;
    }

    /**
     * @param numMode the numMode to set
     */
    public EditNumMode setNumMode(NumMode numMode) {
        this.numMode = numMode;
        return this;
    }

    /**
     * @return the minValue
     */
    public int getMinValue() {
        return minValue;
    }

    /**
     * @param minValue the minValue to set
     */
    public EditNumMode setMinValue(int minValue) {
        this.minValue = minValue;
        return this;
    }

    /**
     * @return the maxValue
     */
    public int getMaxValue() {
        return maxValue;
    }

    /**
     * @param maxValue the maxValue to set
     */
    public EditNumMode setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public Date getTimestamp() {
        return new Date(timestamp.getTime());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EditNumMode)) return false;

        EditNumMode that = (EditNumMode) o;

        // Because enum constants are singletons, == is enough for numMode, and a null mode matches
        // only another null mode.
        return maxValue == that.maxValue && minValue == that.minValue && numMode == that.numMode;
    }

    @Override
    public int hashCode() {
        // Uses seed 17 and multiplier 37, and a null numMode skips its step rather than adding 0.
        // Example: numMode null, min 1, max 5 gives 17, then 37*17+1 = 630, then 37*630+5 = 23315.
        int result = 17;

        result = (numMode != null) ? 37 * result + numMode.hashCode() : result;
        result = 37 * result + minValue;
        result = 37 * result + maxValue;

        return result;
    }

    @Override
    public String toString() {
        return "EditNumMode{" +
                "numMode=" + numMode +
                ", minValue=" + minValue +
                ", maxValue=" + maxValue +
                "}";
    }

    // additional enums

    public enum NumMode {
        /**
         * The four modes are plain constants with no text value or lookup map, unlike the
         * string-backed enums beside them.
         */
        DIGITAL_SWAP, DIGITAL_INSERT, ANALOG_INSERT, COPY_CHANNEL
    }
}
