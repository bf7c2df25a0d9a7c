package com.samsung.smartview.partymode.control;

/**
 * Called only from scheduled retries, never after a successful first check or once the retry limit
 * is reached.
 */
public abstract class PartyModeSupportRequestCallback {
	/**
	 * Invoked when party mode support check succeeded.
	 * 
	 * @param obj
	 *            result of the party mode support check.
	 */
	public abstract void onSuccess(PartyModeResponse obj);

	/**
	 * Invoked when party mode support check did not succeed.
	 * 
	 * @param exception
	 *            result of the party mode support check.
	 */
	public abstract void onError(PartyModeResponse exception);
}
