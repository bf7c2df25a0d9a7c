/*
 * Holds the Bundle key under which EmpMessageParam stores and reads a request's content string.
 */
package com.samsung.smartview.service.emp.spi.message;

public interface EmpMessagePNames {
	
	public static final String REQUEST_CONTENT = "emp.request.content";
}
