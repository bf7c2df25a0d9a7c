/*
 * Builds socket requests for the TV plugin and turns reply JSON into an EmpResponse.
 * buildSocketRequest puts a POST body naming plugin, version and api into a CALL_COMMON
 * SocketRequest. parseCommonSocketResponse reads the reply's result and api fields. It maps api
 * back to a TvPluginOperation and result to a TvPluginStatusCode, then stores the parsed location
 * in the response params. Push replies produce no event.
 */
package com.samsung.smartview.service.emp.impl.plugin.tv;

import com.samsung.smartview.service.emp.impl.common.Event;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.plugin.EmpPlugin;
import com.samsung.smartview.service.emp.spi.socket.message.EmpEvent;
import com.samsung.smartview.service.emp.spi.socket.message.SocketEventType;
import com.samsung.smartview.service.emp.spi.socket.message.request.JsonRequestArg;
import com.samsung.smartview.service.emp.spi.socket.message.request.MethodName;
import com.samsung.smartview.service.emp.spi.socket.message.request.SocketRequest;

import java.util.EnumSet;

import org.json.JSONException;
import org.json.JSONObject;

public class TvPlugin extends EmpPlugin {

	public static final String PLUGIN_NAME = "TV";
	
	public TvPlugin() {
		// Passes every TvPluginOperation constant to the base plugin as the supported set.
		super("EMP", PLUGIN_NAME, null, TvPluginConstants.VERSION, EnumSet.allOf(TvPluginOperation.class));
	}

	@Override
	public JSONObject getRegistrationObject() {
		return null;
	}

	@Override
	public EmpResponse parseCommonSocketResponse(Object... args)
			throws Exception {
		
		JSONObject response = (JSONObject) args[0];
		String result = response.getString(TvPluginConstants.RESULT_FIELD_NAME);
		String api = response.getString(TvPluginConstants.API_FIELD_NAME);
		
		TvPluginOperation operation = TvPluginOperation.fromValue(api);
		EmpResponse empResponse = new EmpResponse();
		
		empResponse.setOperation(operation);
		// A result matching none of the three error codes maps to SUCCESS, so a location number
		// such as "5" counts as success, while "-1" becomes BAD_TARGET_LOCATION.
		empResponse.setStatusCode(new TvPluginStatusCode(TvPluginError.fromLibName(result)));
		
		// Only a BAD_REQUEST result skips value parsing; for GET_TARGET_LOCATION a result of "5"
		// is stored as int 5 under the key "GetTargetLocation", and "-1" is stored as -1.
		if(!result.equals(TvPluginError.BAD_REQUEST.getLibName())) {

			switch (operation) {

			case GET_TARGET_LOCATION:
				empResponse.getParams().putInt(TvPluginOperation.GET_TARGET_LOCATION.getName(), Integer.parseInt(result));
				break;

			default:
				break;
			}
		}
		
		return empResponse;
	}

	@Override
	public EmpEvent parsePushSocketResponse(Object... args) throws Exception {
		return null; //No push events
	}

	@Override
	public SocketRequest buildSocketRequest(Event event)
			throws Exception {

		JsonRequestArg jsonRequestArg = new JsonRequestArg();
		jsonRequestArg.setMethod(MethodName.POST);
		// The cast requires the event's operation to be a TvPluginOperation.
		jsonRequestArg.setBody(prepareBody((TvPluginOperation) event.getOperation()));
		return new SocketRequest(SocketEventType.CALL_COMMON, jsonRequestArg.getJSONObject());
	}
	
	private JSONObject prepareBody(TvPluginOperation operation) throws JSONException {
		
		JSONObject body = null;
		
		// Only GET_TARGET_LOCATION gets a body; any other operation would leave the body null.
		switch (operation) {
		
		case GET_TARGET_LOCATION:
			body = prepareGetTargetLocationJson(operation.getName());
			break;

		default:
			break;
		}
		
		return body;
	}
	
	private static JSONObject prepareGetTargetLocationJson(String apiName) throws JSONException {

		JSONObject body = new JSONObject();
		// For example, the body becomes
		// {"plugin":"TV","version":"1.000","api":"GetTargetLocation"}.
		body.put(TvPluginConstants.PLUGIN_FIELD_NAME, TvPlugin.PLUGIN_NAME);
		body.put(TvPluginConstants.VERSION_FIELD_NAME, TvPluginConstants.VERSION);
		body.put(TvPluginConstants.API_FIELD_NAME, apiName);
		return body;
	}

}
