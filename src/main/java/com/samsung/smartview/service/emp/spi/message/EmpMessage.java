package com.samsung.smartview.service.emp.spi.message;

import android.os.Bundle;

/**
 * Base class for all messages
 * 
 * 
 */
public class EmpMessage {

	/**
	 * Unknown Operation instance
	 */
	private static final Operation UNKNOWN = new Operation() {
		@Override
		public String getName() {
			return "Unknown";
		}
	};

	/**
	 * Message's params
	 */
	private Bundle params;

	/**
	 * Message's Operation
	 */
	private Operation operation;

	/**
	 * Create EmpMessage with operation UNKNOWN and empty params
	 */
	public EmpMessage() {
		// Its operation is the shared UNKNOWN instance, whose name is "Unknown".
		this(UNKNOWN);
	}

	/**
	 * Create EmpMessage with given operation and empty params
	 * 
	 * @param operation
	 *            The given Operation
	 */
	public EmpMessage(Operation operation) {
		this.operation = operation;
		this.params = new Bundle();
	}

	/**
	 * Create EmpMessage with given operation and params
	 * 
	 * @param operation
	 *            The given Operation
	 * @param params
	 *            The given Bundle
	 */
	public EmpMessage(Operation operation, Bundle params) {
		this.operation = operation;
		// The given Bundle is copied, so later changes to the caller's Bundle do not reach this
		// message.
		this.params = new Bundle(params);
	}

	/**
	 * @return the params
	 */
	public Bundle getParams() {
		// Returns the held Bundle itself, so writes through it change this message; EmpResponse
		// stores its status code this way.
		return params;
	}

	/**
	 * @param params
	 *            the params to set
	 */
	public void setParams(Bundle params) {
		// Replaces all params with a copy, dropping any entries set earlier, including a status
		// code.
		this.params = new Bundle(params);
	}

	/**
	 * @return the operation
	 */
	public Operation getOperation() {
		return operation;
	}

	/**
	 * @param operation
	 *            the operation to set
	 */
	public void setOperation(Operation operation) {
		this.operation = operation;
	}

	@Override
	public String toString() {
		return "EmpMessage{" + "operation=" + operation + ", params=" + params + "}";
	}
}
