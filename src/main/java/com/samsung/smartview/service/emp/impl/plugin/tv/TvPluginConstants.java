/*
 * Holds the protocol version sent to the TV and the JSON field names TvPlugin writes into requests
 * and reads from replies.
 */
package com.samsung.smartview.service.emp.impl.plugin.tv;

public interface TvPluginConstants {

	public static final String VERSION = "1.000";

	public static final String VERSION_FIELD_NAME = "version";
	
	public static final String PLUGIN_FIELD_NAME = "plugin";
	
	public static final String API_FIELD_NAME = "api";
	
	public static final String RESULT_FIELD_NAME = "result";
}
