/*
 * Turns event-name strings into constants. Each constant's string equals its own name, and
 * fromValue looks it up in a table filled once at class load.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv;

import java.util.HashMap;
import java.util.Map;

public enum SecondTvEventType {
	EMP_TV_POWER_OFF("EMP_TV_POWER_OFF"),
	EMP_NETWORK_CHANGED("EMP_NETWORK_CHANGED"),
	EMP_DISCONNECT_SOURCE("EMP_DISCONNECT_SOURCE"),
	EMP_TV_CHANNEL_CHANGED("EMP_TV_CHANNEL_CHANGED"),
	EMP_CHANNEL_LIST_CHANGED("EMP_CHANNEL_LIST_CHANGED"),
	EMP_SOURCE_LIST_CHANGED("EMP_SOURCE_LIST_CHANGED"),
	EMP_MBR_DEVICE_LIST_CHANGED("EMP_MBR_DEVICE_LIST_CHANGED"),
	EMP_CHANNEL_LIST_TYPE_CHANGED("EMP_CHANNEL_LIST_TYPE_CHANGED"),
	EMP_VIEW_DISCONNECT_PRIORITY("EMP_VIEW_DISCONNECT_PRIORITY"),
	EMP_FAVORITE_NAME_CHANGED("EMP_FAVORITE_NAME_CHANGED"),
	EMP_DISCONNECT_PRIORITY("EMP_DISCONNECT_PRIORITY"),
	EMP_UNKNOWN("EMP_UNKNOWN");

	private static final Map<String, SecondTvEventType> MAP_BY_EVENT = new HashMap<String, SecondTvEventType>();
	static {
		for (SecondTvEventType value : values()) {
			MAP_BY_EVENT.put(value.event, value);
		}
	}
	
	private final String event;	

	/**
	 * Never returns null. A string missing from the table, such as "EMP_TV_POWER_ON", or null,
	 * falls back to EMP_UNKNOWN, so callers can switch on the result without a null check.
	 */
	public static SecondTvEventType fromValue (String event) {
		SecondTvEventType eventType = MAP_BY_EVENT.get(event);
		if (eventType == null) {
			eventType = EMP_UNKNOWN;
		}
		return eventType;
	}

	private SecondTvEventType(String event) {
		this.event = event;
	}

	public String getValue() {
		return this.event;
	}

}
