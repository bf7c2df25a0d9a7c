/*
 * Builds the JSON argument of a common call from a method and a body, e.g. POST with {"a":1} gives
 * {"method":"POST","body":{"a":1}}.
 */
package com.samsung.smartview.service.emp.spi.socket.message.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The argument of a CALL_COMMON: {"method":"POST","body":{...}}.
 */
public class JsonRequestArg {

	private static final String METHOD_FIELD_NAME = "method";
	private static final String BODY_FIELD_NAME = "body";

	private MethodName method;
	private JSONObject body;

	public void setMethod(MethodName method) {
		this.method = method;
	}

	public void setBody(JSONObject body) {
		this.body = body;
	}

	public JSONObject getJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		// With org.json, putting null removes the key, so an unset method or body is left out of
		// the object.
		jsonObject.put(METHOD_FIELD_NAME, method == null ? null : method.name());
		jsonObject.put(BODY_FIELD_NAME, body);
		return jsonObject;
	}
}
