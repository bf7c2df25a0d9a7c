package com.samsung.smartview.service.emp.spi.message;

import java.io.Serializable;

public interface EmpStatusCode<T> extends Serializable {

	/**
	 * The key is "EmpStatusCode", shared by every implementation.
	 */
	public static final String EMP_STATUS_CODE_KEY = EmpStatusCode.class.getSimpleName();
	
	public T getError();
	
	/**
	 * To indicate the response status
	 * @return true if there were errors, false otherwise 
	 */
	public boolean hasError();
}
