/*
 * Names the three viewing modes and maps each mode text, such as "CloneView", back to its
 * constant. The lookup uses a table filled once when the class loads.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.util.HashMap;
import java.util.Map;

public enum CurrentMode {
    CLONE_VIEW("CloneView"),
    SECOND_TV_VIEW("SecondTVView"),
    EXT_SOURCE_VIEW("ExtSourceView");

    private static final Map<String, CurrentMode> MAP_BY_VALUE = new HashMap<String, CurrentMode>();

    static {
        for (CurrentMode e : values()) {
            MAP_BY_VALUE.put(e.value(), e);
        }
    }

    private final String value;

    CurrentMode(final String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive, so "cloneview", null or any unknown text returns null.
     */
    public static CurrentMode fromValue(String valueId) {
        return MAP_BY_VALUE.get(valueId);
    }

    @Override
    public String toString() {
        // Prints only the mode text, so CLONE_VIEW shows as CurrentMode{CloneView}.
        return "CurrentMode{" +
                "" + value + '}';
    }
}
