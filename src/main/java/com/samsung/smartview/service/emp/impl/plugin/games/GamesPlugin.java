/*
 * Connects the games panel to the EMP plugin framework by registering every GamesOperation. An
 * outgoing event becomes a POST call-common socket request, and the common response becomes an
 * EmpResponse with an operation and a status. Request and response are linked only through the api
 * field, which carries the operation's wire name both ways. Push messages produce no event.
 */
package com.samsung.smartview.service.emp.impl.plugin.games;

import static com.samsung.smartview.service.emp.impl.plugin.games.GamesConstants.API_FIELD_NAME;
import static com.samsung.smartview.service.emp.impl.plugin.games.GamesConstants.PLUGIN_FIELD_NAME;
import static com.samsung.smartview.service.emp.impl.plugin.games.GamesConstants.RESULT_FIELD_NAME;
import static com.samsung.smartview.service.emp.impl.plugin.games.GamesConstants.VERSION;
import static com.samsung.smartview.service.emp.impl.plugin.games.GamesConstants.VERSION_FIELD_NAME;

import com.samsung.smartview.service.emp.impl.common.Event;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.plugin.EmpPlugin;
import com.samsung.smartview.service.emp.spi.socket.message.EmpEvent;
import com.samsung.smartview.service.emp.spi.socket.message.SocketEventType;
import com.samsung.smartview.service.emp.spi.socket.message.request.JsonRequestArg;
import com.samsung.smartview.service.emp.spi.socket.message.request.MethodName;
import com.samsung.smartview.service.emp.spi.socket.message.request.SocketRequest;

import java.util.EnumSet;

import org.json.JSONObject;

public class GamesPlugin extends EmpPlugin
{

	public static final String PLUGIN_NAME = "GamePanel";

	public GamesPlugin()
	{
		super("EMP", PLUGIN_NAME, null, VERSION, EnumSet.allOf(GamesOperation.class));
	}

	@Override
	public SocketRequest buildSocketRequest(Event event) throws Exception
	{
		JsonRequestArg jsonRequestArg = new JsonRequestArg();
		jsonRequestArg.setMethod(MethodName.POST);
		// For REQUEST_MY_PAGE_LIST the body becomes
		// {"plugin":"GamePanel","version":"1.000","api":"RequestMyPageList"}.
		JSONObject body = new JSONObject();
		body.put(PLUGIN_FIELD_NAME, PLUGIN_NAME);
		body.put(VERSION_FIELD_NAME, VERSION);
		body.put(API_FIELD_NAME, event.getOperation().getName());
		jsonRequestArg.setBody(body);
		return new SocketRequest(SocketEventType.CALL_COMMON, jsonRequestArg.getJSONObject());
	}

	@Override
	public EmpResponse parseCommonSocketResponse(Object... objects) throws Exception
	{
		// Expects the first argument to be a JSONObject. getString throws JSONException if result
		// or api is missing, so a partial response fails rather than defaulting.
		JSONObject jsonObject = (JSONObject) objects[0];
		String result = jsonObject.getString(RESULT_FIELD_NAME);
		String api = jsonObject.getString(API_FIELD_NAME);
		// An unknown api name leaves the operation null, while an unknown result code still yields
		// SUCCESS.
		GamesOperation operation = GamesOperation.fromValue(api);
		EmpResponse empResponse = new EmpResponse();
		empResponse.setOperation(operation);
		empResponse.setStatusCode(new GamesStatusCode(GamesError.fromLibName(result)));
		return empResponse;
	}

	@Override
	public EmpEvent parsePushSocketResponse(Object... objects) throws Exception
	{
		return null;
	}
}
