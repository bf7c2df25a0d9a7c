/*
 * Pairs an operation with a Bundle of extra values; each constructor gives the event its own new
 * Bundle.
 */
package com.samsung.smartview.service.emp.impl.common;

import android.os.Bundle;

import com.samsung.smartview.service.emp.spi.message.Operation;

public class Event {

	protected final Operation operation;
	protected final Bundle bundle;

	public Event(Operation operation) {
		this.operation = operation;
		this.bundle = new Bundle();
	}

	protected Event(Operation operation, Bundle bundle) {
		this.operation = operation;
		// Copies the caller's bundle mappings, so later changes to the original do not alter this
		// event.
		this.bundle = new Bundle(bundle);
	}

	public Operation getOperation() {
		return operation;
	}

	public Bundle getBundle() {
		return bundle;
	}

	@Override
	public String toString() {
		return operation.getName();
	}
}
