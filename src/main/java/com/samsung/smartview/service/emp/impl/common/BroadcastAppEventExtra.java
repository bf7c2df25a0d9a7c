package com.samsung.smartview.service.emp.impl.common;

/**
 * Optional service extra used in broadcastAppEvent payload
 *
 */
public interface BroadcastAppEventExtra {
	/**
	 * The payload carries this lowercase literal, not the constant's name.
	 */
	public static final String EXTRA_EXIT_ON_POWER_OFF = "exit_on_power_off";
}
