/*
 * Maps three forced-flag states to their text names and back, through a map filled once at class
 * initialization.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.util.HashMap;
import java.util.Map;

public enum ForcedFlag {

	NORMAL("Normal"), FORCED("Forced"), AD_OFF("ADOff");

	public static final Map<String, ForcedFlag> MAP_BY_VALUE = new HashMap<String, ForcedFlag>();

	static {
		for (ForcedFlag ff : ForcedFlag.values()) {
			MAP_BY_VALUE.put(ff.value, ff);
		}
	}

	private final String value;

	private ForcedFlag(String value) {
		this.value = value;
	}

	/**
	 * Matches exactly and case-sensitively, so "ADOff" gives AD_OFF, while "AdOff" or null gives
	 * null.
	 */
	public static ForcedFlag fromValue(String value) {
		return MAP_BY_VALUE.get(value);
	}

	public String getName() {
		return value;
	}

	@Override
	public String toString() {
		return "ForcedFlag{" + value + "}";
	}
}
