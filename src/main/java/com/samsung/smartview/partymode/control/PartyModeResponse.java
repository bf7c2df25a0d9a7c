/*
 * Outcome of a support check; only SERVER_NOTSTARTED triggers another retry.
 */
package com.samsung.smartview.partymode.control;

public enum PartyModeResponse {
	SUCCESS, OTHER, SERVER_NOTSTARTED
}
