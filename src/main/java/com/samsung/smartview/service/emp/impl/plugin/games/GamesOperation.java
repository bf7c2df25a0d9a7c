/*
 * Lists the games API calls, each carrying the wire name that GamesPlugin sends as the api field
 * and looks up again when parsing a response.
 */
package com.samsung.smartview.service.emp.impl.plugin.games;

import com.samsung.smartview.service.emp.spi.message.Operation;

import java.util.HashMap;
import java.util.Map;

public enum GamesOperation implements Operation
{

	REQUEST_GAME_LIST("RequestAllGamesList"),
	REQUEST_MY_PAGE_LIST("RequestMyPageList");

	private static final Map<String, GamesOperation> MAP_BY_NAME = 
			new HashMap<String, GamesOperation>();

	static
	{
		for (GamesOperation value : values())
		{
			MAP_BY_NAME.put(value.name, value);
		}
	}

	/**
	 * Returns null for a name not in the table, and names are matched case-sensitively.
	 */
	public static GamesOperation fromValue(String name)
	{
		return MAP_BY_NAME.get(name);
	}

	private final String name;

	GamesOperation(String name)
	{
		this.name = name;
	}

	@Override
	public String getName()
	{
		return name;
	}
}
