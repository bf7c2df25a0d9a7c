package com.samsung.smartview.service.emp.spi.message;

/**
 * Base interface for all operations
 * 
 */
public interface Operation {

	/**
	 * @return the operation name
	 */
	public String getName();
}
