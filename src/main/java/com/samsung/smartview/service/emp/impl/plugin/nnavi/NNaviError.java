package com.samsung.smartview.service.emp.impl.plugin.nnavi;

import java.util.HashMap;
import java.util.Map;

/**
 * Error codes for {@link NNaviPlugin} and all equivalent string identifiers
 * used in JSON responses
 *
 */
public enum NNaviError {
	BAD_REQUEST("0001"),
	SUCCESS("success");

	private static final Map<String, NNaviError> ERROR_MAP = new HashMap<String, NNaviError>();
	static {
		for (NNaviError error : NNaviError.values()) {
			// Keys are the wire strings, so each libName must be unique or a later constant
			// replaces an earlier one.
			ERROR_MAP.put(error.getLibName(), error);
		}
	}

	private final String libName;

	/**
	 * Constructor
	 *
	 * @param libName
	 */
	private NNaviError(String libName) {
		this.libName = libName;
	}

	/**
	 * Get the exact string representation of the response error.
	 *
	 * @return
	 */
	public String getLibName() {
		return libName;
	}

	/**
	 * Get the error code from the equivalent string identifiers used in JSON
	 * response.
	 *
	 * @param libName String
	 * @return ErrorCode
	 */
	public static NNaviError fromLibName(String libName) {
		// Any result string not in the map, including null or a device UID, maps to SUCCESS; only
		// "0001" yields BAD_REQUEST.
		return ERROR_MAP.containsKey(libName) ? ERROR_MAP.get(libName) : SUCCESS;
	}
}
