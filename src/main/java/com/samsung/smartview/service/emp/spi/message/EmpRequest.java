package com.samsung.smartview.service.emp.spi.message;

import android.os.Bundle;

/**
 * Base class for all request messages
 * 
 * 
 */
public class EmpRequest extends EmpMessage {
	
	/**
	 * Create EmpRequest with operation UNKNOWN and empty params
	 */
	public EmpRequest() { 
		// Starts with the UNKNOWN operation and an empty Bundle.
		super();
	} 

	/**
	 * Create EmpRequest with given operation and empty params
	 * 
	 * @param operation The given Operation
	 */
	public EmpRequest(Operation operation) {
		super(operation);
	}

	/**
	 * Create EmpRequest with given operation and params
	 * 
	 * @param operation The given Operation
	 * @param params The given Bundle
	 */
	public EmpRequest(Operation operation, Bundle params){
		// The params Bundle is copied, not shared with the caller.
		super(operation, params);
	}
}
