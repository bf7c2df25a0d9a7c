/*
 * Collects the options the local server starts with, keyed by LocalServerOption. The constructor
 * stores the name, ini file and shares only when they are non-null, and setOption adds a value or
 * replaces one.
 */
package com.pv.twonky.localserver;

import java.util.EnumMap;
import java.util.Map;

/**
 * The options the local server starts with.
 */
public class LocalServerSettings {

    /**
     * An EnumMap iterates in the order the options are declared.
     */
    private final Map<LocalServerOption, String> mOptions = new EnumMap<LocalServerOption, String>(LocalServerOption.class);

    /** iniName may be null for the default configuration file. */
    public LocalServerSettings(String name, String iniName, ShareSettings shares) {
        if (name != null) {
            mOptions.put(LocalServerOption.FRIENDLY_NAME, name);
        }
        if (iniName != null) {
            mOptions.put(LocalServerOption.INI_NAME, iniName);
        }
        if (shares != null) {
            // The shares are stored as text, so later addShare calls on the ShareSettings do not
            // change them.
            mOptions.put(LocalServerOption.CONTENT_DIR, shares.toString());
        }
    }

    public void setOption(LocalServerOption option, String value) {
        mOptions.put(option, value);
    }

    public Map<LocalServerOption, String> getOptionMap() {
        // Returns the live map, not a copy.
        return mOptions;
    }
}
