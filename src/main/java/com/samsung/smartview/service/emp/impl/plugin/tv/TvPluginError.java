/*
 * Maps the TV's result strings to error kinds. fromLibName looks a string up in a map that is
 * built once from each constant's code.
 */
package com.samsung.smartview.service.emp.impl.plugin.tv;

import java.util.HashMap;
import java.util.Map;

public enum TvPluginError {
	
	BAD_REQUEST("0001"),
	BAD_TARGET_LOCATION("-1"),
	SUCCESS("success");
	
	private final String libName;
	
	private static final Map<String, TvPluginError> ERROR_MAP = new HashMap<String, TvPluginError>();
    static {
        for (TvPluginError error : TvPluginError.values()) {
        	ERROR_MAP.put(error.getLibName(), error);
        }
    }
	
    private TvPluginError(String libName) {
        this.libName = libName;
    }

    public String getLibName() {
        return libName;
    }

    public static TvPluginError fromLibName(String libName) {
    	// Any unlisted string, including a numeric location such as "5" or null, falls back to
    	// SUCCESS.
    	return ERROR_MAP.containsKey(libName) ? ERROR_MAP.get(libName) : SUCCESS;
    }
}
