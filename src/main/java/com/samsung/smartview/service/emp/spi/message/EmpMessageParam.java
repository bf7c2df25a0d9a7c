package com.samsung.smartview.service.emp.spi.message;

import android.os.Bundle;

public class EmpMessageParam {
	
	/**
	 * Set given content as the request's content to generate.
	 * 
	 * @param content
	 *            The request content
	 * @param requestParams
	 *            The EmpRequest's Bundle
	 */
	public static void setRequestContent(String content, Bundle requestParams) {
		// Stored with putSerializable but read back with getString, which works because the value
		// is a String.
		requestParams.putSerializable(EmpMessagePNames.REQUEST_CONTENT, content);
	}

	/**
	 * @param requestParams
	 *            The EmpRequest's Bundle
	 * @return the request's content to generate
	 */
	public static String getRequestContent(Bundle requestParams) {
		// Returns null when no content was set.
		return requestParams.getString(EmpMessagePNames.REQUEST_CONTENT);
	}
}
