/*
 * Immutable, serializable record of one event: a numeric id, a parsed SecondTvEventType and its
 * raw string payload, all fixed at construction and read through getters.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv;

import java.io.Serializable;

public class SecondTvEvent implements Serializable {
	private static final long serialVersionUID = -3531039959770995258L;
	private final int eventId;
	private final SecondTvEventType eventType;
	private final String data;
	
	public SecondTvEvent(int eventId, SecondTvEventType eventType, String data) {
		this.eventId = eventId;
		this.eventType = eventType;
		this.data = data;
	}

	public int getEventId() {
		return eventId;
	}

	public SecondTvEventType getEventType() {
		return eventType;
	}

	public String getData() {
		return data;
	}
}
