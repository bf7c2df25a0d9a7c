/*
 * Wraps a GamesError as an EmpStatusCode so callers can ask whether a games response failed.
 */
package com.samsung.smartview.service.emp.impl.plugin.games;

import com.samsung.smartview.service.emp.spi.message.EmpStatusCode;

public class GamesStatusCode implements EmpStatusCode<GamesError>
{

	private static final long serialVersionUID = -6971787170838689680L;

	private final GamesError error;

	public GamesStatusCode(GamesError error)
	{
		this.error = error;
	}

	@Override
	public GamesError getError()
	{
		return error;
	}

	@Override
	public boolean hasError()
	{
		// Only BAD_REQUEST counts as an error, and SUCCESS or a null error do not.
		return error == GamesError.BAD_REQUEST;
	}

}
