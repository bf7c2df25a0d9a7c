package com.samsung.smartview.service.emp.spi.socket.message;

import java.io.Serializable;

/**
 * A push from the TV: the plugin that sent it and the plugin's own event (RemoteControlEvent,
 * SecondTvEvent).
 */
public class EmpEvent {

	private final String plugin;
	private final Serializable subEvent;

	public EmpEvent(String plugin, Serializable subEvent) {
		this.plugin = plugin;
		this.subEvent = subEvent;
	}

	public String getPlugin() {
		return plugin;
	}

	public Object getSubEvent() {
		return subEvent;
	}

	@Override
	public String toString() {
		return "EmpEvent{plugin=" + plugin + ", subEvent=" + subEvent + "}";
	}
}
