/*
 * Receives a launch or app-info result: onSuccess gets a Boolean, onError an error object.
 */
package com.samsung.smartview.partymode.control;

public abstract class PartyModeLaunchRequestCallback {

	public abstract void onError(Object obj);

	public abstract void onSuccess(Object obj);

}
