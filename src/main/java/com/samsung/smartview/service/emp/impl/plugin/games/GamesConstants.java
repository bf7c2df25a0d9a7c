/*
 * Shared constants for the games plugin: the JSON field names and the version string that
 * GamesPlugin writes into request bodies and reads from responses.
 */
package com.samsung.smartview.service.emp.impl.plugin.games;

public interface GamesConstants
{

	public static final String SEF_RESPONSE_ALL_GAMES_LIST = "20140720";
	public static final String SEF_RESPONSE_MY_PAGE_LIST = "20140721";

	public static final String PLUGIN_FIELD_NAME = "plugin";
	public static final String VERSION_FIELD_NAME = "version";
	public static final String API_FIELD_NAME = "api";
	public static final String RESULT_FIELD_NAME = "result";

	public static final String VERSION = "1.000";

}
