package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Auxiliary info model class
 */
public enum AuxInfo {
    AUX_INFO_NO_SIGNAL("NO_SIGNAL"),
    AUX_INFO_LOCKED("LOCKED"),
    AUX_INFO_SERVICE_NOT_AVAILABLE("SERVICE_NOT_AVAILABLE"),
    AUX_INFO_3D_NOT_AVAILABLE("3D_NOT_AVAILABLE"),
    AUX_INFO_SCRAMBLED_CHANNEL("SCRAMBLED_CHANNEL"),
    AUX_INFO_DATA_SERVICE("DATA_SERVICE"),
    AUX_INFO_CHECK_CABLE("CHECK_CABLE"),
    AUX_INFO_ADULT_SCENE_BLOCK("ADULT_SCENE_BLOCK"),
    AUX_INFO_PARENTAL_LOCK("PARENTAL_LOCK"),
    AUX_INFO_NOT_AVAILABLE("NOT_AVAILABLE"),
    AUX_INFO_OK("OK"),
    INPUT_PARAM("BAD_REQUEST");

    private static final Map<String, AuxInfo> AUX_MAP_BY_VALUE = new HashMap<>();

    static {
        for (AuxInfo e : values()) {
            // Keyed by the wire string, not the constant name. Each string must stay unique, or
            // the later constant replaces the earlier one in the lookup.
            AUX_MAP_BY_VALUE.put(e.value(), e);
        }
    }

    private final String value;

    /**
     * Constructor
     * 
     * @param value Auxiliary information as String value
     */
    AuxInfo(String value) {
        this.value = value;
    }

    /**
     * @return the value
     */
    public String value() {
        return value;
    }

    /**
     * @param value the value to look up
     * @return the matching auxiliary info, or {@code null} if none
     */
    @SuppressWarnings("PMD.ShortMethodName")
    public static AuxInfo fromValue(String value) {
        // The match is exact and case-sensitive; unknown strings and null give null.
        return AUX_MAP_BY_VALUE.get(value);
    }

    @Override
    public String toString() {
        // Prints the wire string, for example AuxInfo{BAD_REQUEST} for INPUT_PARAM.
        return "AuxInfo{" +
                value +
                '}';
    }
}
