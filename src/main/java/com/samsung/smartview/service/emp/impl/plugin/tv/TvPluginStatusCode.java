/*
 * Wraps a TvPluginError as the serializable status that an EmpResponse stores in its params.
 */
package com.samsung.smartview.service.emp.impl.plugin.tv;

import com.samsung.smartview.service.emp.spi.message.EmpStatusCode;

public class TvPluginStatusCode implements EmpStatusCode<TvPluginError> {

	private static final long serialVersionUID = -6971787170838689680L;
	
	private final TvPluginError error;
	
	public TvPluginStatusCode(TvPluginError error) {
		this.error = error;
	}
	
	@Override
	public TvPluginError getError() {
		return this.error;
	}

	@Override
	public boolean hasError() {
		// Only BAD_REQUEST counts as an error; BAD_TARGET_LOCATION reports no error, so callers
		// must read getError to detect it.
		return error == TvPluginError.BAD_REQUEST;
	}
}
