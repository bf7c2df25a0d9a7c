/*
 * Maps the result string of a games response to an enum value, and any code not in the table falls
 * back to SUCCESS.
 */
package com.samsung.smartview.service.emp.impl.plugin.games;

import java.util.HashMap;
import java.util.Map;

public enum GamesError
{

	BAD_REQUEST("001"),
	SUCCESS("1");

	private static final Map<String, GamesError> ERROR_MAP = new HashMap<String, GamesError>();

	static
	{
		for (GamesError error : GamesError.values())
		{
			ERROR_MAP.put(error.getLibName(), error);
		}
	}

	private final String libName;

	GamesError(String libName)
	{
		this.libName = libName;
	}

	public String getLibName()
	{
		return libName;
	}

	public static GamesError fromLibName(String libName)
	{
		// Lookup is exact: "001" gives BAD_REQUEST, while "1", "01" or null all give SUCCESS, the
		// last two through the fallback.
		return ERROR_MAP.containsKey(libName) ? ERROR_MAP.get(libName) : SUCCESS;
	}

}
