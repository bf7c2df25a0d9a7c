package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Antenna model class
 */
public class Antenna implements Serializable {

    private static final long serialVersionUID = 8201204216412630558L;

    /**
     * Set once at construction and left out of equals and hashCode, so two antennas with the same
     * mode are equal whatever their age.
     */
    private final Date timestamp = new Date();
    private AntennaMode mode;

    /**
     * Constructor
     */
    public Antenna() {
        // empty
    }

    /**
     * Constructor
     *
     * @param modeValue antenna mode as int value
     */
    public Antenna(int modeValue) {
        // The index is one-based; an unknown index such as 0 leaves mode null instead of throwing.
        this.mode = AntennaMode.valueOf(modeValue);
    }

    /**
     * Constructor
     *
     * @param mode antenna mode
     */
    public Antenna(AntennaMode mode) {
        this.mode = mode;
    }

    /**
     * Constructor
     *
     * @param modeName antenna mode name
     */
    public Antenna(String modeName) {
        // Must be an exact constant name such as "CABLE"; any other string throws
        // IllegalArgumentException.
        this.mode = AntennaMode.valueOf(modeName);
    }

    /**
     * @return the mode
     */
    public AntennaMode getMode() {
        return mode;
    }

    /**
     * @param mode the mode to set
     */
    public void setMode(AntennaMode mode) {
        this.mode = mode;
    }

    /**
     * @return the timestamp
     */
    public Date getTimestamp() {
        // Returns a copy so the stored creation time cannot be changed by callers.
        return new Date(timestamp.getTime());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Antenna)) {
            return false;
        }

        Antenna antenna = (Antenna) o;

        return mode == antenna.mode;
    }

    @Override
    public int hashCode() {
        return (mode != null ? mode.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Antenna{" +
                "mode=" + mode +
                '}';
    }
}
