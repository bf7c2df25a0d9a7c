package com.samsung.multiscreen.controllers;

/**
 * Stores callbacks for success and failure.
 */
public abstract class Callback {

	/**
	 * Called when an operation is successful.
	 */
	public abstract void onSuccess();

	/**
	 * Called when an operation fails.
	 * 
	 * @param error The error describing why the operation failed.
	 */
	public abstract void onError(Object error);
}
