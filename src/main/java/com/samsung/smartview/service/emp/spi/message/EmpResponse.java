package com.samsung.smartview.service.emp.spi.message;

import android.os.Bundle;

/**
 * Base class for all response messages
 * 
 * 
 */
public class EmpResponse extends EmpMessage {
	
	/**
	 * Create EmpResponse with operation UNKNOWN and empty params
	 */
	public EmpResponse() {
		super();
	}

	/**
	 * Create EmpResponse with given operation and empty params
	 * 
	 * @param operation The given Operation
	 */
	public EmpResponse(Operation operation) {
		super(operation);
	}

	/**
	 * Create EmpResponse with given operation and params
	 * 
	 * @param operation The given Operation
	 * @param params The given Bundle
	 */
	public EmpResponse(Operation operation, Bundle params) {
		super(operation, params);
	}
	
	/**
	 * Get the response's status
	 * 
	 * @return EmpStatusCode
	 */
	public EmpStatusCode<?> getStatusCode() {
		// Null when no status code was set. A non-EmpStatusCode value under the key throws
		// ClassCastException.
		return (EmpStatusCode<?>) getParams().get((EmpStatusCode.EMP_STATUS_CODE_KEY));
	}
	
	/**
	 * @param error the status to set
	 */
	public void setStatusCode(EmpStatusCode<?> error) {
		// Stored inside params, so setParams with a Bundle lacking this key removes the status.
		getParams().putSerializable(EmpStatusCode.EMP_STATUS_CODE_KEY, error);
	}
	
	/**
	 * To indicate the response status
	 * @return true if there were errors, false otherwise 
	 */
	public boolean hasError() {
		EmpStatusCode<?> code = getStatusCode();
		// A response with no status code counts as error-free.
		return code != null ? code.hasError() : false;
	}
}
