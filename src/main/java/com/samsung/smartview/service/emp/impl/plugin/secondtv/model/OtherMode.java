/*
 * Maps four modes to their text values and back, through a private map filled at class
 * initialization.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.util.HashMap;
import java.util.Map;

public enum OtherMode {
	
	BD_DVD("BD_DVD"),
	
	WISE_LINK("WiseLink"),
	
	RECORDED_CONTENT("RecordedContent"),
	
	/**
	 * Its text value is "BAD_REQUEST", so fromValue("BAD_REQUEST") returns INPUT_PARAM, while
	 * fromValue("INPUT_PARAM") returns null.
	 */
	INPUT_PARAM("BAD_REQUEST");
	
	private static final Map<String, OtherMode> OTHER_MODE_MAP_BY_VALUE = new HashMap<String, OtherMode>();
	
	static {
		
		for (OtherMode e: OtherMode.values()) {
			OTHER_MODE_MAP_BY_VALUE.put(e.value(), e);
		}
	}
	
	private final String value;
	
	private OtherMode(String value) {
		this.value = value;
	}
	
	public String value() {
		return value;
	}
	
	public static OtherMode fromValue(String value) {
		return OTHER_MODE_MAP_BY_VALUE.get(value);
	}
	
	@Override
	public String toString()
	{
		return "OtherMode{"+value+"}";
	}
}
